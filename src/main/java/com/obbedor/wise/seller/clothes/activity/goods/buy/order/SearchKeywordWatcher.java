/*
 * Text watcher on the select list's search field that shows the barcode button when the field is
 * blank and the clear button otherwise. Blank text also resets the static barCode.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchKeywordWatcher implements TextWatcher {
    final MerchandisePurchasedOrderSelectList list;

    SearchKeywordWatcher(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtil.isBlank(list.searchEdit.getText().toString())) {
            list.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            list.findViewById(R.id.btn_clear_search).setVisibility(View.GONE);
            // Unlike SearchTextWatcher, no reload happens here; the list keeps its rows until
            // ClearSearchClick or another caller reloads it.
            MerchandisePurchasedOrderSelectList.barCode = "";
        } else {
            list.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            list.findViewById(R.id.btn_clear_search).setVisibility(View.VISIBLE);
        }
    }
}
