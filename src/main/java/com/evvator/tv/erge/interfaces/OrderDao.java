/*
 * Takes a channel and an open_month value, and passes the resulting Order to its listener.
 */
package com.evvator.tv.erge.interfaces;

import com.evvator.tv.erge.bean.Order;

public interface OrderDao {

	public void loadOrderDao(String channel, int open_month, LoadOrderDaoListener listener);

	public interface LoadOrderDaoListener {
		public void onStart();

		public void onEnd(Order result);
	}

}
