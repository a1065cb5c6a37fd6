/*
 * Form dialog for adding a unit, or for editing one when the intent carries UnitId. initData
 * checks add/edit rights and, for an edit, requests the unit. handle receives that reply, and
 * fillForm copies it into the name field and the stop drop-down, keeping the JSON object in
 * unitJSON. save validates the name, writes the name and IsStop into unitJSON and sends it once,
 * guarded by isSubmit. A successful save sets result code 1 and closes the dialog after hiding the
 * keyboard.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.CustomEditText;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.adapter.UnitListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑单位
 *
 */
public class UnitSaveActivity extends BaseActivity implements View.OnClickListener {

	SaleStorageRequest unitService = null;
	/**
	 * Empty for a new unit and set from the UnitId extra when editing; save checks it to decide
	 * whether to read the stop drop-down.
	 */
	private String unitId = "";

	private String menuId = "140104";

	private String unitName = "";

	private CustomEditText nameEditText = null;

	/**
	 * Set before a save request and cleared on a successful save or any failed reply, so repeated
	 * taps on the confirm button send only one request.
	 */
	private boolean isSubmit = false;

	/**
	 * Holds the unit as loaded by fillForm, so an edit sends back its other fields; null for a new
	 * unit until save creates it.
	 */
	private JSONObject unitJSON = null;

	private void initViews()
	{
		nameEditText = (CustomEditText)findViewById(R.id.unit_name);
		findViewById(R.id.btn_no).setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);
	}
	/**
	 * 单位的新增或编辑功能
	 * */
	private void initData() {

		// Without add/edit rights a toast is shown and the dialog is finished.
		if(!CommonUtil2.hasMenuField(PRODUCT_MENU_ID, CommonUtil2.permAddEdit)){
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}

		unitService = new SaleStorageRequest(this);

		TextView title = (TextView)findViewById(R.id.title);

		if(getIntent().hasExtra("UnitId")){//上个页面传递过来的单位ID
			title.setText("编辑单位");

			unitId = getIntent().getStringExtra("UnitId");

			// The reply reaches handle, which fills the form through fillForm.
			try {
				//单位编辑时需要的数据获取
				unitService.queryUnitById(unitId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		else{
			title.setText("新增单位");
		}
	}

	/**
	 * 保存单位，单位名称必须填写
	 * */
	public void save(){

		try {

			unitName = nameEditText.getText().toString().trim();

			JSONArray validateArray = new JSONArray();

			validateArray.put(new JSONObject().put(FormValidator.tipKey,"单位名称")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey,unitName));

			// The name is marked as required; canExecuteKey is false when the check fails, and
			// errorMsgKey then holds the text to show.
			JSONObject result = FormValidator.validateForm(validateArray);

			if(!result.getBoolean(FormValidator.canExecuteKey))
			{
				alert(result.getString(FormValidator.errorMsgKey));
			}
			else
			{
				// IsStop stays "0" for a new unit.
				String isStop = "0";
				if(StringUtil.isLetterDigitOrUnderscoreDash(unitId)){

					DropDownView dropDownView = (DropDownView) this.findViewById(R.id.stop_unit);
					String status = dropDownView.getText();
					// The drop-down holds the inverse of IsStop, as fillForm sets it: text "0"
					// saves IsStop "1", anything else saves "0". A unit loaded with IsStop "0"
					// shows "1" and, if left unchanged, is saved with "0" again.
					if("0".equals(status)) isStop = "1";

				}

				// For an edit, unitJSON already holds the loaded unit, so only the name and IsStop
				// are replaced.
				if(unitJSON == null) unitJSON = new JSONObject();

				unitJSON.put(MerchandiseListAdapter.unitName, unitName);
				unitJSON.put("IsStop", isStop);//是否停用

				if(!isSubmit){
					isSubmit = true;
					unitService.saveUnit(unitJSON);
				}
			}
		} catch (Exception e) {
			// Any exception, including one from building the JSON, ends in this toast.
			CommonUtil.showToast(this, "保存单位失败", 1);
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog window do not close it.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.unit_save);

		// Views are looked up before initData, so nameEditText exists by the time the unit reply
		// reaches fillForm.
		initViews();
		initData();

		// A height of 0 keeps the layout height; the width becomes 85% of the screen.
		setDialogSize(0,0.85);
	}

	@SuppressLint("NewApi")
	protected void setDialogSize(double height,double width)
	{

		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		WindowManager.LayoutParams params;
		display.getSize(outSize);

		params = getWindow().getAttributes();

		// Each factor is a fraction of the screen size and applies only when above 0: width 0.85
		// on a 1080-pixel-wide screen gives 918 pixels.
		if(height>0)
		{
			params.height = (int)(outSize.y * height);
		}
		if(width>0)
		{
			params.width = (int)(outSize.x * width);
		}

		this.getWindow().setAttributes(params);
		this.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 单位编辑时填充表单
	 * */
	@SuppressWarnings("rawtypes")
	public void fillForm(ResponseHolder response) throws JSONException{
		// The data object is kept as unitJSON, then changed and sent back by save.
		unitJSON = response.getJson().getJSONObject(ResponseHolder.keyData);

		unitName = unitJSON.getString(UnitListAdapter.unitName);
		nameEditText.setText(unitName);

		String status = unitJSON.getString(UnitListAdapter.isStop);
		DropDownView dropDownView = (DropDownView) this.findViewById(R.id.stop_unit);
		// The stop drop-down is made visible only when editing.
		dropDownView.setVisibility(View.VISIBLE);
		// Stored inverted: IsStop "0" becomes "1", and any other value becomes "0".
		dropDownView.setText("0".equals(status)?"1":"0");

	}
	
	/**
	 * Hides the soft keyboard tied to the name field, then finishes.
	 */
	public void closeAndFinish()
	{
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(nameEditText.getTextValueView().getWindowToken(), 0);//强制隐藏键盘
	
		this.finish();
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void handle(Object data, ResultCode resultCode) {
		try{
			if(data instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder)data;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("ACT_UnitSetting_SaveUnit".equals(response.getText())){
						isSubmit = false;
						Toast.makeText(UnitSaveActivity.this,response.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG).show();
						// Result code 1 marks a successful save; UnitSelectActivity reloads its
						// list when request 1 returns this code.
						setResult(1);
						closeAndFinish();
					}else if(SaleStorageRequest.unitByIdAction.equals(response.getText())){
						fillForm(response);
					}
				}else{
					// Any failed reply allows saving again.
					isSubmit = false;
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_no:
			this.finish();
			break;
		case R.id.btn_yes:
			save();
			break;
		}
	}
}
