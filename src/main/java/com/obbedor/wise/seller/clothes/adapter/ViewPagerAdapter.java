/*
 * Pager adapter over a list of ready-made page views. instantiateItem adds the view for a position
 * to the pager and returns it as the page key, and isViewFromObject matches by identity, so each
 * list item must be a View. destroyItem removes nothing, and saveState keeps no state.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List items;
    private Activity activity;

    public ViewPagerAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return (null != items) ? items.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        try {
            ((ViewPager) view).addView((View) items.get(position), 0);
        } catch (Exception e) {
            // If adding fails, for example because the view already has a parent or the position
            // is out of range, the first item is returned as the page key instead.
            return items.get(0);
        }
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

}
