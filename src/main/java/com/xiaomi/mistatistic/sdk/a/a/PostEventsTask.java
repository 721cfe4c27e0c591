/*
 * Builds a URL-encoded form body from the app id, key and channel held by AppContextHolder, plus
 * the events string. It POSTs that body with 10-second connect and read timeouts and tells the
 * callback whether the server answered HTTP 200.
 */
package com.xiaomi.mistatistic.sdk.a.a;

import com.xiaomi.mistatistic.sdk.a.AppContextHolder;
import com.xiaomi.mistatistic.sdk.a.Task;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts collected events to the statistics server as a form: app_id, app_key, channel and data
 * (the JSON array of events).
 */
public class PostEventsTask
  implements Task
{
  private final String events;
  private final PostCallback callback;
  
  public PostEventsTask(String events, PostCallback callback)
  {
    this.events = events;
    this.callback = callback;
  }
  
  @Override
  public void execute()
  {
    // Stays false unless a 200 status is read, so an IOException or any other status reports
    // failure.
    boolean sent = false;
    try
    {
      String body = "app_id=" + URLEncoder.encode(AppContextHolder.getAppId(), "UTF-8")
          + "&app_key=" + URLEncoder.encode(AppContextHolder.getAppKey(), "UTF-8")
          + "&channel=" + URLEncoder.encode(AppContextHolder.getChannel(), "UTF-8")
          + "&data=" + URLEncoder.encode(this.events, "UTF-8");
      HttpURLConnection conn = (HttpURLConnection)new URL("http://data.mistat.xiaomi.com/mistats").openConnection();
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = conn.getOutputStream();
      out.write(body.getBytes("UTF-8"));
      out.close();
      sent = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
      conn.disconnect();
    }
    catch (IOException ex) {}
    // Reached both after a completed request and after a swallowed IOException, so either path
    // reports to the callback.
    this.callback.onPosted(sent);
  }
}
