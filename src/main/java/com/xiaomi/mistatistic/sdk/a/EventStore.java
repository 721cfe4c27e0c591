package com.xiaomi.mistatistic.sdk.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events waiting for upload, one row each: the time it was recorded and the event as JSON.
 */
public class EventStore
{
  private static Context context;
  private static SQLiteOpenHelper helper;
  
  public EventStore()
  {
    synchronized (EventStore.class)
    {
      // one helper per application context
      if (context != AppContextHolder.getContext())
      {
        // Before AppContextHolder.init both are null, so no helper is made until init has run.
        context = AppContextHolder.getContext();
        helper = new SQLiteOpenHelper(context, "mistat.db", null, 1)
        {
          @Override
          public void onCreate(SQLiteDatabase db)
          {
            // There is no key or index, so rows are told apart only by ts.
            db.execSQL("CREATE TABLE events (ts INTEGER, content TEXT)");
          }
          
          @Override
          public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
      }
    }
  }
  
  // stores one event: type ("count", "numeric", "property", "session", "pv"), category, key,
  // value and the optional parameters
  public void addEvent(String type, String category, String key, String value, Map<String, String> params)
  {
    // The same timestamp goes into the row column, which is used for ordering and deletion, and
    // into the JSON.
    long ts = System.currentTimeMillis();
    JSONObject event = new JSONObject();
    try
    {
      event.put("type", type);
      event.put("category", category);
      event.put("key", key);
      event.put("value", value);
      if (params != null) {
        event.put("params", new JSONObject(params));
      }
      event.put("ts", ts);
    }
    catch (JSONException ex)
    {
      // Rethrown unchecked, so the failure reaches the task that called addEvent.
      throw new IllegalArgumentException(ex);
    }
    ContentValues values = new ContentValues();
    values.put("ts", ts);
    values.put("content", event.toString());
    // insert reports a failure by returning -1, not by throwing.
    helper.getWritableDatabase().insert("events", null, values);
  }
  
  // all stored events, oldest first: columns ts, content
  public Cursor queryEvents()
  {
    // Sorted by ts ascending. The caller must close the returned Cursor.
    return helper.getReadableDatabase().query("events", new String[] { "ts", "content" }, null, null, null, null, "ts");
  }
  
  public int getCount()
  {
    // Counts every row, whatever its event type.
    return (int)DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
  }
  
  // deletes the events recorded up to ts
  public void deleteUpTo(long ts)
  {
    // Inclusive: rows whose ts equals the argument are deleted too.
    helper.getWritableDatabase().delete("events", "ts <= ?", new String[] { String.valueOf(ts) });
  }
}
