/*
 * Resets a forgotten password in two server steps on one screen. The user enters a phone number or
 * email and requests a code through requestVeriCode; a successful reply, delivered to handle,
 * starts the countdown and locks the phone input. Text watchers keep validity flags in
 * fieldValidity, and updateNextButton switches the title bar's next button between an inert
 * listener and one that calls submitNewPassword. submitNewPassword validates every field and sends
 * the reset, and a successful reply clears saved login data for that phone and opens the login
 * screen.
 */
package com.obbedor.wise.seller.clothes.activity.forgetpassword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;
import com.obbedor.wise.seller.clothes.api.FindPasswordRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds state that this package's listeners, watchers and countdown runnable read and write
 * directly through package-private fields.
 */
public class ForgetPasswordActivity extends BaseActivity
{
    private String tag = "ForgetPasswordActivity";
    /**
     * Created in initViews; replies are matched in handle against FindPasswordRequest's action
     * names.
     */
    private FindPasswordRequest controller = null;
    CustomEditText phoneInput = null;
    CustomEditText passwordInput = null;
    CustomEditText rePasswordInput = null;
    EditText veriCodeInput = null;
    Button veriCodeButton = null;
    /**
     * Four Boolean flags, one per input, and all four must be true before the next button submits;
     * index 3 belongs to the verification code field.
     */
    List fieldValidity = null;
    /**
     * Seconds left before a new code may be requested; CountdownRunnable decrements it and sets it
     * back to 60 at zero.
     */
    int countdownSeconds = 60;
    /**
     * Created while the activity is constructed, so the countdown steps run on the UI thread and
     * are allowed to touch views.
     */
    Handler handler = new Handler();
    /**
     * A single shared instance, so handle can post it and the countdown can remove its callbacks
     * using the same reference.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // mustLogin is cleared before super.onCreate runs, so the flag is already false when the
        // base class's setup executes.
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        initViews();
    }

    private void initViews()
    {
        controller = new FindPasswordRequest(this);
        TitleBarView tbv = (TitleBarView) findViewById(R.id.titleBar);
        tbv.setTitle("忘记密码");
        // The next button starts gray with a listener that does nothing, because no field is valid
        // yet.
        tbv.setRightFirstButton(R.drawable.title_finish_btn_gray,
                new NextStepClickListener(
                        ForgetPasswordActivity.this), "下一步");
        tbv.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
        phoneInput = (CustomEditText) findViewById(R.id.phone_num);
        phoneInput.setHint("手机号或邮箱");
        passwordInput = (CustomEditText) findViewById(R.id.password);
        passwordInput.setHint("新密码");
        rePasswordInput = (CustomEditText) findViewById(R.id.re_password);
        rePasswordInput.setHint("确认密码");
        veriCodeInput = (EditText) findViewById(R.id.veri_code);
        veriCodeInput.setHint("获得的验证码");
        veriCodeButton = (Button) findViewById(R.id.get_veri_code_btn);
        veriCodeButton
                .setOnClickListener(new GetVeriCodeClickListener(this));
        // All four flags start false to match the empty inputs, and the list must be filled before
        // any watcher sets a flag by index.
        fieldValidity = new ArrayList();
        fieldValidity.add(false);
        fieldValidity.add(false);
        fieldValidity.add(false);
        fieldValidity.add(false);
        // Watchers are added only after fieldValidity exists; the code watcher, for one, updates
        // flag 3 and calls updateNextButton on each change.
        phoneInput.addTextWatcher(new PhoneTextWatcher(this));
        passwordInput.addTextWatcher(new PasswordTextWatcher(this));
        rePasswordInput.addTextWatcher(new RePasswordTextWatcher(this));
        veriCodeInput.addTextChangedListener(new VeriCodeTextWatcher(this));
    }

    /**
     * 设置下一步按钮状态。信息录入不完整时，设置不能点击，录入完整，允许点击。
     */
    final void updateNextButton()
    {
        // Every flag is scanned; with flags true, true, false, true the result is false and the
        // gray button stays.
        boolean allin = true;
        TitleBarView tbv = (TitleBarView) findViewById(R.id.titleBar);
        for (int i = 0; i < fieldValidity.size(); i++)
        {
            if (!(Boolean) fieldValidity.get(i))
            {
                allin = false;
            }
        }
        // The button and its listener are replaced on every call; only the all-valid state
        // installs SubmitResetClickListener.
        if (allin)
        {
            tbv.setRightFirstButton(
                    R.drawable.title_finish_btn,
                    new SubmitResetClickListener(
                            this), "下一步");
            tbv.setBtnRightFirstLLBackgroud(R.drawable.quick_title_back_btn);
        }
        else
        {
            tbv.setRightFirstButton(
                    R.drawable.title_finish_btn_gray,
                    new NextDisabledClickListener(
                            this), "下一步");
            tbv.setBtnRightFirstLLBackgroud(R.color.main_search_background_n);
        }
    }

    /**
     * 提交新密码。
     */
    final void submitNewPassword()
    {
        // Checks run in this order: contact, code, new password, confirmation, match. The first
        // failure shows a toast and focuses the field at fault, and only a full pass sends the
        // reset.
        final String phoneOrEmail = phoneInput.getText().toString();
        final String password = passwordInput.getText().toString();
        final String rePassword = rePasswordInput.getText().toString();
        String veriCode = veriCodeInput.getText().toString();
        if (StringUtil.isBlank(phoneOrEmail))
        {
            CommonUtil.showToast(this, "手机号或邮箱不能为空", 1);
            phoneInput.requestFocus();
        } else if (CommonUtil3.isMobile(phoneOrEmail) || CommonUtil3.isEmail(phoneOrEmail))
        {
            if (StringUtil.isBlank(veriCode))
            {
                CommonUtil.showToast(this, "验证码不能为空", 1);
                veriCodeInput.requestFocus();
            } else if (veriCode.length() == 6)
            {
                // Reached only for a six-character code; a code of 5 or 7 characters gets the
                // length-6 message further down.
                if (StringUtil.isBlank(password))
                {
                    CommonUtil.showToast(this, "新密码不能为空", 1);
                    passwordInput.requestFocus();
                } else if (password.length() >= 6 && password.length() <= 14)
                {
                    // At this point the new password is non-blank and 6 to 14 characters long, so
                    // a password of 5 or 15 characters gets the length message further down.
                    if (StringUtil.isBlank(rePassword))
                    {
                        CommonUtil.showToast(this, "确认密码不能为空",
                                1);
                        rePasswordInput.requestFocus();
                    } else if (rePassword.length() >= 6
                            && rePassword.length() <= 14)
                    {
                        // Both entries passed the same length rule, so only exact equality is left
                        // to check; on a mismatch both fields are cleared for re-entry.
                        if (!password.equals(rePassword))
                        {
                            CommonUtil.showToast(this, "确认密码与新密码不一致",
                                    1);
                            passwordInput.setText("");
                            rePasswordInput.setText("");
                            passwordInput.requestFocus();
                        } else
                        {
                            try
                            {
                                // The target, code and new password are sent as read from the
                                // inputs; a JSON error while building the request is only printed.
                                controller.resetPasswordBySms(phoneOrEmail,
                                        veriCode, password);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    } else
                    {
                        CommonUtil.showToast(this, "确认新密码长度需介于6~14个字符之间的非空格字符",
                                1);
                        rePasswordInput.requestFocus();
                    }
                } else
                {
                    CommonUtil.showToast(this, "新密码长度需介于6~14个字符之间的非空格字符",
                            1);
                    passwordInput.requestFocus();
                }
            } else
            {
                CommonUtil.showToast(this, "验证码为6位", 1);
                veriCodeInput.requestFocus();
            }
        } else
        {
            CommonUtil.showToast(this, "手机号或邮箱不合法", 1);
            phoneInput.requestFocus();
        }
    }

    /**
     * 获取验证码。
     */
    final void requestVeriCode()
    {
        // Sends a code request only for a non-blank value that passes the mobile or email check;
        // otherwise a toast explains why and focus returns to the input.
        String phoneOrEmail = phoneInput.getText().toString();
        if (StringUtil.isNotBlank(phoneOrEmail))
        {
            if (CommonUtil3.isMobile(phoneOrEmail) || CommonUtil3.isEmail(phoneOrEmail))
            {
                try
                {
                    controller.sendFindPhoneSms(phoneOrEmail);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } else
            {
                CommonUtil.showToast(this, "手机号或邮箱不合法", 1);
                phoneInput.requestFocus();
            }
        } else
        {
            CommonUtil.showToast(this, "手机号或邮箱不能为空", 1);
            phoneInput.requestFocus();
        }
    }

    @Override
    public void handle(Object resultObj, ResultCode resultCode)
    {
        try
        {
            // Results that are not a ResponseHolder are ignored; for successful replies, the
            // response text tells which request finished.
            if (resultObj instanceof ResponseHolder)
            {
                ResponseHolder response = (ResponseHolder) resultObj;
                // A failed reply to either request shows its server message in an alert.
                if (response.getJson().getBoolean(ResponseHolder.keyIsSuccess))
                {
                    if (FindPasswordRequest.sendFindPhoneSms
                            .equals(response.getText()))
                    {
                        // The first tick comes one second after the reply and shows "59 秒". The
                        // button and phone field stay disabled until the countdown restores them.
                        handler.postDelayed(countdownRunnable, 1000);
                        veriCodeButton.setBackgroundColor(getResources().getColor(R.color.no_click_color));
                        veriCodeButton.setEnabled(false);
                        phoneInput.setEnabled(false);
                    } else if (FindPasswordRequest.setNewPasswordBySms
                            .equals(response.getText()))
                    {
                        CommonUtil.showToast(this, response.getJson().getString(ResponseHolder.keyMessage), 1);
                        // After a reset, the remembered-phone flag and the saved password, both
                        // stored under keys prefixed with the phone text, are cleared, and the
                        // phone is stored under Phone; each edit commits separately.
                        SharedPreferences share = getSharedPreferences(AppConfig.settingsPrefsName,
                                Context.MODE_PRIVATE);
                        share.edit().putBoolean(phoneInput.getText().toString() + "isRememberPhone", false).commit();
                        share.edit().putString(phoneInput.getText().toString() + "PhonePassword", "").commit();
                        share.edit().putString("Phone", phoneInput.getText().toString()).commit();
                        startActivity(new Intent(
                                baseAct,
                                LoginActivity.class));
                        // finish removes this screen, so going back from the login screen does not
                        // return to the reset form.
                        finish();
                    }
                } else
                {
                    alert(response.getJson().getString(ResponseHolder.keyMessage));
                }
            }
        } catch (JSONException je)
        {
            // A missing or mistyped field in the reply JSON ends up here, and the screen is left
            // as it was.
            je.printStackTrace();
        }
    }
}
