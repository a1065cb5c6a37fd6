/*
 * Builds a photo sale from the captured products and sends it on to settlement. Nothing is wired
 * in onCreate beyond the client field: handle routes each server answer by its action name, and
 * the account-set state answer decides whether initView runs, an unlock is offered, or an alert
 * blocks the screen. initView sets up the pickers and requests the branch defaults, whose answer
 * prefills the warehouse and client, so initView must run before that answer is applied. Every
 * resume rebuilds the row views, the totals and the static photoSaleList from photoProductList.
 * submitSale checks the form and shares that list through SaleCart.products, and the settlement
 * result decides whether the sale detail opens, printing is offered, or the screen closes.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormCanEditSaleSpinner;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.photoutil.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for building a photo sale. Rows come from photoProductList, are edited in
 * PhotoSaleProductReEditActivity, and are handed to PhotoSaleSettlementActivity (request code 22) for
 * settlement.
 */
public class PhotoSaleAddActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Menu permission checked in onCreate; without add/edit rights on it the client field is set
	 * read-only.
	 */
	private String permissionCode = "120101";

	/**
	 * One map per product row, each value passed through StringUtil.formatValue; it is static, so
	 * every instance shares it, and the same list object becomes SaleCart.products on submit.
	 */
	public static List photoSaleList = new ArrayList();

	SaleStorageRequest photoSaleService = null;
	CommonBusinessQuery dialogHelper = null;
	private DropDownView warehouseView = null;
	private FormCanEditSaleSpinner clientSpinner = null;
	private TitleBarView titleBar = null;

	/**
	 * Stays empty until a warehouse is picked or a default arrives; while it is blank the client
	 * field cannot take focus and validateInput rejects the form.
	 */
	String warehouseId = "";// 仓库id
	private String branchName = "";// 公司名称
	private String warehouseName = "";// 仓库名称
	/**
	 * Compared with the BranchId returned by the warehouse picker, so the handler list is reloaded
	 * only when the branch actually changes.
	 */
	String branchId = "";
	AutoCompleteTextView clientText = null;

	private DropDownView saleUserView = null;
	/**
	 * Sent to the handler picker and read back from it; it chooses the employee or shopping-guide
	 * suffix added to the name.
	 */
	private boolean isEmployee = true; // 经手人用

	/**
	 * Sum of SaleAmt over all rows, reset on each refresh and passed to settlement as a string,
	 * e.g. rows of 100 and 50.5 give "150.5".
	 */
	private double totalAmt = 0;

	/**
	 * Filled from the default print device answer, or set to empty when that answer has no data.
	 */
	String printIp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inherited flag; confirmExit and a successful settlement set it back to false.
		isOpenPhotoSaleAddPage = true;
		
		setContentView(R.layout.photo_sale_add);
		
		if(CommonUtil2.isServiceAvailable())
			showTimeoutDialog();

		clientSpinner = (FormCanEditSaleSpinner) findViewById(R.id.clientId);

		if (!CommonUtil2.hasMenuField(permissionCode,
				CommonUtil2.permAddEdit)) {
			clientSpinner.setCanEdit(false);
		}

		clientSpinner.setShowTip(true);
		clientSpinner.setTip("请先选择出库仓库");
		clientSpinner.setBtnEnabled(true);

		photoSaleService = new SaleStorageRequest(this);
		dialogHelper = new CommonBusinessQuery(this);
		
		// The answer comes back through handle to handleSaleState, which is what eventually calls
		// initView.
		querySOBState();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Applies the branch defaults answer; it runs after initView, because it uses warehouseView
	 * and clientText, which initView assigns. On each call the client is reset, to the default
	 * client when one is given, otherwise to empty.
	 */
	private void applyDefaultSettings(JSONObject data) {
		try
		{
			// Blank only until the first defaults answer or a warehouse pick, so the session
			// branch is used as the fallback.
			if(StringUtil.isBlank(this.branchId)){
				this.branchId = UserSession.getInstance().getBranchId();
				this.branchName = UserSession.getInstance().getBranchName();
				clientSpinner.setBranchId(this.branchId);
				clientSpinner.setIsSelectContact(true);
			}

			if(data.has("defaultwarehouse")){
				JSONObject defaultStore = data.getJSONObject("defaultwarehouse");
				// A default warehouse is applied only while none is chosen, so the defaults
				// request sent after a warehouse pick keeps the user's choice.
				if(defaultStore != null && StringUtil.isBlank(warehouseId)){
					warehouseId = CommonUtil2.getJsonStringIgnoreCase(defaultStore,"warehouseid");
					warehouseName = CommonUtil2.getJsonStringIgnoreCase(defaultStore,"warehousename");
					branchName = CommonUtil2.getJsonStringIgnoreCase(defaultStore,"branchname");
					warehouseView.setSelection(warehouseId,CommonUtil2.formatWithSeparator(branchName, warehouseName));
					clientSpinner.setWarehouseId(warehouseId);
				}
			}
			
			// The client field is enabled only once a warehouse is known, which matches the
			// "choose warehouse first" tip.
			if(StringUtil.isNotBlank(warehouseId))
			{
				clientSpinner.setClickable(true);
				clientText.setFocusable(true);
				clientText.setFocusableInTouchMode(true);

				if(data.has("defaultclient"))
				{
					JSONObject defaultClient = data.getJSONObject("defaultclient");
					if(defaultClient != null)
					{
						// getString throws JSONException when clientid or clientname is missing;
						// the catch below then skips the rest of this method.
						clientSpinner.setSelection(defaultClient.getString("clientid"),defaultClient.getString("clientname"));
						photoSaleService.queryTotalReceiveAmt(defaultClient.getString("clientname"),defaultClient.getString("clientid"));
					}
					else
					{
						clientSpinner.setSelection("", "");
					}
				}
				else{
					clientSpinner.setSelection("", "");
				}
			}else
			{
				clientSpinner.setSelection("", "");
				clientText.setFocusable(false);
				clientText.setFocusableInTouchMode(false);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs from handleSaleState or after a successful unlock, not from onCreate, so the fields it
	 * assigns are null until the state answer arrives.
	 */
	private void initView() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("拍照销售");

		warehouseView = (DropDownView) findViewById(R.id.warehouse);
		warehouseView.setOnClickListener(this);
		
		saleUserView = (DropDownView) findViewById(R.id.saleUser);
		saleUserView.setOnClickListener(this);
		clientSpinner.setOnClickListener(this);

		findViewById(R.id.photo_btn).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		titleBar.setBtnLeftOnClickListener(new AddSaveClickListener(this));

		// Also presets the handler to the current user.
		loadSaleUsers();// 加载操作员列表

		// Assigned before the defaults request is sent, because applyDefaultSettings uses it when
		// the answer is handled.
		clientText = clientSpinner.getValueView();
		clientText.setFocusable(false);
		clientText.setFocusableInTouchMode(false);
		clientText.setOnClickListener(new WarehouseRequiredClickListener(this));
		clientText.setOnItemClickListener(new ClientItemClickListener(this));
		
		try {
			photoSaleService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Despite its name it only requests the default print device; handle stores the result in
		// printIp.
		loadPendingSale();
		try {
			refreshProductList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes handled: 0 runs initView only when canChangeStore() is false, 2 alerts, 3 offers an
	 * unlock when inventory may be added and otherwise alerts, and any other value (e.g. 1) runs
	 * initView.
	 */
	private void handleSaleState(ResponseHolder rh) throws JSONException{
		JSONObject json = rh.getJson();
		state = json.getInt(ResponseHolder.keyData);
		if (state == 0) {
			if (!this.canChangeStore()) {
				this.initView();
			}
		} else if (state == 2) {// 封账状态
			alert("当前账套为封账状态，不能使用该功能", new AddBackDialogListener(this));
		}else if(3 == state){
			if(CommonUtil2.canAddInventory()){
				confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消", new SaveClickListener(this),
						new CancelClickListener(
								this));
			}else{
				alert("当前账套为锁定状态，不能进行该操作",new AddExitDialogListener(this));
			}
		}
		else {
			this.initView();
		}
	}
	
	/**
	 * Rebuilds the list and the screen from photoProductList in two passes: first the maps in
	 * photoSaleList, then one row view per product. Example: SaleCount "2" and "3" with SaleAmt
	 * "100" and "50.5" give a count of 5 and an amount of 150.5. A missing key (LocalImg,
	 * ProductCode, SaleAmt, PFprice, SaleCount) throws JSONException in the second pass, leaving
	 * the list complete but the rows and totals partial.
	 */
	private void refreshProductList() throws JSONException {
		this.totalAmt = 0;

		SaleCart.clear();
		photoSaleList.clear();
		
		LinearLayout addBtnLl = (LinearLayout) findViewById(R.id.add_product_btn_ll);
		// Cleared first, so repeated resumes do not stack duplicate rows.
		addBtnLl.removeAllViews();
		TextView totalCountView = (TextView) findViewById(R.id.tv_totalCount);
		TextView totalAmtView = (TextView) findViewById(R.id.tv_totalAmt);

		// 解析，控件操作
		for (int i = 0; i < photoProductList.length(); i++) {
			JSONObject product = photoProductList.getJSONObject(i);
			Map productMap = new HashMap();
			Iterator it = product.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				productMap.put(key, StringUtil.formatValue(product.get(key)));
			}
			photoSaleList.add(productMap);
		}
			
		int totalCount = 0;
		int dataCount = photoProductList.length();
		for (int i = 0; i < dataCount; i++) {

			View v = getLayoutInflater().inflate(R.layout.bill_product_list_item,
					null);
			
			v.findViewById(R.id.product_image_ll).setVisibility(View.VISIBLE);

			final JSONObject photoPro = photoProductList.getJSONObject(i);
			
			ImageView image = (ImageView) v.findViewById(R.id.product_image);
			ViewGroup.LayoutParams p = image.getLayoutParams();
		    // Thumbnail fixed at 50 dp square, converted to pixels for this device.
		    p.height = CommonUtil.dipToPx(baseContext, 50);
		    p.width = CommonUtil.dipToPx(baseContext, 50);
		    image.setLayoutParams(p);
		    
		    // The local image file is decoded again on every refresh.
		    image.setImageBitmap(BitmapUtil.decodeFile(photoPro.getString("LocalImg")));
		    
		    // The row click passes only this index, while the image click passes the whole product
		    // JSON; the editor reads the line at Position.
		    final int fi = i;
		    image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("PhotoObj", photoPro.toString());
					intent.putExtra("Position", fi);
					intent.setClass(baseAct, PhotoSaleProductReEditActivity.class);
					baseAct.startActivity(intent);
				}
			});
		    
		    v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("PhotoObjIndex", fi);
					intent.putExtra("Position", fi);
					intent.setClass(baseAct, PhotoSaleProductReEditActivity.class);
					startActivity(intent);
				}
			});

			// The separator line is hidden above the first row only.
			if (i == 0)
				v.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				v.findViewById(R.id.top_line).setVisibility(View.VISIBLE);

			TextView productName = (TextView) v.findViewById(R.id.productName);
			productName.setText(photoPro.getString("ProductCode"));

			TextView itemAmtView = (TextView) v.findViewById(R.id.totalAmt);

			this.totalAmt += StringUtil.parseDoubleSafe(photoPro
					.getString("SaleAmt"));

			itemAmtView
					.setText(StringUtil.formatYuanWithGrouping(photoPro.getString("SaleAmt")));

			TextView priceView = (TextView) v.findViewById(R.id.price);

			priceView.setText(StringUtil.formatYuanWithGrouping(photoPro.getString("PFprice")));

			View listbatchAndQP = v
					.findViewById(R.id.tv_property);
			listbatchAndQP.setVisibility(View.GONE);

			String countStr = photoPro.getString("SaleCount");
			totalCount += StringUtil.parseIntSafe(countStr);

			View noIOLl = v.findViewById(R.id.no_io_ll);
			noIOLl.setVisibility(View.GONE);
			
			View stateImg = v.findViewById(R.id.state_img);
			stateImg.setVisibility(View.GONE);

			TextView countView = (TextView) v.findViewById(R.id.count);
			countView.setText(countStr);
			
			addBtnLl.addView(v);
		}

		// The double is turned into a string before formatting, e.g. 150.5 becomes "150.5".
		totalAmtView.setText(StringUtil.formatYuanWithGrouping("" + this.totalAmt));
		totalCountView.setText("" + totalCount);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) baseAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the title bar's window token, so it depends on initView having assigned titleBar.
		imm.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
	}

	final void confirmExit() {
		// With no products the screen closes at once; otherwise the user must confirm leaving.
		if (photoSaleList.size() == 0) {
			isOpenPhotoSaleAddPage=false;
			hideKeyboard();
			finish();
		} else {
			confirm("确认退出拍照销售?", "确认", "取消", new AddExitConfirmListener(this), new AddCancelListener(this));
		}
	}

	private void loadPendingSale() {
		try
		{
			// A JSONException here is swallowed, leaving printIp unset.
			photoSaleService.queryDefaultPrintDevice();
		}
		catch(JSONException e)
		{}
	}

	/**
	 * 验证单据数据(点击保存，提交前判断)
	 *
	 * @return 验证成功/失败
	 */
	private boolean validateInput() {
		// The outer test catches any blank field or the built-in client; inside it only the first
		// failing check shows a message, in the order warehouse, client, built-in client, handler.
		boolean valid = true;
		String saler = saleUserView.getSelectValue(); // 业务员

		// 有任何一项没有填写或使用了内置客户时，弹出提示
		if (!StringUtil.isNotBlank(saler) || !StringUtil.isNotBlank(warehouseId)
				|| !StringUtil.isNotBlank(clientSpinner.getText())
				|| (1 == CommonUtil2.getClientType() && "有赞客户".equals(clientSpinner.getText()))) {
			if (StringUtil.isBlank(warehouseId)) {
				Toast.makeText(baseAct, "请先选择出库仓库", Toast.LENGTH_LONG).show();
				valid = false;
			} else if (StringUtil.isBlank(clientSpinner.getText())) {
				Toast.makeText(baseAct, "请先输入/选择客户信息", Toast.LENGTH_LONG).show();
				valid = false;
			} else if (1 == CommonUtil2.getClientType() && "有赞客户".equals(clientSpinner.getText())) { // 内置客户不能使用
				CommonUtil.showToast(baseContext, "\"有赞客户\"为系统内置客户,无法使用.", 1);
				valid = false;
			}else if (StringUtil.isBlank(saler)) {
				Toast.makeText(baseAct, "请先选择经手人", Toast.LENGTH_LONG).show();
			}
			// Any failure of the outer test returns false, including the handler-only case, which
			// sets no flag itself.
			valid = false;
		}

		return valid;
	}
	/**
	 * 提交
	 */
	private void submitSale() {
		String clientName = clientSpinner.getText().trim();
		String saleUser = saleUserView.getSelectValue(); // 操作员

		// Validation comes before the empty-list check, so missing form fields are reported first.
		if(this.validateInput()){
			if (photoSaleList == null || photoSaleList.size() == 0) {
				CommonUtil.showToast(baseContext, "当前单据中无商品,请先拍照录入商品.", 1);
				return ;
			}
			
			//进入结算界面添加商品
			Intent small = new Intent();
			small.putExtra("SaleUser", saleUser);
			small.putExtra("TotalAmt", "" + totalAmt);
			small.putExtra("ClientId", clientName);
			small.putExtra("WarehouseId", warehouseId);
			// Settlement receives the same list object, not a copy; its answer returns through
			// onActivityResult.
			SaleCart.products = photoSaleList;
			small.setClass(baseContext, PhotoSaleSettlementActivity.class);
			startActivityForResult(small, 22);
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
		}
	}

	/*
	 * 加载操作员
	 */
	public void loadSaleUsers() {
		try {
			String branchid = "";
			// For product type 42 outside the system branch, the handlers are limited to the
			// session branch; otherwise an empty branch id is sent.
			if (42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch()) { //分公司
				branchid = UserSession.getInstance().getBranchId();
			}
			photoSaleService.containsAction(branchid);
			String myname = UserSession.getInstance().getUserName();
			//经手人默认给自已
			saleUserView.setSelection(UserSession.getInstance().getUserId(),
					myname + "（员工）");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public void applyClientList(ResponseHolder rh) throws JSONException
	{
		JSONArray clientArray = rh.getJson().getJSONArray(ResponseHolder.keyData);
		// The client array from the server becomes the data behind the client spinner.
		clientSpinner.setDataArray(clientArray);
	}
	
	/*
	 * 请求回调处理
	 */
	@Override
	public void handle(Object msg, ResultCode resultCode) {
		try {
			if(msg instanceof ResponseHolder)
			{
				ResponseHolder rh = (ResponseHolder)msg;
				JSONObject json = rh.getJson();
				if(json.getBoolean(ResponseHolder.keyIsSuccess))
				{
					if(SaleStorageRequest.storeReserveSobStateAction.equals(rh.getText())){
						handleSaleState(rh);
					}else if(SaleStorageRequest.queryCustomerListAction.equals(rh.getText()))
					{
						applyClientList(rh);
					}else if(SaleStorageRequest.systemDefaultAction.equals(rh.getText())){
						applyDefaultSettings(json.getJSONObject(ResponseHolder.keyData));
					}else if(CommonBusinessQuery.openSobAction.equals(rh.getText())){
						CommonUtil.showToast(this, json.getString(ResponseHolder.keyMessage), 1);
						// Opening the account set marks state 1 and stores it in the session.
						state=1;
						UserSession.getInstance().setSobState(state);
					}else if("ACT_getDefaultPrintDeviceByUserId".equals(rh.getText())){
						JSONObject result = json.getJSONObject("Data");
						
						if(result.getBoolean("HasData")){
							printIp = result.getString("PrintIP");
						}else {
							printIp = "";
						}
					}else if(SaleStorageRequest.unlockSobAction.equals(rh.getText())){
						// A successful unlock sets state 1 and only then builds the screen, which
						// the locked state had skipped.
						state=1;
						CommonUtil.showToast(baseContext, "解锁账套成功", 1);
					
						 initView();
					}
				}else
				{
					sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(msg, resultCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored for every request code, so closing a picker without
		// data changes nothing.
		if (data == null)
			return;

		if (requestCode == 12 && resultCode == 20) {

		} else if (1 == requestCode) { // 仓库
			// Request 1 is the warehouse picker; choosing a warehouse enables the client field.
			warehouseId = data.getStringExtra("Id");
			branchName = data.getStringExtra("BranchName");
			clientText.setFocusable(true);
			clientText.setFocusableInTouchMode(true);
			clientSpinner.setWarehouseId(warehouseId);
			warehouseView.setSelection(warehouseId, CommonUtil2.formatWithSeparator(branchName, warehouseName));
			// Replaces the text just set with the branch and the newly returned warehouse Name.
			warehouseView.setValueWithArrow(CommonUtil2.formatWithSeparator(branchName, data.getStringExtra("Name")),true);
			if(!branchId.equals(data.getStringExtra("BranchId"))){
				branchId = data.getStringExtra("BranchId");
				//加载操作员,由于选择仓库需要做是否是分公司
				if (UserSession.getInstance().isSysBranch() && 42 == CommonUtil2.getProductType())  //总公司
				{
					try {
						if(branchId.equals(UserSession.getInstance().getBranchId()))
							photoSaleService.containsAction("");
						else
							photoSaleService.containsAction(branchId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
			}
			
			// A blank BranchId from the picker falls back to the session branch.
			clientSpinner.setBranchId(StringUtil.isBlank(data.getStringExtra("BranchId"))?UserSession.getInstance().getBranchId() :data.getStringExtra("BranchId"));
			clientSpinner.setIsSelectContact(true);
			try {
				// Asks for the new branch's defaults; since warehouseId is now set,
				// applyDefaultSettings keeps this warehouse and only resets the client.
				photoSaleService.queryBranchSystemDefault(branchId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
		// 客户列表回传
		if (10 == requestCode) {
			if (data.hasExtra("RelateId")) {
				clientText.setFocusable(false);
				clientText.setFocusableInTouchMode(false);
				clientSpinner.setSelection(data.getStringExtra("RelateId"), data.getStringExtra("RelateName"));
				clientText.setFocusable(true);
				clientText.setFocusableInTouchMode(true);
			}
		} else if (3 == requestCode) {
			// Request 3 is the handler picker; except on product type 43 the name gets an employee
			// or shopping-guide suffix.
			String id = data.getStringExtra("Id");
			isEmployee = data.getBooleanExtra("IsEmployee", true);
			String name = data.getStringExtra("Name");
			
			if(43 !=  CommonUtil2.getProductType()) {
				if(isEmployee)
					name += "（员工）";
				else
					name += "（导购员）";
			}

			saleUserView.setSelection(id, name);
		}else if(requestCode == 22 && resultCode == 1){
			if(data.getBooleanExtra("IsSuccess", false))
			{
				CommonUtil.showToast(baseContext, "新增拍照销售成功", 1);
				isOpenPhotoSaleAddPage=false;
				
				if(!data.getBooleanExtra("IsPaySuccess", true)){ // 未结算
					// An unpaid sale opens its detail screen with payment allowed and closes this
					// one.
					Intent intent1 = new Intent();
					intent1.setClass(baseContext, SaleDetailActivity.class);
					intent1.putExtra("SaleId", data.getStringExtra("SaleId"));
					intent1.putExtra("CanPay", true);
					startActivity(intent1);
					finish();
				}else
				{
					// Printing is offered only when settlement asked for it and the user has print
					// rights on the sale menu.
					if (data.getBooleanExtra("NowPrint", false) && CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permPrint)) {
						final String saleId = data.getStringExtra("SaleId");
						confirm("立即打印该单据吗？", "确定", "取消", new PrintClickListener(this, saleId),
								new FinishClickListener(
										this));
					} else {
						finish();
					}
				}
				
			}else{
				// On failure the screen stays open with its products.
				CommonUtil.showToast(baseContext, "新增拍照销售失败", 1);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			submitSale();
			break;
		case R.id.warehouse:
			Intent i = new Intent();
			i.putExtra("SelectedId", warehouseId);
			i.putExtra("ActionType", "1");
			i.putExtra("ClassType", ActivityNames.addWarehouse);
			i.setAction(ActivityNames.commonHasHeadSelect);
			startActivityForResult(i, 1);
			break;
		case R.id.photo_btn:
			Intent intent = new Intent();
			intent.setClass(baseContext, CameraPhotoActivity.class);
			// Started without a result; new products appear through the refresh in onResume.
			baseAct.startActivity(intent);
			break;
		case R.id.saleUser //经手人直接选择
		:
			i = new Intent();
			i.putExtra("SelectedId", saleUserView.getSelectValue());
			i.putExtra("ActionType", "3"); // 3是选择销售人员
			i.putExtra("SelectType", "1");
			i.putExtra("BranchId", UserSession.getInstance().getBranchId());
			i.putExtra("WarehouseId", SaleCart.orderId);
			i.putExtra("IsEmployee", isEmployee);// 是否经手人
			i.putExtra("VerifyWarehousePerm", saleUserView.getVerifyWarehousePerm());
			i.putExtra("ClassType", ActivityNames.saleAddActivity);
			if (43 == CommonUtil2.getProductType()) {
				i.setAction(ActivityNames.commonHasHeadSelect);
			} else {
				i.setAction(ActivityNames.selectOperaterListActivity);
			}
			startActivityForResult(i, 3);
			break;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // Back键退出时触发
		// Back is consumed and sent through confirmExit so a non-empty sale is not dropped
		// silently.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截Back
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			// Also runs right after onCreate, before initView, and when returning from the camera
			// or the re-edit screen.
			this.refreshProductList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
