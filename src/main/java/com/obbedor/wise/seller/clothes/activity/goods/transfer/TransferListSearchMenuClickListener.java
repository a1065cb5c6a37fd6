/*
 * Click handler that takes focus off the transfer list search field, hides the soft keyboard and
 * then opens the sliding menu.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TransferListSearchMenuClickListener implements View.OnClickListener {
  final TransferListActivity activity;

  TransferListSearchMenuClickListener(TransferListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.searchEdit.clearFocus();
    InputMethodManager imm = (InputMethodManager)activity.getSystemService(
        "input_method");
    // The keyboard is hidden through the search field's window token before the menu opens, so it
    // does not stay over the menu.
    imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
    activity.slidingMenu.showMenu();
  }
}
