/*
 * Reads every row EventStore.queryEvents returns, taking column 0 as a timestamp and column 1 as
 * one event's JSON text. It passes the callback the events as a JSON array string together with
 * the timestamp of the row read last.
 */
package com.xiaomi.mistatistic.sdk.a.a;

import android.database.Cursor;

import com.xiaomi.mistatistic.sdk.a.EventStore;
import com.xiaomi.mistatistic.sdk.a.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the stored events for an upload.
 */
public class CollectEventsTask
  implements Task
{
  private final CollectCallback callback;
  
  // the upload interval in effect (-1 outside policy 4) does not change what is collected
  public CollectEventsTask(long interval, CollectCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void execute()
  {
    JSONArray events = new JSONArray();
    long last = 0L;
    Cursor cursor = new EventStore().queryEvents();
    try
    {
      while (cursor.moveToNext())
      {
        // Overwritten on each row, so it ends as the final row's value; with no rows it stays 0
        // and the callback gets "" and 0.
        last = cursor.getLong(0);
        events.put(new JSONObject(cursor.getString(1)));
      }
    }
    catch (JSONException ex)
    {
      // A row with malformed JSON aborts the whole collection without calling back; the finally
      // still closes the cursor.
      throw new IllegalStateException(ex);
    }
    finally
    {
      cursor.close();
    }
    if (events.length() == 0) {
      this.callback.onCollected("", last);
    } else {
      this.callback.onCollected(events.toString(), last);
    }
  }
}
