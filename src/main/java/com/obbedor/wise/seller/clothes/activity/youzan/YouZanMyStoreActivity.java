/*
 * Shows and edits how the seller's account is linked to a YouZan store: store name, authorization
 * state, settlement account, default warehouse and several switches. onCreate checks the view
 * permission, binds the views and asks YouZanService for the store info. The reply arrives in
 * handle, which routes by action text either to showStoreInfo or to the follow-up after a save.
 * Account and warehouse picks come back from a shared selection screen through onActivityResult.
 * saveStoreSettings sends the ids, the switch states and configComplete back to the service, so
 * accountId, warehouseId and configComplete are state shared by the load, pick and save steps.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.RoundImageView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanMyStoreActivity extends BaseActivity implements View.OnClickListener, AsyncImageLoader.ImageLoadListener {

	/**
	 * Replies to queryYouZanInfo and updateYouZanInfo are told apart in handle by the holder's
	 * text, ACT_queryYouZanInfo or ACT_updateYouZanInfo.
	 */
	private YouZanService storeController = new YouZanService(this);
	
	/**
	 * The activity is also passed to loadDrawable and implements ImageLoadListener, so loaded
	 * logos can reach imageLoaded.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader(this);

	private RoundImageView storeLogo;

	private TextView connectionStatus;
	private Button reconnectButton;
	private LinearLayout deadlineLayout;
	private TextView connectionTips;

	private RelativeLayout warehouseLayout;
	private RelativeLayout accountLayout;

	private TextView accountText;
	private TextView warehouseText;

	private ImageView warehouseSwitch;
	private ImageView youZanSwitch;
	private ImageView orderSwitch;

	/**
	 * Only flips the switch image and this flag; saveStoreSettings does not send it.
	 */
	private boolean youZanSwitchOn;
	/**
	 * True when the server's NotStockZero is "1", and saved back as "1" or "0".
	 */
	private boolean notStockZero;
	/**
	 * Inverted mapping: this is true when DownLoadYZOrder is "0", and a true value is saved as
	 * "0".
	 */
	private boolean downloadYzOrder = true;
	private boolean dirty = false;

	/**
	 * Empty until loaded or picked. Ids loaded from the server are lowercased, while picked ids
	 * are kept as returned; saving refuses a blank id.
	 */
	private String accountId = "";
	private String warehouseId = "";
	
	/**
	 * Cleared by showStoreInfo when the server data lacks an account or a warehouse; after a save,
	 * handle starts the first data sync while it is false.
	 */
	private boolean configComplete = true;//是否配置完成
	
	/**
	 * The raw server value, sent unchanged next to the new switch value when saving.
	 */
	private String downloadYzOrderFlag = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without view permission the activity closes before setContentView, so no view field is
		// ever bound.
		boolean hasPermission = CommonUtil2.hasMenuField(yzMenuOne,CommonUtil2.permView);
		if(!hasPermission){
			CommonUtil.showToast(YouZanMyStoreActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			this.finish();
			return;
		}

		setContentView(R.layout.you_zan_my_store);

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("我的店铺");
		titleBarView.setRightFirstText("保存", new MyStoreClickListener(this), "保存");

		storeLogo = (RoundImageView) findViewById(R.id.iv_store_logo);
		connectionStatus = (TextView) findViewById(R.id.tv_connection_status);
		// Stays clickable unless showStoreInfo finds the authorization granted, where the listener
		// is removed.
		connectionStatus.setOnClickListener(this);
		reconnectButton = (Button) findViewById(R.id.btn_reconnect);
		reconnectButton.setOnClickListener(this);
		deadlineLayout = (LinearLayout) findViewById(R.id.ll_deadline);
		connectionTips = (TextView) findViewById(R.id.tv_connection_tips);

		accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
		accountLayout.setOnClickListener(this);
		warehouseLayout = (RelativeLayout) findViewById(R.id.rl_warehouse);
		warehouseLayout.setOnClickListener(this);
		
		accountText = (TextView) findViewById(R.id.tv_account);
		warehouseText = (TextView) findViewById(R.id.tv_warehouse);

		warehouseSwitch = (ImageView) findViewById(R.id.iv_local_warehouse_switch);
		warehouseSwitch.setOnClickListener(this);
		youZanSwitch = (ImageView) findViewById(R.id.iv_you_zan_switch);
		orderSwitch = (ImageView) findViewById(R.id.iv_local_yzorder);
		youZanSwitch.setOnClickListener(this);
		orderSwitch.setOnClickListener(this);

		// The reply is processed in handle, which passes its data object to showStoreInfo.
		loadStoreInfo();

	}

	// 显示店铺信息
	private void showStoreInfo(JSONObject data) throws ParseException, JSONException{
		// Throws JSONException when YZName, ExpiresDate, CreateDate or YZLogo is missing, and
		// ParseException when a date does not fit the pattern; handle catches both, leaving the
		// remaining fields as they were.
		TextView storeText = (TextView) findViewById(R.id.tv_store);
		storeText.setText(data.getString("YZName"));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date deadline = sdf.parse(data.getString("ExpiresDate"));
		// Formatting the current time and parsing it back drops the milliseconds, so now compares
		// with the deadline at second precision.
		Date now = sdf.parse(sdf.format(new Date()));

		connectionStatus.setVisibility(View.VISIBLE);
		TextView startDate = (TextView) findViewById(R.id.tv_deadline);
		
		// Parsing and reformatting puts CreateDate into the same pattern; it is shown in the
		// tv_deadline view.
		String dateStr = sdf.format(sdf.parse(data.getString("CreateDate")));
		
		startDate.setText(dateStr);
		// Date.compareTo returns exactly -1 when the deadline is before now, meaning the
		// authorization has expired.
		if(deadline.compareTo(now) == -1){
			connectionStatus.setVisibility(View.GONE);
			reconnectButton.setVisibility(View.VISIBLE);
			connectionStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.you_zan_connection_status_expired));
		  
			CommonUtil.createDefaultAlertDialog(YouZanMyStoreActivity.this, 
					"您的有赞店铺授权遇到问题，请尽快前往授权，到期未授权会导致商品和订单无法同步！",
					"友情提示", "前往授权", null, new ConnectStoreClickListener(YouZanMyStoreActivity.this), null, false).show();
			
		}else{
			Date tmpDate = DateUtils.addDays(now, 1);
			// Example: a deadline ten hours away lies before now plus one day, so compareTo gives
			// 1 and "expiring" is shown; a deadline two days away falls through to "granted".
			if(tmpDate.compareTo(deadline) == 1){
				connectionStatus.setText("授权即将到期");
				connectionStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.you_zan_connection_status_expiring));
			} else {
				connectionStatus.setText("已授权");
				connectionStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.you_zan_connection_status_granted));
				connectionStatus.setOnClickListener(null);
			}
		}

		String logoUrl = data.getString("YZLogo");
		Drawable drawable = null;
		if(StringUtil.isNotBlank(logoUrl)){
			// A drawable returned here is applied at once below; a null result leaves the logo to
			// the listener callback.
			drawable = imageLoader.loadDrawable(storeLogo, logoUrl, "", YouZanMyStoreActivity.this, false);
		}
		if(drawable != null ){
			Bitmap bitmap =  CommonUtil.drawableToBitmap(drawable);
			storeLogo.setImageBitmap(bitmap);
			storeLogo.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if(data.has("AccountName")){
			accountText.setText(data.getString("AccountName"));
			accountId = data.getString("AccountId").toLowerCase();
		}else{
			accountText.setText("请选择");
			// A missing key marks the configuration incomplete, which turns the next successful
			// save into a first-time sync.
			configComplete = false;
		}
		
		if(data.has("WarehouseName")){
			warehouseText.setText(data.getString("WarehouseName"));
			warehouseId = data.getString("WarehouseId").toLowerCase();
		}else{
			warehouseText.setText("请选择");
			configComplete = false;
		}
		if(data.has("NotStockZero"))
			setNotStockZero(data.getString("NotStockZero").equals("1"));
		
		if(data.has("DownLoadYZOrder")){
			downloadYzOrderFlag = data.getString("DownLoadYZOrder");
			// The raw flag is kept in downloadYzOrderFlag, and "0" turns the switch on.
			setDownloadYzOrder(data.getString("DownLoadYZOrder").equals("0"));
		}
		
	}

	// 设置零库存开关状态
	private void setNotStockZero(boolean turn) {
		if (turn) {
			warehouseSwitch.setImageResource(R.drawable.able);
		} else {
			warehouseSwitch.setImageResource(R.drawable.unable);
		}
		notStockZero = turn;
	}

	// 设置下载有赞订单开关状态
	private void setDownloadYzOrder(boolean turn) {
		if (turn) {
			orderSwitch.setImageResource(R.drawable.able);
		} else {
			orderSwitch.setImageResource(R.drawable.unable);
		}
		downloadYzOrder = turn;
	}

	// 设置有赞开关状态
	private void setYouZanSwitch(boolean turn) {
		if (turn) {
			youZanSwitch.setImageResource(R.drawable.able);
		} else {
			youZanSwitch.setImageResource(R.drawable.unable);
		}
		youZanSwitchOn = turn;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.btn_reconnect:
			// Reconnecting needs the authorization permission, while the account, warehouse and
			// stock switch editors need the settings permission.
			boolean hasPermission = CommonUtil2.hasMenuField(yzMenuOne,CommonUtil2.permAuth);
			if(!hasPermission){
				CommonUtil.showToast(YouZanMyStoreActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
				break;
			}
			
			Intent intent = new Intent(YouZanMyStoreActivity.this,YouZanConnectActivity.class);
			// Request code 99 makes onActivityResult reload the store info.
			startActivityForResult(intent, 99);
			break;
		case R.id.iv_you_zan_switch:
			toggleYouZanSwitch();
			break;
		case R.id.iv_local_yzorder:
			// Flips without a permission check, unlike the zero-stock switch.
			setDownloadYzOrder(!downloadYzOrder);
			break;
		case R.id.iv_local_warehouse_switch:
			toggleStockZero();
			break;
		case R.id.rl_account:
			selectAccount();
			break;
		case R.id.rl_warehouse:
			selectWarehouse();
			break;
		default:
			break;
		}
	}

	// 切换有赞开关
	private void toggleYouZanSwitch() {
		boolean turn = !youZanSwitchOn;
		setYouZanSwitch(turn);
	}

	// 切换零库存开关
	private void toggleStockZero() {
		
		boolean hasPermission = CommonUtil2.hasMenuField(yzMenuOne,CommonUtil2.permSet);
		if(!hasPermission){
			CommonUtil.showToast(YouZanMyStoreActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			return;
		}
		
		boolean turn = !notStockZero;
		setNotStockZero(turn);
	}

	// 选择结算账户
	private void selectAccount() {
		
		boolean hasPermission = CommonUtil2.hasMenuField(yzMenuOne,CommonUtil2.permSet);
		if(!hasPermission){
			CommonUtil.showToast(YouZanMyStoreActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			return;
		}
		
		Intent intent = new Intent();
		// Preselects the current account; request code 2 routes the result to the account branch
		// in onActivityResult.
		intent.putExtra("SelectedId", accountId);
		intent.putExtra("SelectType","1");
		intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
		intent.putExtra("ActionType", "2");
		intent.putExtra("isYouZan", true);
		intent.putExtra("isAccount", true);
		intent.setAction(ActivityNames.commonHasHeadSelect);
		
		startActivityForResult(intent, 2);
	}

	// 选择默认仓库
	private void selectWarehouse() {
		
		boolean hasPermission = CommonUtil2.hasMenuField(yzMenuOne,CommonUtil2.permSet);
		if(!hasPermission){
			CommonUtil.showToast(YouZanMyStoreActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("SelectedId", warehouseId);
		intent.putExtra("ActionType","1");
		intent.putExtra("isYouZan", true);
		intent.putExtra("isAccount", false);
		intent.putExtra("ClassType", ActivityNames.addWarehouse);
		intent.setAction(ActivityNames.commonHasHeadSelect);
		
		// Request code 1 routes the result to the warehouse branch in onActivityResult.
		startActivityForResult(intent, 1);
		
	}

	// 保存信息
	final void saveStoreSettings() {
		// The blank checks run before the permission check, so missing fields are reported even to
		// users without settings permission.
		if (StringUtil.isBlank(accountId)) {
			CommonUtil.showToast(YouZanMyStoreActivity.this, "结算账户不能为空",
					Toast.LENGTH_LONG);
		} else if (StringUtil.isBlank(warehouseId)) {
			CommonUtil.showToast(YouZanMyStoreActivity.this, "默认仓库不能为空",
					Toast.LENGTH_LONG);
		} else {
			
			
			boolean hasPermission = CommonUtil2.hasMenuField(yzMenuOne,CommonUtil2.permSet);
			if(!hasPermission){
				CommonUtil.showToast(YouZanMyStoreActivity.this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
				return;
			}
			
			try {
				// Both ids are non-blank here, so this keeps configComplete unchanged. For
				// example, false gives !(true && true && true), which is false.
				configComplete = !(StringUtil.isNotBlank(accountId) && StringUtil.isNotBlank(warehouseId) && !configComplete);
				
				// The stock switch is sent as "1" when on, and the order switch as "0" when on.
				storeController.updateYouZanInfo(warehouseId, accountId,
						notStockZero ? "1" : "0",configComplete,downloadYzOrder?"0":"1",downloadYzOrderFlag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	private void loadStoreInfo(){
		try {
			storeController.queryYouZanInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any result code, so the authorization state is refreshed after returning
		// from YouZanConnectActivity.
		if(99 == requestCode){
			loadStoreInfo();
		}
		
		// Without returned data the previous selection and label stay.
		if(data!=null){
			if(1 == requestCode){
				// Unlike ids loaded in showStoreInfo, a picked id is stored without lowercasing.
				warehouseId = data.getStringExtra("Id");
				warehouseText.setText(data.getStringExtra("Name"));
			}else if(2 == requestCode){
				accountId = data.getStringExtra("Id");
				accountText.setText(data.getStringExtra("Name"));
				LogUtil.logDebug("accountId", accountId);
			}
		}
	}

	@Override
	public void handle(Object returnObj, ResultCode resultCode) {

		try {
			if (returnObj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) returnObj;

				LogUtil.logDebug("returnInfo", holder.getJson().toString());

				// On failure, the else branch shows the server message in a dialog.
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					LogUtil.logDebug("YouZanStoreInfo", holder.getJson()
							.toString());
					
					if("ACT_queryYouZanInfo".equals(holder.getText())){
						if(holder.getJson().has(ResponseHolder.keyData)){
							showStoreInfo(holder.getJson().getJSONObject(
									ResponseHolder.keyData));
						}
					}else if("ACT_updateYouZanInfo".equals(holder.getText())){
						// After a save that finished a first-time setup, starts the order and
						// product downloads. Otherwise only the server's message is shown.
						if(!configComplete){
							
							storeController.updateYouZanOrder((String)null,(String)null,"1");
							storeController.downloadYZProduct();
							
							CommonUtil.showToast(YouZanMyStoreActivity.this, "设置生效，开始同步有赞数据", Toast.LENGTH_LONG);
						}else{
							CommonUtil.showToast(YouZanMyStoreActivity.this, holder.getJson().getString(ResponseHolder.keyMessage), 
									Toast.LENGTH_LONG);	
						}
					}
					
				} else {
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Runs after every reply, including when a JSON or date error was caught above.
		super.handle(returnObj, resultCode);
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable falls back to the default logo.
		if (imageDrawable != null) {
			imageView.setImageBitmap(CommonUtil
					.drawableToBitmap(imageDrawable));
		} else {
			imageView.setImageResource(R.drawable.default_logo);
		}
	}

}
