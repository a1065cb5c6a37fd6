/*
 * Settles a sales return: it shows the cart's item count and total, lets the user adjust an extra
 * charge, settlement account, handling person and date, then submits the return through
 * SaleStorageRequest. onCreate fills the form from SaleCart, from defaults and, when a
 * "SaleDetail" extra is present, from an existing return, while initService fires the bill-number,
 * real-time IO and branch-default queries. Every server reply comes back through handle, which
 * dispatches on the reply's action text to fill the bill number, the IO flag or the default
 * account, or to finish a save. A successful save clears the cart, records the return type in
 * preferences and either offers printing or closes with result 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算
 */
public class SaleReturnSettlementActivity extends BaseActivity implements View.OnClickListener {

    private String saleReturnTypeSaveKey = "salereturntypesavekey"; // 销售退单结算记住销售退单
    /**
     * Cart total parsed once in setTotalAmount; it excludes the other-fee amount and is sent as
     * the total when saving.
     */
    private double totalAmount = 0;
    /**
     * Amount the user is expected to refund: the cart total plus the other fee, recomputed by
     * calcPayAmt and used by save as the threshold for the over-refund confirmation.
     */
    private double refundAmount = 0.00;
    private FormEditText
            receivableAmountEdit = null,
            realAmountEdit = null;
    private DropDownView accountDropDown = null,
            saleUserDropDown = null;
    /**
     * Whether the chosen handling person is an employee rather than a sales guide; it decides the
     * name suffix and is passed to the person picker.
     */
    private boolean isEmployee = true;
    /**
     * Blocks repeat submissions; set before the save request and cleared only when a reply reports
     * failure.
     */
    private boolean isSubmitting = false;

    private SaleStorageRequest saleReturnService = null;
    /**
     * Id of the source sale read from the "SaleDetail" extra; stays empty when the screen is
     * opened without that extra.
     */
    private String saleDetailId = "";
    /**
     * Holds the data field of a successful save reply.
     */
    String savedSaleReturnId = "";

    private FormEditText otherAmtEdit = null;

    private DropDownView saleDateDropDown = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls matters: initView must run before setTotalAmount, which writes
        // into the amount fields, and initData must run before initReturnData so that values from
        // an existing return replace the default handling person.
        setContentView(R.layout.sale_return_settlement);
        
		initTitle();
        initView();
        setGoodsCount();
        setTotalAmount();
        initData();
        initReturnData();
    }

    /**
     * 标题栏及保存按钮
     */
    private void initTitle() {
        TitleBarView commonTitle = (TitleBarView) findViewById(R.id.titleBar);
        commonTitle.setTitle("结算");
        commonTitle.setRightFirstButton(R.drawable.title_finish_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }, "保存");

    }

    /**
     * 商品总数量
     */
    private void setGoodsCount() {
        TextView allCount = (TextView) findViewById(R.id.all_count);
        // Shows the count string exactly as SaleCart returns it, without parsing or formatting.
        allCount.setText(SaleCart.getTotalCount());
    }

    /**
     * 设置总金额
     */
    private void setTotalAmount() {
        TextView totalAmountTxt = (TextView) findViewById(R.id.all_amt);
        String strAmt = SaleCart.getTotalAmount();
        // Both totalAmount and refundAmount start at the cart total; refundAmount only moves away
        // from it once the other fee changes.
        totalAmount = StringUtil.parseDoubleSafe(strAmt);
        refundAmount = totalAmount;
        totalAmountTxt.setText(StringUtil.formatNumber(strAmt));
        // Receivable and actual refund start equal to the cart total, so with no other fee the
        // user can save without typing an amount.
        receivableAmountEdit.setText(StringUtil.formatNumber(strAmt));
        realAmountEdit.setText(StringUtil.formatNumber(strAmt));
    }

    /**
     * 表单初始化
     */
    private void initView() {
        receivableAmountEdit = (FormEditText) findViewById(R.id.fareceamt);
        realAmountEdit = (FormEditText) findViewById(R.id.real_amt);
        realAmountEdit.setLabelSize(22);
        realAmountEdit.setHintColor(getResources().getColor(R.color.orange));
        realAmountEdit.setTxtValueHint("请填写金额");
        accountDropDown = (DropDownView) findViewById(R.id.account);
        saleUserDropDown = (DropDownView) findViewById(R.id.saleUser);
        saleDateDropDown = (DropDownView) findViewById(R.id.saleDate);
        saleDateDropDown.setIsShowHourMinute(true);

        accountDropDown.setOnClickListener(this);
        saleUserDropDown.setOnClickListener(this);

        otherAmtEdit = (FormEditText) findViewById(R.id.other_amt);
        // The other fee may be negative, letting it reduce the refund as well as increase it.
        otherAmtEdit.setMoneyAllowNegtive(true);
        otherAmtEdit.setOnResultListener(new FormEditText.OnResultListener(){
            @Override
            public void onResult(Boolean result) {
                // Only a value the field accepts triggers a recalculation, so rejected input
                // leaves the amounts unchanged.
                if(result){
                    calcPayAmt();
                }
            }
        });


        findViewById(R.id.close_more_info).setOnClickListener(this);
        findViewById(R.id.more_info_btn).setOnClickListener(this);
    }

    /**
     * 初始化默认值
     */
    private void initData() {
        initService();
        String currentTime = CommonUtil3.currentDateTime();
        saleDateDropDown.setText(currentTime);
        String userName = UserSession.getInstance().getUserName();
        // Product type 43 shows the plain user name; any other type appends the employee suffix to
        // mark the default handling person as staff.
        if (CommonUtil2.getProductType() ==43) {
            saleUserDropDown.setSelection(UserSession.getInstance().getUserId(), userName);
        } else {
            userName += "（员工）";
            saleUserDropDown.setSelection(UserSession.getInstance().getUserId(), userName);
        }
    }

    /**
     * 初始化默认值
     */
    private void initReturnData() {
        // Without the "SaleDetail" extra nothing here runs, and the defaults from initData and the
        // cart stay in place.
        boolean hasSaleNo = getIntent().hasExtra("SaleDetail");
        try {
            if (hasSaleNo) {
                String saleNoDetail = getIntent().getStringExtra("SaleDetail");
                JSONObject jSaleNoDetail = new JSONObject(saleNoDetail);
                String returnNo = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, "ReturnNo");
                String saleDate = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleListAdapter.saleDate);
                saleDetailId = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.saleId);
                String otherAmt = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.OTHER_AMT);
                String type = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleListAdapter.SALE_TYPE);
                String accountId = "";
                String accountName = "";
                // For sale types "1", "2" and "3" the account id and name stay empty, which clears
                // the account selection below and lets setDefaultAccount fill it later.
                if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {

                } else {
                    accountId = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.accountId);
                    accountName = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.accountName);
                }
                String isSaleUserDel = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, "SaleUserDel");

                String touid = "";
                String userName = "";
                // Only when "SaleUserDel" is "0" is the original handling person restored; any
                // other value leaves id and name empty, clearing the default user set by initData.
                if ("0".equals(isSaleUserDel)) {
                    touid = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.SALE_USER_ID);
                    userName = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.saleUserName);
                    String accountType = CommonUtil2.getJsonStringIgnoreCase(jSaleNoDetail, SaleMerchandiseAdapter.userType);
                    // A blank or "0" user type counts as an employee and "1" as a sales guide; any
                    // other value keeps the name without a suffix and leaves isEmployee unchanged.
                    if (StringUtil.isBlank(accountType) || "0".equals(accountType)) {
                        userName += "（员工）";
                        isEmployee = true;
                    } else if ("1".equals(accountType)) {
                        userName += "（导购员）";
                        isEmployee = false;
                    }
                }

                // 退货单号
                ((TextView)findViewById(R.id.busi_no)).setText(returnNo);
                otherAmtEdit.setText(StringUtil.formatNumber(otherAmt));
                accountDropDown.setSelection(accountId, accountName);
                saleUserDropDown.setSelection(touid, userName);
            }
        } catch (JSONException e) {
            // A malformed extra is only logged, so any fields set before the failing step keep
            // their values and the rest keep their defaults.
            e.printStackTrace();
        }
    }

    /**
     * 初始化服务
     */
    private void initService() {
        saleReturnService = new SaleStorageRequest(this);
        String branchId = UserSession.getInstance().getBranchId();
        String sobId = UserSession.getInstance().getSobId();
        try {
            // With the "IsSaleReturnRelateAdd" extra no new bill number is requested, so the
            // number shown comes from the "ReturnNo" written by initReturnData.
            boolean hasSaleNo = getIntent().hasExtra("IsSaleReturnRelateAdd");

            if (!hasSaleNo) {
                String busiType = CommonBusinessQuery.typeCodeThirteen;
                saleReturnService.queryBillNo(busiType, branchId, sobId);
            }

            // The IO flag and branch defaults are always requested; their replies set IsOpenIO and
            // the default account in handle.
            saleReturnService.queryRealTimeIo();
            saleReturnService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setSaveType(){
        SharedPreferences saleTypeSP = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
        // Status 1 stores false under the key plus suffix and any other status stores true; commit
        // writes synchronously before the screen can finish.
        if(SaleCart.status == 1)
            saleTypeSP.edit().putBoolean(saleReturnTypeSaveKey + suffix,false).commit();
        else
            saleTypeSP.edit().putBoolean(saleReturnTypeSaveKey + suffix,true).commit();
    }

    /**
     * Refund equals the cart total plus the other fee, added with StringUtil.add2; for example a
     * total of 100 and a fee of -10 give 90, written into both the receivable and the actual
     * refund fields.
     */
    final void calcPayAmt(){
        double otherAmt = StringUtil.parseDoubleSafe(otherAmtEdit.getText());
        refundAmount = StringUtil.add2(totalAmount, otherAmt);
        String refundAmtStr = StringUtil.formatNumber(refundAmount + "");
        receivableAmountEdit.setText(refundAmtStr);
        realAmountEdit.setText(refundAmtStr);
    }

    /**
     * 保存数据
     */
    public void save(){
        // Builds one rule per field for FormValidator: the other fee is optional but typed as a
        // number, while account, date, handling person and actual refund are required.
        try {
            String realAmount = realAmountEdit.getText();
            String accountId = accountDropDown.getSelectValue();
            String saleTime = saleDateDropDown.getText();
            JSONArray validateArray = new JSONArray();
            validateArray.put(new JSONObject().put(FormValidator.tipKey,"其它费用")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, otherAmtEdit.getText())
                    .put(FormValidator.typeKey, 10));
            validateArray.put(new JSONObject().put(FormValidator.tipKey, "结算账户")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, accountId)
                    .put(FormValidator.fieldTypeKey, 2));
            validateArray.put(new JSONObject().put(FormValidator.tipKey, "业务日期")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, saleTime)
                    .put(FormValidator.fieldTypeKey, 2));

            validateArray.put(new JSONObject().put(FormValidator.tipKey, "经手人")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, saleUserDropDown.getSelectValue())
                    .put(FormValidator.fieldTypeKey, 2));
            validateArray.put(new JSONObject().put(FormValidator.tipKey, "实退金额")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, realAmount)
                    .put(FormValidator.typeKey, 10));
            JSONObject result = FormValidator.validateForm(validateArray);
            // On a validation failure only the validator's message is shown and nothing is
            // submitted.
            if(!result.getBoolean(FormValidator.canExecuteKey)){
                CommonUtil.showToast(this, result.getString(FormValidator.errorMsgKey),1);
            }else{
                // Refunding more than the expected amount needs confirmation; for instance, with
                // refundAmount 90 and an entered 95 the dialog appears, while 90 or less saves
                // directly.
                if(StringUtil.parseDoubleSafe(realAmount) > refundAmount){
                    confirm("实退金额已大于总计金额,确认保存?", new ConfirmListener() {
                        @Override
                        public void process() {
                            saveHandler();
                        }
                    });
                }
                else
                    saveHandler();
            }
        } catch (Exception e) {
            // Any exception during validation is only logged, leaving the form as it was with
            // nothing submitted.
            e.printStackTrace();
        }
    }

    final void saveHandler(){
        // Reads every value at call time, so edits made while a confirmation dialog is open are
        // included.
        String busiNo = ((TextView)findViewById(R.id.busi_no)).getText().toString();
        String contactId = SaleCart.memberId;
        String saleTime = saleDateDropDown.getText();
        String realAmt = realAmountEdit.getText();
        LogUtil.logDebug(SaleListAdapter.TAG, realAmt);
        String remark = ((FormRemarkEditText) findViewById(R.id.saleRemark)).getText().toString();
        String userId = saleUserDropDown.getSelectValue();
        String receiveAmt = receivableAmountEdit.getText();
        String accountId = accountDropDown.getSelectValue();
        String otherAmt = otherAmtEdit.getText();

        // A second tap while a save is pending shows the duplicate-submit tip instead of sending
        // another request.
        if(!isSubmitting) {
            isSubmitting = true;
            try {
                // Sends totalAmount, the cart total without the other fee, alongside the
                // receivable and actual amounts and the cart's status, order id, member id and
                // products.
                saleReturnService.saveSaleReturn(SaleCart.status, IsOpenIO + "", otherAmt,
                        SaleCart.orderId, accountId, busiNo, saleDetailId,
                        saleTime, contactId, userId,
                        totalAmount + "", receiveAmt, realAmt,
                        remark, SaleCart.products);
            } catch (JSONException e) {
                // A JSON error here leaves isSubmitting set, so later attempts only show the
                // duplicate-submit tip.
                e.printStackTrace();
            }
        }else{
            CommonUtil.showToast(this,getResources().getString(R.string.same_submit_tip),1);
        }
    }

    /**
     * 保存成功后：有权限时查询打印设置，否则返回列表界面
     */
    public void afterSave(String okText) {
        // The cart is cleared and list screens flagged for reload before the print decision, so
        // both branches leave with an empty cart.
        SaleCart.clear();//保存后清除购物车
        BaseListActivity.needReload = true;
        // Only users with print permission on the sales-return menu query the print setting; the
        // reply returns through handle to handlePrintSetting.
        if (CommonUtil2.hasMenuField(saleReturnMenuId, CommonUtil2.permPrint)) {
            try {
                saleReturnService.querySettingByType(okText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setResult(1);
            finish();
        }
    }

    @Override
    public void handle(Object result, ResultCode code) {
        // Replies are matched by their action text; a successful reply whose action is not listed
        // is ignored.
        try {
            if(result instanceof ResponseHolder){
                ResponseHolder holder = (ResponseHolder)result;
                boolean success = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
                if(success){
                    if(SaleStorageRequest.queryBillNoAction.equals(holder.getText())){
                        setBusiNo(holder);
                    }else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())){
                        JSONObject obj = holder.getJson();
                        IsOpenIO = obj.getInt(ResponseHolder.keyData);
                    }else if (SaleStorageRequest.systemDefaultAction.equals(holder.getText())) {
                        setDefaultAccount(holder.getJson().getJSONObject(ResponseHolder.keyData));
                    }else if ("ACT_SaleReturn_SaveSaleReturn".equals(holder.getText())) {
                        JSONObject msgObj = holder.getJson();
                        Toast.makeText(this, msgObj.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
                        // Preferences are updated only after a confirmed save, so a failed attempt
                        // leaves the remembered return type unchanged.
                        setSaveType();//保存销售退单后才能更改配置
                        savedSaleReturnId = msgObj.getString(ResponseHolder.keyData);
                        // "2" is passed through afterSave to querySettingByType as the setting
                        // type to look up.
                        afterSave("2");
                    }else if ("ACT_getSettingByUserIdAndType".equals(holder.getText())){
                        handlePrintSetting(holder);
                    }
                }else{
                    // Any failed reply, not only a failed save, clears the submit guard and shows
                    // the server message in a dialog.
                    isSubmitting = false;
                    sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置单据编号
     */
    private void setBusiNo(ResponseHolder holder) {
        JSONObject data = holder.getJson();
        try {
            // The bill number sits under the reply's data object; a missing key is only logged and
            // the field keeps its current text.
            String busiNo = data.getJSONObject(ResponseHolder.keyData)
                    .getString(SaleMerchandiseAdapter.BUSI_NO);
            ((TextView) findViewById(R.id.busi_no)).setText(busiNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 未选结算账户时使用默认账户
     */
    private void setDefaultAccount(JSONObject data) throws JSONException {
        if (data.has("defaultaccount")) {
            JSONObject defaultAccount = data.getJSONObject("defaultaccount");
            String selectedId = accountDropDown.getSelectValue();
            // The default is applied only while no account is selected, so an account chosen by
            // the user or restored from an existing return is never overwritten.
            if (defaultAccount != null && StringUtil.isBlank(selectedId)) {
                String accountId = defaultAccount.getString(SaleMerchandiseAdapter.accountId);
                accountDropDown.setSelection(accountId, defaultAccount.getString("accountsimplename"));
            }
        }
    }

    /**
     * Printing is offered only when the setting exists and its "NowPrint" value is "1"; a missing
     * setting keeps the flag at "0" and the screen closes with result 1.
     */
    private void handlePrintSetting(ResponseHolder holder) throws JSONException {
        JSONObject printResult = holder.getJson().getJSONObject(ResponseHolder.keyData);
        String printFlag = "0";
        if(printResult.getBoolean("HasData")){
            JSONObject more = printResult.getJSONObject("SettingData");
            printFlag = more.getString("NowPrint");
        }
        if("1".equals(printFlag)){
            // Declining the print prompt closes with the same result 1 as the no-print path.
            confirm("立即打印该单据吗？","确定","取消",new PrintPreviewListener(this),new CancelListener(){
                @Override
                public void process() {
                    setResult(1);
                    finish();
                }
            });
        }else{
            setResult(1);
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // A null intent, as when the picker is left without choosing, leaves both selections
        // unchanged.
        if(intent != null){
            // Request codes 2 and 3 match those used in onClick for the account and
            // handling-person pickers.
            if (2 == requestCode) {//收款账户
                String selectId = intent.getStringExtra("Id");
                String selectName = intent.getStringExtra("Name");
                accountDropDown.setSelection(selectId, selectName);
            } else if (3 == requestCode) {
                String userId = intent.getStringExtra("Id");
                isEmployee = intent.getBooleanExtra("IsEmployee", true);
                String userName = intent.getStringExtra("Name");
                // As in initData, product type 43 shows names without a role suffix; otherwise the
                // flag returned by the picker picks the employee or sales-guide suffix.
                if (CommonUtil2.getProductType() == 43 ) {
                } else {
                    if(isEmployee)
                        userName += "（员工）";
                    else
                        userName += "（导购员）";
                }
                saleUserDropDown.setSelection(userId, userName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two buttons toggle the extra-info section, each showing the section or button
            // the other hides.
            case R.id.more_info_btn:
                findViewById(R.id.more_info_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.more_info_btn).setVisibility(View.GONE);
                break;
            case R.id.close_more_info:
                findViewById(R.id.more_info_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.more_info_ll).setVisibility(View.GONE);
                break;
            case R.id.account:
                Intent intent = new Intent();
                // The current account id is passed so the picker can mark it, and its reply
                // arrives in onActivityResult under code 2.
                intent.putExtra("SelectedId", accountDropDown.getSelectValue());
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
                intent.putExtra("ActionType", "2");
                intent.putExtra("ClassType", ActivityNames.addBankAccount);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                startActivityForResult(intent,
                        2);
                break;
            case R.id.saleUser:
                intent = new Intent();
                intent.putExtra("SelectedId", saleUserDropDown.getSelectValue());
                intent.putExtra("ActionType", "3");
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
                // The cart's order id is sent as the warehouse id, together with the current
                // employee flag and the dropdown's warehouse permission setting.
                intent.putExtra("WarehouseId", SaleCart.orderId);
                intent.putExtra("IsEmployee", isEmployee);
                intent.putExtra("VerifyWarehousePerm",saleUserDropDown.getVerifyWarehousePerm());
                intent.putExtra("ClassType", ActivityNames.saleReturnAddActivity);
                // Product type 43 opens the generic picker; other types open the operator list,
                // whose reply includes the IsEmployee flag.
                if (CommonUtil2.getProductType() ==43) {
                    intent.setAction(ActivityNames.commonHasHeadSelect);
                } else {
                    intent.setAction(ActivityNames.selectOperaterListActivity);
                }
                startActivityForResult(intent,
                        3);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
