/*
 * Settles a sale built from photo-picked products. It shows the cart total, lets the user apply a
 * discount rate or a discount amount plus other fees, picks a settlement account and pay mode, and
 * posts the sale. onCreate binds the views, seeds the amounts from the "TotalAmt" extra, then
 * requests the bill number, the immediate-outbound setting, the auto-fill config and the branch
 * default account. handle routes each response by its action text. Discount and fee edits flow
 * through recalculate into payAmount and the payable and received fields. checkAndSubmit validates
 * and confirms, submit posts through savePhotoSale, and a successful save leads to a payment
 * screen or onPayFinished.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.salepay.SalePayCardActivity;
import com.obbedor.wise.seller.clothes.activity.salepay.SalePayCodeActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//相册选货结算
public class PhotoSaleSettlementActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView discountTypeImage = null;
    EditText discountEdit = null;
    int discountType = 0;// 0按折扣率 1按折扣额
    /**
     * Cart total taken from the "TotalAmt" extra in initAmounts; every discount calculation starts
     * from it and nothing here changes it afterwards.
     */
    double totalAmount = 0;
    /**
     * Amount payable after the discount plus other fees; recalculate rewrites it, updateBonus
     * bases the bonus on it, and submit rejects logistics mode when it is zero or less.
     */
    private double payAmount = 0;
    private FormEditText shouldPayAmtView = null;
    private FormEditText realAmtView = null;
    private FormEditText otherAmtView = null;
    private FormEditText fareAmtView = null;

    /**
     * When true, recalculate copies the payable amount into the received field; the auto-fill
     * config response can turn it off.
     */
    private boolean autoFillReceAmt = true;

    /**
     * Blocks a second savePhotoSale while one is outstanding; submit sets it before posting, and
     * only a failed save response in handle clears it.
     */
    private boolean submitting = false;
    private SaleStorageRequest saleRequest = null;
    /**
     * Selected settlement account id, set from the branch default or the account selection result;
     * submit blanks it for pay modes 1 and 2 before posting.
     */
    private String accountId = "";

    private DropDownView accountView = null;
    /**
     * Filled from the queryBillNo response; it stays empty if submit runs before that response
     * arrives.
     */
    private String billNo = "";
    private String saleId = "";
    /**
     * After a successful save, types 1 and 2 open the code payment screen and type 3 opens the
     * card screen; types 2 and 3 also need youzanAccessToken and, in mode 0, a received amount
     * above zero.
     */
    private int accountType = 0;
    /**
     * Persisted per user under userId + "_Now_IO" in the settings preferences after each
     * successful save, and restored in bindViews.
     */
    int nowOutState = 0;// 是否立即出库，1立即出库
    ImageView nowOutStateImage = null;

    private FormEditText cashAmtView;
    private FormEditText bankAmtView;
    private DropDownView logisticsView;
    private TextView collectionView;
    private TextView bonusView;
    /**
     * rate, upperLimit and lowerLimit come from the logistics selection result and feed
     * updateBonus.
     */
    private double rate;
    private double upperLimit;
    private double lowerLimit;
    private double bonusAmount;
    String logisticsId = "";

    /**
     * Derived from the selected account id in onActivityResult: "1" gives 1 and "2" gives 2; any
     * other id gives 0. It drives the layout, the validation entries and the values submit posts.
     */
    private int payMode = 0;// 0为直接支付 1为物流支付 2为多账户

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.photo_sale_settlement);

        // bindViews must run before initAmounts, because initAmounts writes into the fields that
        // bindViews looks up.
        bindViews();
        initAmounts();
        initData();
    }

    private void initData() {
        //请求单据编号
        requestInitialData();
    }

    /**
     * The two try blocks are separate, so a JSONException in the first block still lets the config
     * and default-account requests go out. Inside the first block, a failure in queryBillNo skips
     * queryRealTimeIo.
     */
    private void requestInitialData() {
        saleRequest = new SaleStorageRequest(this);
        String contactTypeCode = CommonBusinessQuery.typeCodeFour;
        String contactId = UserSession.getInstance().getContactId();
        String sobId = UserSession.getInstance().getSobId();
        try {
            saleRequest.queryBillNo(contactTypeCode, contactId, sobId);
            saleRequest.queryRealTimeIo();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SystemConfigRequest systemConfiRequest = new SystemConfigRequest(this);
        try {
            // The response to this request comes back in handle under the action
            // "SystemConfig.SysConfigValueAutoCompleteSaleReceAmt".
            systemConfiRequest.querySysConfigValue("AutoCompleteSaleReceAmt");
            saleRequest.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        discountTypeImage = (ImageView) findViewById(R.id.discount_type);
        discountTypeImage.setOnClickListener(this);
        discountEdit = (EditText) findViewById(R.id.discount);
        shouldPayAmtView = (FormEditText) findViewById(R.id.txt_shouldPayAmt);
        realAmtView = (FormEditText) findViewById(R.id.real_amt);
        realAmtView.setHintColor(getResources().getColor(R.color.orange));
        fareAmtView = (FormEditText) findViewById(R.id.fareceamt);

        findViewById(R.id.close_btn).setOnClickListener(this);

        otherAmtView = (FormEditText) findViewById(R.id.other_amt);
        accountView = (DropDownView) findViewById(R.id.account);
        accountView.setOnClickListener(this);

        // The received amount rejects negatives, while the other-fee field accepts them, so a fee
        // can lower the payable amount that recalculate adds it into.
        realAmtView.setMoneyAllowNegtive(false);
        otherAmtView.setMoneyAllowNegtive(true);
        findViewById(R.id.btn_go).setOnClickListener(this);
        otherAmtView.addTextWatcher(new OtherAmtChangeListener(this));
        discountEdit.addTextChangedListener(new DiscountTextWatcher(this));
        findViewById(R.id.btnClear).setOnClickListener(this);
        discountTypeImage.setOnClickListener(this);
        nowOutStateImage = (ImageView) findViewById(R.id.now_out_state_img);
        nowOutStateImage.setOnClickListener(new SettlementToggleListener(this));

        // The immediate-outbound row appears only for client type 1, with IsOpenIO equal to 1 and
        // add permission on outMenuId. The check uses IsOpenIO and yzOpenIO as they stand now,
        // before onCreate calls requestInitialData.
        if(CommonUtil2.getClientType() == 1 && IsOpenIO == 1 && CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permAdd)){
            findViewById(R.id.ll_now_out_state).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_now_out_line).setVisibility(View.VISIBLE);

            SharedPreferences preferences = getSharedPreferences(
                    AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
            String nowIOKey = UserSession.getInstance().getUserId()+"_Now_IO";
            // A stored per-user choice wins, and a stored false leaves nowOutState at 0; only when
            // no choice is stored does yzOpenIO equal to 1 switch the toggle on.
            if(preferences.contains(nowIOKey)){
                boolean isNowIO = preferences.getBoolean(nowIOKey,false);
                if(isNowIO){
                    nowOutState = 1;
                    nowOutStateImage.setImageResource(R.drawable.able);
                }
            }else{
                if(yzOpenIO == 1){
                    nowOutState = 1;
                    nowOutStateImage.setImageResource(R.drawable.able);
                }
            }
        }else{
            findViewById(R.id.ll_now_out_state).setVisibility(View.GONE);
            findViewById(R.id.ll_now_out_line).setVisibility(View.GONE);
        }
        cashAmtView = (FormEditText) findViewById(R.id.cash_amt);
        bankAmtView = (FormEditText) findViewById(R.id.bank_amt);
        logisticsView = (DropDownView) findViewById(R.id.wl_company);
        logisticsView.setOnClickListener(new LogisticsClickListener(this));
        collectionView = (TextView) findViewById(R.id.tv_collection);
        bonusView = (TextView) findViewById(R.id.tv_bonus);

        // discountType starts at 0, so this click flips it to 1. The screen therefore opens in
        // discount-amount mode with "0.00", and recalculate runs while totalAmount is still 0;
        // initAmounts then overwrites the amount fields.
        discountTypeImage.performClick();
    }

    private void initAmounts() {
        String totalAmt = getIntent().getStringExtra("TotalAmt");
        totalAmount = StringUtil.parseDoubleSafe(totalAmt);
        payAmount = totalAmount;

        // All three fields start with the undiscounted total text, before any discount or fee is
        // applied.
        shouldPayAmtView.setText(StringUtil.formatNumber(totalAmt));
        realAmtView.setText(StringUtil.formatNumber(totalAmt));
        fareAmtView.setText(StringUtil.formatNumber(totalAmt));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only client type 1 calls queryYZIsConnect again each time the activity restarts.
        if(CommonUtil2.getClientType() == 1) {
            queryYZIsConnect();
        }
    }

    @Override
    public void handle(Object message, ResultCode resultCode) {
        try {
            // Messages that are not a ResponseHolder are ignored; keyIsSuccess splits the handling
            // into the success branch and the failure branch.
            if (message instanceof ResponseHolder) {//将请求结果转换为holder
                ResponseHolder holder = (ResponseHolder) message;
                JSONObject json = holder.getJson();
                if (json.getBoolean(ResponseHolder.keyIsSuccess)) {//请求结果标识
                    if (SaleStorageRequest.queryBillNoAction.equals(holder.getText())) {//获取销售单编号
                        readBillNo(holder);
                    } else if (SaleStorageRequest.realTimeIoAction.equals(holder.getText())) {//读取立即出库设置
                        // The stored value is later sent, as a string, with savePhotoSale.
                        IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
                    } else if("SystemConfig.SysConfigValueAutoCompleteSaleReceAmt".equals(holder.getText())){
                        // Only a config value of 1 enables auto-fill. Any other value clears the
                        // received field, and recalculate then leaves it for the user to type.
                        autoFillReceAmt = (1 == holder.getJson().getJSONObject(
                                ResponseHolder.keyData).getInt("ConfigValue")) ? true : false;//读取是否自动填充实收
                        if(!autoFillReceAmt){
                            realAmtView.setText("");
                        }
                    } else if("ACT_Sale_SavePhotoSale".equals(holder.getText())){
                        // The image history read from preferences under AppConfig.localImgDir is
                        // reused when it is non-blank; otherwise a new array is started.
                        String originJson = CommonUtil2.getPrefString(baseContext, AppConfig.localImgDir);//读取本地缓存中的图片
                        JSONArray originArray;
                        if(StringUtil.isNotBlank(originJson))
                            originArray = new JSONArray(originJson);
                        else
                            originArray = new JSONArray();
                        //原始图像，缩略图
                        int size = SaleCart.products.size();
                        //保存缩略图和原始图记录
                        for(int i = 0; i < size; i ++){
                            // Each cart product map is read for "LocalImg" and "ProductImg", and
                            // the pair is appended, so the stored list grows with every saved
                            // sale.
                            String localImg = ((Map) SaleCart.products.get(i)).get("LocalImg").toString();
                            String productImg = ((Map) SaleCart.products.get(i)).get("ProductImg").toString();
                            JSONObject jo = new JSONObject();
                            jo.put("LocalImg", localImg);
                            jo.put("ProductImg", productImg);
                            originArray.put(jo);
                        }
                        //保存回去
                        CommonUtil2.putPrefString(baseContext, AppConfig.localImgDir, originArray.toString());

                        JSONObject saveJo = holder.getJson();
                        SharedPreferences preferences = getSharedPreferences(
                                AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
                        String nowIOKey = UserSession.getInstance().getUserId()+"_Now_IO";
                        //保存直接出库的选择
                        preferences.edit().putBoolean(nowIOKey, nowOutState == 1? true : false).commit();
                        // saleId comes from Data.SaleId and must be set before the payment screen
                        // or the result intent uses it.
                        saleId = saveJo.getJSONObject("Data").getString("SaleId");
                        // Account types 1 and 2 go to the code payment screen and type 3 to the
                        // card screen; any other type finishes at once as a paid sale.
                        if(1 == accountType || 2 == accountType){//扫码支付
                            startPayActivity(false);
                        }else if(3 == accountType){//盒子支付
                            startPayActivity(true);
                        }else{
                            onPayFinished(true);
                        }
                    }  else if("ACT_getSettingByUserIdAndType".equals(holder.getText())){
                        // This is the reply to querySettingByType("1"), which onPayFinished sends
                        // when printing is allowed.
                        finishWithNowPrint(holder);
                    } else if(SaleStorageRequest.systemDefaultAction.equals(holder.getText())){
                        JSONObject defaultAccount = holder.getJson().getJSONObject(
                                ResponseHolder.keyData);
                        applyDefaultAccount(defaultAccount);
                    }else if("ACT_queryHasConnectedYouZan".equals(holder.getText())){
                        LogUtil.logDebug("MainActivity", "检查有赞是否已绑定:"+holder.getJson());
                        // Without a data element, hasConnectedYouZan, youzanAccessToken and
                        // yzOpenIO keep their current values.
                        if(holder.getJson().has(ResponseHolder.keyData)){
                            hasConnectedYouZan = true;
                            JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
                            if(data.has("AccessToken"))
                                youzanAccessToken = data.getString("AccessToken");
                            if(data.has("YZOpenIO"))
                                yzOpenIO = StringUtil.parseIntSafe(data.getString("YZOpenIO"));
                        }
                    }
                } else {
                    // A failed save clears submitting so the user can retry, and it sets result
                    // code 1 with IsSuccess false without closing the screen. Any other failed
                    // request shows its message in a dialog.
                    if("ACT_Sale_SavePhotoSale".equals(holder.getText())) {//保存销售信息失败
                        submitting = false;
                        Intent intent = new Intent();
                        intent.putExtra("IsSuccess", false);
                        setResult(1, intent);
                    } else {
                        //错误内容
                        sendMessageToActivity(holder.getJson().getString(
                                ResponseHolder.keyMessage),
                                ResultCode.SHOW_DIALOG);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logistics mode swaps in the logistics block and refreshes the bonus. Mode 0 shows only the
     * received field, and mode 2 replaces it with separate cash and bank fields.
     */
    private void updateAccountLayout() {
        LinearLayout singleAccountLayout = (LinearLayout) findViewById(R.id.ll_single_account);
        LinearLayout logisticAccountLayout = (LinearLayout) findViewById(R.id.ll_logistic_account);
        if (payMode == 1) {
            singleAccountLayout.setVisibility(View.GONE);
            logisticAccountLayout.setVisibility(View.VISIBLE);
            updateBonus();
        } else {
            singleAccountLayout.setVisibility(View.VISIBLE);
            logisticAccountLayout.setVisibility(View.GONE);
            if (payMode == 0) {
                cashAmtView.setVisibility(View.GONE);
                bankAmtView.setVisibility(View.GONE);
                realAmtView.setVisibility(View.VISIBLE);
            } else {
                cashAmtView.setVisibility(View.VISIBLE);
                bankAmtView.setVisibility(View.VISIBLE);
                realAmtView.setVisibility(View.GONE);
            }
        }
    }

    private void updateBonus() {
        // Example: payAmount 500 and rate 6 give 500 × 6 / 1000 = 3. With an upper limit of 10 and
        // a lower limit of 5, the bonus is raised to 5.
        bonusAmount = payAmount * rate / 1000.0;
        // The upper limit is checked first, so the lower-limit branch is not reached when the
        // bonus already exceeds the upper limit.
        if (bonusAmount > upperLimit) {
            bonusAmount = upperLimit;
        } else if (bonusAmount < lowerLimit) {
            bonusAmount = lowerLimit;
        }
        bonusView.setText(StringUtil.formatYuan(StringUtil.formatTwoDecimals(bonusAmount)));
        collectionView.setText(StringUtil.formatYuan(StringUtil.formatTwoDecimals(payAmount)));
    }

    /**
     * Reads the "defaultaccount" object from the branch defaults into accountId, accountType and
     * the drop-down; a response without that key clears the selection.
     */
    private void applyDefaultAccount(JSONObject defaultAccount) {
        try {
            if (defaultAccount.has("defaultaccount")) {
                JSONObject account = defaultAccount
                        .getJSONObject("defaultaccount");

                if (account != null) {
                    accountId = account.getString("accountid");
                    accountType = StringUtil.parseIntSafe(account.getString("accounttype"));
                    accountView.setSelection(accountId, account.getString("accountsimplename"));
                } else {
                    accountView.setSelection("", "");
                }
            } else {
                accountView.setSelection("", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                checkAndSubmit();
                break;
            case R.id.close_btn:
                this.overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                finish();
                break;
            // Opens the shared selection screen with request code 2. onActivityResult treats a
            // returned id of "1" as logistics mode and "2" as multi-account mode.
            case R.id.account:
                Intent intent = new Intent();
                intent.putExtra("SelectedId", accountId);
                intent.putExtra("ActionType", "2");
                intent.putExtra("BranchId", UserSession.getInstance()
                        .getBranchId());
                intent.putExtra(
                        "ClassType",
                        ActivityNames.buyAddActivity);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                intent.putExtra("SelectType", "1");
                intent.putExtra("IsSale", true);
                intent.putExtra("AddLogistics", true);
                intent.putExtra("AddMultiAccount", true);
                startActivityForResult(intent, 2);
                break;
            // With an empty discount, recalculate sets the payable amount to the total plus the
            // other fee.
            case R.id.btnClear:
                discountEdit.setText("");
                recalculate();
                break;
            case R.id.discount_type:
                TextView discountTypeTextView = (TextView) findViewById(R.id.discount_symbel);
                // Toggling the mode also resets the input to a neutral value, "0.00" for an amount
                // or "100" for a rate, so the payable amount returns to the total plus the fee.
                if (discountType == 0) {
                    discountType = 1;
                    discountTypeImage.setImageResource(R.drawable.icon_discount_amt);
                    discountEdit.setText("0.00");
                    discountEdit.setHint("请输入折扣额");
                    discountTypeTextView.setText("元");
                } else {
                    discountType = 0;
                    discountTypeImage.setImageResource(R.drawable.icon_discount_rate);
                    discountEdit.setText("100");
                    discountEdit.setHint("请输入折扣率");
                    discountTypeTextView.setText("%");
                }

                recalculate();
                break;
        }

    }

    /**
     * Computes the discounted total with the StringUtil helpers, adds the other fee, and writes
     * the result to payAmount, to the payable field and, when auto-fill is on, to the received
     * field. A blank discount uses the plain total.
     */
    final void recalculate() {
        double fareCeAmt = StringUtil.parseDoubleSafe(otherAmtView.getText());
        String discountText = discountEdit.getText().toString();
        if (StringUtil.isNotBlank(discountText)) {
            Double discount = 0.0;
            // Rate mode combines the entered rate, the total and 100 through multiply2 and
            // divideByTen.
            if (discountType == 0) {
                discount = StringUtil.divideByTen(StringUtil.multiply2(StringUtil.parseDoubleSafe(
                        discountText).doubleValue(), totalAmount), 100.0);
            } else {
                double rate = 1;
                // When the total is 0, rate stays at 1 so that the division step is skipped.
                if (totalAmount != 0)
                    rate = StringUtil.divideByTen(StringUtil.subtract2(totalAmount,
                            StringUtil.parseDoubleSafe(discountText)), totalAmount);

                discount = StringUtil.multiply2(totalAmount, rate);
            }
            payAmount = StringUtil.add2(discount, fareCeAmt);
            String payAmt = payAmount + "";
            payAmt = StringUtil.formatNumber(payAmt);

            shouldPayAmtView.setText(payAmt);
            if (autoFillReceAmt) {
                realAmtView.setText(payAmt);
            }
        } else {
            payAmount = StringUtil.add2(totalAmount, fareCeAmt);
            String payAmt = payAmount + "";
            payAmt = StringUtil.formatNumber(payAmt);

            shouldPayAmtView.setText(payAmt);
            if (autoFillReceAmt) {
                realAmtView.setText(payAmt);
            }
        }
        // In logistics mode, every change to the payable amount also refreshes the bonus and the
        // collection text.
        if (payMode == 1) {
            updateBonus();
        }
    }


    /**
     * Builds a list of validation entries, each with a label, a required flag, a value and a type
     * code, and passes it to FormValidator.validateForm. Once that passes, it checks that the
     * needed amounts are present before confirming or submitting.
     */
    public void checkAndSubmit() {
        try {
            String realAmountString = realAmtView.getText();

            JSONArray validateArray = new JSONArray();
            String discountText = ((EditText) findViewById(R.id.discount))
                    .getText().toString();
            if (discountType == 0) {
                JSONObject discountValidate = new JSONObject();
                discountValidate.put(FormValidator.tipKey, "折扣率")
                        .put(FormValidator.mustInputKey, true)
                        .put(FormValidator.valueKey, discountText)
                        .put(FormValidator.typeKey, 15);
                validateArray.put(discountValidate);
            } else {
                JSONObject discountValidate = new JSONObject();
                discountValidate.put(FormValidator.tipKey, "折扣额")
                        .put(FormValidator.mustInputKey, true)
                        .put(FormValidator.valueKey, discountText)
                        .put(FormValidator.typeKey, 4);
                validateArray.put(discountValidate);
            }

            JSONObject otherAmountValidate = new JSONObject();
            otherAmountValidate.put(FormValidator.tipKey, "其它费用")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, otherAmtView.getText())
                    .put(FormValidator.typeKey, 10);
            validateArray.put(otherAmountValidate);

            // The received field is validated only in mode 0 and the card and cash fields only in
            // mode 2; logistics mode validates no received amount.
            if (payMode == 0) {
                JSONObject realAmountValidate = new JSONObject();
                realAmountValidate.put(FormValidator.tipKey, "实收金额")
                        .put(FormValidator.mustInputKey, false)
                        .put(FormValidator.valueKey, realAmountString)
                        .put(FormValidator.typeKey, 10);
                validateArray.put(realAmountValidate);
            } else if (payMode == 2) {
                JSONObject card = new JSONObject();
                card.put(FormValidator.tipKey, "刷卡")
                        .put(FormValidator.mustInputKey, false)
                        .put(FormValidator.valueKey, ((FormEditText) findViewById(R.id.bank_amt)).getText())
                        .put(FormValidator.typeKey, 10);
                validateArray.put(card);

                JSONObject cash = new JSONObject();
                cash.put(FormValidator.tipKey, "现金")
                        .put(FormValidator.mustInputKey, false)
                        .put(FormValidator.valueKey, ((FormEditText) findViewById(R.id.cash_amt)).getText())
                        .put(FormValidator.typeKey, 10);
                validateArray.put(cash);
            }

            JSONObject result = FormValidator.validateForm(validateArray);
            if (!result.getBoolean(FormValidator.canExecuteKey)) {
                alert(result.getString(FormValidator.errorMsgKey));
            } else {
                // Mode 0 needs a received amount, and mode 2 needs at least one of the bank and
                // cash amounts.
                if (payMode == 0 && StringUtil.isBlank(realAmountString)) {
                    CommonUtil.showToast(this, "请输入实收金额", Toast.LENGTH_LONG);
                } else if (payMode == 2
                        && StringUtil.isBlank(((FormEditText) findViewById(R.id.bank_amt)).getText())
                        && StringUtil.isBlank(((FormEditText) findViewById((R.id.cash_amt))).getText())) {
                    CommonUtil.showToast(this, "请输入收款金额", Toast.LENGTH_LONG);
                } else {
                    double shouldPaySum = StringUtil
                            .parseDoubleSafe(((FormEditText) findViewById(R.id.txt_shouldPayAmt))
                                    .getText().toString());
                    // The comparison reads realAmtView in every mode. Example: payable 180 and
                    // received 200 bring up a confirmation whose listener takes this activity,
                    // while received 180 submits directly.
                    if (StringUtil.parseDoubleSafe(realAmountString) > shouldPaySum) {
                        confirm("实收金额已大于应收金额,确认保存?",
                                new SettlementConfirmListener(this));
                    } else {
                        submit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void submit() {
        // This token check runs before all other checks. Account types 2 and 3 need
        // youzanAccessToken, and a blank token offers re-authorization and stops.
        if(StringUtil.isBlank(youzanAccessToken) && (accountType == 2 || accountType == 3)){
            confirm("有赞店铺授权过期,无法使用有赞账户结算,现在重新授权?", "去授权","取消",
                    new SettlementMyStoreListener(this),new SettlementCancelListener(this));
            return;
        }

        String custId = this.getIntent().getStringExtra("ClientId");
        String printTime = DateUtils.formatDateTime(System.currentTimeMillis());
        String saleDiscount = getDiscountInput();
        String discountAmt = getDiscountResult();
        String discountAmtShow = getDiscountAmountText();
        String realAmount = realAmtView.getText();
        String salesType = getIntent().getStringExtra("SaleUser");
        String payAmt = shouldPayAmtView.getText();
        String fareCeAmt = otherAmtView.getText();
        String warehouseId = getIntent().getStringExtra("WarehouseId");
        String cashAmt = cashAmtView.getText();
        String bankAmt = bankAmtView.getText();
        String bonus = StringUtil.formatTwoDecimals(bonusAmount);
        // In amount mode, getDiscountInput keeps a blank input blank, so "100" is applied here.
        if (saleDiscount.equals("")) {
            saleDiscount = "100";
        }

        // A settlement account must be chosen in every pay mode.
        if(StringUtil.isBlank(accountView.getSelectValue())){
            CommonUtil.showToast(baseContext, "请选择结算帐户",Toast.LENGTH_LONG);
            return;
        }

        if (payMode == 0) {
            // In mode 0, a received amount of zero or less is rejected only for account types 2
            // and 3; other types accept it.
            if(StringUtil.parseDoubleSafe(realAmount) <= 0){
                if(2 == accountType){
                    CommonUtil.showToast(baseContext, "有赞支付时，实收金额应大于0",Toast.LENGTH_LONG);
                    return;
                }else if(3 == accountType){
                    CommonUtil.showToast(baseContext, "盒子支付时，实收金额应大于0",Toast.LENGTH_LONG);
                    return;
                }
            }
        } else if (payMode == 1) {
            // realAmtView is hidden in logistics mode, so the payable amount is checked
            // instead.
            if(payAmount <= 0){
                CommonUtil.showToast(baseContext, "应收金额≤0，无法使用物流代收",Toast.LENGTH_LONG);
                return;
            }
            if(StringUtil.isBlank(logisticsId)){
                CommonUtil.showToast(baseContext, "请选择物流机构",Toast.LENGTH_LONG);
                return;
            }
        }
        //判断折扣额与总金额
        if (discountType == 1) {
            // Example: a discount amount of 250 against a total of 200 is rejected, but 200 is
            // allowed.
            double discountAm = StringUtil.parseDoubleSafe(discountEdit.getText().toString());
            if (discountAm > totalAmount) {
                CommonUtil.showToast(baseContext, "折扣额不能大于合计金额,请重新输入.", Toast.LENGTH_LONG);
                return;
            }
        }
        // This local string hides the payMode field, which is why the following lines use
        // this.payMode.
        String payMode = this.payMode == 1 ? "2" : "1"; // 物流代收传"2"，其它传"1"
        // The field itself is cleared here, so a later retry also posts a blank account id.
        if (this.payMode != 0) {
            accountId = "";
        }
        // Logistics mode posts "0" as the received amount. Multi-account mode posts the cash and
        // bank amounts added together, for example 50 and 130 give 180, formatted by
        // formatTwoDecimals.
        if(this.payMode == 1){
            realAmount = "0";
        }else if(this.payMode == 2){
            realAmount = StringUtil.formatTwoDecimals(StringUtil.add2(StringUtil.parseDoubleSafe(cashAmt),
                    StringUtil.parseDoubleSafe(bankAmt)));
        }
        // A second tap while a save is outstanding only shows the duplicate-submit message.
        if (submitting == false) {
            submitting = true;
            try {
                saleRequest.savePhotoSale(billNo, custId, warehouseId, ""
                        + IsOpenIO, printTime, "" + totalAmount,
                        saleDiscount, discountAmtShow, realAmount, salesType,
                        discountType, discountAmt, fareCeAmt, accountId,
                        payAmt, SaleCart.products, nowOutState, accountType, cashAmt, bankAmt,
                        logisticsId, bonus, payMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CommonUtil.showToast(this, this.getResources().getString(R.string.same_submit_tip),Toast.LENGTH_LONG);
        }
    }

    /**
     * Stores the bill number that savePhotoSale later posts; a malformed response leaves billNo
     * unchanged.
     */
    private void readBillNo(ResponseHolder holder) {
        JSONObject json = holder.getJson();
        try {
            billNo = json.getJSONObject(ResponseHolder.keyData).getString("BillNo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cart is cleared whether or not payment succeeded. Only a successful payment with print
     * permission on saleMenuId asks for the print setting, and then finishWithNowPrint closes the
     * screen. Every other path returns at once with result code 1.
     */
    public void onPayFinished(boolean isPaySuccess){
        SaleCart.clear();
        hasProductNoUpload = true;

        if(CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permPrint) && isPaySuccess){
            //查询立即打印设置
            try {
                saleRequest.querySettingByType("1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Intent intent = new Intent();
            intent.putExtra("IsPaySuccess",isPaySuccess);
            intent.putExtra("SaleId", saleId);
            intent.putExtra("IsSuccess", true);
            this.setResult(1, intent);
            this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            finish();
        }
    }

    private void startPayActivity(boolean isBoxPay) {
        Intent intent = new Intent();
        intent.putExtra("SaleId", saleId);
        // The amount sent to the payment screen is the received field's text, and the result comes
        // back under request code 9.
        intent.putExtra("Amount", realAmtView.getText());
        intent.putExtra("GoodsName", "销售支付");

        if(isBoxPay){//去刷卡
            intent.setClass(baseContext, SalePayCardActivity.class);
        }else {
            intent.setClass(baseContext, SalePayCodeActivity.class);
        }
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent ignores every result.
        if (data != null) {
            // A payment result counts only with result code 99, and a missing IsPaySuccess extra
            // is treated as a failed payment.
            if(9 == requestCode && 99 == resultCode){//支付返回
                boolean isPaySuccess = false;
                if(data.hasExtra("IsPaySuccess")){
                    isPaySuccess = data.getBooleanExtra("IsPaySuccess", false);
                }

                if(isPaySuccess)
                    CommonUtil.showToast(baseContext, "支付成功",Toast.LENGTH_LONG);
                else
                    CommonUtil.showToast(baseContext, "支付失败",Toast.LENGTH_LONG);

                onPayFinished(isPaySuccess);
            } else if (2 == requestCode) {
                String name = data.getStringExtra("Name");
                String id = data.getStringExtra("Id");
                String type = data.getStringExtra("AccountType");

                accountId = id;
                accountType = StringUtil.parseIntSafe(type);
                accountView.setSelection(id, name);

                if (id.equals("1")) {
                    payMode = 1;
                } else if (id.equals("2")) {
                    payMode = 2;
                } else {
                    payMode = 0;
                }
                updateAccountLayout();
            } else if (97 == requestCode || resultCode == 1) {
                String id = data.getStringExtra("Id");
                String name = data.getStringExtra("Name");
                logisticsId = id;
                logisticsView.setSelection(id, name);
                rate = StringUtil.parseDoubleSafe(data
                        .getStringExtra("Rate"));
                upperLimit = StringUtil.parseDoubleSafe(data
                        .getStringExtra("Upper"));
                lowerLimit = StringUtil.parseDoubleSafe(data
                        .getStringExtra("Lower"));
                updateBonus();
            }
        }
    }

    /**
     * Finishes after a successful save. nowPrint stays "0" unless HasData is true and SettingData
     * carries "nowprint" equal to "1".
     */
    private void finishWithNowPrint(ResponseHolder holder) throws JSONException {
        JSONObject result = holder.getJson().getJSONObject(ResponseHolder.keyData);
        String nowPrint = "0";
        if (result.getBoolean("HasData")) {
            JSONObject data = result
                    .getJSONObject("SettingData");
            nowPrint = data.getString("nowprint");
        }
        Intent intent = new Intent();
        intent.putExtra("IsSuccess", true);
        intent.putExtra("NowPrint", "1".equals(nowPrint) ? true : false);
        intent.putExtra("SaleId", saleId);
        this.setResult(1, intent);
        this.overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_bottom_out);
        finish();
    }

    /**
     * Returns the amount after the discount, which is posted as discountAmtShow. In rate mode, 80
     * on a total of 200 gives 80 / 100 × 200 = 160, and a blank rate gives the total. In amount
     * mode, 30 off 200 gives 170.
     */
    private String getDiscountAmountText() {
        // 折扣方式:0折扣率 1折扣额
        String discountAmount = "";
        if (discountType == 0) {
            String discount = ((EditText) findViewById(R.id.discount)).getText().toString();
            if (StringUtil.isNotBlank(discount)) {
                discountAmount = (StringUtil.parseDoubleSafe(discount) / 100) * totalAmount + "";
                discountAmount = StringUtil.formatNumber(discountAmount);
            } else {
                discountAmount = totalAmount + "";
            }
        } else {
            String amt = ((EditText) findViewById(R.id.discount)).getText().toString();
            double discountAmt = StringUtil.parseDoubleSafe(amt);
            discountAmount = totalAmount - discountAmt + "";
            discountAmount = StringUtil.formatNumber(discountAmount);
        }
        return discountAmount;
    }

    /**
     * Returns the money taken off, which is posted as discountAmt. In rate mode, 80 on 200 gives
     * (1 − 0.8) × 200 = 40. In amount mode, the entered text is returned as it is, and a blank
     * result becomes "0".
     */
    private String getDiscountResult() {
        String discount = ((EditText) findViewById(R.id.discount)).getText().toString();
        String result = "";
        if (discountType == 0) {
            if (StringUtil.isNotBlank(discount)) {
                result = StringUtil.formatTwoDecimals((1 - (StringUtil.parseDoubleSafe(discount) / 100)) * totalAmount);
            }
        } else {
            result = discount;
        }

        if (StringUtil.isBlank(result))
            result = "0";
        return result;
    }

    /**
     * Returns the discount as a percentage text. In rate mode, "%" is removed and a blank becomes
     * "100". In amount mode, the value is built from (total − amount), the total and 100 through
     * subtract2, divideByTen and multiply2, a total of 0 gives "100", and a blank stays blank.
     */
    private String getDiscountInput() {
        String discountInput = ((EditText) findViewById(R.id.discount)).getText().toString();
        if (discountType == 0) {
            if (discountInput.contains("%"))
                discountInput = discountInput.replace("%", "");
            if (StringUtil.isBlank(discountInput)) {
                discountInput = "100";
            }
        } else {
            if (StringUtil.isNotBlank(discountInput)) {
                double discountInputValue = StringUtil.parseDoubleSafe(discountInput);
                if (totalAmount != 0) {
                    discountInput = StringUtil.formatTwoDecimals(StringUtil.multiply2(StringUtil.divideByTen(
                            StringUtil.subtract2(totalAmount, discountInputValue), totalAmount), 100.0));
                } else {
                    discountInput = "100";
                }
            }
        }
        return discountInput;
    }

}
