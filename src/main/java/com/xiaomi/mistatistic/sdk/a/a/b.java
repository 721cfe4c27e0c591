package com.xiaomi.mistatistic.sdk.a.a;

import android.database.Cursor;

import com.xiaomi.mistatistic.sdk.a.i;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the stored events for an upload.
 */
public class b
  implements com.xiaomi.mistatistic.sdk.a.e
{
  private final c b_;
  
  // the upload interval in effect (-1 outside policy 4) does not change what is collected
  public b(long interval, c callback)
  {
    this.b_ = callback;
  }
  
  @Override
  public void a()
  {
    JSONArray events = new JSONArray();
    long last = 0L;
    Cursor cursor = new i().b();
    try
    {
      while (cursor.moveToNext())
      {
        last = cursor.getLong(0);
        events.put(new JSONObject(cursor.getString(1)));
      }
    }
    catch (JSONException ex)
    {
      throw new IllegalStateException(ex);
    }
    finally
    {
      cursor.close();
    }
    if (events.length() == 0) {
      this.b_.a("", last);
    } else {
      this.b_.a(events.toString(), last);
    }
  }
}
