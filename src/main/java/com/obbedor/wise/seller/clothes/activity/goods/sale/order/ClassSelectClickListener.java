/*
 * Click handler that closes the title bar popup and opens the product class list, passing the
 * list's current class id so a class can be picked.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ClassSelectClickListener implements View.OnClickListener {
    final MerchandiseSaleOrderSelectList list;

    ClassSelectClickListener(MerchandiseSaleOrderSelectList selectList) {
        list = selectList;
    }

    @Override
    public void onClick(View view) {
        list.titleBar.popupWindow.dismiss();
        Intent intent = new Intent();
        intent.putExtra("ClassId", list.classId);
        intent.putExtra("ClassType", ActivityNames.merchandiseList);
        intent.setAction(ActivityNames.productClassList);
        // The reply arrives at the list's onActivityResult under request code 2.
        list.startActivityForResult(intent, 2);
    }
}
