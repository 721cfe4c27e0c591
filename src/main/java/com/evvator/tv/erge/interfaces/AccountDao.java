/*
 * Declares an account loader that reports start and a result through a listener, plus setters for
 * a VIP flag and valid date.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.Account;

public interface AccountDao {

	public void loadAccountInfoDao(LoadAccountInfoListener listener);

	public interface LoadAccountInfoListener {
		public void onStart();

		public void onEnd(Account account);
	}

	public void setVip(boolean vip);

	public void setValidDate(int validDate);

}
