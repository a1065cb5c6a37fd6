/*
 * Swaps two buttons as the search text changes. While the box is blank by StringUtil.isBlank,
 * btn_bar shows, btn_clear_search is hidden and the static scanCode is reset to empty; any other
 * text shows the clear button instead. The text is read from searchEdit rather than the callback's
 * CharSequence, so the watcher only works when attached to that field.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchTextWatcher implements TextWatcher {
    final MerchandiseListActivity activity;

    SearchTextWatcher(MerchandiseListActivity a) {
        this.activity = a;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                  int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2,
                              int i3) {
        if (StringUtil.isBlank(activity.searchEdit.getText().toString())) {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_clear_search).setVisibility(
                    View.GONE);
            MerchandiseListActivity.scanCode = "";
        } else {
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_clear_search).setVisibility(
                    View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
