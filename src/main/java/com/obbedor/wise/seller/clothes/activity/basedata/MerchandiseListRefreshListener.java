/*
 * Click handler that asks MerchandiseListActivity to reloadData(). Unlike the search-clear
 * handler, it leaves the search box and scanCode as they are.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.view.View;

class MerchandiseListRefreshListener implements View.OnClickListener {
    final MerchandiseListActivity activity;

    MerchandiseListRefreshListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.reloadData();
    }
}
