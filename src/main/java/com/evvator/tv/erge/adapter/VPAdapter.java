/*
 * Pages a ViewPager through a list of views that are already built. Each page adds or removes the
 * view stored at its index, and every index gets the same indicator icon. The page count comes
 * from vpNum, not from the list size, so vpNum must not exceed the number of views.
 */
package com.evvator.tv.erge.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beva.tv.erge.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class VPAdapter extends PagerAdapter implements IconPagerAdapter{
	private List<View> gvlist;
	private int vpNum;

	/**
	 * The list is kept as given, not copied.
	 */
	public VPAdapter(int vpNum,List<View> list) {
		this.vpNum = vpNum;
		this.gvlist = list;
	}

	@Override
	public int getCount() {
		return vpNum;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == obj;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added for this position.
		container.removeView(gvlist.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(gvlist.get(position));
		return gvlist.get(position);
	}

    @Override
    public int getIconResId(int index) {
        return R.drawable.ic_indicator;
    }
}
