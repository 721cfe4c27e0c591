// Stand-in for Umeng's update SDK UmengDownloadListener (not served): progress of an update download.
package com.umeng.update;

public interface UmengDownloadListener {
	void OnDownloadStart();

	/** progress in percent, 0 to 100 */
	void OnDownloadUpdate(int progress);

	/** result is 1 when the file was saved, 0 when the download failed; file is its path (null on failure) */
	void OnDownloadEnd(int result, String file);
}
