/*
 * Form screen for one store. The seven text fields are held in a fixed order (name, code, link,
 * phone, zip, email, address) that the id list, the key lists and the save call all rely on.
 * isEditMode decides in refreshViews whether fields accept input; a BranchId extra starts
 * read-only and loads the store, while its absence starts an empty editable form. Saving an
 * existing store posts it directly, guarded by submitting; a new store is first checked by name,
 * then passed on with a request for result. Every server reply comes back through handle, routed
 * by request name.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BranchListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/查看/编辑门店. With a "BranchId" extra the store opens read-only; a new store is checked for
 * a free name and then handed to BranchWarehouseSaveActivity, which saves it with its warehouse.
 */
public class BranchSaveActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The warehouse typed for a new store; BranchWarehouseSaveActivity fills it and clears it once
	 * both are saved.
	 */
	public static JSONObject warehouseInfo = null;

	SaleStorageRequest branchService = null;
	TitleBarView titleBar = null;
	LinearLayout deleteLayout = null;
	/**
	 * Left blank for a new store; otherwise the id from the intent.
	 */
	String branchId = "";
	boolean isEditMode = true;
	/**
	 * Blocks a second saveBranch request until a reply arrives; handle clears it on success and on
	 * failure.
	 */
	private boolean submitting = false;
	private FormEditText[] fields;
	private FormRemarkEditText remarkEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_save);
		branchService = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_branch);
		deleteLayout.setOnClickListener(this);
		remarkEdit = (FormRemarkEditText) findViewById(R.id.remark);
		// Order matters: indexes 0 to 6 are reused below for validation, the save call, the
		// warehouse form and loading.
		int[] ids = {R.id.branchName, R.id.branchCode, R.id.branchLink, R.id.branchTel,
				R.id.branchZip, R.id.branchEmail, R.id.branchAddress};
		fields = new FormEditText[ids.length];
		for (int i = 0; i < ids.length; i++)
			fields[i] = (FormEditText) findViewById(ids[i]);

		// Checking the extra first keeps branchId blank, not null, when it is absent.
		if (getIntent().hasExtra("BranchId"))
			branchId = getIntent().getStringExtra("BranchId");
		if (StringUtil.isNotBlank(branchId)) {
			isEditMode = false;
			titleBar.setTitle("门店详细");
			titleBar.setRightFirstButton(R.drawable.title_edit_btn, new BranchSaveEditListener(this), "编辑");
			try {
				// The fields are filled when the reply reaches handle; until then refreshViews
				// shows them empty.
				branchService.queryBranchById(branchId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			titleBar.setTitle("新增门店");
			titleBar.setRightFirstButton(R.drawable.title_finish_btn, new BranchSaveSubmitListener(this), "保存");
		}
		refreshViews();
	}

	/**
	 * Sets every field to the current mode; the detail view also offers sending the store as a
	 * message card when it has a phone number.
	 */
	final void refreshViews() {
		for (int i = 0; i < fields.length; i++)
			fields[i].setEditState(isEditMode, i == 0);
		remarkEdit.setCanEdit(isEditMode);
		String tel = fields[3].getText();
		View nameCard = findViewById(R.id.name_card);
		// The share card shows only in detail mode with a phone number and gets name, link and
		// phone as they are at this call, so it is rebuilt each time refreshViews runs.
		if (!isEditMode && StringUtil.isNotBlank(tel)) {
			nameCard.setVisibility(View.VISIBLE);
			nameCard.setOnClickListener(new BranchShareClickListener(this, fields[0].getText(), fields[2].getText(), tel));
		} else {
			nameCard.setVisibility(View.GONE);
		}
		// Only ever hidden here; for a new store the delete row never shows.
		if (StringUtil.isBlank(branchId))
			deleteLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns true when the name is filled and mail and zip code are well formed.
	 */
	private boolean validate() throws JSONException {
		JSONArray array = new JSONArray();
		// The name is checked trimmed, matching what is saved.
		array.put(new JSONObject().put(FormValidator.tipKey, "门店名称").put(FormValidator.mustInputKey, true)
				.put(FormValidator.valueKey, fields[0].getText().trim()));
		array.put(new JSONObject().put(FormValidator.tipKey, "邮箱").put(FormValidator.mustInputKey, false)
				.put(FormValidator.valueKey, fields[5].getText()).put(FormValidator.typeKey, 2));
		array.put(new JSONObject().put(FormValidator.tipKey, "邮编").put(FormValidator.mustInputKey, false)
				.put(FormValidator.valueKey, fields[4].getText()).put(FormValidator.typeKey, 3));
		JSONObject result = FormValidator.validateForm(array);
		if (!result.getBoolean(FormValidator.canExecuteKey))
			alert(result.getString(FormValidator.errorMsgKey));
		// The same result drives both the alert and the return value.
		return result.getBoolean(FormValidator.canExecuteKey);
	}

	/** Saves an existing store. */
	final void saveBranch() {
		try {
			// validate runs before the submitting check, so a repeated tap while a save is pending
			// may still alert but sends no second request.
			if (validate() && !submitting) {
				submitting = true;
				// Argument order is id, name, code, link, phone, zip, email, address, remark,
				// matching field indexes 0 to 6.
				branchService.saveBranch(branchId, fields[0].getText().trim(), fields[1].getText(),
						fields[2].getText(), fields[3].getText(), fields[4].getText(),
						fields[5].getText(), fields[6].getText(), remarkEdit.getText());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** A new store: the name is checked on the server before the warehouse form opens. */
	final void submitBranch() {
		try {
			// Nothing opens here; a successful existence reply makes handle call
			// openWarehouseForm, and a failed one shows the server message.
			if (validate())
				branchService.queryBranchExist(fields[0].getText().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void openWarehouseForm() throws JSONException {
		JSONObject branch = new JSONObject();
		// Same key order as fields, so keys[i] pairs with fields[i]; only the name is trimmed.
		String[] keys = {BranchListAdapter.branchNameKey, BranchListAdapter.branchCodeKey,
				BranchListAdapter.branchLinkKey, BranchListAdapter.branchTelKey,
				BranchListAdapter.branchZipKey, BranchListAdapter.branchEmailKey,
				BranchListAdapter.branchAddressKey};
		for (int i = 0; i < keys.length; i++)
			branch.put(keys[i], i == 0 ? fields[i].getText().trim() : fields[i].getText());
		branch.put(BranchListAdapter.branchRemarkKey, remarkEdit.getText());
		Intent intent = new Intent();
		intent.setAction(ActivityNames.addBranchWarehouse);
		intent.putExtra("BranchObj", branch.toString());
		// The contact fields also travel as separate extras beside the JSON.
		intent.putExtra("Link", fields[2].getText());
		intent.putExtra("Tel", fields[3].getText());
		intent.putExtra("ZipCode", fields[4].getText());
		intent.putExtra("Mail", fields[5].getText());
		intent.putExtra("Address", fields[6].getText());
		// Request code 0 is the one onActivityResult checks.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: store and warehouse saved; 2: the save failed with the server's message.
		if (requestCode == 0 && resultCode == 1)
			finish();
		else if (requestCode == 0 && resultCode == 2 && data != null)
			alert(data.getStringExtra("ErrorMsg"));
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handle(Object msg, ResultCode code) {
		try {
			if (msg instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) msg;
				JSONObject json = holder.getJson();
				if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_Branch_QueryBranchById".equals(holder.getText())) {
						JSONObject data = json.getJSONObject(ResponseHolder.keyData);
						String[] keys = {BranchListAdapter.branchNameKey, BranchListAdapter.branchCodeKey,
								BranchListAdapter.branchLinkKey, BranchListAdapter.branchTelKey,
								BranchListAdapter.branchZipKey, BranchListAdapter.branchEmailKey,
								BranchListAdapter.branchAddressKey};
						// Keys are matched without regard to case, in the same index order as
						// fields.
						for (int i = 0; i < keys.length; i++)
							fields[i].setText(CommonUtil2.getJsonStringIgnoreCase(data, keys[i]));
						remarkEdit.setText(CommonUtil2.getJsonStringIgnoreCase(data, BranchListAdapter.branchRemarkKey));
						// Runs again so the share card reflects the loaded phone number.
						refreshViews();
					} else if ("ACT_Branch_queryBranchExist".equals(holder.getText())) {
						openWarehouseForm();
					} else if ("ACT_Branch_SaveBranch".equals(holder.getText())
							|| "ACT_Branch_RemoveBranchById".equals(holder.getText())) {
						// A save or a delete reply is handled alike: toast, list reload flag, then
						// the screen closes.
						submitting = false;
						CommonUtil.showToast(this, json.getString(ResponseHolder.keyMessage), 1);
						// Static flag the list screen reads on restart to reload once.
						BaseListActivity.needReload = true;
						finish();
					}
				} else {
					// Clearing submitting on any failure lets the user retry.
					submitting = false;
					sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The confirmation's listener carries out the removal.
		if (v.getId() == R.id.delete_branch)
			confirm("确定要删除当前门店吗？", new BranchDeleteDialogListener(this));
	}
}
