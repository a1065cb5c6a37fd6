/*
 * Pages a fixed list of ready-made Views for a ViewPager. Each page view is added to the pager
 * when instantiated and removed when destroyed, and the view itself is returned as the page key.
 */
package com.obbedor.app.core.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ViewPagerAdapter extends PagerAdapter {

	private List pages;
	private Activity activity;

	public ViewPagerAdapter(List pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}

	public void destroyItem(View v, int position, Object arg2) {
		((ViewPager) v).removeView((View) pages.get(position));
	}

	public void finishUpdate(View arg0) {
	}

	public int getCount() {
		// A null list counts as no pages.
		if (pages != null)
			return pages.size();
		return 0;
	}

	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View arg0) {

	}

}
