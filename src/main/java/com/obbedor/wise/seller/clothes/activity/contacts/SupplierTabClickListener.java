/*
 * Handles a side-menu entry on the list screen: it toggles the sliding menu, resets the title and
 * queryMode, checks the view permission for the current tab, and reloads the list only if that
 * permission is granted.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;

class SupplierTabClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;

    SupplierTabClickListener(CustomSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The toggle, the title and queryMode 2 take effect before the permission checks, so they
        // stay in place even when the reload is refused.
        this.activity.slidingMenu.toggle();
        this.activity.titleBar.setTitle("往来单位");
        this.activity.queryMode = "2";
        // Each tab has its own permission id: tab 0 uses customPermId, tab 1 supplierPermId, tab 2
        // the static BaseActivity.expressMenuId. Any other tabType passes all three checks and
        // reloads.
        if ((this.activity.tabType == 0) && (!CommonUtil2.hasMenuField(this.activity.customPermId, CommonUtil2.permView))) {
            CommonUtil.showToast(this.activity, this.activity.getResources().getString(R.string.no_perm), 1);
            return;
        }
        if ((1 == this.activity.tabType) && (!CommonUtil2.hasMenuField(this.activity.supplierPermId, CommonUtil2.permView))) {
            CommonUtil.showToast(this.activity, this.activity.getResources().getString(R.string.no_perm), 1);
            return;
        }
        if ((2 == this.activity.tabType) && (!CommonUtil2.hasMenuField(BaseActivity.expressMenuId, CommonUtil2.permView))) {
            CommonUtil.showToast(this.activity, this.activity.getResources().getString(R.string.no_perm), 1);
            return;
        }
        // Reached only when the current tab's permission check passed or the tab has no check.
        this.activity.resetList();
    }
}
