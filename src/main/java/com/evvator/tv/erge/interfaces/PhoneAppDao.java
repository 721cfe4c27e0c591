/*
 * Loads a phone app list whose listener has separate onEnd and onFail callbacks, each receiving a
 * list of PhoneAppBean.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.PhoneAppBean;

import java.util.List;

public interface PhoneAppDao {

	public void loadApp(LoadPhoneAppListener listener);

	public interface LoadPhoneAppListener {
		public void onStart();

		public void onEnd(List<PhoneAppBean> result);

		public void onFail(List<PhoneAppBean> result);
	}

}
