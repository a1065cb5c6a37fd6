/*
 * Timer task that asks the input method service to show the soft keyboard for the select list's
 * searchEdit field.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final MerchandiseSaleOrderSelectList list;

    ShowKeyboardTask(MerchandiseSaleOrderSelectList selectList) {
        super();
        list = selectList;
    }

    /**
     * The service is looked up from the field's own context each time the task runs.
     */
    @Override
    public void run() {
        ((InputMethodManager)list.searchEdit.getContext().getSystemService("input_method")).showSoftInput(list.searchEdit, 0);
    }
}
