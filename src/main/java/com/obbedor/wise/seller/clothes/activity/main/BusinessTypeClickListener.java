/*
 * Opens the bill type selection screen from the search type menu. It passes the search activity's
 * current business filter id and asks for a result under request code 1.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class BusinessTypeClickListener implements View.OnClickListener {

    final SearchTypeMenuListener parentListener;

    BusinessTypeClickListener(SearchTypeMenuListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.overallBillTypeSelectActivity);
        // The filter id is reached through the parent menu listener's activity, so the value sent
        // is the one current at tap time.
        intent.putExtra("Id", parentListener.activity.filterBusinessId);
        parentListener.activity.startActivityForResult(intent,
                1);
    }
}
