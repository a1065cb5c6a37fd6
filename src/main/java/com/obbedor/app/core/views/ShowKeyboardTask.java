/*
 * TimerTask that brings up the soft keyboard for its FormEditText's inner field, using the input
 * method service obtained from BaseActivity.baseContext.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obbedor.app.core.activity.BaseActivity;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask{
    final FormEditText editText;

    ShowKeyboardTask(FormEditText editText)
    {
        this.editText = editText;
    }
    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.baseContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.editText.valueEdit,
                InputMethodManager.SHOW_FORCED);// 强制显示键盘
        // Also toggled with the forced flag, so the keyboard is requested even if showSoftInput
        // did not bring it up for the field.
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);// 不判断直接显示键盘
    }
}
