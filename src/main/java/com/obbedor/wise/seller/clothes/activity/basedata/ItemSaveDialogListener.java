/*
 * On a dialog press, removes the merchandise at a fixed row of dataList. The product id is read
 * from that row under MerchandiseListAdapter.productId and passed with BaseActivity.state, as a
 * string, to merchandiseService.removeMerchandise.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;

import org.json.JSONException;

class ItemSaveDialogListener implements DialogInterface.OnClickListener {
    final MerchandiseListActivity activity;
    final int position;

    ItemSaveDialogListener(MerchandiseListActivity a, int p) {
        this.activity = a;
        // The row index is captured when the dialog is built, so dataList must not be reordered or
        // shrunk before the button is pressed.
        this.position = p;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            String p = String.valueOf(activity.dataList.get(position).get(
                    MerchandiseListAdapter.productId));
            activity.merchandiseService.removeMerchandise(BaseActivity.state + "", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
