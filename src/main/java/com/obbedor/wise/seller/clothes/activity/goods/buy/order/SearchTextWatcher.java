/*
 * Text watcher on PurchasedOrderList's search field: blank text shows the barcode button, hides
 * the clear button, empties searchKey and reloads, while non-blank text only swaps the buttons.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchTextWatcher implements TextWatcher {
    final PurchasedOrderList orderList;

    SearchTextWatcher(PurchasedOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is read directly instead of s; during onTextChanged both hold the same text.
        if (StringUtil.isBlank(orderList.searchEdit.getText().toString())) {
            orderList.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            orderList.findViewById(R.id.btn_clear).setVisibility(View.GONE);
            orderList.searchKey = "";
            // Non-blank text never sets searchKey here, so this watcher changes the query only
            // when the field is cleared.
            orderList.reloadData();
        } else {
            orderList.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            orderList.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
        }
    }
}
