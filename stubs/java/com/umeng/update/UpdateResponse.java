// Stand-in for Umeng's update SDK UpdateResponse (not served): the update an update check found.
package com.umeng.update;

public class UpdateResponse {
	/** Version name of the update. */
	public String version;
	/** What changed, shown to the user. */
	public String updateLog;
	/** URL of the update's file. */
	public String path;
}
