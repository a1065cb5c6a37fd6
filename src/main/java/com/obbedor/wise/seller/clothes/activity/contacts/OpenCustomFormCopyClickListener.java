package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

/**
 * Same behaviour as OpenCustomFormClickListener, for a second view wired to the same action.
 */
class OpenCustomFormCopyClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    OpenCustomFormCopyClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable()) {
            this.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.customSupplierDetailActivity);
        intent.putExtra("is_custom", this.activity.tabType == 0);
        this.activity.startActivity(intent);
    }
}
