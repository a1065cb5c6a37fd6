package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.TextWatcher;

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
        if (StringUtil.isBlank(list.searchEdit.getText().toString())) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            list.findViewById(R.id.btn_bar).setVisibility(0);
            list.findViewById(R.id.btn_clear_search).setVisibility(8);
            // searchKey is static, so clearing it affects every list. No reload happens here.
            // Typing never sets the key; only the editor action does.
            MerchandiseSaleOrderSelectList.searchKey = "";
        } else {
            list.findViewById(R.id.btn_bar).setVisibility(8);
            list.findViewById(R.id.btn_clear_search).setVisibility(0);
        }

    }
}
