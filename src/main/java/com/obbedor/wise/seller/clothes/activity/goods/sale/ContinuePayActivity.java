/*
 * Shows a saved sale again so its payment can be finished, and returns the outcome to the screen
 * that opened it. loadSaleDetail fills the summary and the preset account from the "SaleDetail"
 * extra. Picking an account in onActivityResult sets payMode, which decides which amount fields
 * are shown and how submitPayment validates and sends them. After a successful save, handle either
 * opens a card or code pay screen (request 9) or finishes at once. In both cases the caller gets
 * result 100 with the AccountType extra.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.salepay.SalePayCardActivity;
import com.obbedor.wise.seller.clothes.activity.salepay.SalePayCodeActivity;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Through BaseActivity, server replies reach handle. The account picker, pay screens and logistics
 * picker report back through onActivityResult. The fields below carry the chosen account and
 * amounts between these callbacks.
 */
public class ContinuePayActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView titleBar;
    private DropDownView accountView;
    private FormEditText realAmtEdit,cashAmtEdit,bankAmtEdit;
    private DropDownView logisticsCompanyView;
    private TextView collectionView, bonusView;
    private LinearLayout singleAccountLayout,logisticsAccountLayout;

    /**
     * Both request helpers get this activity, and their replies come back through handle.
     */
    private SaleStorageRequest salePayBiz = new SaleStorageRequest(this);
    private PaymentRequest saleSettingsBiz = new PaymentRequest(this);
    private JSONObject saleDetail;
    private String saleId = "",accountId,fareAmount;
    private int accountType = 0;//结算账号的账户类型
    /**
     * Set only in onActivityResult: 0 means a single received amount, 1 means a cash and card
     * split, 2 means a logistics collection. It stays 0 until an account is picked, even for the
     * preset account.
     */
    private int payMode = 0;
    String logisticsCompanyId = "";
    /**
     * Filled from the logistics picker result and refreshAmounts. bonusAmount is sent formatted
     * with each payment.
     */
    private double  bonusAmount,bonusRate,bonusUpperLimit,bonusLowerLimit;

    private void initViews(){
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("继续支付");
        titleBar.setRightFirstButton(R.drawable.title_finish_btn,new ContinuePayClickListener(this),"完成");

        accountView = (DropDownView) findViewById(R.id.account);
        accountView.setOnClickListener(this);

        realAmtEdit = (FormEditText) findViewById(R.id.realAmt);

        singleAccountLayout = (LinearLayout) findViewById(R.id.ll_single_account);
        cashAmtEdit = (FormEditText) findViewById(R.id.cash_amt);
        // Cash and card fields accept negative amounts.
        cashAmtEdit.setMoneyAllowNegtive(true);
        bankAmtEdit = (FormEditText) findViewById(R.id.bank_amt);
        bankAmtEdit.setMoneyAllowNegtive(true);
        logisticsAccountLayout = (LinearLayout) findViewById(R.id.ll_logistic_account);
        logisticsCompanyView = (DropDownView) findViewById(R.id.wl_company);
        logisticsCompanyView.setOnClickListener(new LogisticsSelectClickListener(this));
        collectionView = (TextView) findViewById(R.id.tv_collection);
        bonusView = (TextView) findViewById(R.id.tv_bonus);
    }

    /**
     * Uses request code 9. onActivityResult only acts on it when the pay screen answers with
     * result 99. The amount sent is the text of the received-amount field.
     */
    private void startPayActivity(boolean isCard){
        Intent intent = new Intent();
        intent.putExtra("SaleId", saleId);
        intent.putExtra("Amount", ((FormEditText) findViewById(R.id.realAmt)).getText());
        intent.putExtra("GoodsName", "销售支付");
        if (isCard) {
            intent.setClass(baseContext, SalePayCardActivity.class);
        } else {
            intent.setClass(baseContext, SalePayCodeActivity.class);
        }
        startActivityForResult(intent, 9);
    }

    /**
     * 提交结算信息
     *
     * @throws JSONException
     */
    final void submitPayment() throws JSONException {
        // An empty account token with account type 2 or 3 asks the user to authorise again and
        // sends nothing.
        if (StringUtil.isBlank(youzanAccessToken) && (accountType == 2 || accountType == 3)) {
            confirm("有赞店铺授权过期,无法使用有赞账户结算,现在重新授权?", "去授权", "取消", new OpenStoreListener(this), new ContinuePayCancelListener(this));
        } else {
            JSONArray pArray = new JSONArray();
            JSONObject jAccount = new JSONObject()
                    .put(FormValidator.tipKey, "结算账户")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, accountView.getSelectValue())
                    .put(FormValidator.fieldTypeKey, 2);
            pArray.put(jAccount);
            String realAmt = realAmtEdit.getText(), cashAmt = cashAmtEdit.getText(), bankAmt = bankAmtEdit.getText();
            // In mode 0 the received amount is required and validated as type 10.
            if (payMode == 0) {
                pArray.put(new JSONObject()
                        .put(FormValidator.tipKey, "实收金额")
                        .put(FormValidator.mustInputKey, true)
                        .put(FormValidator.valueKey, realAmt)
                        .put(FormValidator.typeKey, 10));
            } else if (payMode == 1) {
                // In mode 1 at least one of cash or card must be filled. realAmt is then replaced
                // by their sum, so cash 30 and card 20.5 send 50.5, formatted by
                // formatTwoDecimals. Mode 2 skips both branches, so only the account is validated
                // and the received-amount text is sent as is.
                if (StringUtil.isBlank(cashAmt) && StringUtil.isBlank(bankAmt)) {
                    CommonUtil.showToast(this, "现金和刷卡不能同时为空", Toast.LENGTH_LONG);
                    return;
                }
                realAmt = StringUtil.formatTwoDecimals(StringUtil.add2(StringUtil.parseDoubleSafe(cashAmt),
                        StringUtil.parseDoubleSafe(bankAmt)));
            }
            JSONObject jError = FormValidator.validateForm(pArray);
            boolean canExcute = jError.getBoolean(FormValidator.canExecuteKey);
            if (!canExcute) {
                CommonUtil.showToast(this, jError.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG);
                return;
            }
            // The check that the amount is above zero runs only in mode 0 and only stops types 2
            // and 3. Other account types may save zero or negative amounts.
            if (payMode == 0 && StringUtil.parseDoubleSafe(realAmtEdit.getText()) <= 0) {
                if (2 == accountType) {
                    CommonUtil.showToast(baseContext, "有赞支付时，实收金额应大于0", Toast.LENGTH_LONG);
                    return;
                } else if (3 == accountType) {
                    CommonUtil.showToast(baseContext, "盒子支付时，实收金额应大于0", Toast.LENGTH_LONG);
                    return;
                }
            }

            // The last argument is "2" only for the logistics mode and "1" otherwise. The raw cash
            // and card texts go along in every mode.
            salePayBiz.savePayment(saleId, accountView.getSelectValue(), realAmt, accountType,
                    cashAmt, bankAmt, logisticsCompanyId, StringUtil.formatTwoDecimals(bonusAmount), payMode == 2 ? "2" : "1");
        }
    }

    /**
     * Works out the logistics bonus as a per-mille share of the collected amount, kept within the
     * picked limits. Example: rate 5 on 200 gives 5 × 200 / 1000 = 1.0; with an upper limit of 0.5
     * it becomes 0.5. An empty or unparsable fare counts as 0 through parseDoubleSafe, so the
     * bonus falls to the lower limit.
     */
    private void refreshAmounts() {
        double fee = StringUtil.parseDoubleSafe(fareAmount);
        bonusAmount = bonusRate * fee / 1000;
        if (bonusAmount > bonusUpperLimit) {
            bonusAmount = bonusUpperLimit;
        } else if (bonusAmount < bonusLowerLimit) {
            bonusAmount = bonusLowerLimit;
        }

        bonusView.setText(StringUtil.formatYuan(StringUtil.formatTwoDecimals(bonusAmount)));
        collectionView.setText(StringUtil.formatYuan(StringUtil.formatTwoDecimals(fee)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.continue_pay);
        initViews();
        loadSaleDetail();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // For client type 1, coming back to this screen checks the account binding again. The
        // reply in handle refreshes the token before the next submitPayment.
        if(1 == CommonUtil2.getClientType()) {
            queryYZIsConnect();
        }
    }

    /**
     * The first entry of "billaccountlist" becomes the preset account and its type. A missing key
     * or bad JSON stops filling at that point: views set before it keep their values, and the rest
     * stay as the layout left them.
     */
    public void loadSaleDetail() {
        String saleDetailStr = getIntent().getStringExtra("SaleDetail");
        try {
            saleDetail = new JSONObject(saleDetailStr);
            JSONObject refer = saleDetail.getJSONArray("billaccountlist").getJSONObject(0);
            accountType = StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(refer, SaleListAdapter.accountType));
            String referAccountId = CommonUtil2.getJsonStringIgnoreCase(refer, SaleMerchandiseAdapter.accountId);
            String accountName = CommonUtil2.getJsonStringIgnoreCase(refer, SaleMerchandiseAdapter.accountName);
            accountView.setSelection(referAccountId, accountName);
            JSONArray pArray = saleDetail.getJSONArray(SaleMerchandiseAdapter.billDetail);
            TextView saleno = (TextView) findViewById(R.id.tv_sale_no);

            saleno.setText(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.saleNo));
            saleId = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.saleId);

            TextView saleTotal = (TextView) findViewById(R.id.tv_sale_total);
            // Counts the rows in the detail array, not their quantities.
            saleTotal.setText("共计" + (pArray.length()) + "件商品" + "    合计" + StringUtil.formatPlain(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.saleAmt)) + "元");
            String otherFee = saleDetail.has(SaleMerchandiseAdapter.otherFee) ? saleDetail.getString(SaleMerchandiseAdapter.otherFee) : "";
            ((FormEditText) findViewById(R.id.otherFee)).setText(otherFee);
            fareAmount = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.faReceAmt);
            ((FormEditText) findViewById(R.id.fareceAmt)).setText(fareAmount);
            realAmtEdit.setText(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.receAmt));
            FormEditText temp = (FormEditText) findViewById(R.id.discount);
            int discountType = saleDetail.has(SaleMerchandiseAdapter.discountType) ? saleDetail.getInt(SaleMerchandiseAdapter.discountType) : 0;

            // A missing discount type counts as 0. Type 0 shows the rate with a percent sign, and
            // any other value shows the discount amount in yuan.
            if (discountType == 0) {
                temp.setLabel("折扣率");
                temp.setText(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.discountRate) + "%");
            } else {
                temp.setLabel("折扣额");
                temp.setText(StringUtil.formatYuanWithGrouping(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.disReceAmt)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object actionData, ResultCode resultCode) {
        try {
            if (actionData instanceof ResponseHolder) {
                ResponseHolder response = (ResponseHolder) actionData;
                // A failed reply shows its server message in a dialog, whichever action it
                // answers.
                if (response.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    // Types 1 and 2 continue to the code pay screen and type 3 to the card pay
                    // screen. Any other type finishes at once with result 100.
                    if (response.getText().equals(SaleStorageRequest.updateSaleAction)) {
                        if (1 == accountType || 2 == accountType) {
                            startPayActivity(false);
                        } else if (3 == accountType) {
                            startPayActivity(true);
                        } else if (3 != accountType) {
                            CommonUtil.showToast(baseContext, "支付成功", Toast.LENGTH_LONG);
                            Intent database_data = new Intent();
                            database_data.putExtra("AccountType", accountType);
                            setResult(100, database_data);
                            finish();
                        }
                    } else if ("ACT_queryHasConnectedYouZan".equals(response.getText())) { //判断有赞是否已经绑定
                        LogUtil.logError("MainActivity", "检查有赞是否已绑定:" + response.getJson());
                        // A reply with a data object marks the account as bound. Token and open
                        // flag are overwritten only when present, so earlier values are kept
                        // otherwise.
                        if (response.getJson().has(ResponseHolder.keyData)) {
                            hasConnectedYouZan = true;
                            JSONObject preData = response.getJson().getJSONObject(ResponseHolder.keyData);
                            if (preData.has("AccessToken")) {
                                youzanAccessToken = preData.getString("AccessToken");
                            }
                            if (preData.has("YZOpenIO")) {
                                yzOpenIO = StringUtil.parseIntSafe(preData.getString("YZOpenIO"));
                            }
                        }
                    }
                } else {
                    String errMsg = response.getJson().getString(ResponseHolder.keyMessage);
                    sendMessageToActivity(errMsg, ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException jsonE) {
            jsonE.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored in every branch, including cancelled picks.
        if (data != null) {
            // Request 2 is the account picker from onClick. Id "1" switches to logistics mode and
            // shows the bonus. Id "2" shows the cash and card fields. Any other id uses the single
            // received amount.
            if (2 == requestCode) {
                accountId = data.getStringExtra("Id");
                accountType = StringUtil.parseIntSafe(data.getStringExtra("AccountType"));
                accountView.setSelection(accountId, data.getStringExtra("Name"));
                if (accountId.equals("1")) {
                    payMode = 2;
                    singleAccountLayout.setVisibility(View.GONE);
                    logisticsAccountLayout.setVisibility(View.VISIBLE);
                    refreshAmounts();
                } else {
                    singleAccountLayout.setVisibility(View.VISIBLE);
                    logisticsAccountLayout.setVisibility(View.GONE);
                    if (accountId.equals("2")) {
                        payMode = 1;
                        cashAmtEdit.setVisibility(View.VISIBLE);
                        bankAmtEdit.setVisibility(View.VISIBLE);
                        realAmtEdit.setVisibility(View.GONE);
                    } else {
                        payMode = 0;
                        cashAmtEdit.setVisibility(View.GONE);
                        bankAmtEdit.setVisibility(View.GONE);
                        realAmtEdit.setVisibility(View.VISIBLE);
                    }
                }
            } else if (9 == requestCode && 99 == resultCode) {
                boolean isPaySuccess = false;
                if (data.hasExtra("IsPaySuccess")) {
                    isPaySuccess = data.getBooleanExtra("IsPaySuccess", false);
                }
                if (isPaySuccess) {
                    CommonUtil.showToast(baseContext, "支付成功", Toast.LENGTH_LONG);
                } else {
                    CommonUtil.showToast(baseContext, "支付失败", Toast.LENGTH_LONG);
                }
                Intent database_data = new Intent();
                database_data.putExtra("AccountType", accountType);
                database_data.putExtra("AccountName", accountView.getText());
                database_data.putExtra("RealPayAmt", ((FormEditText) findViewById(R.id.realAmt)).getText());
                database_data.putExtra("IsPaySuccess",isPaySuccess);
                setResult(100, database_data);
                finish();
            } else if (97 == requestCode || 1 == resultCode) {
                String id = data.getStringExtra("Id");
                String name = data.getStringExtra("Name");
                logisticsCompanyId = id;
                logisticsCompanyView.setSelection(id, name);
                bonusRate = StringUtil.parseRoundedDouble(data.getStringExtra("Rate"));
                bonusUpperLimit = StringUtil.parseRoundedDouble(data.getStringExtra("Upper"));
                bonusLowerLimit = StringUtil.parseRoundedDouble(data.getStringExtra("Lower"));
                refreshAmounts();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account:
                Intent intent = new Intent();
                // The current selection is passed so the picker can mark it. The choice comes back
                // under request 2.
                intent.putExtra("SelectedId", accountView.getSelectValue());
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
                intent.putExtra("ActionType", "2");
                intent.putExtra("ClassType", ActivityNames.addBankAccount);
                intent.putExtra("IsSale", true);
                intent.putExtra("AddLogistics", true);
                intent.putExtra("AddMultiAccount", true);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                startActivityForResult(intent, 2);
                break;
        }
    }
}
