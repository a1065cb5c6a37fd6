/*
 * Breadcrumb click handler that trims the breadcrumb list back to the tapped entry and redraws the
 * guide. It then reloads the class list from page 0 under the stored parent.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class ProductClassBreadcrumbClickListener implements android.view.View.OnClickListener {

    private final ProductClassActivity activity;
    private final int position;
    private final String className;

    ProductClassBreadcrumbClickListener(ProductClassActivity activity, int position, String className) {

        this.activity = activity;
        this.position = position;
        this.className = className;
    }

    @Override
    public void onClick(View v) {
        // The loop removes from the end, so indices stay valid. With 4 entries and position 1,
        // indices 3 and 2 go and 2 entries remain.
        for(int i=activity.breadcrumbList.size()-1;i>position;i--){
            activity.breadcrumbList.remove(i);
        }
        activity.refreshGuideViews();
        activity.parentClassId = className;
        // The page is reset before loadNextPage so loading starts from the first page.
        activity.pageNo=0;
        activity.loadNextPage();
    }
}
