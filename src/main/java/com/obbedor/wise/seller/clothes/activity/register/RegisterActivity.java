/*
 * Collects the first registration fields and hands them to RegisterPhoneActivity as extras.
 * onCreate builds the form and attaches watchers: a space trimmer on the shop name, and a filter
 * watcher plus a PasswordSpaceTrimWatcher on each password field. The title's next button is wired
 * to RegisterNextClickListener. handleNextClick validates the fields and starts the next screen
 * only when every check passes; nothing is submitted from this screen.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

/**
 * First registration step: shop name, contact, password and referrer. 下一步 opens
 * RegisterPhoneActivity, which asks for the phone and its code and submits everything.
 */
public class RegisterActivity extends BaseActivity {
    /** Shared by the two trim watchers so the setText they make passes through once. */
    boolean trimEnabled = true;
    EditText trimmedInput;
    EditText filteredEdit;
    EditText secondFilteredEdit;
    EditText linkManInput;
    EditText inviteInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //不检查登录
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("注册");
        titleBar.setRightFirstButton(R.drawable.title_next_btn, new RegisterNextClickListener(this), "下一步");
        trimmedInput = (EditText) findViewById(R.id.shop_name);
        trimmedInput.addTextChangedListener(new RegisterSpaceTrimWatcher(this));
        linkManInput = (EditText) findViewById(R.id.link_man);
        filteredEdit = (EditText) findViewById(R.id.password);
        filteredEdit.addTextChangedListener(new RegisterFieldFilterWatcher(this));
        filteredEdit.addTextChangedListener(new PasswordSpaceTrimWatcher(this, filteredEdit));
        secondFilteredEdit = (EditText) findViewById(R.id.re_password);
        secondFilteredEdit.addTextChangedListener(new RegisterSecondFieldFilterWatcher(this));
        secondFilteredEdit.addTextChangedListener(new PasswordSpaceTrimWatcher(this, secondFilteredEdit));
        // The referrer field gets no watcher and no check, so its text goes on unchanged, even
        // when empty.
        inviteInput = (EditText) findViewById(R.id.invite_phone);
        findViewById(R.id.use_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, UseTipActivity.class));
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure; passwords are 6 to 14 characters.
     */
    final void handleNextClick() {
        String shopName = trimmedInput.getText().toString();
        String linkMan = linkManInput.getText().toString();
        String password = filteredEdit.getText().toString();
        String rePassword = secondFilteredEdit.getText().toString();
        // Only the shop name and the contact are tested for blank.
        if (StringUtil.isBlank(shopName)) {
            alert("店铺名称不能为空");
        } else if (StringUtil.isBlank(linkMan)) {
            alert("联系人不能为空");
        } else if (password.length() < 6 || password.length() > 14) {
            alert("密码长度需介于6~14个字符之间");
        } else if (!password.equals(rePassword)) {
            alert("确认密码与密码不一致");
        } else {
            Intent intent = new Intent(this, RegisterPhoneActivity.class);
            // These keys must stay in step with the ones the next screen reads. The shop name
            // travels as ContactName and the referrer as InviteContactName.
            intent.putExtra("ContactName", shopName);
            intent.putExtra("LinkMan", linkMan);
            intent.putExtra("LoginPassword", password);
            // The confirmation is sent too, although by this point it always equals the password.
            intent.putExtra("ReLoginPassword", rePassword);
            intent.putExtra("InviteContactName", inviteInput.getText().toString());
            startActivity(intent);
        }
    }
}
