/*
 * Opens the bill type selection screen with the search activity's current business filter id and
 * expects a result under request code 1. BusinessTypeClickListener uses the same code.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class SearchBusinessClickListener implements View.OnClickListener {

    final OverallSearchActivity activity;

    SearchBusinessClickListener(OverallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.overallBillTypeSelectActivity);
        intent.putExtra("Id", activity.filterBusinessId);
        activity.startActivityForResult(intent,
                1);
    }
}
