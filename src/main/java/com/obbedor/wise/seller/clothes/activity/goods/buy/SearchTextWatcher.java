/*
 * Swaps the search bar buttons as the search text changes, and resets the search when the field
 * becomes blank; only onTextChanged does any work.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchTextWatcher implements TextWatcher {
    final ReturnedPurchaseListActivity activity;

    SearchTextWatcher(ReturnedPurchaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads activity.searchKey instead of the s argument, so this watcher only makes sense
        // attached to searchKey.
        if (StringUtil.isBlank(activity.searchKey.getText().toString())) {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
            // Blank text clears keyword and reloads the unfiltered list at once, for example after
            // deleting the last character or using the clear button.
            activity.keyword = "";
            activity.reloadData();
        } else {
            // Non-blank text only changes button visibility; the search itself waits for the
            // editor action.
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
            activity.findViewById(R.id.btn_clear).setVisibility(
                    View.VISIBLE);
        }
    }
}
