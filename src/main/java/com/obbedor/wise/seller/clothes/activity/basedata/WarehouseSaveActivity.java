/*
 * Shows, creates and edits one warehouse. onCreate sets the layout and calls initData, which reads
 * the warehouseId extra: a non-blank id gives a read-only detail screen and a query for that
 * warehouse, and a blank one gives an add form preset to the session's branch. Every launch also
 * queries the warehouse count, and a count of zero turns the default switch on. Server replies
 * arrive in handle by action name: loadWarehouseDetail fills the form, and after saveWarehouse
 * validates and sends the form, the save reply toasts and closes. Switch, delete and store-picker
 * taps go to onClick, and the picked store comes back through onActivityResult.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BranchListAdapter;
import com.obbedor.wise.seller.clothes.adapter.WarehouseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarehouseSaveActivity extends BaseActivity implements View.OnClickListener {
	private String logTag = "WarehouseSaveActivity";
	// Request
	com.obbedor.wise.seller.clothes.api.SaleStorageRequest warehouseService = null;

	// Context
	private Context context = null;

	// 表单元素
	String warehouseId = "";

	// 标题控件
	private TitleBarView titleBar = null;

	// 表单元素
	private int stopFlag = 0; // 0：启用 , 1: 停用

	/**
	 * Set from the count reply (1 when no warehouse exists yet), from loaded details, or by the
	 * default switch, and sent with the save.
	 */
	private int defaultFlag = 0; // 0：关闭, 1： 开启

	private ImageView stateImage = null;
	private ImageView defaultImage = null;

	/**
	 * True whenever initData gets a non-blank warehouseId. It picks detail or edit styling in
	 * loadWarehouseDetail and keeps the store picker closed.
	 */
	boolean isReadOnly = false;

	private LinearLayout deleteLayout = null;
	
	private DropDownView storeView = null;
	/**
	 * Branch sent with the save. It is preset to the session branch for a new warehouse and
	 * replaced by the loaded branchId or the picker's choice.
	 */
	private String storeId = "", storeName = "";


	private LinearLayout contactGroup = null;

	/**
	 * Blocks a second save request while one is pending. A successful save reply clears it, and so
	 * does any failed reply.
	 */
	private boolean submitting = false;

	/**
	 * Only "0" lets the delete prompt open. It stays "0" until details load.
	 */
	private String systemFlag = "0"; // 0：不是系统仓库 1：是系统仓库

	/**
	 * Copied from the loaded details; a non-blank phone shows the contact buttons in detail mode.
	 */
	String phone = "", website = "";

	/**
	 * Also supplies the window token used to hide the keyboard in finish.
	 */
	FormEditText nameInput;

	// 初始化参数
	private void initData() {

		// The request object must exist before initView, which sends the count and detail queries
		// through it.
		warehouseService = new SaleStorageRequest(this);
		warehouseId = getIntent().getStringExtra("warehouseId");
		// A blank id gives the add form; any other id gives read-only details.
		if (StringUtil.isNotBlank(warehouseId)) {
			isReadOnly = true;
		} else {
			isReadOnly = false;
		}
		initView();
	}

	final void initView() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);

		deleteLayout = (LinearLayout) findViewById(R.id.delete_warehouse);
		storeView = (DropDownView) findViewById(R.id.stores);
		// Only product type 42 shows the store picker; for other types it is hidden, but storeId
		// is still sent with the save.
		if (42 == CommonUtil2.getProductType()){
			storeView.setVisibility(View.VISIBLE);
		}else{
			storeView.setVisibility(View.GONE);
		}
		deleteLayout.setOnClickListener(this);
		storeView.setOnClickListener(this);
		
		contactGroup = (LinearLayout) findViewById(R.id.contact_group);

		nameInput = (FormEditText) findViewById(R.id.warehouseShortName);

		// 查询仓库数量
		try {
			// Sent for every screen, details included. Both the count reply and
			// loadWarehouseDetail set defaultFlag, so whichever reply handle processes last
			// decides its value.
			warehouseService.queryWareHouseCount();
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// 如果有warehouseId 则显示详情 否则为新增
		if (StringUtil.isNotBlank(warehouseId)) {

			// From initData a non-blank id always sets isReadOnly, so this editable branch runs
			// only if isReadOnly is cleared before initView runs again.
			if (isReadOnly) {
				titleBar.setTitle("仓库详细");
				titleBar.setRightFirstButton(R.drawable.title_edit_btn,
						new WarehouseSaveEditListener(this), "编辑");
				deleteLayout.setVisibility(View.GONE);
			} else {
				titleBar.setTitle("编辑仓库");
				titleBar.setRightFirstButton(R.drawable.title_finish_btn,
						new WarehouseSaveSubmitListener(this), "保存");
				deleteLayout.setVisibility(View.VISIBLE);
			}
		} else {
			titleBar.setTitle("新增仓库");
			// A new warehouse starts with the session's branch selected.
			storeId = UserSession.getInstance().getBranchId();
			storeName = UserSession.getInstance().getBranchName();
			storeView.setSelection(storeId, storeName);
			titleBar.setRightFirstButton(R.drawable.title_finish_btn,
					new WarehouseSaveCommitListener(this), "保存");
			deleteLayout.setVisibility(View.GONE);
		}

		// 启用 停用 按钮事件
		stateImage = (ImageView) findViewById(R.id.state_image);
		stateImage.setOnClickListener(this);

		// 设置为默认仓库按钮
		defaultImage = (ImageView) findViewById(R.id.default_img);
		defaultImage.setOnClickListener(this);

		try {
			if (StringUtil.isNotBlank(warehouseId))
				warehouseService.queryWareHouseById(warehouseId.toString());

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		nameInput.addTextWatcher(new WarehouseNameTextWatcher(this));
	}

	/**
	 * Reads every field, validates name, mail and zip code, then sends one save request with the
	 * current flags and store.
	 */
	final void saveWarehouse() {
		try {
			// 名称
			String name = nameInput.getText().trim();
			// 电话
			String tel = ((FormEditText) findViewById(R.id.warehouseTel))
					.getText();
			// 邮箱
			String mail = ((FormEditText) findViewById(R.id.warehouseMail))
					.getText();
			// 邮编
			String zipCode = ((FormEditText) findViewById(R.id.warehouseZipcode))
					.getText();

			String link = ((FormEditText) findViewById(R.id.warehouseLink))
					.getText();

			String address = ((FormEditText) findViewById(R.id.warehouseAddress))
					.getText();
			// 备注
			String remark = ((FormRemarkEditText) findViewById(R.id.remark))
					.getText().toString();

			String operId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();
			String operCode = UserSession.getInstance().getUserId();

			JSONArray array = new JSONArray();

			// Name is the only required field; mail and zip code carry FormValidator type codes 2
			// and 3.
			JSONObject nameObj = new JSONObject().put(
					FormValidator.tipKey, "仓库名称")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, name);
			array.put(nameObj);

			JSONObject mailObj = new JSONObject()
					.put(FormValidator.tipKey, "邮箱")
					.put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, mail)
					.put(FormValidator.typeKey, 2);
			array.put(mailObj);

			JSONObject zipObj = new JSONObject().put(FormValidator.tipKey, "邮编")
					.put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, zipCode)
					.put(FormValidator.typeKey, 3);
			array.put(zipObj);

			JSONObject result = FormValidator.validateForm(array);

			// A failed check shows the validator's message and sends nothing, leaving submitting
			// unchanged.
			if (!result.getBoolean(FormValidator.canExecuteKey)) {
				alert(result.getString(FormValidator.errorMsgKey));
			} else {
				// The store sent is the picked or loaded storeId, or the session's branch when
				// none is set. A blank store stops the save.
				if (StringUtil.isBlank(storeId))
					storeId = UserSession.getInstance()
							.getBranchId();
				if (StringUtil.isBlank(storeId)){
					alert("请选择所属门店");
					return;
				}
				// A second tap while a save is pending does nothing. warehouseId is whatever the
				// intent carried, so for an add form it is blank or null.
				if (this.submitting == false) {
					this.submitting = true;
					warehouseService.saveWareHouse(storeId,
							defaultFlag, warehouseId, name, "",
							link, tel, zipCode, mail, address, remark, operId,
							sobId, operCode, stopFlag);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Fills the form from the data object of a by-id reply, then styles it by isReadOnly as a
	 * read-only detail screen or an editable form.
	 */
	public void loadWarehouseDetail(ResponseHolder holder) throws JSONException {
		JSONObject json = holder.getJson();
		JSONObject data = json.getJSONObject(ResponseHolder.keyData);

		FormRemarkEditText remark = (FormRemarkEditText) findViewById(R.id.remark);
		FormEditText link = (FormEditText) findViewById(R.id.warehouseLink);
		// getJsonString returns "" for a missing key, so text fields never receive null.
		phone = getJsonString(data, WarehouseListAdapter.warehouseTel);
		website = getJsonString(data, WarehouseListAdapter.warehouseLink);
		// 电话
		FormEditText tel = (FormEditText) findViewById(R.id.warehouseTel);

		// 邮编
		FormEditText zipCode = (FormEditText) findViewById(R.id.warehouseZipcode);

		// 邮箱
		FormEditText mail = (FormEditText) findViewById(R.id.warehouseMail);

		// 联系地址
		FormEditText address = (FormEditText) findViewById(R.id.warehouseAddress);
		storeName = getJsonString(data, BranchListAdapter.branchNameKey);

		remark.setText(getJsonString(data, WarehouseListAdapter.warehouseRemark));
		nameInput.setText(getJsonString(data, WarehouseListAdapter.warehouseName));
		link.setText(website);
		tel.setText(phone);
		zipCode.setText(getJsonString(data, WarehouseListAdapter.warehouseZipCode));
		mail.setText(getJsonString(data, WarehouseListAdapter.warehouseEmail));
		address.setText(getJsonString(data, WarehouseListAdapter.warehouseAddress));

		// These two use data.getString directly. A missing key throws JSONException, which stops
		// the fill here with the text fields already set, and handle catches it.
		stopFlag = StringUtil.parseIntSafe(data.getString(WarehouseListAdapter.isStopInt));
		defaultFlag = StringUtil.parseIntSafe(data.getString(WarehouseListAdapter.defaultOption));
		systemFlag = getJsonString(data, WarehouseListAdapter.isSys); // 是否系统仓
		// A missing branchId leaves storeId "", and saveWarehouse then falls back to the session
		// branch.
		storeId = getJsonString(data, WarehouseListAdapter.branchId);
		// 判断启用停用样式
		if (stopFlag == 0) {
			stateImage.setImageResource(R.drawable.able);
			((TextView) findViewById(R.id.is_state_text)).setText("启用");
		} else {
			stateImage.setImageResource(R.drawable.unable);
			((TextView) findViewById(R.id.is_state_text)).setText("停用");
		}

		if (1 == defaultFlag) {
			defaultImage.setImageResource(R.drawable.able);
			((TextView) findViewById(R.id.is_default_text)).setText("开启");
		} else {
			defaultImage.setImageResource(R.drawable.unable);
			((TextView) findViewById(R.id.is_default_text)).setText("关闭");
		}

		// In detail mode the switch images are hidden and their text values shown, and every input
		// is locked.
		if (isReadOnly) {
			// 详情页面
			((TextView) findViewById(R.id.is_state_label)).setText("状态");
			
			storeView.setValueWithArrow(storeName, false);
			storeView.setEnabledState(false, false);
			nameInput.setEditState(false, true);
			link.setEditState(false, false);

			tel.setEditState(false, false);

			zipCode.setEditState(false, false);

			mail.setEditState(false, false);

			address.setEditState(false, false);

			((TextView) findViewById(R.id.is_default_label)).setTextColor(this
					.getResources().getColor(R.color.detail_label));
			defaultImage.setVisibility(View.GONE);
			findViewById(R.id.is_default_text).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.is_state_label)).setTextColor(this
					.getResources().getColor(R.color.detail_label));
			stateImage.setVisibility(View.GONE);
			findViewById(R.id.is_state_text).setVisibility(View.VISIBLE);
			remark.setCanEdit(false);

			// Inside this block the local LinearLayout named phone hides the phone field; the
			// contact buttons appear only when a phone number was loaded.
			if (StringUtil.isNotBlank(phone)) {
				contactGroup.setVisibility(View.VISIBLE);

				LinearLayout phone = (LinearLayout) findViewById(R.id.phone);

				LinearLayout message = (LinearLayout) findViewById(R.id.messgage);

				LinearLayout nameCard = (LinearLayout) findViewById(R.id.name_card);

				phone.setOnClickListener(new PhoneShareClickListener(this));

				message.setOnClickListener(new MessageShareClickListener(this));

				nameCard.setOnClickListener(new WarehouseShareClickListener(
						this));
			}
		} else {
			// 编辑页面
			storeView.setValueWithArrow(storeName, true);
			storeView.setEnabledState(true, false);
			nameInput.setEditState(true, true);
			contactGroup.setVisibility(View.GONE);
			link.setEditState(true, false);

			tel.setEditState(true, false);

			zipCode.setEditState(true, false);

			mail.setEditState(true, false);

			address.setEditState(true, false);
			((TextView) findViewById(R.id.is_default_label)).setTextColor(this
					.getResources().getColor(R.color.form_label));
			defaultImage.setVisibility(View.VISIBLE);
			findViewById(R.id.is_default_text).setVisibility(View.GONE);

			((TextView) findViewById(R.id.is_state_label)).setTextColor(this
					.getResources().getColor(R.color.form_label));
			stateImage.setVisibility(View.VISIBLE);
			findViewById(R.id.is_state_text).setVisibility(View.GONE);
			remark.setCanEdit(true);

		}
	}

	/**
	 * A missing key gives "", and a present key whose getString throws is logged and also gives
	 * "".
	 */
	private String getJsonString(JSONObject json, String field) {
		String result = "";
		if (json.has(field)) {
			try {
				result = json.getString(field);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void finish() {
		// Every close goes through here, including after save or delete, so the keyboard opened
		// for the name field is always hidden.
		InputMethodManager imm = (InputMethodManager) baseAct
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
		super.finish();
	}

	@Override
	public void handle(Object msg, ResultCode what) {
		try {
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_WareHouse_QueryWareHouseById".equals(holder
							.getText())) {
						loadWarehouseDetail(holder);
					} else if ("ACT_WareHouse_SaveWareHouse"
							.equals(holder.getText())) {

						String msgStr = holder.getJson().getString(
								ResponseHolder.keyMessage);
						Toast.makeText(context, msgStr, Toast.LENGTH_LONG)
								.show();

						// After saving an existing warehouse, the ActivityNames.addWarehouse
						// screen is started again with the same id before this one finishes; a new
						// warehouse just closes.
						if (StringUtil.isNotBlank(warehouseId)) {
							Intent intent = new Intent();
							intent.putExtra("warehouseId",
									warehouseId.toString());
							intent.setAction(ActivityNames.addWarehouse);
							startActivity(intent);
						}
						
						// Makes the warehouse list reload on its next onRestart.
						BaseListActivity.needReload = true;
						submitting = false;
						finish();

					} else if ("ACT_WareHouse_QueryWareHouseCount"
							.equals(holder.getText())) { // 查询仓库数量，如果仓库数量为0，则默认按钮为1。
						// A count of 0 means this will be the first warehouse, so it becomes
						// default. For example, 3 existing warehouses turn the switch off. Only
						// the image changes here, not the text.
						int count = holder.getJson().getInt(
								ResponseHolder.keyData);
						if (count == 0) {
							defaultFlag = 1; // 设置为默认仓库
							defaultImage.setImageResource(R.drawable.able);
						} else {
							defaultFlag = 0;
							defaultImage.setImageResource(R.drawable.unable);
						}
					} else if ("ACT_WareHouse_RemoveWareHouseById"
							.equals(holder.getText())) {
						CommonUtil.showToast(this,
								holder.getJson().getString(
										ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						BaseListActivity.needReload = true;
						finish();
					}
				} else {
					// Any failed reply, not only a failed save, re-enables saving.
					submitting = false;
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the store picker, and result 1 carries SelectedId and Name. Any other
		// result, such as a cancelled pick, leaves the store unchanged.
		if (requestCode == 0 && resultCode == 1) {
			storeId = data.getStringExtra("SelectedId");
			storeName = data.getStringExtra("Name");
			storeView.setValueWithArrow(storeName, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.state_image) { // 切换启用/停用按钮
			// A default warehouse can't be stopped. With stopFlag 0 and defaultFlag 1, a tap only
			// shows a toast. A stopped warehouse always switches back to enabled.
			if (stopFlag == 0) {
				if (1 == defaultFlag) {
					CommonUtil.showToast(baseContext, "默认仓库不能设为停用",
							Toast.LENGTH_LONG);
				} else {
					stateImage.setImageResource(R.drawable.unable);
					stopFlag = 1;
				}
			} else {
				stateImage.setImageResource(R.drawable.able);
				stopFlag = 0;
			}
		} else if (view.getId() == R.id.default_img) { // 设置为默认仓库
			// Flips defaultFlag between 0 and 1 together with its image.
			if (1 == defaultFlag) {
				defaultImage.setImageResource(R.drawable.unable);
				defaultFlag = 0;
			} else {
				defaultImage.setImageResource(R.drawable.able);
				defaultFlag = 1;
			}
		} else if (view.getId() == R.id.delete_warehouse) {
			// Only systemFlag "0" opens the delete confirmation.
			if ("0".equals(systemFlag)) { // 是系统仓库不允许删除
				confirm("确定要删除当前的仓库吗？",
						new WarehouseDeleteConfirmListener(this));
			} else {
				CommonUtil.showToast(baseContext, "系统仓库不允许删除",
						Toast.LENGTH_LONG);
			}
		} else if (view.getId() == R.id.stores) {
			// The picker opens only when not read-only, seeded with the current store; its reply
			// comes back in onActivityResult with request code 0.
			if (!isReadOnly) {
				Intent intent = new Intent();
				intent.putExtra("SelectedId", storeId);
				intent.putExtra("Name", storeName);
				intent.putExtra("ClassType", ActivityNames.addWarehouse);
				intent.setAction(ActivityNames.commonSelect);
				startActivityForResult(intent, 0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initData, since initView looks up every view by id.
		setContentView(R.layout.warehouse_save);
		context = this;
		this.initData();
	}
}
