/*
 * A LinearLayout that draws the child at the current position last, so it paints over its
 * neighbours, by swapping it with the last child in the drawing order.
 */
package com.evvator.tv.erge.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ZoomLinearLayout extends LinearLayout {

	private int mCurrposition = 0;

	public ZoomLinearLayout(Context context) {
		super(context);
	}

	public ZoomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor enables custom drawing order; with the one-argument constructor
		// getChildDrawingOrder is not consulted.
		setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * The position must be in 0..childCount-1. Nothing is invalidated here, so the new order
	 * appears on the next redraw.
	 */
	public void setCurrentPosition(int position) {
		mCurrposition = position;
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	protected void setChildrenDrawingOrderEnabled(boolean enabled) {
		super.setChildrenDrawingOrderEnabled(enabled);
	}

	/**
	 * With five children and position 1 the order is 0,4,2,3,1.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int currentChidIndex = i;

		if (i == (childCount - 1)) {
			currentChidIndex = mCurrposition;
		} else if (i == mCurrposition) {
			currentChidIndex = childCount - 1;
		}
		return currentChidIndex;
	}
}
