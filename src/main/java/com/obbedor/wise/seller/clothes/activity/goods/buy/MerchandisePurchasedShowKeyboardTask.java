/*
 * Shows the soft keyboard for the selection screen's search box when run; as a TimerTask it runs
 * on a java.util.Timer's own thread once scheduled, which allows the keyboard to appear after a
 * delay.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 选择商品界面 - 延迟弹出键盘定时任务
 */
class MerchandisePurchasedShowKeyboardTask extends TimerTask {
    final MerchandisePurchasedSelectListActivity activity;

    MerchandisePurchasedShowKeyboardTask(MerchandisePurchasedSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.searchInput.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchInput, 0);
    }
}
