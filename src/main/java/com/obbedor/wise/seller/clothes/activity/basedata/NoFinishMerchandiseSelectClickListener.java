/*
 * Click handler in the incomplete-merchandise dialog that closes the dialog and clears
 * dialogShowing. It then opens SelectHasProductActivity carrying the selected product's id and
 * code.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.activity.photosale.SelectHasProductActivity;

class NoFinishMerchandiseSelectClickListener implements View.OnClickListener {

    private final NoFinishMerchandiseListActivity activity;

    NoFinishMerchandiseSelectClickListener(NoFinishMerchandiseListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.completeDialog.dismiss();
        activity.dialogShowing = false;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.baseContext, SelectHasProductActivity.class);
        // Both extras are read from the activity at click time, so the selection must already be
        // set when the button is pressed.
        intent.putExtra("NoFinishProductId", activity.selectedProductId);
        intent.putExtra("NoFinishProductCode", activity.selectedProductCode);
        activity.startActivity(intent);
    }
}
