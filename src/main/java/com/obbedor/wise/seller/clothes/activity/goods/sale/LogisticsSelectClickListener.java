/*
 * Click handler that opens the logistics company picker through an implicit action intent, passing
 * the screen's current logisticsCompanyId under "Id".
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

/**
 * Opens the logistics company selection activity.
 */
class LogisticsSelectClickListener implements View.OnClickListener {

    final ContinuePayActivity activity;

    LogisticsSelectClickListener(ContinuePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent inent = new Intent();
        inent.putExtra("Id", activity.logisticsCompanyId);
        inent.setAction("com.obbedor.wise.seller.clothes.action.LogisticsSelectActivity");
        // The picker's reply returns to the activity's onActivityResult tagged with request code
        // 97.
        activity.startActivityForResult(inent, 97);
    }
}
