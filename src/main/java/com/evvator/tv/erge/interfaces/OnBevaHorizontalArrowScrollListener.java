/*
 * A single-method callback in which implementers receive the new arrow as an int.
 */
package com.evvator.tv.erge.interfaces;

/**
 *
 * 监控箭头变化监听
 *
 */
public interface OnBevaHorizontalArrowScrollListener {
	public void onArrowChanged(int arrow);
}
