/*
 * Focus listener for EditSelectedProductOneCoupleActivity whose callback is empty, so gaining or
 * losing focus on its view triggers no action.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.view.View;

/**
 * 焦点变化时不做任何处理的监听器
 */
class EmptyFocusListener implements View.OnFocusChangeListener {
    final EditSelectedProductOneCoupleActivity activity;

    EmptyFocusListener(EditSelectedProductOneCoupleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
