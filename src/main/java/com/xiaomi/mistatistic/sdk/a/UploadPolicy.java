/*
 * Singleton holding the current upload policy. Policy and interval are written by tasks on the
 * local queue. onUpload records the upload time and, under policy 4, queues the next check one
 * interval later, which keeps interval uploads going.
 */
package com.xiaomi.mistatistic.sdk.a;

public class UploadPolicy
{
  private static UploadPolicy instance = null;
  /**
   * Stays 0 until the first onUpload call, so before then every policy-4 check with a non-negative
   * interval is due.
   */
  private long lastUploadTime;
  long interval;
  /**
   * Defaults to 3 until LoadPolicyTask runs, the same default that task uses when nothing is
   * saved.
   */
  int policy = 3;
  
  private UploadPolicy() {}
  
  public static synchronized UploadPolicy getInstance()
  {
    if (instance == null) {
      instance = new UploadPolicy();
    }
    return instance;
  }
  
  public void setPolicy(int policy, long interval)
  {
    TaskQueue.getLocalQueue().post(new SetPolicyTask(this, policy, interval));
  }
  
  public void load()
  {
    TaskQueue.getLocalQueue().post(new LoadPolicyTask(this));
  }
  
  public void onUpload()
  {
    this.lastUploadTime = System.currentTimeMillis();
    if (this.policy == 4) {
      TaskQueue.getLocalQueue().post(new IntervalUploadTask(this), this.interval);
    }
  }
  
  // whether an upload is due under the current policy
  public boolean isUploadDue()
  {
    boolean result = false;
    // Returns false while an upload is in progress, whatever the policy.
    if (!Uploader.isUploading())
    {
      switch (this.policy)
      {
        case 0:
          result = true;
          break;
        case 1:
          if (NetworkUtil.isWifi(AppContextHolder.getContext())) {
            result = true;
          }
          break;
        case 2:
          if (new EventStore().getCount() >= 50) {
            result = true;
          }
          break;
        case 4:
          // Policy 4 is due when the interval has passed since the last onUpload() call.
          if (System.currentTimeMillis() - this.lastUploadTime > this.interval) {
            // With interval 3600000, a last upload 3000000 ms ago is not due. Once more than
            // 3600000 ms have passed, it is due.
            result = true;
          }
          break;
        // Policy 3 and unknown codes are never due here. Policy 3 uploads only from
        // LoadPolicyTask.
        default:
          break;
      }
    }
    return result;
  }
  
  public long getInterval()
  {
    return this.interval;
  }
}
