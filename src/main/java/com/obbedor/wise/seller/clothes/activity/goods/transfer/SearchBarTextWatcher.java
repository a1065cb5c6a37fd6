/*
 * Text watcher for the search box: when it turns blank it shows the barcode button, clears the
 * shared searchBarCode and reloads the full list; while text is present it hides that button.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class SearchBarTextWatcher implements TextWatcher {
    final MerchandiseTransferSelectListActivity activity;

    SearchBarTextWatcher(MerchandiseTransferSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit field rather than s, so the check uses the box's whole current contents.
        if(StringUtil.isBlank(activity.searchEdit.getText().toString()))
        {
            activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
            MerchandiseTransferSelectListActivity.searchBarCode = "";
            activity.reloadData();
        }
        else
        {
            // Non-blank text triggers no reload here.
            activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
