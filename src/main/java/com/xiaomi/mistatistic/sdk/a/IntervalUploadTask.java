package com.xiaomi.mistatistic.sdk.a;

/**
 * Posted by UploadPolicy.onUpload under policy 4, delayed by the interval.
 */
class IntervalUploadTask
  implements Task
{
  final UploadPolicy uploadPolicy;
  
  IntervalUploadTask(UploadPolicy outer)
  {
    this.uploadPolicy = outer;
  }
  
  @Override
  public void execute()
  {
    // Uploads again one interval after the last upload; a later upload makes this one not due.
    if (this.uploadPolicy.isUploadDue()) {
      new Uploader().upload();
    }
  }
}
