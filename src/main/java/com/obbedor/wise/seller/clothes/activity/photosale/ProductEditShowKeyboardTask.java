/*
 * TimerTask that, each time it runs, fetches the InputMethodManager through
 * BaseActivity.baseContext. It asks for the keyboard on the product edit page's priceEdit with
 * SHOW_FORCED, then calls toggleSoftInput with SHOW_FORCED and HIDE_IMPLICIT_ONLY.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.TimerTask;

/** Shows the soft keyboard for the price field of {@link PhotoSaleProductEditActivity}. */
class ProductEditShowKeyboardTask extends TimerTask {
    final PhotoSaleProductEditActivity activity;

    ProductEditShowKeyboardTask(PhotoSaleProductEditActivity activity) {
        this.activity = activity;
    }

    public void run() {

        InputMethodManager inputManager =
                (InputMethodManager) BaseActivity.baseContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Targets activity.priceEdit, so that view must already exist when the task runs.
        inputManager.showSoftInput(activity.priceEdit, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
}
