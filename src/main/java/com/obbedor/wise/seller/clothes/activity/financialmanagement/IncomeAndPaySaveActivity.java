/*
 * Lets the user enter a new income or expense record, or view an existing one read-only. initViews
 * picks the mode from the intent's "Id" extra. With an id it requests the record's detail, which
 * showBillDetail renders. Without one it requests a bill number and the branch defaults, then
 * wires up the pickers and the save button. Every server reply comes back through handle, which
 * routes it by the response text and closes the screen after a save or delete. Picker results
 * arrive in onActivityResult and fill the project and branch fields that saveBill sends, while
 * isIncome drives labels, icons and the type code.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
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
import com.obbedor.wise.seller.clothes.api.AccountService;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收入/支出
 */
public class IncomeAndPaySaveActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Permission code checked for viewing in initViews and showBillDetail, and for deleting in
     * onClick.
     */
    private String permissionCode = "110101";
    FinanceRequest capitalService = null;
    TitleBarView titleBar;

    /**
     * Taken from the "is_in" extra and flipped by tapping the type icon; saveBill turns it into
     * "1" for income or "2" for expense.
     */
    boolean isIncome = true;//是否是收入

    private ImageView incomeTypeImage;
    private DropDownView operateUserView = null;
    private DropDownView projectNameView = null;
    private DropDownView bankAccountView = null;

    AccountService pageLoader = null;
    SaleStorageRequest accountService = null;
    /**
     * A non-blank value from the "Id" extra puts the screen into read-only detail mode instead of
     * entry mode.
     */
    String billId = "";

    /**
     * Id/name pairs filled by applyDefaultAccount and onActivityResult; of these, saveBill sends
     * projectId and branchId directly.
     */
    private String accountId = "";
    private String accountName = "";
    private String projectName = "";
    private String projectId = "";
    private String operatorId = "";
    /**
     * Branch of the selected account, set from the system default or the account picker; sent with
     * the save and passed to the operator picker.
     */
    String branchId = "";

    /**
     * Blocks duplicate save requests; set just before saveCapital and cleared only when a save
     * succeeds or any request fails in handle.
     */
    private boolean submitting = false;

    private FormEditText amountEdit = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.runningaccount_save);

        initViews();
    }

    private void initViews(){

        // For any product type other than 43, a timeout dialog is shown when isServiceAvailable
        // returns true.
        if(43 != CommonUtil2.getProductType()){
            if(CommonUtil2.isServiceAvailable()){
                showTimeoutDialog();
            }
        }

        amountEdit = (FormEditText)findViewById(R.id.income_pay_amt);
        // The amount field accepts negative values, so the sign is not enforced by income or
        // expense type.
        amountEdit.setMoneyAllowNegtive(true);

        capitalService = new FinanceRequest(this);
        pageLoader = new AccountService(this);
        accountService = new SaleStorageRequest(this);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);

        operateUserView = (DropDownView)findViewById(R.id.operate_user);
        bankAccountView = (DropDownView)findViewById(R.id.bank_account);
        // Preset text shown until applyDefaultAccount or the account picker sets a real selection.
        bankAccountView.setText("现金");
        projectNameView = (DropDownView)findViewById(R.id.projectName);

        if(getIntent().hasExtra("is_in"))
            isIncome = getIntent().getBooleanExtra("is_in", true);
        if(getIntent().hasExtra("Id")){
            billId = getIntent().getStringExtra("Id");
        }

        // Detail mode: checks view permission, sets the title from isIncome and asks for the
        // record; the reply reaches showBillDetail through handle.
        if(StringUtil.isNotBlank(billId)){

            if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permView)){
                CommonUtil.showToast(this,getResources().getString(R.string.no_perm), 1);
                finish();
            }

            if(isIncome)
                titleBar.setTitle("收入详细");
            else
                titleBar.setTitle("支出详细");
            try {
                capitalService.queryCapitalDetail(billId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Entry mode; the bill number reply is routed by handle to onBillNoLoaded.
            requestBillNo();//加载单据编号
            // incomeTypeImage is only assigned in entry mode and must be set before resetForm,
            // which changes its image and visibility.
            incomeTypeImage = (ImageView)this.findViewById(R.id.income_pay_type_img);
            incomeTypeImage.setOnClickListener(this);
            resetForm();

            //提示账套状态，结果不影响后续初始化
            canChangeStore();
            titleBar.setRightFirstButton(R.drawable.title_finish_btn,
                    new IncomeSaveClickListener(this), "保存");
            try {
                // Requests the branch's system defaults; handle passes the reply to
                // applyDefaultAccount, which presets account, branch and operator.
                accountService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bankAccountView.setOnClickListener(this);
            operateUserView.setOnClickListener(this);
            projectNameView.setOnClickListener(this);
            findViewById(R.id.income_pay_type_img).setOnClickListener(this);

        }
    }

    //恢复表单
    private void resetForm(){
        ((DropDownView)findViewById(R.id.busiDate)).setText(CommonUtil3.currentDate());
        // The project picker is opened with the current isIncome value, so any chosen project is
        // cleared whenever the form is reset or the type changes.
        projectId = "";
        projectName = "";
        projectNameView.setValueWithArrow("", true);

        // Title, account label, icon and amount label all follow the current type.
        if(isIncome){
            titleBar.setTitle("新增收入");
            bankAccountView.setOnlyLabel("收入账户");
            incomeTypeImage.setImageResource(R.drawable.in_project_icon);
            incomeTypeImage.setVisibility(View.VISIBLE);
            amountEdit.setLabel("收入金额");
        }else{
            titleBar.setTitle("新增支出");
            bankAccountView.setOnlyLabel("支出账户");
            incomeTypeImage.setImageResource(R.drawable.out_project_icon);
            incomeTypeImage.setVisibility(View.VISIBLE);
            amountEdit.setLabel("支出金额");
        }
    }

    /**
     * Called from handle after a successful save or delete.
     */
    public void closeActivity(){
        finish();
    }

    /**
     * Asks for a new bill number of type "11" for the session's contact and sobId; failures to
     * build the request are only printed.
     */
    private void requestBillNo(){
        try {
            String contactId = UserSession.getInstance().getContactId();
            String sobId = UserSession.getInstance().getSobId();
            capitalService.getBillNo("11",contactId,sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.BillNo into the bill number field; a missing key throws JSONException, which
     * handle catches.
     */
    public void onBillNoLoaded(ResponseHolder responseHolder) throws JSONException{
        JSONObject res = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
        String billNo = res.getString("BillNo");
        ((FormEditText)findViewById(R.id.capitalNo)).setText(billNo);
    }

    /**
     * Reads every form field, runs FormValidator and, if it allows execution and no save is in
     * flight, sends the record. A failed check shows the validator's message and sends nothing.
     */
    public void saveBill(){
        try {
            String capitalNo = ((FormEditText)findViewById(R.id.capitalNo)).getText();
            String amt = ((FormEditText)findViewById(R.id.income_pay_amt)).getText();
            String remark = ((FormRemarkEditText)findViewById(R.id.remark)).getText().toString();
            String busiDate = ((DropDownView)findViewById(R.id.busiDate)).getText();
            String projectType = projectNameView.getText();
            String operateUser = operateUserView.getSelectValue();
            String bankAccount = bankAccountView.getSelectValue();

            // Each rule gives the label used in error messages, a must-input flag, the value and a
            // type code; rules are added in form order: type, account, operator, amount.
            JSONArray paramArray = new JSONArray();
            paramArray.put(new JSONObject()
                            .put(FormValidator.tipKey,"账目类型")
                            .put(FormValidator.mustInputKey,true)
                            .put(FormValidator.valueKey,projectType)
                            .put(FormValidator.fieldTypeKey,2)
            );
            // The two account rules differ only in their label, so the error message names the
            // income or expense account.
            if(isIncome){
                paramArray.put(new JSONObject()
                                .put(FormValidator.tipKey,"收入账户")
                                .put(FormValidator.mustInputKey,true)
                                .put(FormValidator.valueKey,bankAccount)
                                .put(FormValidator.fieldTypeKey,2)
                );
            }else{
                paramArray.put(new JSONObject()
                                .put(FormValidator.tipKey,"支出账户")
                                .put(FormValidator.mustInputKey,true)
                                .put(FormValidator.valueKey,bankAccount)
                                .put(FormValidator.fieldTypeKey,2)
                );
            }
            paramArray.put(new JSONObject()
                            .put(FormValidator.tipKey,"经手人")
                            .put(FormValidator.mustInputKey,true)
                            .put(FormValidator.valueKey,operateUser)
                            .put(FormValidator.fieldTypeKey,2)
            );

            // The amount rule uses typeKey 10 where the other rules use fieldTypeKey 2.
            paramArray.put(new JSONObject()
                            .put(FormValidator.tipKey,"金额")
                            .put(FormValidator.mustInputKey,true)
                            .put(FormValidator.valueKey,amt)
                            .put(FormValidator.typeKey,10)
            );
            JSONObject validate = FormValidator.validateForm(paramArray);
            if(!validate.getBoolean(FormValidator.canExecuteKey)){
                alert(validate.getString(FormValidator.errorMsgKey));
            }else{
                String contactId = UserSession.getInstance().getContactId();
                String sId = UserSession.getInstance().getSobId();
                String createUser = UserSession.getInstance().getUserId();

                // While a save is pending, further taps pass validation but send nothing until
                // handle clears the flag.
                if(!submitting){
                    submitting = true;
                    // operateUser and bankAccount are the dropdowns' selected values; projectId
                    // and branchId come from the fields set by the pickers or defaults.
                    capitalService.saveCapital(branchId,capitalNo,amt, remark, busiDate,
                            contactId,sId,projectId,createUser,isIncome?"1":"2",operateUser,bankAccount);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the detail screen from the response data and locks every input. Fields read with
     * getString throw JSONException if the key is missing, while the three getJsonStringIgnoreCase
     * lookups match keys regardless of case.
     */
    public void showBillDetail(ResponseHolder responseHolder)throws JSONException{
        JSONObject result = responseHolder.getJson().getJSONObject(ResponseHolder.keyData);
        int projectType = result.getInt("projecttype");
        String projectNameStr = result.getString("projectname");
        accountName = result.getString("accountname");
        String operateUserStr = result.getString("operator");
        String busiDateStr = result.getString("busidatestring");
        String remarkStr = result.getString("capitalremark");
        String amt = result.getString("capitalamt");

        // The WriteBack extra decides, together with CanOperate and permission, whether the delete
        // button appears.
        String writeBack = getIntent().getStringExtra("WriteBack");
        String billNo = CommonUtil2.getJsonStringIgnoreCase(result, "capitalno");
        String createDate = CommonUtil2.getJsonStringIgnoreCase(result,"createdate");
        String createUser = CommonUtil2.getJsonStringIgnoreCase(result,"createuser");

        TextView billType = (TextView)findViewById(R.id.income_pay_type_str);
        DropDownView busiDate = (DropDownView)findViewById(R.id.busiDate);
        FormRemarkEditText remark = (FormRemarkEditText)findViewById(R.id.remark);
        FormEditText amtText = (FormEditText)findViewById(R.id.income_pay_amt);
        FormEditText billNoText = (FormEditText)findViewById(R.id.capitalNo);
        TextView incomeText = (TextView)findViewById(R.id.income_pay_type);
        FormEditText projectName_detail = (FormEditText)findViewById(R.id.projectName_detail);
        FormEditText createUserText = (FormEditText)findViewById(R.id.createUser);
        FormEditText createDateText = (FormEditText)findViewById(R.id.createDate);

        // projecttype 1 gives income labels; any other value, such as 2, gives expense labels.
        if(projectType == 1){
            //收入详细
            billType.setText("收入");
            amtText.setLabel("收入金额");
            bankAccountView.setOnlyLabel("收入账户");
        }else{
            //支出详细
            billType.setText("支出");
            amtText.setLabel("支出金额");
            bankAccountView.setOnlyLabel("支出账户");
        }

        projectName_detail.setText(projectNameStr);
        bankAccountView.setValueWithArrow(accountName, false);
        operateUserView.setValueWithArrow(operateUserStr, false);
        busiDate.setValueWithArrow(busiDateStr, false);
        remark.setText(remarkStr);
        billNoText.setText(billNo);
        createUserText.setText(createUser);
        createDateText.setText(StringUtil.stripDateTime(createDate));

        // Shows the creation info, hides the type icon and the editable amount row, and disables
        // every picker and text field.
        findViewById(R.id.create_info).setVisibility(View.VISIBLE);
        billType.setVisibility(View.VISIBLE);
        projectNameView.setEnabledState(false, false);
        projectNameView.setClickable(false);
        bankAccountView.setEnabledState(false, false);
        bankAccountView.setClickable(false);
        findViewById(R.id.income_pay_type_img).setVisibility(View.GONE);
        operateUserView.setEnabledState(false, false);
        busiDate.setEnabledState(false, false);
        busiDate.setClickable(false);
        remark.setCanEdit(false);
        findViewById(R.id.amt_ll).setVisibility(View.GONE);
        amtText.setVisibility(View.VISIBLE);
        amtText.setEditState(false, false);
        amtText.setClickable(false);
        // The amount is shown through formatNumber; the other text fields are set as received,
        // except the creation date, which goes through stripDateTime.
        amtText.setText(StringUtil.formatNumber(amt));
        incomeText.setTextColor(getResources().getColor(R.color.detail_label));
        createUserText.setEditState(false, false);
        createDateText.setEditState(false, false);

        // CanOperate defaults to true when the extra is absent.
        boolean canOperate = true;
        if(getIntent().hasExtra("CanOperate"))
            canOperate = getIntent().getBooleanExtra("CanOperate", true);
        // The delete button needs WriteBack "0", CanOperate true and view permission; onClick then
        // checks delete permission before asking for confirmation.
        if(writeBack.equals("0") && canOperate && CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permView)){
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setOnClickListener(this);
        }
        // In detail mode the project dropdown is replaced by the plain projectName_detail text
        // field.
        billNoText.setVisibility(View.VISIBLE);
        projectNameView.setVisibility(View.GONE);
        projectName_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the inherited state: 0 shows a dialog asking to open the set of books, 2 shows an alert
     * that finishes the screen, and any other value returns true. initViews ignores the return
     * value.
     */
    @Override
    public boolean canChangeStore() {
        if(state == 0){
            showOpenOsDialog("当前账套为期初状态，请先进行开账操作！");
            return false;
        }else if(state == 2){
            alert("当前账套为封账状态，不能使用该功能",new FinishActivityListener(this));
            return false;
        }else{
            return true;
        }
    }

    /**
     * Routes each successful reply by its response text to the matching step. Any failed reply
     * clears submitting and shows the server message as a dialog, and JSON errors are only
     * printed.
     */
    @Override
    public void handle(Object obj, ResultCode rc) {
        try {
            if(obj instanceof ResponseHolder){
                ResponseHolder result = (ResponseHolder)obj;

                if(result.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    // After a successful save, sets the shared needReload flag, releases the
                    // submitting lock and closes the screen.
                    if(FinanceRequest.saveIncomeAndPay.equals(result.getText())){
                        //保存信息
                        CommonUtil.showToast(this, result.getJson().getString(ResponseHolder.keyMessage), 1);
                        BaseTabListActivity.needReload = true;
                        submitting = false;
                        closeActivity();
                    }else if(FinanceRequest.queryCapitalDetail.equals(result.getText())){
                        //获取单据详细信息
                        showBillDetail(result);
                    }else if(FinanceRequest.queryBillNoByType.equals(result.getText())){
                        //获取单据编号
                        onBillNoLoaded(result);
                    }else if(SaleStorageRequest.systemDefaultAction.equals(result.getText())){
                        // The data object of the system-default reply holds the optional
                        // "defaultaccount" entry.
                        applyDefaultAccount(result.getJson().getJSONObject(ResponseHolder.keyData));
                    }else if(FinanceRequest.removeIncomeAndPay.equals(result.getText())){
                        //删除单据
                        CommonUtil.showToast(baseAct, result.getJson().getString(ResponseHolder.keyMessage), 1);
                        // A successful delete also sets needReload before closing.
                        BaseTabListActivity.needReload = true;
                        closeActivity();
                    }
                }else{
                    // Clearing the lock on any failure lets the user retry the save, even if the
                    // failed request was something else.
                    submitting = false;
                    sendMessageToActivity(result.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        }catch (JSONException je){
            je.printStackTrace();
        }

    }

    /**
     * When "defaultaccount" is present, selects that account, takes its branchId and makes the
     * current user the operator; without it, nothing changes.
     */
    private void applyDefaultAccount(JSONObject result){
        try {
            if(result.has("defaultaccount")){
                JSONObject acc = result.getJSONObject("defaultaccount");
                if(acc != null){
                    accountId = acc.getString("accountid");
                    accountName = acc.getString("accountsimplename");
                    branchId = acc.getString("branchid");
                    bankAccountView.setSelection(accountId, accountName);
                    String operatorName = UserSession.getInstance().getUserName();
                    operatorId = UserSession.getInstance().getUserId();
                    operateUserView.setSelection(operatorId, operatorName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results without data are ignored. The account and operator pickers accept any resultCode,
     * while the project picker needs resultCode 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(data != null){
            if(requestCode == bankAccountRequestCode){
                accountId = data.getStringExtra("Id");
                String accountName = data.getStringExtra("Name");
                bankAccountView.setSelection(accountId, accountName);
                // A change of branch resets the operator: for example, if the user belongs to
                // branch A and picks an account in branch B, the operator is cleared, and picking
                // an A account again restores the current user.
                if(!branchId.equals(data.getStringExtra("BranchId"))){
                    branchId = data.getStringExtra("BranchId");
                    if(branchId.equals(UserSession.getInstance().getBranchId())){
                        String operatorName = UserSession.getInstance().getUserName();
                        operatorId = UserSession.getInstance().getUserId();
                        operateUserView.setSelection(operatorId, operatorName);
                    }else{
                        operatorId = "";
                        operateUserView.setSelection(operatorId, "");
                    }
                }
            }else if(operateUserRequestCode == requestCode){
                operatorId = data.getStringExtra("Id");
                String operatorName = data.getStringExtra("Name");
                operateUserView.setSelection(operatorId, operatorName);
            }else if(requestCode == projectRequestCode && resultCode == 1){//返回结果
                projectId = data.getStringExtra("SelectedId");
                projectName = data.getStringExtra("Name");
                projectNameView.setValueWithArrow(projectName, true);
            }
        }
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static int bankAccountRequestCode = 100;
    public static int operateUserRequestCode = 101;
    public static int projectRequestCode = 102;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.bank_account:
                intent = new Intent();
                intent.putExtra("SelectedId", this.accountId);
                intent.putExtra("ActionType", "2");
                intent.putExtra("SelectType", "1");
                // Non-system-branch users get their own branch id, and system-branch users get an
                // empty one.
                intent.putExtra("BranchId", !UserSession.getInstance().isSysBranch() ?  UserSession.getInstance().getBranchId() : "");
                intent.putExtra("ClassType", ActivityNames.incomeAndPaySaveActivity);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                startActivityForResult(intent, bankAccountRequestCode);
                break;
            case R.id.operate_user:
                // The operator cannot be chosen until the account dropdown shows text, because
                // branchId (sent to the operator picker) comes from the account.
                if(StringUtil.isBlank(bankAccountView.getText())){
                    if(isIncome){
                        Toast.makeText(baseAct, "请先选择收入账户", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(baseAct, "请先选择支出账户", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                intent = new Intent();
                // Preselects the current user when no operator has been chosen yet.
                intent.putExtra("SelectedId", StringUtil.isBlank(operatorId)?UserSession.getInstance().getUserId():operatorId);
                intent.putExtra("ActionType", "3");
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", branchId);
                intent.putExtra("ClassType", ActivityNames.incomeAndPaySaveActivity);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                startActivityForResult(intent, operateUserRequestCode);
                break;
            case R.id.projectName:
                intent = new Intent();
                intent.putExtra("SelectedId", projectId);
                intent.putExtra("Name", projectName);
                // The project picker gets the current type, so its list follows income or expense.
                intent.putExtra("IsIn", isIncome);
                intent.putExtra("ClassType", ActivityNames.incomeAndPaySaveActivity);
                intent.setAction(ActivityNames.commonSelect);
                startActivityForResult(intent, projectRequestCode);
                break;
            // Flips the type and clears the project; resetForm then relabels the form and also
            // resets the business date to today.
            case R.id.income_pay_type_img:
                if(isIncome){
                    incomeTypeImage.setImageResource(R.drawable.out_project_icon);
                    isIncome = false;
                }else{
                    incomeTypeImage.setImageResource(R.drawable.in_project_icon);
                    isIncome = true;
                }
                projectId = "";
                projectName = "";
                projectNameView.setValueWithArrow(projectName, true);
                resetForm();
                break;
            case R.id.delete:
                // Deleting needs the delete permission; the confirmation is handled by
                // PayDeleteConfirmListener.
                if(CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permDelete)){
                    confirm("确定要作废这条单据么？",new PayDeleteConfirmListener(this));
                }else{
                    CommonUtil.showToast(baseContext, "对不起,您当前无权限进行该操作.", 1);
                }
                break;
        }
    }
}
