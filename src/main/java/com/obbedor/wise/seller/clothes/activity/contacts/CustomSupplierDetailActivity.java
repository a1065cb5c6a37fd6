/*
 * Shows, edits and creates one customer or supplier record on a single screen. initData reads the
 * intent, checks the view permission and picks one of three modes. With an "Id" extra and
 * isEditMode true it is a read-only detail view. With an Id and isEditMode false it is an editable
 * form for that record. Without an Id it is a blank form for a new record. Requests go out through
 * the service objects, and handle routes each response by its action name to fillDetail,
 * showBillNo or the default-class and share-config setters. fillDetail needs a stored detail
 * response, and saveData submits at most once while a save is pending.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves both record kinds. isCustomer selects the request service, the JSON keys,
 * the labels and the permission code used at every step, and it can change at runtime through the
 * type toggle on new records.
 */
public class CustomSupplierDetailActivity extends BaseActivity implements View.OnClickListener {
	TitleBarView titleBar;
	private String logTag = "CustomDetailActivity";
    /**
     * Menu permission codes passed to CommonUtil2.hasMenuField together with the permView,
     * permAddEdit, permDelete or permInitQk flags; customerRightCode guards customer actions and
     * supplierRightCode guards supplier actions.
     */
    private String customerRightCode = "120101";
    private String supplierRightCode = "120102";
	CustomerRequest customerService = null;
	CommonBusinessQuery shareService = null;
	SupplierBusiness supplierService = null;
	SaleStorageRequest contactService = null;
	/**
	 * True means the read-only detail view of an existing record; false means either the editable
	 * form for an existing record or the form for a new one, told apart by whether contactId is
	 * blank.
	 */
	boolean isEditMode = false;
	/**
	 * Record id from the "Id" extra; blank for a new record, and passed unchanged to the save
	 * calls so the same call covers create and update.
	 */
	String contactId = "";
	boolean isCustomer = true;
    private LinearLayout contactGroup = null;
    private LinearLayout comContactGroup = null;
    private ImageView typeImage;
    private TextView typeText = null;
    private String classId = "";
    private String className = "";
    private TextView defaultLabel = null;
    /**
     * "1" or "0" as strings, toggled by the images in onClick, filled from the detail response and
     * sent as-is to the save calls.
     */
    private String defaultOption = "0";
    private ImageView defaultImage = null;
    private TextView shareLabel = null;
    /**
     * setupMode resets this to "0" on every mode change; for new records the share config response
     * may then raise it to "1".
     */
    private String sharedOption = "0";
    private ImageView shareImage = null;

    private LinearLayout deleteLayout = null;
    FormEditText nameEdit = null;
    private FormEditText codeEdit = null;
    private DropDownView classView = null;
    private DropDownView priceTypeView = null;
    private FormEditText initAmountEdit = null;
    FormEditText comTelEdit = null;
    private FormEditText linkEdit = null;
    private FormEditText telEdit = null;
    private FormEditText emailEdit = null;
    private FormEditText weixinEdit = null;
    private FormEditText qqEdit = null;
    private FormEditText addressEdit = null;
    private FormRemarkEditText remarkEdit = null;
    private LinearLayout openLinkLayout = null;
    private DropDownView relatedView = null;
    /**
     * Guards against double submission: set before a save request and cleared in handle when the
     * save response arrives, whether it succeeded or failed.
     */
    private boolean isSubmitting = false;
    /**
     * Set in handle when the default class, the share config and the bill number responses arrive;
     * they are plain fields with no reset on this screen.
     */
    boolean isClassLoaded = false;
    boolean isShareLoaded = false;
    boolean isBillNoLoaded = false;

    /**
     * Taken from the customer detail response. Because initData can run again on the same
     * instance, a value of 1 set by an earlier fillDetail is still present when initViews runs
     * again.
     */
    private int clientType = 0;

	/**
	 * Entry point for every mode change. onCreate calls it, and so do a save success on an
	 * existing record and the back key in the editable form. Each call re-reads the intent, so a
	 * present Id always puts the screen back into the read-only detail view.
	 */
	private void initData(){
		isCustomer = getIntent().getBooleanExtra("is_custom", true);
        String csPtype = getIntent().getStringExtra("operateParam");
        // A non-blank "operateParam" overrides the boolean extra: only the exact value "Custom"
        // means customer, and any other non-blank value means supplier.
        if(StringUtil.isNotBlank(csPtype))
            isCustomer = "Custom".equals(csPtype);
        contactId = getIntent().getStringExtra("Id");
		// Viewing an existing record needs the view permission of its kind; without it a toast is
		// shown and the activity is asked to finish.
		if(StringUtil.isNotBlank(contactId))
		{
            if(isCustomer&&!CommonUtil2.hasMenuField(customerRightCode, CommonUtil2.permView))
            {
                CommonUtil.showToast(this, this.getResources().getString(R.string.no_perm), 1);
                this.finish();
            }

            if(!isCustomer&&!CommonUtil2.hasMenuField(supplierRightCode, CommonUtil2.permView))
            {
                CommonUtil.showToast(this, this.getResources().getString(R.string.no_perm), 1);
                this.finish();
            }
			isEditMode = true;
		}
		else
			isEditMode = false;
		
		// Services are rebuilt on each call so that the following initViews, loadDetail and
		// setupMode use fresh instances.
		customerService = new CustomerRequest(baseAct);
        shareService = new CommonBusinessQuery(baseAct);
		supplierService = new SupplierBusiness(baseAct);
        contactService = new SaleStorageRequest(baseAct);
        // Views must be bound before setupMode and fillDetail run, and initViews calls both of
        // these itself.
        initViews();
        // The flag keeps repeated initData calls from scheduling the same TimerTask twice. The
        // task runs LoadCheckTimerTask right away and then every 500 ms.
        if(!isTimerStarted)
        {
            isTimerStarted = true;
            timer.schedule(timerTask, 0, 500);
        }
	}

    /**
     * Single timer owned by the activity; its only task is the LoadCheckTimerTask below, which
     * receives this activity.
     */
    Timer timer = new Timer();

    private boolean isTimerStarted = false;
    boolean isTaskDown = false;
    TimerTask timerTask = new LoadCheckTimerTask(this);

	/**
	 * Binds every form view, applies the layout rules for product type, permission and mode, and
	 * wires the click listeners. For the detail view it starts the detail request; for a new
	 * record it starts the share config request. setupMode is called near the end because it needs
	 * the type, default and share images bound first.
	 */
	final void initViews(){		
		nameEdit = (FormEditText) this.findViewById(R.id.name);
		codeEdit = (FormEditText) this.findViewById(R.id.code);
		classView = (DropDownView) this.findViewById(R.id.classId);
		priceTypeView = (DropDownView) findViewById(R.id.priceType);
        relatedView = (DropDownView) this.findViewById(R.id.relatedId);
        // Product types 42 and 43 change which rows are shown; any other value leaves the layout
        // defaults in place.
        if(42 == CommonUtil2.getProductType()){
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            relatedView.setFirstLineVisiable(true);
        }else if(43 == CommonUtil2.getProductType()){
            findViewById(R.id.relate_ll).setVisibility(View.GONE);
            findViewById(R.id.relate_line).setVisibility(View.GONE);
            findViewById(R.id.relate_tip).setVisibility(View.GONE);
        }
		
		initAmountEdit = (FormEditText) this.findViewById(R.id.initAmt);
		initAmountEdit.setMoneyAllowNegtive(true);

        // The initial balance field is editable only with the permInitQk permission of the current
        // kind; the price type row is shown only for customers.
        if(isCustomer){
            priceTypeView.setVisibility(View.VISIBLE);
            if(!CommonUtil2.hasMenuField(customerRightCode, CommonUtil2.permInitQk)){
                initAmountEdit.setEditState(false,false);
            }else
                initAmountEdit.setEditState(true,false);
        }else{
            if(!CommonUtil2.hasMenuField(supplierRightCode, CommonUtil2.permInitQk)){
                initAmountEdit.setEditState(false,false);
            }else
                initAmountEdit.setEditState(true,false);
        }

        comTelEdit =  (FormEditText) this.findViewById(R.id.comTel);
		linkEdit =  (FormEditText) this.findViewById(R.id.link);
		telEdit =  (FormEditText) this.findViewById(R.id.Tel);
		emailEdit =  (FormEditText) this.findViewById(R.id.email);
        weixinEdit =  (FormEditText) this.findViewById(R.id.weixinCode);
        qqEdit =  (FormEditText) this.findViewById(R.id.QQ);
		addressEdit = (FormEditText) this.findViewById(R.id.address);
        remarkEdit =  (FormRemarkEditText) this.findViewById(R.id.remark);
		
		
		contactGroup = (LinearLayout) this.findViewById(R.id.contact_group);
        comContactGroup = (LinearLayout) this.findViewById(R.id.com_contact_group);
		defaultLabel = (TextView) this.findViewById(R.id.is_default_label);
		shareLabel = (TextView) this.findViewById(R.id.is_share_label);
		typeText = (TextView) this.findViewById(R.id.type);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_contacts);
        openLinkLayout = (LinearLayout) findViewById(R.id.open_link);

		deleteLayout.setOnClickListener(this);
		classView.setOnClickListener(this);
		priceTypeView.setOnClickListener(this);
        relatedView.setOnClickListener(this);
        openLinkLayout.setOnClickListener(this);
		
		titleBar = (TitleBarView) this.findViewById(R.id.titleBar);
		// In the detail view the delete row stays hidden and the title bar edit button is offered
		// only when the add/edit permission is held and the optional "CanOperate" extra is not
		// false (it defaults to true when absent).
		if(isEditMode){
            boolean canOperate = true;
            if(getIntent().hasExtra("CanOperate")){
                canOperate = getIntent().getBooleanExtra("CanOperate",true);
            }
            deleteLayout.setVisibility(View.GONE);
            if(isCustomer)
            {
                if(CommonUtil2.hasMenuField(customerRightCode, CommonUtil2.permAddEdit)&&canOperate)
                    titleBar.setRightFirstButton(R.drawable.title_edit_btn, new CustomSupplierEditListener(this),"编辑信息");
            }
            if(!isCustomer)
            {
                if(CommonUtil2.hasMenuField(supplierRightCode, CommonUtil2.permAddEdit)&&canOperate)
                    titleBar.setRightFirstButton(R.drawable.title_edit_btn, new CustomSupplierModifyListener(this),"编辑信息");
            }

            // Sends the detail request; the fields are filled later, when handle receives the
            // response and calls fillDetail.
            loadDetail();
		}
		else{
            // The customer/supplier type row is hidden unless the screen is in the detail view.
            findViewById(R.id.ll_cs_type).setVisibility(View.GONE);
		}

        querySOBState();
		

		typeImage = (ImageView)findViewById(R.id.type_img);
		typeImage.setOnClickListener(this);
		defaultImage = (ImageView)findViewById(R.id.default_img);
		shareImage = (ImageView)findViewById(R.id.share_img);
		defaultImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);

		setupMode();
        // The share default is only fetched for a new record, after setupMode has reset
        // sharedOption to "0", so a "1" from the config can override that reset.
        if(!isEditMode && StringUtil.isBlank(contactId))loadShareState();

        // This only takes effect when a previous fillDetail on this instance left clientType at 1:
        // the name and class become fixed, and the initial balance, default, and related sections
        // are hidden.
        if(1 == clientType){
            nameEdit.setEditState(false,false);
            classView.setEnabledState(false, false);
            classView.setClickable(false);
            initAmountEdit.setVisibility(View.GONE);
            findViewById(R.id.ll_default).setVisibility(View.GONE);
            findViewById(R.id.stop_top_line).setVisibility(View.GONE);
            findViewById(R.id.ll_relate_area).setVisibility(View.GONE);
        }
	}

    /**
     * Asks for the share config that matches the current kind. handle turns a "1" answer into
     * sharedOption "1"; a JSONException is only printed.
     */
    private void loadShareState()
    {
        try {
            if(isCustomer)
            {
                shareService.queryShareConfig("IsShareCustomer");
            }else
            {
                shareService.queryShareConfig("IsShareSupplier");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Resets the shared option and the class selection, then sets the labels, title, save listener
	 * and type display for the current kind and mode. In the editable form it calls fillDetail
	 * straight away, using the stored detail response. For a new record it requests a bill number
	 * and the branch default class. The type toggle calls it again, which is why the class and
	 * share state are cleared at the start.
	 */
	private void setupMode(){
		TextView typeStr = (TextView) findViewById(R.id.type_str);
        sharedOption = "0";
        shareImage.setImageResource(R.drawable.unable);
        classId="";
        classView.setValueWithArrow("",true);

		if(isCustomer){
            // priceType starts at "2" and changes only through the price type picker or a customer
            // detail response.
            priceTypeView.setText(CommonUtil2.getPriceTypeName(priceType));
            relatedView.setLabel("关联供应商");
        	shareLabel.setText("共享客户给其他门店");
            ((TextView)findViewById(R.id.label1)).setText("从电话本导入客户信息");
            ((TextView)findViewById(R.id.label3)).setText("如果客户与供应商为同一人，建议您关联供应商，以便灵活抵消欠款。（一个客户只能关联一个供应商）");
			defaultLabel.setText("默认客户");
			// Existing record: the type is shown as fixed text instead of the toggle image, in
			// both the detail view and the editable form.
			if(StringUtil.isNotBlank(contactId)){
                if(!isEditMode){
                    openLinkLayout.setVisibility(View.VISIBLE);
                    titleBar.setTitle("编辑客户");
                    // fillDetail runs after the reset above, so it restores classId and
                    // sharedOption from the stored response rather than leaving them cleared.
                    fillDetail();
                    titleBar.setRightFirstButton(R.drawable.title_finish_btn, new CustomSupplierRefreshListener(this),"保存");
                    ((TextView)findViewById(R.id.delete_btn_text)).setText("删除客户");
                    // Delete is offered only with the delete permission and only for records whose
                    // clientType is 0.
                    if(CommonUtil2.hasMenuField(customerRightCode, CommonUtil2.permDelete)&&clientType==0)
                        deleteLayout.setVisibility(View.VISIBLE);
                }else{
                    titleBar.setTitle("客户详细");
                }
				typeImage.setVisibility(View.GONE);
				typeStr.setVisibility(View.VISIBLE);
				typeStr.setText("客户");
			}else{
				titleBar.setTitle("新增客户");
                // The code field is prefilled from the bill number response; showBillNo writes it
                // into codeEdit.
                requestBillNo();
                openLinkLayout.setVisibility(View.VISIBLE);
				typeImage.setImageResource(R.drawable.client);
				typeImage.setVisibility(View.VISIBLE);
				typeStr.setVisibility(View.GONE);
				titleBar.setRightFirstButton(R.drawable.title_finish_btn, new CustomSupplierReloadListener(this),"保存");
                // The branch default answer arrives in handle under systemDefaultAction and
                // preselects the default class of the current kind.
                try {
                	contactService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

			}
		}else{
            relatedView.setLabel("关联客户");
			shareLabel.setText("共享供应商给其他门店");
            ((TextView)findViewById(R.id.label1)).setText("从电话本导入供应商信息");
            ((TextView)findViewById(R.id.label3)).setText("如果供应商与客户为同一人，建议您关联客户，以便灵活抵消欠款。（一个供应商只能关联一个客户）");
			defaultLabel.setText("默认供应商");
			if(StringUtil.isNotBlank(contactId)){
                // Supplier branch: the same three modes as for customers, but with a different
                // test order and without the clientType condition on delete.
                if(isEditMode){
                    titleBar.setTitle("供应商详细");
                }else{
                    openLinkLayout.setVisibility(View.VISIBLE);
                    fillDetail();
                    titleBar.setTitle("编辑供应商");
                    titleBar.setRightFirstButton(R.drawable.title_finish_btn, new SupplierDetailClickListener(this),"保存");
                    ((TextView)findViewById(R.id.delete_btn_text)).setText("删除供应商");

                    if(CommonUtil2.hasMenuField(supplierRightCode, CommonUtil2.permDelete))
                        deleteLayout.setVisibility(View.VISIBLE);
                }

				typeImage.setVisibility(View.GONE);
				typeStr.setVisibility(View.VISIBLE);
				typeStr.setText("供应商");
			}else{
                titleBar.setTitle("新增供应商");
                openLinkLayout.setVisibility(View.VISIBLE);
                requestBillNo();
				typeImage.setImageResource(R.drawable.supplier);
				typeImage.setVisibility(View.VISIBLE);
				typeStr.setVisibility(View.GONE);
                titleBar.setRightFirstButton(R.drawable.title_finish_btn,new SupplierDetailSecondClickListener(this),"保存");
                try {
                	contactService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

			}
		}
	}

    /**
     * Requests the next record number, with kind "1" for customers and "2" for suppliers, scoped
     * by the session contact id and sob id.
     */
    private void requestBillNo(){
        try {
            String tempCsPtype = "1";
            if (!isCustomer) {
                tempCsPtype = "2";
            }

            String accident = UserSession.getInstance().getContactId();
            String sobId = UserSession.getInstance().getSobId();
            shareService.queryBillNo(tempCsPtype, accident, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Hides the soft keyboard; it needs nameEdit bound, because its window token is what gets
	 * passed.
	 */
	private void hideKeyboard(){
    	InputMethodManager imm =(InputMethodManager)baseAct.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

	/**
	 * Customers and suppliers use different detail requests. handle routes queryCustomDetail and
	 * editSupplierAction to the same fillDetail, which then reads keys by kind.
	 */
	public void loadDetail(){
		try {
			if(isCustomer){
				customerService.queryCustomDetail(contactId);
			}else{
				supplierService.editSupplier(contactId);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Reads data.BillNo from the response; a missing key throws JSONException to the caller,
     * handle, where it is caught.
     */
    public void showBillNo(ResponseHolder tempResponseHolder) throws JSONException{
		
		JSONObject json = tempResponseHolder.getJson().getJSONObject(ResponseHolder.keyData);
		String billNo = json.getString("BillNo");
		codeEdit.setText(billNo);
    }
	
	/**
	 * Collects the form, checks a reserved name, validates the required and typed fields and then
	 * sends one save request by kind. The same call is used for create and update, since contactId
	 * is blank for new records. Phone, link, address and remark are sent without validation.
	 */
	public void saveData(){
        try {

            hideKeyboard();

            // Only the name is trimmed; the other fields are sent as typed.
            String name = nameEdit.getText().toString().trim();


            // When CommonUtil2 reports client type 1, the reserved system name is refused for any
            // record whose own clientType is 0, which includes new records.
            if(1 == CommonUtil2.getClientType()&&clientType==0&&"有赞客户".equals(name)){
                CommonUtil.showToast(baseContext, "有赞客户为系统字段，不允许新增/编辑", 1);
                return;
            }

            // Each entry gives a tip label, a required flag and a value.
            // FormValidator.validateForm checks them in insertion order, so name, code and class
            // are checked first.
            JSONArray vFields = new JSONArray();
            vFields.put(new JSONObject().put(FormValidator.tipKey, "名称")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, name));

            String code = codeEdit.getText().toString();
			vFields
	        .put(new JSONObject().put(FormValidator.tipKey, "编号").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, code))
	        .put(new JSONObject().put(FormValidator.tipKey, "分类").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, classId).put(FormValidator.fieldTypeKey, 2))
	        ;
	        String initAmount = initAmountEdit.getText().toString();
	        String comTel = comTelEdit.getText().toString();
			String link = linkEdit.getText().toString();
			String tel = telEdit.getText().toString();
	        // Initial balance is optional but checked with type 10; setMoneyAllowNegtive in
	        // initViews allows negative amounts to be typed.
	        vFields.put(new JSONObject().put(FormValidator.tipKey, "期初欠款").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, initAmount).put(FormValidator.typeKey, 10))
	        
	        ;
	        String email = emailEdit.getText().toString();
			String weixinCode = weixinEdit.getText().toString();
			String qqNo = qqEdit.getText().toString();
	        String address = addressEdit.getText().toString();
	        String remark = remarkEdit.getText().toString();

	        String accident = UserSession.getInstance().getContactId();
	        String sobId = UserSession.getInstance().getSobId();
	        String branchId = "";
	        
	        // A "BranchId" extra wins; a missing or blank extra falls back to the session branch.
	        if(getIntent().hasExtra("BranchId"))
        	 	branchId = getIntent().getStringExtra("BranchId");
	         
	        
	        if(StringUtil.isBlank(branchId))branchId = UserSession.getInstance().getBranchId();
	        
	        String managerId = UserSession.getInstance().getUserId();

        	// Email is optional but validated with type 2 when filled in.
        	vFields.put(new JSONObject().put(FormValidator.tipKey, "邮箱").put(FormValidator.mustInputKey, false).put(FormValidator.valueKey, email).put(FormValidator.typeKey, 2));
	        
	        JSONObject resultJson = FormValidator.validateForm(vFields);
	
	    	boolean canValidate = resultJson.getBoolean(FormValidator.canExecuteKey);
	        
			if (!canValidate) {
	            alert(resultJson.getString(FormValidator.errorMsgKey));
	            return;
	        }else{
                // A second tap while a save is still pending only shows the same-submit toast.
                // handle clears the flag on both success and failure.
                if(!isSubmitting){
                    isSubmitting = true;
                    if (isCustomer) {
                        // Only the customer save carries the price type, parsed to int with
                        // parseIntSafe.
                        customerService.saveCustom(contactId, name, code, classId, relateId, defaultOption, sharedOption, initAmount, comTel, link, tel, email, weixinCode, qqNo, address,
                                remark, accident, sobId, managerId, branchId, StringUtil.parseIntSafe(priceType));
                    } else {
                        supplierService.saveSupplier(contactId, name, code, classId, relateId, defaultOption, sharedOption, initAmount, comTel, link, tel, email, weixinCode, qqNo, address,
                                remark, accident, sobId, managerId, branchId);
                    }
                }else{
                    // Duplicate tap while a save request is in flight.
                    CommonUtil.showToast(this, getResources().getString(R.string.same_submit_tip), 0);
                }
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * Stores the integer data of the state response in state.
     */
    public void onStateLoaded(ResponseHolder response) throws JSONException
    {
        state = response.getJson().getInt(ResponseHolder.keyData);
    }

	/**
	 * Last detail response, set by handle and read by fillDetail. The editable form reuses it
	 * without a new request, so it must have been set by an earlier detail load.
	 */
	private ResponseHolder tempResponseHolder = null;
	/**
	 * Copies the stored detail response into the form and then sets every field's edit state for
	 * the mode. Blank contact values show a placeholder text in the detail view, and the editable
	 * form clears them back to empty so the placeholder is never saved. Missing optional keys
	 * become empty strings, but name, code, class id and the option keys are required and throw
	 * JSONException.
	 */
	public void fillDetail()
	{
		try {
               JSONObject json = tempResponseHolder.getJson().getJSONObject(ResponseHolder.keyData);
			String name = "";
			String code = "";
			String initAmount = "";
            String comTel = "";
			String link = "";
			String tel = "";
			String email = "";
			String weixinCode = "";
			String qqNo = "";
			String address = "";
			String remark = "";

			// Outside the system branch, a record from another branch (compared
			// case-insensitively) gets its title bar right button disabled.
			String branchId = json.getString("branchid");
			if(!UserSession.getInstance().isSysBranch() &&
                    !branchId.toLowerCase().equals(UserSession.getInstance().getBranchId().toLowerCase())){
                titleBar.setBtnRightFirst(false);
            }
           if(json.has("relateid"))relateId = json.getString("relateid");
           if(json.has("relatename"))
               relateName = json.getString("relatename");
           else
               relateName = "";

			if(isCustomer){
                priceType = json.getString("pricetype");

                // Only customer responses can carry clienttype; value 1 locks the name and class
                // and hides the initial balance, default and related sections.
                if(json.has("clienttype")){
                    clientType = StringUtil.parseIntSafe(json.getString("clienttype"));
                }
                if(1 == clientType){
                    nameEdit.setEditState(false, false);
                    classView.setEnabledState(false, false);
                    initAmountEdit.setVisibility(View.GONE);
                    findViewById(R.id.ll_default).setVisibility(View.GONE);
                    findViewById(R.id.stop_top_line).setVisibility(View.GONE);
                    findViewById(R.id.ll_relate_area).setVisibility(View.GONE);
                }

				name = json.getString("clientname");
				code = json.getString("clientcode");
				// Customer keys use the client prefix and initreceamt for the balance; the
				// supplier branch below uses the supplier prefix and initpayamt.
				if(json.has("initreceamt"))
					initAmount = json.getString("initreceamt");

                if(json.has("companytel"))
                    comTel = json.getString("companytel");
                if(json.has("clientlink"))
                    link = json.getString("clientlink");
                if(json.has("clienttel"))
                    tel = json.getString("clienttel");
                if(json.has("clientemail"))
                    email = json.getString("clientemail");
                if(json.has("wxid"))
                	weixinCode = json.getString("wxid");
               if(json.has("clientqq"))
                   qqNo = json.getString("clientqq");
                if(json.has("clientaddress"))
                    address = json.getString("clientaddress");
                if(json.has("clientremark"))
                    remark = json.getString("clientremark");

                classId = json.getString("classid");
                if(json.has("classname"))
                    className = json.getString("classname");

                defaultOption = json.getString("defaultoption");
                sharedOption = json.getString("isshared");

			}else{
				name = json.getString("suppliername");
				code = json.getString("suppliercode");
				if(json.has("initpayamt"))
					initAmount = json.getString("initpayamt");

                if(json.has("companytel"))
                    comTel = json.getString("companytel");
                if(json.has("supplierlink"))
                    link = json.getString("supplierlink");
                if(json.has("suppliertel"))
                    tel = json.getString("suppliertel");
                if(json.has("supplieremail"))
                    email = json.getString("supplieremail");
                if(json.has("wxid"))
                	weixinCode = json.getString("wxid");
                if(json.has("supplierqq"))
                    qqNo = json.getString("supplierqq");
                if(json.has("supplieraddress"))
                    address = json.getString("supplieraddress");
                if(json.has("supplierremark"))
                    remark = json.getString("supplierremark");

                classId = json.getString("classid");
                if(json.has("classname"))
                    className = json.getString("classname");

                defaultOption = json.getString("defaultoption");
                sharedOption = json.getString("isshared");
			}

			nameEdit.setText(name);
			codeEdit.setText(code);
			// The initial amount goes through StringUtil.formatNumber before display; the contact
			// fields below get a placeholder when blank.
			initAmountEdit.setText(StringUtil.formatNumber(initAmount));

            if(StringUtil.isBlank(comTel))
                comTelEdit.setText("无");
            else
                comTelEdit.setText(comTel);

			if(StringUtil.isBlank(link))
				linkEdit.setText("无");
			else
				linkEdit.setText(link);

			if(StringUtil.isBlank(tel))
				telEdit.setText("无");
			else
				telEdit.setText(tel);

			if(StringUtil.isBlank(email)){
				emailEdit.setText("无");
			}
			else{
				emailEdit.setText(email);
			}

            if(StringUtil.isBlank(weixinCode))
                weixinEdit.setText("无");
            else
                weixinEdit.setText(weixinCode);

            if(StringUtil.isBlank(qqNo))
                qqEdit.setText("无");
            else
                qqEdit.setText(qqNo);


			if(StringUtil.isBlank(address))
				addressEdit.setText("无");
			else
				addressEdit.setText(address);

            // The remark gets no placeholder, so a blank remark stays empty in both modes.
            remarkEdit.setText(remark);

			// Only "1" shows the enabled image and text; any other value, including an empty
			// string, shows disabled.
			if("1".equals(defaultOption)){
				defaultImage.setImageResource(R.drawable.able);
                ((TextView) findViewById(R.id.is_default_text)).setText("启用");
			}
			else{
				defaultImage.setImageResource(R.drawable.unable);
                ((TextView) findViewById(R.id.is_default_text)).setText("停用");
			}


			if("1".equals(sharedOption)){
                shareImage.setImageResource(R.drawable.able);
                ((TextView) findViewById(R.id.is_share_text)).setText("启用");
			}
            else{
                shareImage.setImageResource(R.drawable.unable);
                ((TextView) findViewById(R.id.is_share_text)).setText("停用");
			}

			// Detail view: every field is locked, the pickers lose their arrows, and the call and
			// message actions appear for each number that is present.
			if(isEditMode){
                classView.setValueWithArrow(className,false);
                classView.setEnabledState(false,false);

                priceTypeView.setValueWithArrow(CommonUtil2.getPriceTypeName(priceType),false);
                priceTypeView.setEnabledState(false,false);

                relatedView.setValueWithArrow(relateName, false);
                relatedView.setEnabledState(false,false);
				nameEdit.setEditState(false, true);
				initAmountEdit.setEditState(false, false);
                comTelEdit.setEditState(false,false);
				linkEdit.setEditState(false, false);
                telEdit.setEditState(false,false);
				emailEdit.setEditState(false, false);
                weixinEdit.setEditState(false,false);
                qqEdit.setEditState(false,false);
				addressEdit.setEditState(false, false);

				// Both number blocks write the same contactPhone, contactLink and contactName
				// fields, so when both numbers exist the values left are those of tel, because
				// that block runs second.
				if(StringUtil.isNotBlank(comTel))
				{
                    comContactGroup.setVisibility(View.VISIBLE);
					contactPhone = comTel;
					contactLink = link;
					contactName = name;
					final LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.com_phone);
					final LinearLayout messageLayout = (LinearLayout) findViewById(R.id.com_messgage);
					final LinearLayout nameCardLayout = (LinearLayout) findViewById(R.id.com_name_card);
                    phoneLayout.setOnClickListener(new PhoneClickListener(this));
                    messageLayout.setOnClickListener(new MessageClickListener(this));
                    nameCardLayout.setOnClickListener(new CustomSupplierShareSmsListener(this));
				}
				
				if(StringUtil.isNotBlank(tel))
				{
					contactGroup.setVisibility(View.VISIBLE);
					contactPhone = tel;
					contactLink = link;
					contactName = name;
					final LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.phone);
					final LinearLayout messageLayout = (LinearLayout) findViewById(R.id.messgage);
					final LinearLayout nameCardLayout = (LinearLayout) findViewById(R.id.name_card);
                    phoneLayout.setOnClickListener(new PhoneClickListener(this));
                    messageLayout.setOnClickListener(new MessageClickListener(this));
                    nameCardLayout.setOnClickListener(new CustomSupplierShareSmsAltListener(this));
				}


                // In the detail view the default and share states are shown as text; in the
                // editable form they are shown as tappable images.
                findViewById(R.id.default_img).setVisibility(View.GONE);
                findViewById(R.id.is_default_text).setVisibility(View.VISIBLE);
                findViewById(R.id.share_img).setVisibility(View.GONE);
                findViewById(R.id.is_share_text).setVisibility(View.VISIBLE);

                remarkEdit.setCanEdit(false);
			}
			else{
                // Editable form: the placeholders set above are replaced by empty text, which
                // keeps them out of saveData.
                if (StringUtil.isBlank(comTel))
                    comTelEdit.setText("");

                if (StringUtil.isBlank(link))
                    linkEdit.setText("");

				if (StringUtil.isBlank(tel))
					telEdit.setText("");

				if (StringUtil.isBlank(email))
					emailEdit.setText("");

				if (StringUtil.isBlank(weixinCode))
					weixinEdit.setText("");

				if (StringUtil.isBlank(qqNo))
					qqEdit.setText("");

				if (StringUtil.isBlank(address))
					addressEdit.setText("");

                // Class and related pickers regain their arrows; a clientType of 1 still keeps the
                // name and class locked.
                classView.setValueWithArrow(className,true);
                if(1 == clientType){
                    nameEdit.setEditState(false, false);
                    classView.setEnabledState(false, false);
                    classView.setClickable(false);
                }

                relatedView.setValueWithArrow(relateName,true);
                relatedView.setEnabledState(true,false);

                // Initial balance edit follows the same permInitQk rule as in initViews.
                if(isCustomer){
                    if(!CommonUtil2.hasMenuField(customerRightCode, CommonUtil2.permInitQk)){
                        initAmountEdit.setEditState(false,false);
                    }else
                        initAmountEdit.setEditState(true,false);
                }else{
                    if(!CommonUtil2.hasMenuField(supplierRightCode, CommonUtil2.permInitQk)){
                        initAmountEdit.setEditState(false,false);
                    }else
                        initAmountEdit.setEditState(true,false);
                }

                comTelEdit.setEditState(true,false);
                linkEdit.setEditState(true,false);
                telEdit.setEditState(true,false);
                emailEdit.setEditState(true,false);
                weixinEdit.setEditState(true,false);
                qqEdit.setEditState(true,false);
                addressEdit.setEditState(true,false);

				// Call and message actions only belong to the detail view.
				contactGroup.setVisibility(View.GONE);
                comContactGroup.setVisibility(View.GONE);

                findViewById(R.id.default_img).setVisibility(View.VISIBLE);
                findViewById(R.id.is_default_text).setVisibility(View.GONE);
                findViewById(R.id.share_img).setVisibility(View.VISIBLE);
                findViewById(R.id.is_share_text).setVisibility(View.GONE);

                remarkEdit.setCanEdit(true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    /**
     * Related record chosen through the picker or read from the detail response; sent with every
     * save.
     */
    private String relateId = "";
    private String relateName = "";

	/**
	 * Flags the list screen for reload before closing, so the change shows up there.
	 */
	public void finishWithRefresh(){
		BaseTabListActivity.needReload = true;
		this.finish();
	}

	/**
	 * Single callback for every request on this screen, dispatched on result.getText(). On success
	 * each action updates its part of the form. On failure the server message is shown in a
	 * dialog, and a pending save is released so it can be sent again.
	 */
	@Override
	public void handle(Object message, ResultCode resultCode) {
    	try {
    		if(message instanceof ResponseHolder){
			ResponseHolder result = (ResponseHolder)message;
			
			if(result.getJson().getBoolean(ResponseHolder.keyIsSuccess))
			{
				if(CustomerRequest.saveCustomAction.equals(result.getText()))
				{
					CommonUtil.showToast(this, result.getJson().getString(ResponseHolder.keyMessage), 0);
					BaseTabListActivity.needReload = true;
					// After a save, an existing record reruns initData, which reloads its detail
					// and returns to the read-only view; a new record closes the screen instead.
					if(StringUtil.isNotBlank(contactId))
						initData();
					else
						finishWithRefresh();
					isSubmitting = false;
				}
				else if(SaleStorageRequest.storeReserveSobStateAction.equals(result.getText()))
                {
                    onStateLoaded(result);
                }
				else if(CustomerRequest.queryCustomDetail.equals(result.getText()))
				{
					// The response is stored before fillDetail runs, because fillDetail only reads
					// tempResponseHolder.
					tempResponseHolder = result;
					fillDetail();
				}else if(CommonBusinessQuery.queryBillNoAction.equals(result.getText()))
                {
                    showBillNo(result);
                    isBillNoLoaded = true;

                }
				else if(SupplierBusiness.editSupplierAction.equals(result.getText()))
				{
					tempResponseHolder = result;
					fillDetail();
				}else if(SupplierBusiness.saveSupplierAction.equals(result.getText()))
				{
					CommonUtil.showToast(this, result.getJson().getString(ResponseHolder.keyMessage), 1);
					BaseTabListActivity.needReload = true;
					if(StringUtil.isNotBlank(contactId))
						initData();
					else
						finishWithRefresh();
					isSubmitting = false;
				}else if(SupplierBusiness.removeSupplierAction.equals(result.getText())
						||CustomerRequest.removeCustomAction.equals(result.getText())){
                    CommonUtil.showToast(baseAct,result.getJson().getString(ResponseHolder.keyMessage),1);
                    finishWithRefresh();
				}else if(SaleStorageRequest.systemDefaultAction.equals(result.getText())){
                    // The default class is picked by kind; without the key the class stays empty,
                    // but isClassLoaded is still set.
                    JSONObject data = result.getJson().getJSONObject(ResponseHolder.keyData);

                    if(isCustomer){
                        if(data.has("defaultclientclass"))
                        {
                            JSONObject defaultClientClass = data.getJSONObject("defaultclientclass");
                            if(defaultClientClass!=null)
                            {
                                classId = defaultClientClass.getString("classid");
                                className = defaultClientClass.getString("classname");
                                classView.setSelection(classId,className);
                            }
                        }
                    }else{
                        if(data.has("defaultsupplierclass"))
                        {
                            JSONObject defaultSupplierClass = data.getJSONObject("defaultsupplierclass");
                            if(defaultSupplierClass!=null)
                            {
                                classId = defaultSupplierClass.getString("classid");
                                className = defaultSupplierClass.getString("classname");
                                classView.setSelection(classId,className);
                            }
                        }

                    }
                    isClassLoaded = true;
                }else if(CommonBusinessQuery.getCsShareConfigAction.equals(result.getText())){
                    // Only "1" changes anything, because setupMode has already reset sharedOption
                    // to "0".
                    String value = result.getJson().getString(ResponseHolder.keyData);
                    if("1".equals(value)){
                        //默认共享
                        sharedOption = "1";
                        shareImage.setImageResource(R.drawable.able);
                    }
                    isShareLoaded = true;
                }
				
			}
			else
			{
				// Failed saves clear isSubmitting so the user can retry; other failures only show
				// the message.
				if(SupplierBusiness.saveSupplierAction.equals(result.getText())||
						CustomerRequest.saveCustomAction.equals(result.getText()))
				{
					isSubmitting = false;
				}
				
				sendMessageToActivity(result.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
			}
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Number, link and name read by the call, message and card share listeners; fillDetail fills
	 * them in the detail view.
	 */
	String contactPhone = "";
    String contactLink = "";
	String contactName = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 3 and 4 carry a class choice and 5 carries a related record; the class and
		// related pickers share request code 1, so only the result code tells them apart.
		if(3 == resultCode || 4 == resultCode)
		{
			classId = data.getStringExtra("ClassId");
			className = data.getStringExtra("ClassName");
			
			classView.setValueWithArrow(className,true);
		}else if(5 == resultCode){
            relateId = data.getStringExtra("RelateId");
            relateName = data.getStringExtra("RelateName");
            relatedView.setValueWithArrow(relateName,true);
        }
		else{
			// Request code 0 is the phone picker. The first row's columns are read by position,
			// following CONTACT_PROJECTION: index 0 is the name and index 1 is the number. Any
			// failure is ignored and leaves the fields unchanged.
			if(requestCode == 0){
				if(data==null)
					return;

		        try{
		            Uri uri = data.getData();
		            Cursor cursor = this.getContentResolver().query(uri, CONTACT_PROJECTION,null, null, null);
		            cursor.moveToFirst();

		        	//联系人号码
		            String number = cursor.getString(1);  
		            LogUtil.logDebug(logTag, number);
		            
		            //联系人姓名
		            String name = cursor.getString(0);    
		            LogUtil.logDebug(logTag, name);

		            nameEdit.setText(name);
		            telEdit.setText(number);
		        }catch(Exception e){
		        	
		        }
			}else if(3==requestCode&&31==resultCode){
                // Price type picker result: the id goes into priceType for saveData, and the
                // display name goes into the view.
                priceType=data.getStringExtra("Id");
                priceTypeView.setText(data.getStringExtra("Name"));
            }
		}
		
		// The base class sees every result after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    /**
     * Column order matters: onActivityResult reads the name at index 0 and the number at index 1.
     */
    private static final String[] CONTACT_PROJECTION = new String[] {    
        Phone.DISPLAY_NAME,  //联系人显示名称  
        Phone.NUMBER,   //电话号码  
        Phone.CONTACT_ID,     //联系人的ID  
          
    }; 
    
    private String priceType = "2";

	/**
	 * Pickers, the type toggle and the default and share toggles only change local state; nothing
	 * is sent until saveData. The class, related and price pickers open only outside the detail
	 * view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.open_link:
                Intent intent = new Intent(Intent.ACTION_PICK,  
                                Uri.parse("content://com.android.contacts/data/phones")); 
		        startActivityForResult(intent, 0);    
				break;
			case R.id.default_img:
				// Toggles between "1" and "0" and keeps the image in step with the value.
				if("1".equals(defaultOption))
				{
					defaultImage.setImageResource(R.drawable.unable);
                    defaultOption = "0";
				}
				else
				{
					defaultImage.setImageResource(R.drawable.able);
                    defaultOption = "1";
				}
				break;
	    	case R.id.type_img:
	    		// Switching kind on a new record needs the add/edit permission of the target kind.
	    		// setupMode then clears the class and share state and fetches a new bill number
	    		// and default class, and loadShareState asks for that kind's share default.
	    		if(isCustomer)
				{
                    if(CommonUtil2.hasMenuField(supplierRightCode, CommonUtil2.permAddEdit))
                    {
                        typeImage.setImageResource(R.drawable.supplier);
                        isCustomer = false;
                        setupMode();
                        loadShareState();
                    }else
                    {
                        CommonUtil.showToast(this, "您没有添加供应商的权限！", 1);
                    }
				}
				else
				{
                    if(CommonUtil2.hasMenuField(customerRightCode, CommonUtil2.permAddEdit))
                    {
                        typeImage.setImageResource(R.drawable.client);
                        isCustomer = true;
                        setupMode();
                        loadShareState();
                    }else
                    {
                        CommonUtil.showToast(this, "您没有添加客户的权限！", 1);
                    }
				}
					break;
            case R.id.classId:
                if(!isEditMode){
                    Intent intent1 = new Intent();
                    intent1.putExtra("ClassId", classId);
                    // ActionType 3 asks for customer classes and 4 for supplier classes; the
                    // result comes back in onActivityResult.
                    intent1.putExtra("ActionType", isCustomer ? 3 : 4);
                    intent1.setAction(ActivityNames.contactsClassSelectActivity);
                    startActivityForResult(intent1, 1);
                }
                break;
            case R.id.relatedId:
                if(!isEditMode) {
                    Intent relateIntent = new Intent();
                    relateIntent.putExtra("Id", relateId);
                    relateIntent.putExtra("Name", relateName);
                    // The picker receives a boolean that is true when editing a supplier, so it
                    // offers the opposite kind.
                    relateIntent.putExtra("ActionType", !isCustomer);
                    relateIntent.setAction(ActivityNames.contactsSelectActivity);
                    startActivityForResult(relateIntent, 1);
                }
                break;
            case R.id.priceType:
                if(!isEditMode)
                {
                    Intent i = new Intent();
                    i.putExtra("Id", priceType);
                    i.setAction("com.obbedor.wise.seller.clothes.action.PriceTypeSelectActivity");
                    startActivityForResult(i, 3);
                }
                break;
            case R.id.share_img:
                if("1".equals(sharedOption)){
                    shareImage.setImageResource(R.drawable.unable);
                    sharedOption="0";
                }
                else{
                    shareImage.setImageResource(R.drawable.able);
                    sharedOption="1";
                }
                break;
			case R.id.delete_contacts:
                // The confirm listener receives this activity; the remove response later closes
                // the screen through handle.
                confirm(isCustomer ? "确定要删除当前的客户吗？" : "确定要删除当前的供应商吗？", new CustomSupplierDeleteConfirmListener(this));
				break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, because initData binds the views through
		// initViews.
		setContentView(R.layout.custom_supplier_save);
		initData();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // In the editable form of an existing record, the back key reruns initData instead of
		 // closing. That returns to the read-only detail view, reloads the record and drops
		 // unsaved edits. Returning true consumes the key; other modes keep the default behaviour.
		 if (keyCode == KeyEvent.KEYCODE_BACK && !isEditMode && StringUtil.isNotBlank(contactId)) {
			 //编辑模式下按返回键
			 initData();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}
}
