/*
 * Sends a request built from a URL and RequestParams; the listener's onEnd carries no result data.
 */
package com.evvator.tv.erge.interfaces;

import com.loopj.android.http.RequestParams;

public interface ReportDao {

	public void loadReportDao(String url, RequestParams params, LoadReportListener listener);

	public interface LoadReportListener {
		public void onStart();

		public void onEnd();
	}

}
