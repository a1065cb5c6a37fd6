/*
 * Opens the product class list so a class can be picked for the merchandise list. The search box
 * and the static scanCode are cleared first, so the class filter starts without a text or
 * scanned-code search.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;

class ClassSelectListener implements View.OnClickListener {
    final MerchandiseListActivity activity;

    ClassSelectListener(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.searchEdit.setText("");
        MerchandiseListActivity.scanCode = "";
        Intent intent = new Intent();
        intent.putExtra("ClassId", activity.classId);
        intent.putExtra("ClassType", ActivityNames.merchandiseList);
        intent.setAction(ActivityNames.productClassList);
        // Request code 1 comes back to onActivityResult with the class list's result, which lets
        // the caller tell this result apart from others.
        activity.startActivityForResult(intent, 1);
    }
}
