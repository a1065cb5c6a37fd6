/*
 * Keeps the bill list's toolbar and clear button in step with the search box, and drops the
 * keyword and reloads as soon as the box becomes blank.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

/**
 * 进货单列表 - 搜索框文本变化监听器
 */
class PurchasedListSearchWatcher implements TextWatcher {
    final PurchasedListActivity activity;

    PurchasedListSearchWatcher(PurchasedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                   int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                               int count) {
        // Reads searchEdit's current text on every change instead of using the s argument.
        if (StringUtil.isBlank(activity.searchEdit.getText().toString())) {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
            activity.searchKeyword = "";
            // Unlike the selection screen's watcher, a blank box reloads at once, so each change
            // that leaves the box blank, such as deleting its last character, triggers a reload.
            activity.reloadData();
        } else {
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
        }
    }
}
