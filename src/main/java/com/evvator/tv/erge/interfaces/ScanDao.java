/*
 * Signals onStart and then delivers one Scan to the listener's onEnd.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.Scan;

public interface ScanDao {

	public void loadScan(LoadScanListener listener);

	public interface LoadScanListener {
		public void onStart();

		public void onEnd(Scan result);
	}

}
