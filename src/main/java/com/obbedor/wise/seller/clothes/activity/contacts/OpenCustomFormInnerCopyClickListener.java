package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;

/**
 * Same behaviour as OpenCustomFormInnerClickListener, for a second view inside the page.
 */
class OpenCustomFormInnerCopyClickListener implements View.OnClickListener {
    final CustomSupplierListActivity.PageChangeListener listener;

    OpenCustomFormInnerCopyClickListener(CustomSupplierListActivity.PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtil2.isServiceAvailable()) {
            this.listener.activity.showPayDialog(false);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.customSupplierDetailActivity);
        intent.putExtra("is_custom", this.listener.activity.tabType == 0);
        this.listener.activity.startActivity(intent);
    }
}
