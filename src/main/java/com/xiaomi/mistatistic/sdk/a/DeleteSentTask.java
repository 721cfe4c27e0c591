/*
 * After a send, deletes the stored events up to the recorded newest timestamp, then clears the
 * uploading flag.
 */
package com.xiaomi.mistatistic.sdk.a;

class DeleteSentTask
implements Task
{
  final Uploader uploader;
  
  DeleteSentTask(Uploader outer)
  {
    this.uploader = outer;
  }
  
  @Override
  public void execute()
  {
    new EventStore().deleteUpTo(this.uploader.lastEventTs);
    Uploader.uploading = false;
  }
}
