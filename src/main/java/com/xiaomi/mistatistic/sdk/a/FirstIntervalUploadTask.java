package com.xiaomi.mistatistic.sdk.a;

/**
 * Posted by SetPolicyTask with the policy 4 interval as its delay.
 */
class FirstIntervalUploadTask
  implements Task
{
  final SetPolicyTask setPolicyTask;
  
  FirstIntervalUploadTask(SetPolicyTask outer)
  {
    this.setPolicyTask = outer;
  }
  
  @Override
  public void execute()
  {
    // The first interval upload after policy 4 was set; it is skipped when one ran meanwhile.
    if (this.setPolicyTask.uploadPolicy.isUploadDue()) {
      new Uploader().upload();
    }
  }
}
