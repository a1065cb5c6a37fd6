/*
 * Click handler that opens the product class list for a result with request code 1, passing the
 * current classId and the merchandise list name as ClassType.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class SelectClassClick implements View.OnClickListener {
    final MerchandisePurchasedOrderSelectList list;

    SelectClassClick(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("ClassId", list.classId);
        intent.putExtra("ClassType", ActivityNames.merchandiseList);
        intent.setAction(ActivityNames.productClassList);
        list.startActivityForResult(intent, 1);
        // currentView is static, so clearing it here affects every
        // MerchandisePurchasedOrderSelectList instance, as in PayOrClearClick.
        MerchandisePurchasedOrderSelectList.currentView = null;
    }
}
