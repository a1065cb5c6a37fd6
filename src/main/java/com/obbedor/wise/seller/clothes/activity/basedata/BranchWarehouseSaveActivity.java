/*
 * Lets the user enter warehouse details for a branch and submits them together with that branch.
 * initViews prefills the link, phone, zip code, mail and address fields from the caller's intent
 * extras. saveWarehouse validates the form and copies the fields into the static
 * BranchSaveActivity.warehouseInfo object shared with the branch screen. It then sends that object
 * with the branch JSON from the "BranchObj" extra through SaleStorageRequest, and the server's
 * reply arrives in handle, which closes the screen with result 1 on success or 2 on failure.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchWarehouseSaveActivity extends BaseActivity implements View.OnClickListener{
	private TitleBarView titleBar = null;
	
	private void initViews(){
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("门店仓库");
		// The save button's listener is built around this activity; saveWarehouse is
		// package-visible so code outside this class can start the save.
		titleBar.setRightFirstButton(R.drawable.title_finish_btn, new BranchWarehouseSaveSubmitListener(this),"保存");

		this.findViewById(R.id.tips).setOnClickListener(this);
		
		// Only these five fields are prefilled from extras; name, code and remark start empty.
		String link = this.getIntent().getStringExtra("Link");
		FormEditText edit = (FormEditText)findViewById(R.id.warehouseLink);
		edit.setText(link);
	
		//带入电话
		String tel = this.getIntent().getStringExtra("Tel");
		edit = (FormEditText)findViewById(R.id.warehouseTel);
		edit.setText(tel);
		
		//带入邮政编码
		String zipCode = this.getIntent().getStringExtra("ZipCode");
		edit = (FormEditText)findViewById(R.id.warehouseZipcode);
		edit.setText(zipCode);
		
		//带入邮箱
		String mail = this.getIntent().getStringExtra("Mail");
		edit = (FormEditText)findViewById(R.id.warehouseMail);
		edit.setText(mail);
		
		//带入地址
		String address = this.getIntent().getStringExtra("Address");
		edit = (FormEditText)findViewById(R.id.warehouseAddress);
		edit.setText(address);
	}
	
	/**
	 * Shows the progress bar first; on a validation failure it is closed here, otherwise it stays
	 * up while the request is pending.
	 */
	final void saveWarehouse(){
		sendMessageToActivity("", ResultCode.SHOW_PROGRESS_BAR);
		try {
			// warehouseInfo is a static shared with BranchSaveActivity, created on first use so
			// the puts below never hit null; values left from an earlier save are overwritten key
			// by key.
			if(BranchSaveActivity.warehouseInfo == null)
				BranchSaveActivity.warehouseInfo = new JSONObject();
			
			// Only the name is trimmed, so a name of spaces counts as empty for the required
			// check; the other fields keep their spaces.
			String warehouseName = ((FormEditText)this.findViewById(R.id.warehouseName)).getText().trim();
			
			String warehouseCode = ((FormEditText)this.findViewById(R.id.warehouseCode)).getText();
			
			String warehouseTel = ((FormEditText)this.findViewById(R.id.warehouseTel)).getText();
			String warehouseMail = ((FormEditText)this.findViewById(R.id.warehouseMail)).getText();
			String warehouseZipCode = ((FormEditText)this.findViewById(R.id.warehouseZipcode)).getText();
			
			// Each entry gives the validator a label, a required flag, the value and, for mail and
			// zip code, a type code; phone, code, link and address are not validated.
			JSONArray formValidationArray = new JSONArray();
			//表单验证
			formValidationArray.put(new JSONObject().put(FormValidator.tipKey, "仓库名称")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, warehouseName));
			formValidationArray.put(new JSONObject().put(FormValidator.tipKey, "邮箱")
					.put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, warehouseMail)
					.put(FormValidator.typeKey, 2));
			formValidationArray.put(new JSONObject().put(FormValidator.tipKey, "邮政编码")
					.put(FormValidator.mustInputKey, false)
					.put(FormValidator.valueKey, warehouseZipCode)
					.put(FormValidator.typeKey, 3));

			JSONObject formJSON = FormValidator.validateForm(formValidationArray);
			// The validator's result carries whether the save may go on and, if not, the message
			// to show; nothing is stored or sent in that case.
			if(!formJSON.getBoolean(FormValidator.canExecuteKey)){
				alert(formJSON.getString(FormValidator.errorMsgKey));
				sendMessageToActivity("", ResultCode.CLOSE_PROGRESS_BAR);
			}else{
				String warehouseLink = ((FormEditText)this.findViewById(R.id.warehouseLink)).getText();
				
				String warehouseAddress = ((FormEditText)this.findViewById(R.id.warehouseAddress)).getText();
				
				String remark = ((EditText)this.findViewById(R.id.remark)).getText().toString();
				
				
				BranchSaveActivity.warehouseInfo.put("WarehouseSimpleName", warehouseName);
				BranchSaveActivity.warehouseInfo.put("WarehouseCode",warehouseCode);
				BranchSaveActivity.warehouseInfo.put("WarehouseLink", warehouseLink);
				BranchSaveActivity.warehouseInfo.put("WarehouseTel", warehouseTel);
				BranchSaveActivity.warehouseInfo.put("WarehouseEmail", warehouseMail);
				BranchSaveActivity.warehouseInfo.put("WarehouseZipCode", warehouseZipCode);
				BranchSaveActivity.warehouseInfo.put("WarehouseAddress", warehouseAddress);
				
				BranchSaveActivity.warehouseInfo.put("WarehouseRemark", remark);
				
				// The branch being saved comes from the caller as a JSON string in the "BranchObj"
				// extra.
				String branchStr = this.getIntent().getStringExtra("BranchObj");
				JSONObject branch = new JSONObject(branchStr);
				SaleStorageRequest request = new SaleStorageRequest(this);
				
				// The reply comes back through handle rather than as a return value.
				request.saveBranchWithWarehouse(branch, BranchSaveActivity.warehouseInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object obj, ResultCode code) {
		try{
			if(obj instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)obj;
				JSONObject json = holder.getJson();
				boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);
				if(isSuccess){
					if("ACT_Branch_SaveBranch".equals(holder.getText())){
						String msg = json.getString(ResponseHolder.keyMessage) ;
						CommonUtil.showToast(this, msg, Toast.LENGTH_LONG);

						// Clearing the shared object means the next branch starts with empty
						// warehouse data; needReload tells list screens to refresh, and result 1
						// reports success to the caller.
						BranchSaveActivity.warehouseInfo = null;
						BaseListActivity.needReload = true ;			
						this.setResult(1);	
						this.finish();	
						
						sendMessageToActivity("", ResultCode.CLOSE_PROGRESS_BAR);
					}
				}else{
					String msg = json.getString(ResponseHolder.keyMessage) ;
					
					// On failure the server message goes back to the caller in the "ErrorMsg"
					// extra with result 2; the intent is handed over through setResult, not sent
					// as a broadcast.
					Intent intent = new Intent();
					//发送广播
					intent.setAction(ActivityNames.addBranch);
					intent.putExtra("ErrorMsg",msg);
					this.setResult(2,intent);
					this.finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tips:
			((TextView)this.findViewById(R.id.tips_content)).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_warehouse_save);
		this.initViews();
	}
}
