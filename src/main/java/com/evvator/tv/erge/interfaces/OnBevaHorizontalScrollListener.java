/*
 * A single-method callback with no arguments, so it only signals that a change happened.
 */
package com.evvator.tv.erge.interfaces;

/**
 *
 * 监控焦点变化监听
 *
 */
public interface OnBevaHorizontalScrollListener {
	public void onScrollChanged();
}
