/*
 * Keeps the selection screen's toolbar and clear button in step with the search box: blank text
 * shows btn_bar and hides btn_clear_search, any other text does the reverse.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * 选择商品界面 - 搜索框文本变化监听器
 */
class MerchandisePurchasedSearchWatcher implements TextWatcher {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedSearchWatcher(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads searchInput's current text on every change instead of using the s argument.
        if (StringUtil.isBlank(activity.searchInput.getText().toString())) {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_clear_search).setVisibility(View.GONE);
            // Only the static keyword is cleared here and no reload happens, so the shown list
            // stays filtered until a search or clear action calls reloadData.
            MerchandisePurchasedSelectListActivity.searchKeyword = "";
        } else {
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_clear_search).setVisibility(View.VISIBLE);
        }
    }
}
