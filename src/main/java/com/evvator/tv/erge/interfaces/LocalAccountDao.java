/*
 * Loads a LocalAccount from a URL and loopj RequestParams that the caller supplies, unlike
 * AccountDao, and offers setters for the VIP flag and valid date.
 */
package com.evvator.tv.erge.interfaces;

import com.loopj.android.http.RequestParams;
import com.evvator.tv.erge.bean.LocalAccount;

public interface LocalAccountDao {

	public void loadAccountInfoDao(String url, RequestParams params, LoadLocalAccountInfoListener listener);

	public interface LoadLocalAccountInfoListener {
		public void onStart();

		public void onEnd(LocalAccount account);
	}

	public void setVip(boolean vip);

	public void setValidDate(int validDate);

}
