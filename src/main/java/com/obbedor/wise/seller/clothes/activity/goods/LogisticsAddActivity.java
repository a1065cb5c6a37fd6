/*
 * Screen for adding a logistics entry, viewing an existing one, or editing it. initData reads the
 * "Id" extra: with a non-blank id it starts in read-only detail mode and asks ExpressRequest for
 * the record, and without one it shows an empty add form. Replies from the server arrive in
 * handle. A query reply fills the form through fillDetail. A save reply either reloads the detail
 * view or returns result 1 and closes. A save runs validateAndSave, then saveLogistics, and the
 * submitting flag keeps only one save request in flight. Edit mode is the state where isDetailMode
 * is false and logisticsId is non-blank.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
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
import com.obbedor.wise.seller.clothes.adapter.ExpressAdapter;
import com.obbedor.wise.seller.clothes.api.ExpressRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsAddActivity extends BaseActivity implements View.OnClickListener {
	private TitleBarView titleBar;
	/**
	 * Sends the query, save and remove requests; their responses come back through handle.
	 */
	ExpressRequest logisticsManager;
	/**
	 * True means fields are locked and numbers carry unit suffixes; false with a non-blank
	 * logisticsId means an existing record is being edited.
	 */
	boolean isDetailMode;
	/**
	 * A blank value means add mode; it is also passed to saveExpress, so a save with it blank
	 * creates a new entry.
	 */
	String logisticsId;
	
	private LinearLayout deleteLayout;
	
	private Context context = null;
	private FormEditText shortNameEdit;
	FormEditText rateEdit;
    private FormEditText upLimitEdit;
    private FormEditText downLimitEdit;
    private FormEditText unitAmtEdit;
	/**
	 * Set when a save request is sent; cleared when the save succeeds or any response reports
	 * failure, so repeated taps send only one request.
	 */
	private boolean submitting = false;
	/**
	 * Menu code checked with hasMenuField against the add/edit, delete and opening-balance
	 * permission flags.
	 */
	private String permissionCode = "120103";
	
	/**
	 * Recomputes the mode from the intent, so every call returns an existing record to detail
	 * mode. It is also called after a successful save and on Back from edit mode.
	 */
	private void initData(){
		logisticsManager = new ExpressRequest(this);
		logisticsId = CommonUtil2.getIntentString(getIntent(),"Id");
		if(StringUtil.isNotBlank(logisticsId)){
			isDetailMode = true;
		}else{
			isDetailMode = false;
		}
		
		initViews();
	}

        /**
         * Attaches a DecimalLimitWatcher to the given field; it is used for the upper and lower
         * limit inputs.
         */
        private void bindFocusListener(FormEditText editText) {

            editText.addTextWatcher(new DecimalLimitWatcher(LogisticsAddActivity.this,editText));

        }

        /**
         * Used in edit mode to remove the "无" placeholder that fillDetail wrote for a blank server
         * value, so the user starts from an empty field.
         */
        private void clearIfEmpty(String text, FormEditText editEdit) {
            if(StringUtil.isBlank(text)){
                editEdit.setText("");
            }
        }
	
	/**
	 * Binds views and listeners, then picks the title, right-hand button and delete row by mode.
	 * If an id is present, it requests the record, whose reply later fills the fields.
	 */
	final void initViews(){

		titleBar = (TitleBarView)findViewById(R.id.titleBar);
        deleteLayout = (LinearLayout)findViewById(R.id.delete_logistics);
        deleteLayout.setOnClickListener(this);
        shortNameEdit = (FormEditText)findViewById(R.id.logostics_short_name);

        rateEdit=(FormEditText)findViewById(R.id.logostics_rate);
        upLimitEdit=(FormEditText)findViewById(R.id.logoistics_up_limit);
        downLimitEdit=(FormEditText)findViewById(R.id.logistics_down_limit);
        unitAmtEdit=(FormEditText)findViewById(R.id.unitamt);
        // The opening balance may be negative, unlike the other amount fields.
        unitAmtEdit.setMoneyAllowNegtive(true);

        bindFocusListener(downLimitEdit);
        bindFocusListener(upLimitEdit);
        // The opening-balance field is editable only with the permInitQk permission; fillDetail
        // applies the same rule again after it unlocks fields.
        if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permInitQk)) {
            unitAmtEdit.setEditState(false,false);
        }else{
            unitAmtEdit.setEditState(true,false);
        }

        rateEdit.addTextWatcher(new RateTextWatcher(LogisticsAddActivity.this));
        rateEdit.setFocusChangeListener(new FeeRateFocusListener(LogisticsAddActivity.this));
		if(StringUtil.isNotBlank(logisticsId)){
			// With an id, isDetailMode chooses between the read-only detail layout and the edit
			// layout.
			if(isDetailMode){
				titleBar.setTitle("物流机构详细");

				FormEditText rate = (FormEditText)findViewById(R.id.logostics_rate);
				rate.setLabel("提扣费率");
				
			    // The Edit button appears only for users with add/edit permission.
			    if(CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permAddEdit)){
			    	titleBar.setRightFirstButton(R.drawable.title_edit_btn,
									 new CancelEditListener(this),"编辑");
	    		}
			    deleteLayout.setVisibility(View.GONE);
				
			}else{
				// In edit mode the delete row shows unless the user lacks delete permission.
				deleteLayout.setVisibility(View.VISIBLE);
				if(!CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permDelete)){
					deleteLayout.setVisibility(View.GONE);
				}
				titleBar.setTitle("编辑物流");
				
				titleBar.setRightFirstButton(R.drawable.title_finish_btn, 
						new SubmitClickListener(this),"保存");
			}
		}else{
            // The limit hints are set only in add mode; in the other modes fillDetail puts values
            // or "无" into these fields.
            upLimitEdit.setTxtValueHint("请输入单笔提扣上限(元)");
            downLimitEdit.setTxtValueHint("请输入单笔提扣下限(元)");

			titleBar.setTitle("新增物流");
	    	titleBar.setRightFirstButton(R.drawable.title_finish_btn, 
					new ConfirmClickListener(this),"保存");
	    	deleteLayout.setVisibility(View.GONE);

		}
		
		try {
			if(StringUtil.isNotBlank(logisticsId)){
				logisticsManager.queryExpressById(logisticsId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


    /**
     * Writes "无" as a placeholder when the value is blank.
     */
    private void setTextOrNone(String attrStr, FormEditText etEdit) {
        if(StringUtil.isBlank(attrStr)){
            etEdit.setText("无");
        }else{
            etEdit.setText(attrStr);
        }
    }

    /**
     * Runs cross-field checks on the limits before the per-field checks in saveLogistics. Example:
     * upper "5", lower "10" with a rate fails the second check because 5 < 10. Upper "0", lower ""
     * fails the third check. Upper "", lower "10" with a rate passes, since both limit checks need
     * a non-empty upper.
     */
    final void validateAndSave(){
		double uplimit = StringUtil.parseDoubleSafe(upLimitEdit.getText());

	    double lowlimit = StringUtil.parseDoubleSafe(downLimitEdit.getText());
		// A rate is required as soon as an upper or lower limit is given
		if(!(upLimitEdit.getText().equals("") && downLimitEdit.getText().equals("")) && rateEdit.getText().equals("")) {
            CommonUtil.showToast(LogisticsAddActivity.this, "存在单笔提扣上限/下限时，提扣费率不能为空", Toast.LENGTH_LONG);
        }else if(uplimit<lowlimit && !upLimitEdit.getText().equals("")){
            CommonUtil.showToast(LogisticsAddActivity.this, "单笔折扣上限必须大于单笔折扣下限的数值", Toast.LENGTH_LONG);
        }else if(uplimit == 0 && !upLimitEdit.getText().equals("")){
            CommonUtil.showToast(LogisticsAddActivity.this, "单笔折扣上限的值不能为0", Toast.LENGTH_LONG);
        }else {
            saveLogistics();
        }
	}
	
	/**
	 * Builds a FormValidator spec from every field: tip text, required flag, value and type code.
	 * Only the name is required. If the spec passes, it sends saveExpress with logisticsId, which
	 * is blank for a new entry.
	 */
	private void saveLogistics(){
		try {
			String shortName = shortNameEdit.getText().trim();
            String rate = ((FormEditText)findViewById(R.id.logostics_rate)).getText();
            String upLimit = ((FormEditText)findViewById(R.id.logoistics_up_limit)).getText();
            String downLimit = ((FormEditText)findViewById(R.id.logistics_down_limit)).getText();
            String unitAmt = ((FormEditText)findViewById(R.id.unitamt)).getText();
			String linkman = ((FormEditText)findViewById(R.id.logistics_link)).getText();
			String linkPhone = ((FormEditText)findViewById(R.id.logistics_tel)).getText();
			String linkAddress = ((FormEditText)findViewById(R.id.logistics_address)).getText();
			String remark = ((FormRemarkEditText)findViewById(R.id.remark)).getText();
						
			JSONArray array = new JSONArray();
			array.put(new JSONObject().put(FormValidator.tipKey, "物流机构名称")
					.put(FormValidator.mustInputKey, true)
					.put(FormValidator.valueKey, shortName));
            array.put(new JSONObject().put(FormValidator.tipKey, "折扣费率")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, rate)
                    .put(FormValidator.typeKey, 18));
            array.put(new JSONObject().put(FormValidator.tipKey, "单笔提扣上限")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, upLimit)
                    .put(FormValidator.typeKey, 4));
            array.put(new JSONObject().put(FormValidator.tipKey, "单笔提扣下限")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, downLimit)
                    .put(FormValidator.typeKey, 4));
            array.put(new JSONObject().put(FormValidator.tipKey, "期初欠款")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, unitAmt)
                    .put(FormValidator.typeKey, 10));
			JSONObject checkResult = FormValidator.validateForm(array);

			// Shows the validator's first error message and sends nothing.
			if(!checkResult.getBoolean(FormValidator.canExecuteKey)){
				alert(checkResult.getString(FormValidator.errorMsgKey));
			}else{
				// This guard blocks a second request while one save is still pending.
				if(!submitting){
					submitting = true;
					logisticsManager.saveExpress(logisticsId, shortName, rate, upLimit, downLimit, unitAmt,linkman, 
							linkPhone, linkAddress, remark);
				}

			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Fills every field from the reply's data object. Rate and limits are formatted numbers with a
     * ‰ or 元 suffix only in detail mode, so edit fields hold plain numbers. Blank values become
     * "无".
     */
    public void fillDetail(ResponseHolder responseHolder) throws JSONException {
        JSONObject jsonObj = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);

        FormRemarkEditText remark = ((FormRemarkEditText)findViewById(R.id.remark));
        FormEditText rate = ((FormEditText)findViewById(R.id.logostics_rate));
        FormEditText linkman = ((FormEditText)findViewById(R.id.logistics_link));
        FormEditText logisticsName = ((FormEditText)findViewById(R.id.logostics_short_name));
        FormEditText linkTel = ((FormEditText)findViewById(R.id.logistics_tel));
        FormEditText linkaddress = ((FormEditText)findViewById(R.id.logistics_address));
        FormEditText deceucodeUp=((FormEditText)findViewById(R.id.logoistics_up_limit));
        FormEditText deceucodeLow =((FormEditText)findViewById(R.id.logistics_down_limit));
        FormEditText unitAmt = ((FormEditText)findViewById(R.id.unitamt));


        // getString throws JSONException if the opening-balance key is missing, which stops the
        // fill; handle catches it.
        unitAmt.setText(StringUtil.formatNumber(jsonObj.getString(ExpressAdapter.initReceAmt)));
        logisticsName.setText(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.expressName));
        remark.setText(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.expressRemark));

        setTextOrNone(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.linkman),linkman);

        setTextOrNone(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.linkPhone),linkTel);

        setTextOrNone(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.linkAddress),linkaddress);

        if(StringUtil.isBlank(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.deductionRate))){
            rate.setText("无");
        }else{
            rate.setText((StringUtil.formatTwoDecimals(Double.valueOf(jsonObj.getDouble(ExpressAdapter.deductionRate)))+(isDetailMode?"‰":"")));
        }

        if(StringUtil.isBlank(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.deductionUpper))){
            deceucodeUp.setText("无");
        }else{
            deceucodeUp.setText((StringUtil.formatTwoDecimals(Double.valueOf(jsonObj.getDouble(ExpressAdapter.deductionUpper)))+(isDetailMode?"元":"")));
        }

        if(StringUtil.isBlank(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.deductionLower))){
            deceucodeLow.setText("无");
        }else{
            deceucodeLow.setText((StringUtil.formatTwoDecimals(Double.valueOf(jsonObj.getDouble(ExpressAdapter.deductionLower)))+(isDetailMode?"元":"")));
        }


        // Detail mode locks every field. Edit mode clears the placeholders and unlocks the fields.
        if(isDetailMode){
            unitAmt.setEditState(false,false);
            logisticsName.setEditState(false,true);
            rate.setEditState(false,false);
            linkman.setEditState(false,false);
            linkTel.setEditState(false,false);
            linkaddress.setEditState(false,false);
            remark.setCanEdit(false);
            deceucodeUp.setEditState(false,false);
            deceucodeLow.setEditState(false,false);
        }else{
            clearIfEmpty(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.deductionRate),rate);
            clearIfEmpty(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.deductionUpper),deceucodeUp);
            clearIfEmpty(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.deductionLower),deceucodeLow);
            clearIfEmpty(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.linkman),linkman);
            clearIfEmpty(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.linkPhone),linkTel);
            clearIfEmpty(CommonUtil2.getJsonStringIgnoreCase(jsonObj, ExpressAdapter.linkAddress),linkaddress);
            
            unitAmt.setEditState(true,false);
            logisticsName.setEditState(true,true);
            rate.setEditState(true,false);
            linkman.setEditState(true,false);
            linkTel.setEditState(true,false);
            linkaddress.setEditState(true,false);
            remark.setCanEdit(true);
            deceucodeUp.setEditState(true,false);
            deceucodeLow.setEditState(true,false);
            // unitAmtEdit is the same view as unitAmt, so this overrides the unlock a few lines
            // above for users without the opening-balance permission.
            if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permInitQk)) {
                unitAmtEdit.setEditState(false,false);
            }else{
                unitAmtEdit.setEditState(true,false);
            }
        }
    }

    @Override
	public void handle(Object result, ResultCode resultCode) {
		try{
			if(result instanceof ResponseHolder){
				ResponseHolder responseHolder = (ResponseHolder)result;
				if(responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(ExpressRequest.queryExpressById.equals(responseHolder.getText())){
                       fillDetail(responseHolder);
					}else if(ExpressRequest.saveExpress.equals(responseHolder.getText())){
						
						String tipMsg = responseHolder.getJson().getString(ResponseHolder.keyMessage);

						Toast.makeText(context, tipMsg, Toast.LENGTH_LONG).show();
						
						// An edited record goes back to detail mode through initData. A new record
						// returns result 1 and finishes. Both paths flag the list screens to
						// reload.
						if(StringUtil.isNotBlank(logisticsId)){
							BaseTabListActivity.needReload = true;
							initData();
						}else{
							BaseTabListActivity.needReload = true;
							setResult(1);
							finish();
						}
						submitting = false;
					}else if(ExpressRequest.removeExpress.equals(responseHolder.getText())){
						CommonUtil.showToast(this, responseHolder.getJson().getString(
								ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						BaseListActivity.needReload = true;
						finish();
					}
				}else{
					// A failed reply clears the flag so the user can retry, and its message is
					// shown in a dialog.
					submitting = false;
					this.sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch(JSONException jsonExcp){
			jsonExcp.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete_logistics:
			confirm("确定要删除当前的物流机构吗？", new ConfirmDialogListener(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_add);
		this.context = this;
		initData();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while editing an existing entry returns to the detail view
		if(keyCode == KeyEvent.KEYCODE_BACK && !isDetailMode
				&& StringUtil.isNotBlank(logisticsId)){
			initData();
			// Returning true consumes the key, so the activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
