/*
 * The search button toggles. The first click opens the title bar's search box with a hint naming
 * name, contact and phone. Once the box is open, a click stores the trimmed query in the activity
 * and reloads its data.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.view.View;

class SearchClickListener implements View.OnClickListener{
    final LogisticsSelectActivity activity;

    SearchClickListener(LogisticsSelectActivity logisticsSelectActivity){
        this.activity = logisticsSelectActivity;
    }

    @Override
    public void onClick(View v) {
        if(activity.titleBar.getSearchIsShow()){
            activity.searchKeyword = activity.titleBar.getSearchValue().trim();
            activity.reloadData();
        }else{
            activity.titleBar.setSearchMode(true,"名称、联系人、电话");
        }
    }
}
