/*
 * Pager adapter backed directly by the activity's pageViews list. Each page is the prebuilt view
 * at that index: it is added to the ViewPager when instantiated and removed when destroyed.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class MultiPicturePagerAdapter extends PagerAdapter {

    private final MultiPictureActivity activity;

    MultiPicturePagerAdapter(MultiPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public int getCount() {
        // The size is read live on each call, so changes to the list must be followed by
        // notifyDataSetChanged.
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position));
        // The view itself is returned as the page key.
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // The first argument is the page view being tested, so identity with the key returned by
        // instantiateItem matches each page.
        return (container == object);
    }
}
