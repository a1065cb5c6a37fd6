/*
 * Keeps the search row of a MerchandiseSaleOrderSelectList in step with its text box. Each change
 * re-reads list.searchEdit, shows btn_bar and hides btn_clear_search when the box is blank, and
 * swaps them back once it holds text.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * Switches between the bar button and the clear-search button as the search text changes.
 */
class OrderSelectSearchTextWatcher implements TextWatcher {
    final MerchandiseSaleOrderSelectList list;

    OrderSelectSearchTextWatcher(MerchandiseSaleOrderSelectList selectList) {
        list = selectList;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The callback's text argument is ignored and the state comes from list.searchEdit, so the
        // result matches the box only if this watcher is attached to that same field.
        if (StringUtil.isBlank(list.searchEdit.getText().toString())) {
            list.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            list.findViewById(R.id.btn_clear_search).setVisibility(View.GONE);
            // searchKey is static, so clearing it affects every list. No reload happens here.
            // Typing never sets the key; only the editor action does.
            MerchandiseSaleOrderSelectList.searchKey = "";
        } else {
            list.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            list.findViewById(R.id.btn_clear_search).setVisibility(View.VISIBLE);
        }

    }
}
