/*
 * Task that asks the input method manager to show the soft keyboard for the selection screen's
 * search field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class MerchandiseSelectShowKeyboardTask extends TimerTask {
  final MerchandiseTransferSelectListActivity activity;

  MerchandiseSelectShowKeyboardTask(MerchandiseTransferSelectListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The manager comes from the search field's own context; "input_method" is the value of
    // Context.INPUT_METHOD_SERVICE.
    InputMethodManager inputManager = (InputMethodManager)this.activity.searchEdit.getContext()
            .getSystemService("input_method");
    inputManager.showSoftInput(this.activity.searchEdit, 0);
  }
}
