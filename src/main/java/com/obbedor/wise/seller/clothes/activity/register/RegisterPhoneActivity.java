/*
 * Collects an account and a verification code, then submits them together with the first step's
 * data taken from the launching intent. initScreen picks the layout and helpers and initViews
 * wires the shared views. The code button goes through onGetCodeClick to requestCode, and the
 * server's replies come back in handle. A code reply disables the button and starts the countdown,
 * and a submit reply stores the account and returns to login. Subclasses override initScreen,
 * onGetCodeClick and isValidAccount to change the account type, while codeRequestCount and
 * countdownTask are the state shared by the button, handle and onDestroy.
 */
package com.obbedor.wise.seller.clothes.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.api.RegisterBusiness;

import org.json.JSONException;

/**
 * Second registration step by phone: get a code, then submit the account with the data of the
 * first step. After three code requests the code button offers e-mail registration instead.
 */
public class RegisterPhoneActivity extends BaseActivity {
    RegisterBusiness business;
    TitleBarView titleBar;
    EditText accountInput;
    /** The verification code; 下一步 is active only while it is not blank. */
    EditText requiredInput;
    Button getCodeButton;
    int countdownSeconds = 60;
    /**
     * Raised in handle for each successful code reply. At 3 or more, onGetCodeClick opens e-mail
     * registration instead of requesting again.
     */
    int codeRequestCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity,
     * normally the main thread, so the posted countdown ticks can touch views.
     */
    Handler countdownHandler = new Handler();
    Runnable countdownTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //不检查登录
        mustLogin = false;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the layout is set on an already created activity.
        // Subclasses replace it to change the layout and helpers.
        initScreen();
    }

    void initScreen() {
        setContentView(R.layout.register_phone);
        initViews("手机号注册", new RegisterPhoneNoopClickListener(this), new PhoneCountdownTask(this));
        requiredInput.addTextChangedListener(new PhoneTitleBarWatcher(this));
    }

    /**
     * Shared setup for both account types. The next button starts with the disabled image and the
     * given listener, and the watcher that initScreen attaches to requiredInput afterwards changes
     * it. business must exist before requestCode or goNextStep runs, and countdownTask is stored
     * here for handle and onDestroy.
     */
    final void initViews(String title, View.OnClickListener disabledNext, Runnable countdown) {
        business = new RegisterBusiness(this);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle(title);
        titleBar.setRightFirstButton(R.drawable.title_next_unavailabe_btn, disabledNext, "下一步");
        titleBar.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
        accountInput = (EditText) findViewById(R.id.phone_num);
        requiredInput = (EditText) findViewById(R.id.veri_code);
        getCodeButton = (Button) findViewById(R.id.get_veri_code_btn);
        countdownTask = countdown;
        // The click goes through the overridable onGetCodeClick, so a subclass can change what the
        // button does without rewiring it.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCodeClick();
            }
        });
    }

    void onGetCodeClick() {
        // The check uses the count from before this tap. After three successful code replies, the
        // fourth tap switches flows instead of requesting.
        if (codeRequestCount >= 3) {
            // The countdown has relabelled the button "用邮箱注册".
            Intent intent = new Intent(this, RegisterEmailActivity.class);
            // Copies the launching intent's extras, such as the passwords and names, so the e-mail
            // screen can still submit them. finish() then removes the phone screen from the back
            // stack.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        } else {
            requestCode();
        }
    }

    boolean isValidAccount(String account) {
        return CommonUtil3.isMobile(account);
    }

    final void requestCode() {
        // Trimmed so that surrounding spaces do not fail the account check; goNextStep trims the
        // same way.
        String account = accountInput.getText().toString().trim();
        if (!isValidAccount(account)) {
            alert(accountInput.getHint() + "不合法");
            accountInput.requestFocus();
            return;
        }
        try {
            // Only sends the request; the outcome arrives later in handle.
            business.containsAction(account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: the account first, then a code of exactly 6 characters after trimming. For
     * example, "12345" shows 验证码为6位 and nothing is sent.
     */
    final void goNextStep() {
        String account = accountInput.getText().toString().trim();
        String code = requiredInput.getText().toString().trim();
        if (!isValidAccount(account)) {
            alert(accountInput.getHint() + "不合法");
        } else if (code.length() != 6) {
            alert("验证码为6位");
        } else {
            Intent in = getIntent();
            try {
                // The trimmed account fills two argument positions. The other values come from the
                // launching intent's extras, and a missing extra is passed as null.
                business.submitRegister(account, in.getStringExtra("LoginPassword"), in.getStringExtra("ReLoginPassword"),
                        code, in.getStringExtra("ContactName"), in.getStringExtra("LinkMan"), account,
                        in.getStringExtra("InviteContactName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handle(Object resultObj, ResultCode resultCode) {
        // Results that are not a ResponseHolder are ignored entirely.
        if (!(resultObj instanceof ResponseHolder)) return;
        ResponseHolder response = (ResponseHolder) resultObj;
        try {
            // A failed reply of any action only shows the server message, so a failed code request
            // neither raises the count nor starts the countdown.
            if (!response.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                alert(response.getJson().getString(ResponseHolder.keyMessage));
            } else if (RegisterBusiness.YZM_ACTION.equals(response.getText())) {
                // The countdown task ends the countdown and enables the button again.
                codeRequestCount++;
                // The button is disabled and greyed before the first tick is posted one second
                // later.
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(getResources().getColor(R.color.no_click_color));
                countdownHandler.postDelayed(countdownTask, 1000);
            } else if (RegisterBusiness.SUBMIT_PHONE_ACTION.equals(response.getText())) {
                CommonUtil.showToast(this, response.getJson().getString(ResponseHolder.keyMessage), 1);
                // commit writes synchronously before the activity finishes. The stored Phone value
                // is whatever account was entered, so on the e-mail screen it is the e-mail
                // address.
                getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE).edit()
                        .putString("Phone", accountInput.getText().toString().trim()).commit();
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP removes the activities above an existing LoginActivity in the task, so
                // the registration screens do not stay beneath it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick keeps the countdown from running against a destroyed activity.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
