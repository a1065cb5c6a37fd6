/*
 * Timer task that asks the InputMethodManager to show the keyboard for the select list's search
 * field, fetching the service from the field's own context. It runs on the Timer's background
 * thread, not the UI thread.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {
    final MerchandisePurchasedOrderSelectList list;

    ShowSoftInputTask(MerchandisePurchasedOrderSelectList list) {
        this.list = list;
    }

    @Override
    public void run() {
        ((InputMethodManager) list.searchEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(list.searchEdit, 0);
    }
}
