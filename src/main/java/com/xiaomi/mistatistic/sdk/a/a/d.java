package com.xiaomi.mistatistic.sdk.a.a;

import com.xiaomi.mistatistic.sdk.a.a_2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts collected events to the statistics server as a form: app_id, app_key, channel and data
 * (the JSON array of events).
 */
public class d
  implements com.xiaomi.mistatistic.sdk.a.e
{
  private final String a_;
  private final e b_;
  
  public d(String s, e callback)
  {
    this.a_ = s;
    this.b_ = callback;
  }
  
  @Override
  public void a()
  {
    boolean sent = false;
    try
    {
      String body = "app_id=" + URLEncoder.encode(a_2.b(), "UTF-8")
          + "&app_key=" + URLEncoder.encode(a_2.c(), "UTF-8")
          + "&channel=" + URLEncoder.encode(a_2.d(), "UTF-8")
          + "&data=" + URLEncoder.encode(this.a_, "UTF-8");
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
    this.b_.a(sent);
  }
}
