/*
 * Reuses the whole phone registration flow for an e-mail account. Only the layout, the title, the
 * helpers and the account check differ, and the code button skips the switch to another flow.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.wise.seller.clothes.R;

/**
 * Second registration step by e-mail, offered after repeated phone code requests; the code goes
 * to the e-mail address, which is then the login account.
 */
public class RegisterEmailActivity extends RegisterPhoneActivity {

    @Override
    void initScreen() {
        setContentView(R.layout.register_email);
        initViews("邮箱注册", new RegisterEmailNoopClickListener(this), new EmailCountdownTask(this));
        requiredInput.addTextChangedListener(new EmailTitleBarWatcher(this, titleBar));
    }

    @Override
    void onGetCodeClick() {
        // Overriding bypasses the three-request check, so the button always requests a new code
        // and never leaves this screen.
        requestCode();
    }

    @Override
    boolean isValidAccount(String account) {
        return CommonUtil3.isEmail(account);
    }
}
