/*
 * Click handler in the incomplete-merchandise dialog that closes the dialog and clears
 * dialogShowing. It then opens MerchandiseSaveActivity for the selected product in complete-data
 * detail mode.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class NoFinishMerchandiseCompleteClickListener implements View.OnClickListener {

    private final NoFinishMerchandiseListActivity activity;

    NoFinishMerchandiseCompleteClickListener(NoFinishMerchandiseListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.completeDialog.dismiss();
        // The flag is cleared right after dismiss, so it matches the dialog state before the next
        // screen starts.
        activity.dialogShowing = false;
        Intent intent = new Intent();
        // The intent is built from the static base context but started through this activity.
        intent.setClass(BaseActivity.baseContext, MerchandiseSaveActivity.class);
        intent.putExtra("ProductId", activity.selectedProductId);
        intent.putExtra("classType", "ViewMerchandiseDetail");
        intent.putExtra("IsComplateData", true);
        intent.putExtra("IsFromOverallSearch", true);
        // The title extra is a fixed Chinese label for the completion screen.
        intent.putExtra("Title", "补全商品资料");
        activity.startActivity(intent);
    }
}
