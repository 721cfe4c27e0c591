/*
 * Starts an event upload: upload() sets the static flag, asks UploadPolicy for the interval and
 * posts a collection task on the local queue. send() posts the events on the upload queue, and
 * deleteSent() queues deletion locally, each handing this Uploader onward.
 */
package com.xiaomi.mistatistic.sdk.a;

import com.xiaomi.mistatistic.sdk.a.a.CollectEventsTask;
import com.xiaomi.mistatistic.sdk.a.a.PostEventsTask;

public class Uploader
{
  static boolean uploading;
  long lastEventTs;
  
  static
  {
    uploading = false;
  }
  
  final void send(String events)
  {
    TaskQueue.getUploadQueue().post(new PostEventsTask(events, new PostedHandler(this)));
  }
  
  public static boolean isUploading()
  {
    return uploading;
  }
  
  private void collect()
  {
    TaskQueue.getLocalQueue().post(new CollectEventsTask(UploadPolicy.getInstance().getInterval(), new CollectedHandler(this)));
  }
  
  final void deleteSent()
  {
    TaskQueue.getLocalQueue().post(new DeleteSentTask(this));
  }
  
  public void upload()
  {
    uploading = true;
    collect();
    UploadPolicy.getInstance().onUpload();
  }
}
