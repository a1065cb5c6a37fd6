/*
 * Lets the logged-in user change their password. initViews adds a save button to the title bar.
 * submitPasswordChange checks the three form fields and sends the update with the session's user
 * id, keeping the new password in a field for when the reply comes. On a successful
 * User.UpdatePassword reply, handle clears the remembered login data and calls logout(false).
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import org.json.JSONException;

public class ModPasswordActivity extends BaseActivity { 
	
	private void initViews()
    {
        configManager = new SystemConfigRequest(this);
    	TitleBarView mTitleBar = (TitleBarView)findViewById(R.id.titleBar);
    	mTitleBar.setTitle("密码修改");
    	mTitleBar.setRightFirstButton(R.drawable.title_finish_btn, new ModPasswordClickListener(ModPasswordActivity.this), "保存");
    }
    
    /**
     * Set on every submit attempt, including one that then fails validation, and read by handle
     * once the server confirms.
     */
    private String newPassword;
    
    final void submitPasswordChange()
    {
    	try {
			final String mOldPassword = ((FormEditText)findViewById(R.id.oldPassword)).getText();
			newPassword = ((FormEditText)findViewById(R.id.newPassword)).getText();
			String newPasswordConfirm = ((FormEditText)findViewById(R.id.newPasswordConfirm)).getText();
			
			// Checks run in order and stop at the first failure, which shows a toast and focuses
			// the field at fault.
			if(!StringUtil.isNotBlank(mOldPassword))
			{
				CommonUtil.showToast(this, "请输入原密码", 1);
				((FormEditText)findViewById(R.id.oldPassword)).requestFocus();
				return;
			}
			if(!StringUtil.isNotBlank(newPassword))
			{
				CommonUtil.showToast(this, "请输入新密码", 1);
				((FormEditText)findViewById(R.id.newPassword)).requestFocus();
				return;
			}
			else
			{
				// Length must be 6 to 14 and the text may contain no spaces: trimming and removing
				// every space must leave it unchanged. Example: "abc 1234" has 8 characters but
				// fails, since removing the space gives "abc1234".
				if(newPassword.length() < 6 || newPassword.length() > 14 ||
						!newPassword.equals(newPassword.trim().replaceAll(" ", "")))
				{
					CommonUtil.showToast(this, "新密码长度需介于6~14个字符之间的非空格字符", 1);
					((FormEditText)findViewById(R.id.newPassword)).requestFocus();
					return;
				}
			}
			if(!StringUtil.isNotBlank(newPasswordConfirm))
			{
				CommonUtil.showToast(this, "请输入确认新密码", 1);
				((FormEditText)findViewById(R.id.newPasswordConfirm)).requestFocus();
				return;
			}
			else
			{
				if(newPasswordConfirm.length() < 6 || newPasswordConfirm.length() > 14 || !newPasswordConfirm.equals(newPasswordConfirm.trim().replaceAll(" ", "")))
				{
					CommonUtil.showToast(this, "确认新密码长度需介于6~14个字符之间的非空格字符", 1);
					((FormEditText)findViewById(R.id.newPasswordConfirm)).requestFocus();
					return;
				}
			}
			// A mismatch focuses the new-password field, not the confirmation field.
			if(!newPasswordConfirm.equals(newPassword))
			{
				CommonUtil.showToast(this, "两次输入的新密码不一致", 1);
				((FormEditText)findViewById(R.id.newPassword)).requestFocus();
				return;
			}
			
			// Only the server checks the old password; its answer arrives in handle.
			configManager.updatePassword(UserSession.getInstance().getUserId(), mOldPassword, newPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object caller, ResultCode code) 
	{
		// Successful replies with other action texts are ignored; any failed reply shows its
		// message in an alert.
		try {
			if(caller instanceof ResponseHolder)
			{
				ResponseHolder responseHolder = (ResponseHolder)caller;
				if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					if("User.UpdatePassword".equals(responseHolder.getText()))
					{
						CommonUtil.showToast(this, responseHolder.getJson().getString(ResponseHolder.keyMessage),1);
						
						//改密码后，清空已记住的密码
				           
		            	LocalLoginInfo.emptyValue = newPassword;
		                // Clears the last-login mark on every local user row.
		                LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");//更新为上一次用户不登录
		                SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);
		                // Both remembered-login preferences are keyed by login name: the remember
		                // flag is set false and the saved password is blanked, each with its own
		                // commit.
		                settings.edit().putBoolean(LocalLoginInfo.getInstance().getLoginName()+"isRememberPhone",false).commit();
		                settings.edit().putString(LocalLoginInfo.getInstance().getLoginName()+"PhonePassword","").commit();
					           
						// Logout runs only after the local login data has been cleared.
						logout(false);
					}
				}
				else{
					alert(responseHolder.getJson().getString(ResponseHolder.keyMessage));
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	 SystemConfigRequest configManager = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_password);
        initViews();
    }
}
