/*
 * Text watcher on the transfer list search field that shows the bar button and hides the clear
 * button while the field is blank, and the reverse otherwise. When the field becomes blank it also
 * resets the keyword and reloads.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class TransferListSearchTextWatcher implements TextWatcher {
  final TransferListActivity activity;

  TransferListSearchTextWatcher(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The field is read directly instead of s; during onTextChanged both hold the same text.
    if (StringUtil.isBlank(activity.searchEdit.getText().toString())) {
      activity.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);

      // Resetting the keyword before reloadData makes a blank field show the unfiltered list, and
      // this runs on every change that leaves the field blank.
      activity.searchKeyword = "";
      activity.reloadData();
    } else {
      activity.findViewById(R.id.btn_bar).setVisibility(View.GONE);
      activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }
}
