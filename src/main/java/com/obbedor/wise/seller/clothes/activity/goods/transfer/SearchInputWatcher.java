/*
 * Text watcher for the search box that swaps the barcode button and the clear button by whether
 * the box holds text, and clears the shared searchBarCode when it is blank. Unlike
 * SearchBarTextWatcher it never reloads the list, so a blank box leaves the last results on screen
 * until something else reloads.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchInputWatcher implements TextWatcher {
    final MerchandiseTransferSelectListActivity activity;

    SearchInputWatcher(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank follows StringUtil.isBlank on the field's current text, not the changed range
        // passed in.
        if(StringUtil.isBlank(activity.searchEdit.getText().toString()))
        {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_clear_search).setVisibility(View.GONE);
            MerchandiseTransferSelectListActivity.searchBarCode = "";
        }
        else
        {
            // With text present the two buttons trade places: barcode hidden, clear shown.
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_clear_search).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
