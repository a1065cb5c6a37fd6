/*
 * Shows and edits general settings: local toggles kept in SharedPreferences (Wi-Fi-only pictures,
 * hidden list pictures, app-update mode) and server switches (push notifications, negative
 * inventory, offline stock in/out) changed through SystemConfigRequest. initViews sends the
 * startup queries and draws the local state. Every reply comes back through handle, which sends
 * successful ones to handleStateResponse or handleResponse by action text. Push notifications flip
 * only when the server confirms. Offline stock in/out flips at once, and savingOfflineIo marks its
 * pending save so that SaveSysConfig reply is not read as a negative-inventory change.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSettingActivity extends BaseActivity implements View.OnClickListener 
{
    @SuppressWarnings("unused")
	private boolean isRoot = false;
    private ImageView stateImage = null;
    private ImageView justWifiImage = null;
    private ImageView acceptNotificationImage = null;
    private ImageView hidePictureImage = null;
    /**
     * Each stored value's key is this name plus a per-user suffix (suffix, or suffixForPush for
     * notifications), except appUpdateSetKey, which is stored under the bare name.
     */
    public static String justWifiLoadPictureKey = "IsJustWifiLoadPicture";
    public static String acceptNotificationKey = "IsAccepNotification";
    public static String appUpdateSetKey = "AppUpdateSet";
    public static String hideListProductPictureKey = "IsHideListProductPicture";
    /**
     * Mirrors the server's IsAllowOfflineIO value, where "1" means true; it stays true until the
     * query reply arrives and is flipped locally before a save is sent.
     */
    private boolean allowOfflineIo = true;
    /**
     * True between sending an IsAllowOfflineIO save and getting its reply, so handleResponse can
     * tell that SaveSysConfig reply from a negative-inventory one; cleared on success and on
     * failure.
     */
    private boolean savingOfflineIo = false;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_setting);
        LogUtil.logDebug(logTag, "start");
        activityContext = this;

        initViews();
    }
    
    static int count = 0;
    
	private void initViews()
    {
    	// Non-admins lose the llState row and its two divider lines; the State_img listener below
    	// is still attached.
    	if(!UserSession.getInstance().isAdmin())//如果不是管理员则隐藏
    	{
    		findViewById(R.id.llState).setVisibility(View.GONE);
    		findViewById(R.id.first_lien).setVisibility(View.GONE);
    		findViewById(R.id.second_line).setVisibility(View.GONE);
    	}
    	
    	findViewById(R.id.is_allow_offline_io_ll).setOnClickListener(this);
    	
        // Replies to the requests these helpers send come back through handle.
        systemConfigManager = new SystemConfigRequest(this);
        settingDataManager = new SaleStorageRequest(this);
        TitleBarView titleBar = ((TitleBarView)findViewById(R.id.titleBar));
        justWifiImage = (ImageView) findViewById(R.id.just_wifi_state_img);
        // Product type 43 hides the notification row and its divider; the image listener is still
        // set.
        if(CommonUtil2.getProductType() == 43)
        {//该产品类型隐藏接收通知设置
        	findViewById(R.id.accept_notification_line).setVisibility(View.GONE);
        	findViewById(R.id.accept_notification_ll).setVisibility(View.GONE);
        }
        acceptNotificationImage = (ImageView) findViewById(R.id.accept_notification_img);
        acceptNotificationImage.setOnClickListener(this);
        hidePictureImage = (ImageView) findViewById(R.id.hide_list_product_picture);
       
        justWifiImage.setOnClickListener(this);
        hidePictureImage.setOnClickListener(this);
        titleBar.setTitle("通用");
        try
        {
        	// The four queries are sent back to back, and their replies may arrive in any order
        	// because handleResponse keys only on each reply's action text. A JSONException while
        	// building one skips the queries after it.
        	systemConfigManager.containsAction(UserSession.getInstance().getContactId());
        	systemConfigManager.querySysConfigValue("IsAllowOfflineIO");
        	systemConfigManager.queryIsRoot();
        	new SaleStorageRequest(this).queryRealTimeIo();
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        stateImage = (ImageView) findViewById(R.id.State_img);
        findViewById(R.id.State_img).setOnClickListener(new CommonSettingToggleListener(this));
       
        SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
        // If the key was never saved, isJustWifi keeps its current value rather than a default.
        if (settings.contains(justWifiLoadPictureKey+suffix)) 
    		isJustWifi = settings.getBoolean(justWifiLoadPictureKey+suffix, false);

        // A missing value counts as automatic install.
        boolean isAutoUpdateApk = CommonUtil2.getPrefBoolean(CommonSettingActivity.this, appUpdateSetKey,true);
        TextView tv = (TextView)findViewById(R.id.app_update_set_result);
        if(isAutoUpdateApk)
        	tv.setText("自动安装更新");
        else
        	tv.setText("提示安装更新");
        findViewById(R.id.app_update_set).setOnClickListener(this);
        
		// Notification preferences use their own suffix: the local login id passed through
		// CacheKeyUtil.encodeKey, or the raw id if encoding throws.
		suffixForPush = LocalLoginInfo.getInstance().getId();
		try 
		{
			suffixForPush = CacheKeyUtil.encodeKey(suffixForPush);
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
        
    	// As with Wi-Fi, a missing key leaves isAcceptNotification unchanged.
    	if (settings.contains(acceptNotificationKey+suffixForPush)) 
    		isAcceptNotification = settings.getBoolean(acceptNotificationKey+suffixForPush, true);
		if(isAcceptNotification)
			acceptNotificationImage.setImageResource(R.drawable.able);
		else
			acceptNotificationImage.setImageResource(R.drawable.unable);

        if (isJustWifi)
        	justWifiImage.setImageResource(R.drawable.able);
        else
        	justWifiImage.setImageResource(R.drawable.unable);
        
        // isHidePicture is not read from preferences here, so the icon shows whatever value the
        // field already holds.
        if(isHidePicture)
        	hidePictureImage.setImageResource(R.drawable.able);
        else
        	hidePictureImage.setImageResource(R.drawable.unable);
    }
	/**
	 * Only 1 shows the enabled icon; 0 or any other value shows disabled. The raw value is kept so
	 * a later SaveSysConfig reply can flip it.
	 */
	private void updateNegativeInventory(int allow) 
	{
		if(1 == allow)
		{
			stateImage.setImageResource(R.drawable.able);
        }
        else
        {
        	stateImage.setImageResource(R.drawable.unable);
        }
		allowNegativeInventory = allow;
	}
    
	/**
	 * Replies that carry a Data member report current values. Replies without one only confirm a
	 * change, so for those the new state comes from flipping the local one, not from the reply.
	 */
	public void handleResponse(ResponseHolder responseHolder) throws JSONException 
	{
		if(responseHolder.getJson().has(ResponseHolder.keyData))
		{
			if("SystemConfig.SysConfig".equals(responseHolder.getText()))
			{
				JSONObject sysConfigJson = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
				// Only the IsAllowNegativeInventory code is acted on; other codes in a SysConfig
				// reply are ignored.
				if("IsAllowNegativeInventory".equals(sysConfigJson.getString("ConfigCode")))
			    {//是否允许负库存
					int allow = sysConfigJson.getInt("ConfigValue");
					updateNegativeInventory(allow);
			    }
			}
			else if("SystemConfig.SysConfigValue".equals(responseHolder.getText()))
			{
				JSONObject sysConfigJson = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
				if("IsAllowOfflineIO".equals(sysConfigJson.getString("ConfigCode")))
			    {//是否允许离线出入库
					String ConfigValue = sysConfigJson.getString("ConfigValue");
			    	ImageView state_img = (ImageView) findViewById(R.id.is_allow_offline_io);
			    	
			    	// Any value other than "1" counts as not allowed.
			    	if("1".equals(ConfigValue))
			    	{
			    		allowOfflineIo = true;
			    		state_img.setImageResource(R.drawable.able);
			    	}
			    	else
			    	{
			    		allowOfflineIo = false;
			    		state_img.setImageResource(R.drawable.unable);
			    	}
			    }
			}
			else if(SaleStorageRequest.realTimeIoAction.equals(responseHolder.getText()))
	        {//是否开启即时出入库
	        	// getInt throws JSONException if Data is not numeric, and handle catches it.
	        	IsOpenIO = responseHolder.getJson().getInt(ResponseHolder.keyData);
	        	if(IsOpenIO==1)
	        	{
	        		findViewById(R.id.io_warehouse_ll).setVisibility(View.GONE);
	        	}
	        	else
	        	{
	        		findViewById(R.id.io_warehouse_ll).setVisibility(View.GONE);
	        	}
	        }
			else if("SystemConfig.IsRoot".equals(responseHolder.getText()))
			{
				isRoot = responseHolder.getJson().getBoolean("Data");
				
				// querySOBState is sent only after the IsRoot reply arrives, so it always follows
				// that query.
				querySOBState();
			}
		}
		else
		{
			// The push reply carries no new value, so confirmation flips isAcceptNotification and
			// persists it under the per-user key.
			if("SystemConfig.updateuserPush".equals(responseHolder.getText()))
			{
				SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
				if(isAcceptNotification)
				{
					acceptNotificationImage.setImageResource(R.drawable.unable);
					isAcceptNotification = false;
					settings.edit().putBoolean(CommonSettingActivity.acceptNotificationKey+suffixForPush, false).commit();
					LogUtil.logError("PARAM_IsAccepNotification",CommonSettingActivity.acceptNotificationKey+suffixForPush);
				}
				else
				{			
					acceptNotificationImage.setImageResource(R.drawable.able);
					isAcceptNotification = true;
					settings.edit().putBoolean(CommonSettingActivity.acceptNotificationKey+suffixForPush, true).commit();
					LogUtil.logError("PARAM_IsAccepNotification",CommonSettingActivity.acceptNotificationKey+suffixForPush);
				}
			}
			else if("SystemConfig.SaveSysConfig".equals(responseHolder.getText()) && savingOfflineIo)
			{
				savingOfflineIo = false;
			}
			else if("SystemConfig.SaveSysConfig".equals(responseHolder.getText()))
			{
				// Example: allowNegativeInventory 1 gives a disabled icon and value 0; 0 gives an
				// enabled icon and value 1.
				if(1==allowNegativeInventory)
		        {
		        	stateImage.setImageResource(R.drawable.unable);
		        	allowNegativeInventory = 0;
		        }
		        else
		        {
		        	stateImage.setImageResource(R.drawable.able);
		        	allowNegativeInventory = 1;
		        }
			}
			else if(CommonBusinessQuery.openSobAction.equals(responseHolder.getText()))
			{
				// Opening the SOB sets state to 1 both here and in UserSession.
				state = 1;
				UserSession.getInstance().setSobState(state);
			}
		}
	}
	
	/**
	 * Stores Data as state; a non-numeric value throws JSONException, which handle catches.
	 */
	public void handleStateResponse(ResponseHolder responseHolder) throws JSONException 
	{
		state = responseHolder.getJson().getInt(ResponseHolder.keyData);
	}
    
    @Override
    public void handle(Object caller, ResultCode code) 
    {
    	try 
    	{
			if(caller instanceof ResponseHolder)
			{
				ResponseHolder responseHolder = (ResponseHolder)caller;
				if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{
					// SOB-state replies are taken out before the generic dispatch, since they
					// carry a bare number.
					if(SaleStorageRequest.storeReserveSobStateAction.equals(responseHolder.getText()))
					{//判断是否恢复期初
						handleStateResponse(responseHolder);
					}
					else 
						handleResponse(responseHolder);
				}
				else
				{                                    
					if("SystemConfig.SaveSysConfig".equals(responseHolder.getText()))
						savingOfflineIo = false;
					sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} 
    	catch (JSONException e) 
    	{
			e.printStackTrace();
		}
    }

    private ProgressDialog gifDialog = null;
    Context activityContext;
    String logTag = "SettingActivity";
    SystemConfigRequest systemConfigManager = null;
    SaleStorageRequest settingDataManager = null;
    Button backButton = null;
    Button saveButton = null;
	/**
	 * Server value of IsAllowNegativeInventory, where 1 means allowed; it is 0 until the SysConfig
	 * reply arrives.
	 */
	int allowNegativeInventory;
    public String content = "";
    Bitmap bitmap = null;
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back dismisses gifDialog if one exists and still passes the key on, so the screen also
    	// closes.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && null != gifDialog) 
    	{
    		gifDialog.dismiss();
    	}

    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
        {
	        case R.id.app_update_set:
	        	// The current mode goes out as IsAuto, and request code 30 ties the result to
	        	// onActivityResult.
	        	boolean isAuto = CommonUtil2.getPrefBoolean(CommonSettingActivity.this, appUpdateSetKey, true);
	        	Intent intent = new Intent();
	        	intent.putExtra("IsAuto", isAuto);
	        	intent.setAction(ActivityNames.appUpdateWayActivity);
	        	startActivityForResult(intent, 30);
	        	break;
	        case R.id.accept_notification_img:
	        	// When JoyinWiseApplication.isForeground() is false, a toast reports offline state
	        	// and no request is sent.
	        	if(JoyinWiseApplication.isForeground())
	        	{
			        try 
			        {
			        	// Sends "1" while notifications are on and "0" otherwise. The icon and
			        	// preference change only when the updateuserPush reply arrives in
			        	// handleResponse.
			        	if(isAcceptNotification)
			        		systemConfigManager.updateUserPush("1");
			        	else
			        		systemConfigManager.updateUserPush("0");
					} 
			        catch (JSONException e) 
			        {
						e.printStackTrace();
					}
	        	}
	        	else
	        		CommonUtil.showToast(this, "当前为离线状态，无法进行此操作", 1);
	        	break;
	        case R.id.just_wifi_state_img:
	        	// Local-only toggle: the icon, field and preference change together with no server
	        	// call.
	        	SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
	        	if(isJustWifi)
	        	{
					justWifiImage.setImageResource(R.drawable.unable);
					isJustWifi = false;
					settings.edit().putBoolean(CommonSettingActivity.justWifiLoadPictureKey+suffix, false).commit();
	        	}
	        	else
	        	{			
					justWifiImage.setImageResource(R.drawable.able);
					isJustWifi = true;
					settings.edit().putBoolean(CommonSettingActivity.justWifiLoadPictureKey+suffix, true).commit();
	        	}
        		break;
	        case R.id.hide_list_product_picture:
	        	settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
	        	if(isHidePicture)
	        	{
					hidePictureImage.setImageResource(R.drawable.unable);
					isHidePicture = false;
					settings.edit().putBoolean(CommonSettingActivity.hideListProductPictureKey+suffix, false).commit();
	        	}
	        	else
	        	{			
					hidePictureImage.setImageResource(R.drawable.able);
					isHidePicture = true;
					settings.edit().putBoolean(CommonSettingActivity.hideListProductPictureKey+suffix, true).commit();
	        	}
        		break;
	        case R.id.is_allow_offline_io_ll:
	        	
	        	// Flipped before saving so the icon changes immediately, before any reply.
	        	ImageView img = (ImageView)findViewById(R.id.is_allow_offline_io);
	        	if(allowOfflineIo)
	        	{
	        		allowOfflineIo = false;
	        		img.setImageResource(R.drawable.unable);
	        	}
	        	else
	        	{
	        		allowOfflineIo = true;
	        		img.setImageResource(R.drawable.able);
	        	}
	        	
	        	try 
	        	{
					systemConfigManager.saveSysConfig("IsAllowOfflineIO",allowOfflineIo?"1":"0");
					// Set only after the request call returns; a JSONException while building it
					// leaves the flag false.
					savingOfflineIo = true;
				} 
	        	catch (JSONException e) 
	        	{
					e.printStackTrace();
				}
	        	break;
        }
	}
	@Override
	public void onRestart() 
	{
		try 
		{
			// Re-sends the containsAction query each time the stopped activity restarts, before
			// super.onRestart.
			systemConfigManager.containsAction(UserSession.getInstance().getContactId());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		super.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only result code 30 for request 30 applies, and only then is data read; any other result
		// leaves the label and preference unchanged.
		if(requestCode==30 && resultCode == 30)
		{
			// A missing IsAuto counts as automatic.
			boolean isAuto = data.getBooleanExtra("IsAuto", true);
	        TextView tv = (TextView)findViewById(R.id.app_update_set_result);
	        if(isAuto)
	        	tv.setText("自动安装更新");
	        else
	        	tv.setText("提示安装更新");
	        
	        CommonUtil2.putPrefBoolean(CommonSettingActivity.this, CommonSettingActivity.appUpdateSetKey,isAuto);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
