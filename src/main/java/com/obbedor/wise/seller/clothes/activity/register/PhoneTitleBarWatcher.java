/*
 * Keeps the phone activity's title-bar next button in step with its required input. On each text
 * change it checks whether that input is non-blank. It then sets either the active icon,
 * background and a listener calling goNextStep, or the unavailable icon, a plain color and a
 * listener that ignores clicks.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class PhoneTitleBarWatcher implements TextWatcher {
    final RegisterPhoneActivity activity;

    PhoneTitleBarWatcher(RegisterPhoneActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This checks requiredInput rather than s, and builds a fresh listener on every change.
        if(StringUtil.isNotBlank(activity.requiredInput.getText().toString())){
            activity.titleBar.setRightFirstButton(R.drawable.title_next_btn, new PhoneTitleBarNextClickListener(this), "下一步");
            activity.titleBar.setBtnRightFirstLLBackgroud(R.drawable.quick_title_back_btn);
        }else {
            activity.titleBar.setRightFirstButton(R.drawable.title_next_unavailabe_btn, new PhoneTitleBarDisabledClickListener(this), "下一步");
            activity.titleBar.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
        }
    }
}
