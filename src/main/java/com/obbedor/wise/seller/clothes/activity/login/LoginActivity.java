/*
 * Runs the login screen. initViews wires the listeners and prefills the phone and password fields
 * from shared preferences and the local user table, depending on the intent extras. attemptLogin
 * checks the input, or uses the resource show credentials when login_flag is set, then sends the
 * request through loginRequest. Replies come back in handle, which checks lock and permission
 * status, stores session and preference data, and then either posts an expiry notice or calls
 * saveLoginState. saveLoginState writes the sys_local_user row and ends in checkAndNavigate, which
 * opens the main screen or posts a due-date notice first.
 */
package com.obbedor.wise.seller.clothes.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.db.SqlBuilder;
import com.obbedor.app.core.network2.ServerPingTask;
import com.obbedor.app.core.receiver.JPushReceiver;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.LoginBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

	/**
	 * When true, goToMainScreen routes as if opened from a push and resets it to false, so it
	 * affects only one navigation.
	 */
	public static boolean isFromPushFlag=false;
	public static boolean usedFlagR=false;
	
	/**
	 * Overwritten from the IsPay field on every successful phone login that passes the lock and
	 * permission checks.
	 */
	public static boolean isPayEnabled = true;
	public static String lastLoginName = "";
	ImageView showPasswordView;
	String logTag = "LoginActivity";
	String loginName;
	String contactCodeKey = "ContactCode";
	String userLoginNameKey = "UserLoginName";
	String passwordKey = "Password";
	/**
	 * Per-account preference keys are built by appending a suffix to the login name, e.g. login
	 * "user1" gives "user1PhonePassword" for the saved password and "user1isRememberPhone" for the
	 * remember flag.
	 */
	String phonePasswordKeySuffix = "PhonePassword";
	String loginTypeKey = "LoginType";
	/**
	 * Used with an underscore between name and suffix, e.g. "user1_Circle_ContactLogo", holding
	 * the last stored contact logo URL.
	 */
	String circleContactLogoKeySuffix = "Circle_ContactLogo";
	String phoneKey = "Phone";
	String rememberPhoneKeySuffix = "isRememberPhone";
	/**
	 * Set in handle after a successful login and read later by saveLoginState, so saveLoginState
	 * relies on handle having run first.
	 */
	private String loginPassword;
	private String deadLineDate;
	
	EditText passwordInput = null;
	EditText phoneInput = null;
	ImageView rememberButton = null;
	/**
	 * The default is replaced in initViews by the stored remember flag of whichever phone number
	 * is prefilled.
	 */
	boolean isRemembered = true;
	LoginBusiness loginRequest = null;
	SaleStorageRequest syncRequest = null;
	ImageView logoView = null;
	TextView titleView = null;
	AsyncImageLoader loginHelper;
	
	private Handler handler = new Handler();
	
	/**
	 * Filled from NowBillCount in the login reply; checkAndNavigate compares it with 150.
	 */
	private int billCount = 0;
	
	boolean isLoginPending = false;
	
	boolean isAutoFillEnabled = true;
	
	public static boolean isActivityRegistered = false;
	
	int retryCount = 0;
	
	private ImageButton showButton;
	
	/**
	 * Receives the device id message posted by sendDeviceInfo.
	 */
	final Handler messageHandler = new AliasHandler(this);
	final TagAliasCallback tagAliasCallback = new TagAliasResultCallback(this);
	
	/**
	 * Later steps override earlier ones. The default account is loaded first, then the select-user
	 * or slide-menu branch replaces it, then the forget flag clears the password, and finally
	 * OtherUser clears both fields.
	 */
	private void initViews(){
		boolean isFormClickForget = getIntent().getBooleanExtra("isFromClickForget", false);
		showButton = (ImageButton) findViewById(R.id.btn_show);
		
        // Runs on every creation of the screen, before any login is attempted.
        sendDeviceInfo();

        // 登录按钮  点击事件
        showButton.setOnClickListener(new AssetLoginClickListener(this));
        showPasswordView = (ImageView)findViewById(R.id.ivShowPassword);
        showPasswordView.setOnClickListener(new PasswordVisibilityClickListener(this));
        // 忘记密码 点击事件
        ((LinearLayout)findViewById(R.id.btn_forget)).setOnClickListener(new LoginLinkClickListener(this));
        

		boolean isFromReg = getIntent().getBooleanExtra("isRegister", false);
		String phoneNum = getIntent().getStringExtra("phoneNum");
		
		loginRequest = new LoginBusiness(this);
		syncRequest = new SaleStorageRequest(this);
		logoView = (ImageView)findViewById(R.id.logo);
		// The same settings preferences hold the default phone, the per-account passwords and the
		// remember flags used below.
		SharedPreferences shared = getSharedPreferences(
				AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		Bitmap bmp = CommonUtil.getCurrentLogoBitmap(LoginActivity.this);
		logoView.setImageBitmap(bmp);
		
		//passwordInput  password
		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.addTextChangedListener(new SpaceStripWatcher(this));
		
		//phoneInput  phoneNum
		phoneInput = (EditText) findViewById(R.id.phoneNum);
		phoneInput.addTextChangedListener(new LoginInputWatcher(this));
		phoneInput.setOnFocusChangeListener(new LoginFocusListener(this));
		
		findViewById(R.id.btnClear).setOnClickListener(new LoginClearListener(this));
		
		//存在本地用户  不存在本地用户
		if(hasLocalUsers()){
			findViewById(R.id.more_user).setVisibility(View.VISIBLE);
			findViewById(R.id.more_user).setOnClickListener(new LoginUserSelectListener(this));
		}else{
			findViewById(R.id.more_user).setVisibility(View.GONE);
		}
		
		rememberButton = (ImageView) findViewById(R.id.btn_rember);
		// After registration the new phone becomes the default account with an empty saved
		// password. These writes happen before the prefill below reads the Phone key, so the new
		// number is what appears.
		if (isFromReg) {
			shared.edit().putString(phoneKey, phoneNum).commit();
			shared.edit().putString(phoneNum+phonePasswordKeySuffix, "").commit();
			shared.edit().putBoolean("IS_INIT", false).commit();
		}
		//默认账号的登陆名
		phoneInput.setText(shared.getString(phoneKey, ""));
		//默认账号密码
		passwordInput.setText(shared.getString(phoneInput.getText().toString()+phonePasswordKeySuffix, ""));;
		//是否记住密码
		isRemembered = shared.getBoolean(phoneInput.getText().toString()+rememberPhoneKeySuffix, false);
		updateRememberIcon();
		rememberButton.setOnClickListener(new RememberPasswordClickListener(this));

		boolean isFromSelectUser = getIntent().getBooleanExtra("IsFromSelectUser", false);
		boolean isFromSlideMenuClickNotCurrent = getIntent().getBooleanExtra("IsFromSelectUserLogin", false);
		// Coming from the user picker, the password is taken from preferences whether or not the
		// remember flag was set, and the remember icon is not refreshed.
		if(isFromSelectUser){
			
			//登录名的密码
			passwordInput.setText(shared.getString(LocalLoginInfo.getInstance().getLoginName()+phonePasswordKeySuffix, ""));
			//登录名
			phoneInput.setText(LocalLoginInfo.getInstance().getLoginName());
		}else if(isFromSlideMenuClickNotCurrent){
			 
			// Same prefill as onActivityResult: the password is shown only if this account's
			// remember flag is true, otherwise the field is emptied.
			String uName = LocalLoginInfo.getInstance().getLoginName();
			isRemembered = shared.getBoolean(uName+rememberPhoneKeySuffix, false);
			phoneInput.setText(LocalLoginInfo.getInstance().getLoginName());
			if(isRemembered){
				
				String uPwd = shared.getString(uName+phonePasswordKeySuffix, "");
				passwordInput.setText(uPwd);
			}
			else
				passwordInput.setText("");
			updateRememberIcon();
		}
		

		// Clears the stored password of whatever phone is now in the field as well as the field
		// itself, so a reopened screen does not refill it.
		if (isFormClickForget) {
			passwordInput.setText("");
			shared.edit().putString(phoneInput.getText().toString()+phonePasswordKeySuffix,"").commit();
		}
		
		if(this.getIntent().hasExtra("OtherUser"))
		{
			passwordInput.setText("");
			phoneInput.setText("");
		}
	 
		findViewById(R.id.btn_login).setOnClickListener(new CancelLoginClickListener(this));
		findViewById(R.id.btn_register).setOnClickListener(new RegisterClickListener(this));
	}
	
	/**
	 * Returns true when sys_local_user has at least one row; a null result or a JSONException
	 * gives false.
	 */
	private boolean hasLocalUsers(){
		try {
			JSONArray ja =  LoginUserDBHelper.queryJSONArray("select * from sys_local_user", null);
			
			if(ja != null && ja.length() >= 1) //判断 本地是否存在 已登录 用户
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void updateRememberIcon(){
		if (isRemembered) {
			rememberButton.setImageResource(R.drawable.already_add_menu_icon);
		} else {
			rememberButton.setImageResource(R.drawable.checked_n);
		}
	}
	
	/**
	 * The ping runs as a separate task and is not awaited. Checks run in order and stop at the
	 * first failure: blank name, blank password, then length, e.g. "12345" (5 characters) is
	 * rejected. The reply is not returned here; it arrives later in handle.
	 */
	final void attemptLogin() {
		
		new ServerPingTask().execute("");
		JoyinWiseApplication.setPendingNotice(checkNetworkState());
		
		String phoneNum = "";
		String password = "";
		if(!login_flag){
			phoneNum = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if(StringUtil.isBlank(phoneNum)){
				
				CommonUtil.showToast(LoginActivity.this, "请输入用户名/手机号/邮箱", Toast.LENGTH_LONG);
				return;
			}
			if(StringUtil.isBlank(password)) {
				
				CommonUtil.showToast(LoginActivity.this, "请输入登录密码", Toast.LENGTH_LONG);
				return;
			}
			if(password.length() < 6){
				
				CommonUtil.showToast(LoginActivity.this, "密码输入有误，请重新输入", Toast.LENGTH_LONG);
				return;
			}
		}else{
			// With login_flag set, the fixed credentials from resources are used and no input
			// checks apply.
			phoneNum = getResources().getString(R.string.show_username);
			password = getResources().getString(R.string.show_passsword);
		}
		try {
			
			String dToken=CommonUtil.getDeviceId(LoginActivity.this);
			loginRequest.login(phoneNum.trim(), password, null, 1, dToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Paid and not past deadline: a deadline more than 15 days after now goes straight to the main
	 * screen, otherwise DueSoonRunnable is posted with the formatted date. Unpaid, not past
	 * deadline and billCount of at least 150: the same 15-day test, but DueDaysRunnable is posted.
	 * Every other case, e.g. unpaid with billCount 149, goes straight to the main screen without
	 * checking the date.
	 */
	private void checkAndNavigate(){
		if(UserSession.getInstance().isPay() && !UserSession.getInstance().isDeadLine()){ 
			if(LocalLoginInfo.getInstance().getDeadLine().compareTo(DateUtils.addDays(new Date(), 15)) > 0){
				goToMainScreen();
			}else{
				String dueMsg = "" + DateUtils.formatDate(new Date(),LocalLoginInfo.getInstance().getDeadLine());
				handler.post(new DueSoonRunnable(this, dueMsg));
			}
		}else if(!UserSession.getInstance().isPay() && !UserSession.getInstance().isDeadLine() && billCount >=150){
			String dueMsg = "" + DateUtils.formatDate(new Date(), LocalLoginInfo.getInstance().getDeadLine());
			if(LocalLoginInfo.getInstance().getDeadLine().compareTo(DateUtils.addDays(new Date(), 15)) > 0){
				goToMainScreen();
			}else{
				handler.post(new DueDaysRunnable(this, dueMsg));
			}
		}else{
			goToMainScreen();
		}
	}
	
	/**
	 * Posts message code 1001 carrying the device id to messageHandler.
	 */
	private void sendDeviceInfo(){
		String dToken=CommonUtil.getDeviceId(LoginActivity.this);
		messageHandler.sendMessage(messageHandler.obtainMessage(1001, dToken));
	}
	
	/**
	 * Expects loginName, loginPassword and deadLineDate already set by handle. For a normal login
	 * it stores the account in sys_local_user and migrates its columns; with login_flag set it
	 * only deletes the user's quick menu rows. Both paths end in checkAndNavigate.
	 */
	public void saveLoginState(){
		LogUtil.logDebug(logTag, "SOBID=" + UserSession.getInstance().getSobId());
		
		UserSession.getInstance().setLoginFlag(login_flag);
		
		if(!login_flag){
			// Single quotes are doubled for the SQL literal, e.g. a'b becomes a''b.
			String sql = "select * from sys_local_user where login_name = '"+loginName.trim().replace("'", "''")+"'";
			LocalLoginInfo.getInstance().setIsLastLogin(1);
			LocalLoginInfo.getInstance().setLoginName(loginName.trim());
			LocalLoginInfo.getInstance().setDeadLine(deadLineDate);
			LocalLoginInfo.getInstance().saveCredentials(loginPassword, null);
			// Clears the last-login mark on every row before the current row is written with
			// is_last_login 1, so only this account ends up marked.
			LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");
			try {
				JSONObject jo = LoginUserDBHelper.queryJSONObject(sql, null);
				LocalLoginInfo.getInstance().setPwdType(Integer.valueOf(1));
				String sqlStr = "";
				// No existing row means a new UUID id and an insert; otherwise the row is updated,
				// matched on the id column.
				if(jo == null){
					//插入到user表
					LocalLoginInfo.getInstance().setId(UUID.randomUUID().toString());
					sqlStr = SqlBuilder.buildInsertSql(LocalLoginInfo.getInstance().getJson(),"sys_local_user");
				}else{
					sqlStr = SqlBuilder.buildUpdateSql(LocalLoginInfo.getInstance().getJson(),"sys_local_user" ,"id");
				}
				LoginUserDBHelper.exeSQL(sqlStr);
				
				// Reloads the row just written into LocalLoginInfo so the in-memory copy matches
				// the table.
				LocalLoginInfo.getInstance().saveLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));
			
				List<String> updateList = new LinkedList<String>();
				String escapedUserLoginName = String.valueOf(UserSession.getInstance().getUserLoginName()).replace("'", "''");
				JSONObject jo1=LoginUserDBHelper.queryJSONObject("select * from sys_local_user where login_name = '"+escapedUserLoginName+"'", null);
				// Adds the IsShowTip and IsShowTabTip columns when the user's row lacks them and
				// sets them to 1 for this user. No row means no change; an empty list is passed on
				// as is.
				if(jo1 != null && !jo1.has("IsShowTip")){
					updateList.add("alter table sys_local_user add IsShowTip int ");
					updateList.add("update sys_local_user set IsShowTip=1 where login_name = '"+escapedUserLoginName+"'");
				}
				if(jo1 != null && !jo1.has("IsShowTabTip")){ 
					updateList.add("alter table sys_local_user add IsShowTabTip int ");
					updateList.add("update sys_local_user set IsShowTabTip=1 where login_name = '"+escapedUserLoginName+"'");
				}
				
				LoginUserDBHelper.exeSQLList(updateList);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-blank localImgDir preference sets hasProductNoUpload.
			if(StringUtil.isNotBlank(CommonUtil2.getPrefString(this,AppConfig.localImgDir))){
				hasProductNoUpload = true;
			}
		}else{
			LoginUserDBHelper.exeSQL("delete from local_user_quickmenu where userId = '"+UserSession.getInstance().getUserId()+"'");
		}
		
		checkAndNavigate();
	}
	
	//处理账套期初状态
	public void handleAccountStatus(ResponseHolder rh) throws JSONException{
		state = rh.getJson().getInt(ResponseHolder.keyData);//获取账套期初完成状态
		if(state == 0){
			String msg = "当前账套为期初状态，请先进行开账操作！";
			confirm(msg, "开账", "取消", new OpenAccountClickListener(this), new RetryLoginClickListener(this));
		}else{
			saveLoginState();
		}
	}
	
	/**
	 * A push origin (IsPush extra or isFromPushFlag) opens the report screen with Type 408 if the
	 * user may view menu 405. Otherwise a toast is shown and the user falls back to the normal
	 * route: admins go to Main_Menu_Class and others to the custom main page. The login screen
	 * finishes after starting the target.
	 */
	public void goToMainScreen(){
		Intent intent = new Intent();
		if(getIntent().hasExtra("IsPush") || isFromPushFlag){
				isFromPushFlag=false;
			 if(CommonUtil2.hasMenuField(CommonUtil.getMenuId(405), CommonUtil2.permView)) //判断是否有 报告的权限
			 {
				intent.setAction(ActivityNames.reportActivity);
				intent.putExtra("Type", 408);
				intent.putExtra("IsPush", true);
			 }else{
					
			        CommonUtil.showToast(LoginActivity.this, "对不起，您无查看经营状况报告的权限", Toast.LENGTH_LONG);
			        if(UserSession.getInstance().isAdmin())//超级管理员
			        {
					 intent.setClass(LoginActivity.this, Main_Menu_Class);
			        }else{ 
						 intent.setAction(ActivityNames.customMainPage);
			        }
			 }
		 }else{ 
			        
			        if(UserSession.getInstance().isAdmin())//超级管理员
			        {
					 intent.setClass(LoginActivity.this, Main_Menu_Class);
			        }else{ 
						 intent.setAction(ActivityNames.customMainPage);
			        }
			 
		 }
		
		// The session password is taken from the field as typed, not the trimmed value sent in
		// attemptLogin.
		UserSession.getInstance().setUserPassword(passwordInput.getText().toString());
		intent.putExtra("Is_show", login_flag);
		startActivity(intent);
		finish();
		isLogin = true;
		CommonUtil.saveLogoutFlag(this,false);
		JPushReceiver.setPushOpened(this,true);
	}

	/**
	 * Dispatches on the action text of a ResponseHolder: phone login, account-set state query, or
	 * account-set opening. A failed reply with ClientError in its data offers a download dialog;
	 * any other failure shows its message in a dialog. JSON errors are only printed.
	 */
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if (result instanceof ResponseHolder) {
				ResponseHolder rh = (ResponseHolder) result;
				JSONObject object = rh.getJson();
				if (object.getBoolean(ResponseHolder.keyIsSuccess)) {
					LogUtil.logDebug(logTag, rh.getText());
					if (LoginBusiness.LOGIN_PHONE_ACTION.equals(rh.getText())) {
	
						
						// Only non-admins are checked: UserStatus 1 means locked, and an empty
						// UserPerm array means no permissions. Either case shows a toast and stops
						// there; admins always pass.
						if (object.getJSONObject(ResponseHolder.keyData).getBoolean("IsAdmin") == false && 1 == object.getJSONObject(ResponseHolder.keyData).getInt("UserStatus")){
							//非管理员用户的登陆状态！
							CommonUtil.showToast(LoginActivity.this.baseContext, "您的账号已被锁定,请联系管理员!", Toast.LENGTH_LONG);
						}else if(!(object.getJSONObject(ResponseHolder.keyData).getBoolean("IsAdmin"))&&object.getJSONObject(ResponseHolder.keyData).getJSONArray("UserPerm").length()<=0){
							//非管理员用户的权限状态
							CommonUtil.showToast(LoginActivity.this.baseContext, "您的账号未开通任何权限,请联系管理员!", Toast.LENGTH_LONG);
						}else{
							isPayEnabled = object.getJSONObject(ResponseHolder.keyData).getBoolean("IsPay");
							// IsActivityReg 1 maps to true; any other number maps to false.
							isActivityRegistered = (object.getJSONObject(ResponseHolder.keyData).getInt("IsActivityReg")==1)? true : false;
							billCount = object.getJSONObject(ResponseHolder.keyData).getInt("NowBillCount");
							
							UserSession.getInstance().saveLoginInfo(object.getJSONObject(ResponseHolder.keyData));
							
							loginName = phoneInput.getText().toString().trim();
							
							
							// With login_flag set, the resource show username replaces the typed
							// name in both the local info and the session.
							if(login_flag)
							{
								LocalLoginInfo.getInstance().setLoginName(getResources().getString(R.string.show_username));
								UserSession.getInstance().setUserLoginName(getResources().getString(R.string.show_username));
							}else{
								LocalLoginInfo.getInstance().setLoginName(loginName);
								UserSession.getInstance().setUserLoginName(loginName);
							}
							
							loginPassword = passwordInput.getText().toString();
							if(login_flag)
							{
								loginName = getResources().getString(R.string.show_username);
								loginPassword = getResources().getString(R.string.show_passsword);
							}
							// The password is also kept in the static LocalLoginInfo.emptyValue.
							LocalLoginInfo.emptyValue = loginPassword;
							// Everything below, including saveLoginState, runs only when the reply
							// contains IsDeadLine; without it, handling stops after the session
							// data is stored.
							if(object.getJSONObject(ResponseHolder.keyData).has("IsDeadLine")){
								deadLineDate = object.getJSONObject(ResponseHolder.keyData).getString("DeadLineDateStr");
								if(login_flag)
								{
									LocalLoginInfo.getInstance().setLoginName(getResources().getString(R.string.show_username));
									UserSession.getInstance().setUserLoginName(getResources().getString(R.string.show_username));
								}else{
									LocalLoginInfo.getInstance().setLoginName(loginName);
									UserSession.getInstance().setUserLoginName(loginName);
								}
								
								LocalLoginInfo.getInstance().setDeadLine(deadLineDate);
								
								SharedPreferences shared = getSharedPreferences(
										AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
								// Makes the typed phone the default account, and keeps the whole
								// reply JSON under the login name in the user logins preferences.
								shared.edit().putString(phoneKey, phoneInput.getText().toString()).commit();
								SharedPreferences loginSpfs = getSharedPreferences(AppConfig.userLoginsPrefsName,Context.MODE_PRIVATE);
								loginSpfs.edit().putString(loginName, object.toString()).commit();
								
								
								// When remembering, the password is saved, and a logo that is new
								// or has changed is stored and fetched by LogoLoadThread.
								// Otherwise any saved password for this name is blanked.
								if (isRemembered) {
									shared.edit().putString(loginName+phonePasswordKeySuffix, passwordInput.getText().toString()).commit();
									String oldContactLogo = shared.getString(UserSession.getInstance().getUserLoginName()+"_"+circleContactLogoKeySuffix, "");
									String newContactLogo = UserSession.getInstance().getContactLogo();
									if(StringUtil.isBlank(oldContactLogo) || !oldContactLogo.equals(newContactLogo)){
										shared.edit().putString(UserSession.getInstance().getUserLoginName()+"_"+circleContactLogoKeySuffix, newContactLogo).commit();
										new LogoLoadThread(this,newContactLogo).start();
									}
								}else{
									shared.edit().putString(loginName+phonePasswordKeySuffix, "").commit();
								}
								shared.edit().putBoolean(loginName+rememberPhoneKeySuffix, isRemembered).commit();
								
								// When isServiceAvailable is true, ExpiredRunnable is posted with
								// the formatted deadline instead of calling saveLoginState here.
								if(CommonUtil2.isServiceAvailable()){
									String dueMsg = DateUtils.formatDeadLine(LocalLoginInfo.getInstance().getDeadLine());
									handler.post(new ExpiredRunnable(this, dueMsg));
								}else{
									saveLoginState();
								}
							}
						}
					} else if (CommonBusinessQuery.storeReserveSobStateAction.equals(rh.getText())) {
						
						handleAccountStatus(rh);
							
					} else if (CommonBusinessQuery.openSobAction.equals(rh.getText())) {
						
						// A successful account-set opening marks the state as 1 in the session
						// before continuing the login save.
						state = 1;
						UserSession.getInstance().setSobState(state);
						saveLoginState();
						
					}
				} else {
					if(object.has(ResponseHolder.keyData) && object.getJSONObject(ResponseHolder.keyData).has("ClientError")){
						this.confirm(object.getString(ResponseHolder.keyMessage), "知道了"
								, "下载安装", new EmptyClickListener(this), new DownloadInstallClickListener(this));
					}else{					
						object.getString(ResponseHolder.keyMessage);
						this.sendMessageToActivity(object.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if(data!=null)
		{
			if(requestCode == 100 && resultCode == 3)
			{
				boolean isFromSelectUserLogin = data.getBooleanExtra("IsFromSelectUserLogin", false);
				if(isFromSelectUserLogin)
				{
					String uName = LocalLoginInfo.getInstance().getLoginName();
					SharedPreferences shared = getSharedPreferences(
							AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
					isRemembered = shared.getBoolean(uName+rememberPhoneKeySuffix, false);
					phoneInput.setText(LocalLoginInfo.getInstance().getLoginName());
					if(isRemembered){
						
						String uPwd = shared.getString(uName+phonePasswordKeySuffix, "");
						passwordInput.setText(uPwd);
					}
					else
						passwordInput.setText("");
					updateRememberIcon();
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Assigned before super.onCreate runs so the base class sees it during its own creation.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		// Any exception from the layout or initViews is caught and dropped, leaving the screen as
		// far as it got.
		try{
			setContentView(R.layout.login);
			
			IsShowMenu = false;
			loginHelper = new AsyncImageLoader(this);
			initViews();
		}catch(Exception e){
			
		} 
 	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back calls finishHisAct and consumes the key; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishHisAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
