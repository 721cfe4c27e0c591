/*
 * Applies a new upload policy on the local queue and saves it. For policy 4 it also saves the
 * interval and schedules the first interval check.
 */
package com.xiaomi.mistatistic.sdk.a;

class SetPolicyTask
implements Task
{
  final long interval;
  final UploadPolicy uploadPolicy;
  final int policy;
  
  SetPolicyTask(UploadPolicy outer, int policy, long interval)
  {
    this.uploadPolicy = outer;
    this.policy = policy;
    this.interval = interval;
  }
  
  @Override
  public void execute()
  {
    this.uploadPolicy.policy = this.policy;
    // policy 4 uploads at a fixed interval
    if (this.uploadPolicy.policy == 4) {
      this.uploadPolicy.interval = this.interval;
    } else {
      this.uploadPolicy.interval = -1L;
    }
    PrefUtils.put(AppContextHolder.getContext(), "upload_policy", this.uploadPolicy.policy);
    if (this.uploadPolicy.policy == 4)
    {
      PrefUtils.put(AppContextHolder.getContext(), "upload_interval", this.uploadPolicy.interval);
      // The first check runs one interval from now: an interval of 600000 schedules it ten minutes
      // later. It uploads only if isUploadDue still holds at that time.
      TaskQueue.getLocalQueue().post(new FirstIntervalUploadTask(this), this.uploadPolicy.interval);
    }
  }
}
