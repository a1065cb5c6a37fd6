/*
 * Keeps the title bar's next button in step with the e-mail activity's required input. On each
 * text change it checks whether that input is non-blank. It then installs either the active icon,
 * background and a listener that advances the flow, or the unavailable icon, a plain color
 * background and a listener that ignores clicks.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

class EmailTitleBarWatcher implements TextWatcher {
    final RegisterEmailActivity activity;
    final TitleBarView titleBar;

    EmailTitleBarWatcher(RegisterEmailActivity activity, TitleBarView titleBar) {
        this.activity = activity;
        this.titleBar = titleBar;
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This checks requiredInput itself, not the changed text s passed in.
        if(StringUtil.isNotBlank(activity.requiredInput.getText().toString())){
            // A new listener is built and set on every text change.
            titleBar.setRightFirstButton(R.drawable.title_next_btn, new EmailTitleBarNextClickListener(this), "下一步");
            titleBar.setBtnRightFirstLLBackgroud(R.drawable.quick_title_back_btn);
        }else {
            titleBar.setRightFirstButton(R.drawable.title_next_unavailabe_btn, new EmailTitleBarDisabledClickListener(this), "下一步");
            titleBar.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
        }
    }
}
