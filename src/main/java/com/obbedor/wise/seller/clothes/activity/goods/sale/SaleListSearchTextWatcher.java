/*
 * Text watcher on the sale list search box that swaps the scan and clear buttons depending on
 * whether the box is blank. When the box becomes blank it also drops the barcode keyword and
 * reloads the list. Only onTextChanged does work; the before and after callbacks are empty.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * Watches the sale list search box, toggling the scan and clear buttons
 * and reloading the list when the box is emptied.
 */
class SaleListSearchTextWatcher implements TextWatcher {

    final SaleListActivity activity;

    SaleListSearchTextWatcher(SaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check reads the box's current text rather than s, using StringUtil.isBlank, so
        // whitespace-only text counts as empty.
        if (StringUtil.isBlank(activity.searchKey.getText().toString())) {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
            // Emptying barcodeKeyword and setting pageIndex2 to "1" before reloadData makes the
            // reload skip the barcode filter; this runs on each change that leaves the box blank,
            // for example deleting the last character.
            activity.barcodeKeyword = "";
            activity.pageIndex2 = "1";
            activity.reloadData();
        } else {
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
