/*
 * Drives the form for adding a sales return. The form only opens after a chain of server replies,
 * each routed through handle. The real-time IO switch comes first, then the account-set state
 * check in handleState, then initViews, which loads branch defaults. The user picks a return mode,
 * a warehouse, a client and a sale type. From there they either link an existing sale (picked from
 * a list or scanned) or go on to product selection. Choices are passed to later screens through
 * static fields here and in SaleCart, and the request codes in onActivityResult decide which
 * screen comes next.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.crypto.CacheKeyUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.entity.ClientDefaultEntity;
import com.obbedor.wise.seller.clothes.entity.CommonEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：销售退货添加页面
 */
public class SaleReturnAddActivity extends BaseActivity implements OnClickListener{
	/**
	 * Request code for the sale-list picker; a result of 1 for it means the return was finished
	 * elsewhere, so this screen closes and asks lists to reload.
	 */
	public static int selectSaleRequest = 100;

	/**
	 * Preference key prefix; initViews appends the encoded user/account-set suffix so each user
	 * and account set keeps its own sale-type flag.
	 */
	private String saleTypeKeyPrefix = "salereturntypesavekey";
	
	public static String pendingCode = null;
	/**
	 * Static, so other screens can add to it; confirmExit treats a non-empty list as unsaved work,
	 * and initViews clears it when the form opens.
	 */
	public static List unsavedItems = new ArrayList();
	/**
	 * Set true by the relate and scan buttons and false by the add-product buttons; a
	 * sale-id-by-number reply only opens the relate screen while it is true.
	 */
	public static boolean canRelateSale = true;
	
	SaleStorageRequest saleReturnBiz = null;//销售接口

	private String permissionCode = "120101";
	JSONObject cachedJson = null;

	private TitleBarView titleBar = null;
	public String relateId = "";

	String warehouseName = "";
	
	CommonBusinessQuery helper = null;

	/**
	 * "1" means return against an existing sale (relate panel shown), "0" means direct return with
	 * product selection; type_img toggles between the two.
	 */
	private String returnType = "1";
	private ImageView typeImage = null;
	private DropDownView warehouseSpinner = null;
	private FormCanEditSpinner clientSpinner = null;
	private String branchName = "";
	private String branchId = "";
	private String saleBarCode = "";

	/**
	 * 0 is the sale mode and 1 the wholesale mode, matching the two icons on sale_type_img; it is
	 * copied to SaleCart.status before product selection.
	 */
	private int saleType = 0;
	String relateSaleId = "";
	String relateSaleNo = "";
	AutoCompleteTextView clientInput = null;
	String clientId = "";
	String warehouseId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_return_add);
		
		// Marks the shared cart as in use by this flow before any request is sent.
		SaleCart.state = 1;
		
		clientSpinner = (FormCanEditSpinner)findViewById(R.id.clientId);
		clientSpinner.setShowTip(true);
		clientSpinner.setTip("请先选择入库仓库");
		clientSpinner.setBtnEnabled(true);
		// Product type 43 hides the warehouse picker and drops the "select warehouse first" tip.
		// For other types, a timeout dialog is shown when CommonUtil2.isServiceAvailable() returns
		// true.
		if(43 != CommonUtil2.getProductType()){
			if(CommonUtil2.isServiceAvailable()){
				showTimeoutDialog();
			}
		}else{
			findViewById(R.id.warehouse_spinner).setVisibility(View.GONE);
			clientSpinner.setShowTip(false);
		}
		//修改权限
		if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permAddEdit)) {
			clientSpinner.setCanEdit(false);
		}
		saleReturnBiz = new SaleStorageRequest(this);
		helper = new CommonBusinessQuery(this);
		// Must run after saleReturnBiz is built, since it sends the first request of the reply
		// chain.
		loadData();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so unsaved items get a confirmation instead of closing straight away.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//-------请求区--------------------------------------------------
	private void loadData(){
		try {
			// the real-time IO switch first: its reply queries the account-set state, which opens the form (and its defaults)
			saleReturnBiz.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//-------------------------------------------------------------
	//初始化界面
	private void initViews(){
		// Starts each opened form with no pending items, so confirmExit does not prompt for
		// leftovers from an earlier session.
		SaleReturnAddActivity.unsavedItems.clear();
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("新增销售退货");

		findViewById(R.id.relate_sale_ll).setOnClickListener(this);
		((ImageButton) findViewById(R.id.code_btn)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.add_product)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.add_product_code_btn)).setOnClickListener(this);
		loadBranchInfo();
		//退货方式的点击
		typeImage = (ImageView)findViewById(R.id.type_img);
		typeImage.setOnClickListener(this);
		//入库仓库
		warehouseSpinner = (DropDownView)findViewById(R.id.warehouse_spinner);
		warehouseSpinner.setOnClickListener(this);
		clientInput = clientSpinner.getValueView();
		// The client input stays unfocusable until a warehouse is chosen; onActivityResult or
		// applyDefaults turn focus back on.
		clientInput.setFocusable(false);
		clientInput.setFocusableInTouchMode(false);
		clientInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while the client text is blank only shows the "select warehouse first"
				// hint.
				if (StringUtil.isBlank(clientSpinner.getText())) {
					Toast.makeText(baseAct, "请先选择入库仓库", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
		findViewById(R.id.sale_type_img).setOnClickListener(this);
		
		// Builds the per-user key suffix; if encoding throws, the raw concatenation is kept as the
		// suffix.
		suffix = UserSession.getInstance().getUserId() + UserSession.getInstance().getSobId();
		try {
			suffix = CacheKeyUtil.encodeKey(suffix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//获取批发/销售的标示
		SharedPreferences sp = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		
		// The stored flag is read only when the key exists: true gives sale mode 0 and false gives
		// wholesale mode 1. Without the key, saleType keeps its default 0 and the icon is left as
		// laid out.
		if(sp.contains(saleTypeKeyPrefix + suffix)){
			if(sp.getBoolean(saleTypeKeyPrefix+suffix, true)){
				saleType = 0;
			}else{
				saleType = 1;
			}
			
			ImageView imgView = (ImageView)findViewById(R.id.sale_type_img);
			if(saleType == 0){
				imgView.setImageResource(R.drawable.icon_sale_type_sale);
			}else{
				imgView.setImageResource(R.drawable.icon_sale_type_pf);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_img :
			// Switching to direct return also re-sends containsAction for the current branch.
			// Switching back to relate mode sends nothing.
			if("0".equals(returnType)) {
				returnType = "1";
				typeImage.setImageResource(R.drawable.able);
				findViewById(R.id.relate_sale_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.direct_return_ll).setVisibility(View.GONE);
				findViewById(R.id.select_product_ll).setVisibility(View.GONE);
			}
			else if("1".equals(returnType)) {
				returnType = "0";
				typeImage.setImageResource(R.drawable.unable);
				findViewById(R.id.relate_sale_ll).setVisibility(View.GONE);
				findViewById(R.id.direct_return_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.select_product_ll).setVisibility(View.VISIBLE);

				//客户引用
				try {
					saleReturnBiz.containsAction(UserSession.getInstance().getBranchId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.warehouse_spinner :
			//入库仓库
			Intent intent = new Intent();
			// The current warehouse is passed so the picker can mark it; the reply comes back with
			// request code 1.
			intent.putExtra("SelectedId", warehouseId);
			intent.putExtra("ActionType", "1");
			intent.putExtra("ClassType",ActivityNames.saleReturnAddActivity);
			intent.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(intent,1);
			break;
		case R.id.relate_sale_ll :
			openSelectSale();
			// Arms the relate path so a later sale-id reply opens the relate screen.
			canRelateSale = true;
			
			break;
		case R.id.code_btn :
			//打开扫一扫界面.
			intent = new Intent(ActivityNames.scan);
			intent.putExtra("ScanHint","请扫描单据编号");
			startActivityForResult(intent, 102);
			canRelateSale = true;
			break;
		case R.id.add_product:
			// Products can only be added once the warehouse and client checks pass; the cart state
			// is saved before leaving, and request code 33 lets a finished save close this screen.
			if(validateInput()){
				saveGlobalState();
				intent = new Intent(this,CommonSelectProductActivity.class);
				startActivityForResult(intent, 33);
				canRelateSale = false;
			}
			
			break;
		case R.id.add_product_code_btn :
			if(validateInput()){
				saveGlobalState();
				// Scanning products returns with request code 12; a result of 1 then opens product
				// selection.
				intent = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
				intent.putExtra("IsBusiScan", true);
				startActivityForResult(intent, 12);
				canRelateSale = false;
			}
			
			break;
			//销售/批发
		case R.id.sale_type_img:
			
			ImageView sale_type_img = (ImageView)findViewById(R.id.sale_type_img);
			if(saleType==0){
				saleType = 1;
				sale_type_img.setImageResource(R.drawable.icon_sale_type_pf);
			}else{
				saleType = 0;
				sale_type_img.setImageResource(R.drawable.icon_sale_type_sale);
			}
			break;
		}
	}
	
	private boolean validateInput(){
		boolean isValidate = true;
		// Three failing cases are checked in order and only the first gets a message. For example,
		// a blank warehouse shows only the warehouse toast, even when the client is also blank.
		// The built-in client name is rejected only when the client type is 1.
		if(!StringUtil.isNotBlank(warehouseId)||!StringUtil.isNotBlank(clientSpinner.getText())||(1==CommonUtil2.getClientType()&&"有赞客户".equals(clientSpinner.getText()))){
		
			if (StringUtil.isBlank(warehouseId)) {
				Toast.makeText(baseAct, "请先选择入库仓库", Toast.LENGTH_LONG)
						.show();
			} else if (StringUtil.isBlank(clientSpinner.getText())) {
				Toast.makeText(baseAct, "请先输入/选择客户信息", Toast.LENGTH_LONG)
						.show();
			} else if(1==CommonUtil2.getClientType()&&"有赞客户".equals(clientSpinner.getText())) {
				CommonUtil.showToast(baseContext,"\"有赞客户\"为系统内置客户,无法使用.", Toast.LENGTH_LONG);
			}
			isValidate = false;
		}
		return isValidate;
	}
	
	public void openSelectSale(){
		Intent selectSaleIntent = new Intent();
		// The scanned bar code, or an empty string, is passed so the sale list can filter on it.
		selectSaleIntent.putExtra("classType", "returnedSale_selectSale");
		selectSaleIntent.putExtra("SaleBarCode",saleBarCode);
		selectSaleIntent.setAction(ActivityNames.saleListActivity);
		startActivityForResult(selectSaleIntent,SaleReturnAddActivity.selectSaleRequest);
	}
	public void handleState(ResponseHolder holder) throws JSONException {
		// The reply's data value decides what happens. With 0, the form opens unless
		// canChangeStore() is true. With 2, an alert closes the screen. With 3, admins are offered
		// an unlock and others must leave. Any other value opens the form.
		state = holder.getJson().getInt(ResponseHolder.keyData);

		if (0 == state) {
			if (!canChangeStore()) {
				initViews();
			}
		} else if (2 == state) {
			alert("当前账套为封账状态，不能使用该功能", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else if (3 == state) {
			// 锁定
			if (UserSession.getInstance().isAdmin()) {
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Passing false asks the server to unlock; the unlockSobAction
									// reply then sets state to 1 and opens the form.
									saleReturnBiz.lockSob(UserSession.getInstance().getSobId(), false);
								} catch (Exception e) {
									showTimeoutDialog();
								}
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
			} else {
				alert("当前账套为锁定状态，不能进行该操作", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}

		} else {
			initViews();
		}
	}
	
	public void loadBranchInfo(){
		try {
			//查询默认值
			String queryBranchId = "";
			//产品类型为42且不是系统门店时，按当前门店查询
			if(42 == CommonUtil2.getProductType()&& !UserSession.getInstance().isSysBranch()){
				queryBranchId = UserSession.getInstance().getBranchId();
			}

			saleReturnBiz.queryBranchSystemDefault(queryBranchId);
			// The current session branch is used here; after a warehouse pick, the stored branchId
			// is used instead.
			saleReturnBiz.containsAction(UserSession.getInstance().getBranchId());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void loadClientList(ResponseHolder holder) throws JSONException{
		JSONArray selectList = holder.getJson().getJSONArray(ResponseHolder.keyData);
		// Converts the reply into rows of [client id, client name] for the spinner; an empty reply
		// array gives an empty list.
		String[][] temp = new String[selectList.length()][2];
		for(int i=0;i<selectList.length();i++){
			String [] subArry = new String[2];
			JSONObject sel = selectList.getJSONObject(i);
			subArry[0] = sel.getString(CommonEntity.f_ClientId);
			subArry[1] = sel.getString(CommonEntity.f_ClientName);
			temp[i] = subArry;
		}
		clientSpinner.setDataArray(temp);
	}
	
	@Override
	public void handle(Object actionType, ResultCode resultCode){
		try {
			if(actionType instanceof ResponseHolder){
				
				ResponseHolder holder = (ResponseHolder)actionType;
				// Any failed reply shows the server message as a dialog and stops, so none of the
				// branches below run for it.
				if(!holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
					return;
				}
				
				// The two chains are checked one after the other, so a reply's action text is
				// matched against both. Only one branch can match, since each test compares
				// against a different action constant.
				if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
					handleState(holder);
				}else if(SaleStorageRequest.saleIdByNoAction.equals(holder.getText())){
					
					String returneSaleId = holder.getJson().getString(ResponseHolder.keyData);
					if(StringUtil.isBlank(returneSaleId)){
						//未扫描到
						CommonUtil.showToast(this,"未扫描到销售单",Toast.LENGTH_LONG);
					}else{
						// A sale found by number opens the relate screen only while canRelateSale
						// is set, and the result comes back as request code 55.
						if(null != returneSaleId && canRelateSale){
							//跳到销退关联添加
							Intent intent = new Intent(this,SaleReturnRelateAddActivity.class);
							intent.putExtra("SaleId", returneSaleId);
							startActivityForResult(intent,55);
						}
					} 
				}
				//客户列表
				if(SaleStorageRequest.queryCustomerListAction.equals(holder.getText())){
					loadClientList(holder);
				}else if(SaleStorageRequest.systemDefaultAction.equals(holder.getText())){
					applyDefaults(holder.getJson().getJSONObject(ResponseHolder.keyData));
				}else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())){
					// Keeps the IO switch value and then asks for the account-set state, the next
					// link of the chain started in loadData.
					IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
					querySOBState();
				}else if(SaleStorageRequest.unlockSobAction.equals(holder.getText())){
					state = 1;
					CommonUtil.showToast(baseContext,"解锁账套成功",Toast.LENGTH_LONG);
					initViews();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the scan, warehouse and client-reference results below need the intent data; the
		// completion checks further down run even when data is null.
		if(data != null){
			if(requestCode == 102){
				if (resultCode == RESULT_OK) {
					String contents = data.getStringExtra("SCAN_RESULT"); 
					
					// The scanned code is stored even when it is blank; only a non-blank code
					// reopens the sale picker with it.
					this.saleBarCode = contents;
					if (StringUtil.isNotBlank(contents)) {
						
						openSelectSale();
					}
				} 
			}else if(1 == requestCode){
				//选择仓库成功
    			warehouseId = data.getStringExtra("Id");
    			warehouseName = data.getStringExtra("Name");
    			branchName = data.getStringExtra("BranchName");
    			warehouseSpinner.setSelection(warehouseId, CommonUtil2.formatWithSeparator(branchName,warehouseName));
    			//选择完后，需要判断客户下拉框是否获取焦点
    			clientInput.setFocusable(true);
    			clientInput.setFocusableInTouchMode(true);

				// The client spinner is scoped to the branch and warehouse so contact selection
				// lists the matching clients.
				clientSpinner.setBranchId(branchId);
				clientSpinner.setWarehouseId(warehouseId);
				clientSpinner.setIsSelectContact(true);

    			//客户引用
    			try {
    				saleReturnBiz.containsAction(branchId);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}

			}else if(10 == requestCode && resultCode == 5 && data.hasExtra("RelateId")){
				//客户引用
				relateId = data.getStringExtra("RelateId");
				clientInput.setFocusableInTouchMode(false);
				clientInput.setFocusable(false);
				clientSpinner.setSelected(relateId,data.getStringExtra("RelateName"));
				clientInput.setFocusable(true);
				clientInput.setFocusableInTouchMode(true);
			}
		}
		
		// Product selection returning 1 means the return was saved, so this form closes.
		if (requestCode == 33 && resultCode == 1) { 
			this.finish();
		}else if(requestCode == selectSaleRequest && resultCode == 1){
			BaseListActivity.needReload = true;
			this.finish();
		}else if(requestCode == 12 && resultCode == 1){
			// The scan screen returning 1 goes on to product selection with the cart state
			// refreshed.
			saveGlobalState();
			
			Intent intent = new Intent(this,CommonSelectProductActivity.class);
			startActivityForResult(intent, 33);
		}
	}

	private void confirmExit(){
		// With no pending items, the screen closes without a prompt. Otherwise the negative button
		// just dismisses the dialog.
		if(unsavedItems.size() <= 0){
			finish();
			unsavedItems.clear();
		}else{
			confirm("您的数据未保存，确定离开?", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	
					}
			});
		}
	}

	/**
	 * Copies the form's current choices into the static cart before another screen reads them, so
	 * it must run right before each product-selection launch.
	 */
	private void saveGlobalState(){
		SaleCart.state = 1;
		SaleCart.status = saleType;
		SaleCart.orderId = warehouseSpinner.getSelectValue();
		SaleCart.memberId = clientSpinner.getText();
	}
	//应用默认值
	private void applyDefaults(JSONObject jsonObject) {
		try {
			//未选门店时使用当前门店
			if(StringUtil.isBlank(branchId)){
				branchId = UserSession.getInstance().getBranchId();
				branchName = UserSession.getInstance().getBranchName();
				clientSpinner.setBranchId(branchId);
				clientSpinner.setIsSelectContact(true);

				clientSpinner.setBranchId(branchId);
				clientSpinner.setIsSelectContact(true);
			}

			if(jsonObject.has("defaultwarehouse")){
				JSONObject branchObj = jsonObject.getJSONObject("defaultwarehouse");
				// The default warehouse fills in only when none is chosen, so a user pick made
				// before the reply arrives is kept.
				if(branchObj != null && StringUtil.isBlank(warehouseId)){
					warehouseId = branchObj.getString(CommonEntity.f_WarehouseId);
					warehouseName = branchObj.getString(CommonEntity.f_WarehouseName);
					warehouseSpinner.setSelection(warehouseId, CommonUtil2.formatWithSeparator(branchName,warehouseName));
					clientSpinner.setWarehouseId(warehouseId);
				}
			}

			// The client field is enabled only when a warehouse exists. The default client is
			// applied only if the field is still blank. Without a warehouse, the client selection
			// is cleared and the input made unfocusable.
			if(StringUtil.isNotBlank(warehouseId)){
				clientSpinner.setClickable(true);
				clientInput.setFocusable(true);
				clientInput.setFocusableInTouchMode(true);
				
				if(jsonObject.has("defaultclient")){
					if(StringUtil.isBlank(clientSpinner.getText())){
						JSONObject obj = jsonObject.getJSONObject("defaultclient");
						if(obj != null){
							clientSpinner.setSelected(obj.getString(ClientDefaultEntity.f_DefaultClientId), obj.getString(ClientDefaultEntity.f_DefaultClientName));
						}
					}
				}
			}else{
				clientSpinner.setSelected("","");
				clientInput.setFocusable(false);
				clientInput.setFocusableInTouchMode(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
