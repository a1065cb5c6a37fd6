/*
 * Click handler that opens the product class list through its intent action and waits for a
 * result. It passes the activity's current class id and the merchandise list as class type, then
 * clears the shared static rowView.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

/**
 * 打开商品分类列表
 */
class MerchandisePurchasedSelectClassListener implements View.OnClickListener {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedSelectClassListener(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("ClassId", activity.classId);
        intent.putExtra("ClassType", ActivityNames.merchandiseList);
        intent.setAction(ActivityNames.productClassList);
        // The chosen class comes back through the activity's onActivityResult under request code
        // 1.
        activity.startActivityForResult(intent, 1);
        // rowView is static, so this clears it for every instance of the select list activity, not
        // just this one.
        MerchandisePurchasedSelectListActivity.rowView = null;
    }
}
