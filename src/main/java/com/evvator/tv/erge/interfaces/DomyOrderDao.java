/*
 * Takes a URL and an order type, and delivers the resulting DomyOrder to its listener.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.domy.pay.DomyOrder;

public interface DomyOrderDao {

	public void loadDomyOrderDao(String url, int orderType, LoadDomyOrderDaoListener listener);

	public interface LoadDomyOrderDaoListener {
		public void onStart();

		public void onEnd(DomyOrder result);
	}

}
