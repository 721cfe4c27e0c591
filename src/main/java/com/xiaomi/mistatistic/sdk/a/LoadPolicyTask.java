/*
 * Restores the saved upload policy on the local queue, defaulting to policy 3. Under policy 4 it
 * also restores the interval, defaulting to one day (86400000 ms). Under policy 3 it uploads at
 * once.
 */
package com.xiaomi.mistatistic.sdk.a;

class LoadPolicyTask
  implements Task
{
  final UploadPolicy uploadPolicy;
  
  LoadPolicyTask(UploadPolicy outer)
  {
    this.uploadPolicy = outer;
  }
  
  @Override
  public void execute()
  {
    this.uploadPolicy.policy = PrefUtils.get(AppContextHolder.getContext(), "upload_policy", 3);
    if (this.uploadPolicy.policy == 4) {
      this.uploadPolicy.interval = PrefUtils.get(AppContextHolder.getContext(), "upload_interval", 86400000L);
    } else {
      // -1 marks "no interval" for every policy other than 4.
      this.uploadPolicy.interval = -1L;
    }
    if (this.uploadPolicy.policy == 3) {
      new Uploader().upload();
    }
  }
}
