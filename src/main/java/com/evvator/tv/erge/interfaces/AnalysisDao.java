/*
 * A single analysis call takes a URL, several record fields and a duration, and its listener
 * learns only success or failure.
 */
package com.evvator.tv.erge.interfaces;

public interface AnalysisDao {

	public void analysis(String url, String record_feature, String record_album_type, String record_url, String urlType, int duration, int record_type, AnalysisListener listener);

	public interface AnalysisListener {
		public void onSuccess();

		public void onFailure();
	}

}
