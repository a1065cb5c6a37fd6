/*
 * Runs the checkout screen for the sale cart held in the static SaleCart. The user can set a
 * discount as a rate or an amount, an extra fee, an account, a handler, delivery details and an
 * optional deposit, and recalculateAmounts keeps the receivable, deposit and unpaid fields in
 * step. onCreate binds the views, fills the cart amounts, sends server queries and then restores
 * any saved sale; each reply comes back through handle, chosen by its action text. The save button
 * runs saveSale for form checks and then submitSale to send the request, and the save reply either
 * opens a payment screen, settles through onPayResult, or ends the screen, possibly offering to
 * print. Picker screens report back through onActivityResult, keyed by request code.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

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
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ActivityNames;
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
import com.obbedor.wise.seller.clothes.activity.dd.GetRewardActivity;
import com.obbedor.wise.seller.clothes.activity.salepay.SalePayCardActivity;
import com.obbedor.wise.seller.clothes.activity.salepay.SalePayCodeActivity;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the account, handler, discount-mode, delivery-toggle and more-info views
 * itself; other controls get small listener objects built with this activity. Several fields and
 * methods are package-private, so those same-package listener classes can read and call them.
 */
public class SaleSettlementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key, joined with the inherited suffix, under which saveSaleTypeSetting stores
     * false for a cart of status 1 and true for any other status.
     */
    private String saleTypeSaveKey = "saletypesavekey";
    /**
     * Preference key, joined with the suffix, read once in initData to decide whether the delivery
     * section starts open; an absent key leaves it closed.
     */
    private final String sendKeyName = "IsOpenSendKey";
    /**
     * Set from the default print device reply: the PrintIP value when the reply has data,
     * otherwise the empty string.
     */
    String printIp;
    private ImageView discountTypeImage = null;
    EditText discountEdit = null;
    private DropDownView saleDateView = null, accountView = null, saleUserView = null;
    private TextView saleOrReturnLabel;
    // 0 折扣率，1 折扣额
    int discountType = 0;
    /**
     * Cart total read from SaleCart in showAllAmount; every discount computation scales or
     * subtracts from this value.
     */
    double totalAmount = 0;
    /**
     * Total after discount plus other fee, rewritten by recalculateAmounts and rounded through
     * formatNumber before the overpayment check in saveSale.
     */
    double payableAmount = 0;
    /**
     * Amount still to collect once the deposit is taken off. With auto-complete on it is payable
     * minus deposit, never below zero. With auto-complete off, the valid-discount path leaves it
     * equal to payable and the other path leaves it unchanged. Logistics collection bills this
     * value and bases the service fee on it.
     */
    double unpaidAmount;
    /**
     * Shows the receivable amount; submitSale sends its text unless logistics mode replaces it
     * with unpaidAmount.
     */
    private FormEditText receivableEdit = null;
    /**
     * Received amount in single-account mode, prefilled with unpaidAmount while auto-complete is
     * on; its text is also the amount handed to the payment screen.
     */
    FormEditText realAmtEdit = null;
    private DropDownView logisticCompanyView;
    private TextView bonusText;
    private TextView collectionText;
    /**
     * Per-thousand rate of the logistics collection fee, taken from the logistics company picker
     * result.
     */
    private double bonusRate;
    /**
     * Fee cap. A picker value of 0 becomes Double.MAX_VALUE, meaning no cap. Before any company is
     * picked it is 0, so updateBonus clamps any positive fee down to 0.
     */
    private double bonusUpper;
    private double bonusLower;
    private double bonusAmount;
    /**
     * Applies the branch default account from the system-default reply, but only while no account
     * is selected, so an account already restored or picked by the user is kept. A missing
     * "defaultaccount" key changes nothing; missing inner fields throw to handle, which only logs
     * them.
     */
    private void applyDefaultAccount(JSONObject jo) throws JSONException {
        if(jo.has("defaultaccount")) {
            JSONObject defaultAO = jo.getJSONObject("defaultaccount");
            String selectedAccountId = accountView.getSelectValue();
            if (defaultAO != null && StringUtil.isBlank(selectedAccountId)) {
                String id = defaultAO.getString(SaleMerchandiseAdapter.accountId);
                accountType = StringUtil.parseIntSafe(defaultAO.getString(SaleListAdapter.accountType));
                String name = defaultAO.getString("accountsimplename");
                accountView.setSelection(id, name);
            }
        }
    }

    /**
     * Mirrors the AutoCompleteSaleReceAmt setting, where ConfigValue 1 means on. While true,
     * recalculateAmounts prefills the deposit and received fields; when the reply turns it off,
     * the received field is emptied.
     */
    boolean autoCompleteReceAmt = true;
    /**
     * Whether the chosen handler is an employee rather than a shopping guide. It is passed to the
     * handler picker and updated from that picker's result and from a loaded sale's user type.
     */
    private boolean isEmployee = true;
    // 2 有赞，3 盒子支付
    private int accountType = 0;
    /**
     * Puts the bill number from a queryBillNo reply into the busi_no label; a reply without it is
     * only logged, and the label keeps its previous text.
     */
    private void showBusiNo(ResponseHolder response) {
        JSONObject resultJo = response.getJson();
        try {
            String busiNo = resultJo.getJSONObject(ResponseHolder.keyData)
                    .getString(SaleMerchandiseAdapter.billNo);
            TextView busiNoTV = (TextView) findViewById(R.id.busi_no);
            busiNoTV.setText(busiNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the screen title and a right-hand save button whose listener receives this activity.
     */
    private void initTitleBar(){
        final TitleBarView mainTitle = (TitleBarView) findViewById(R.id.titleBar);
        mainTitle.setTitle("结算");

        //设置可用的按钮图片
        mainTitle.setRightFirstButton(R.drawable.title_finish_btn,
                new SettleAuthClickListener(this),"保存");
    }
    /**
     * Lower bound of every range set on the two deposit inputs; the upper bound is depositAmount.
     */
    private Double depositMin = 0.0; // 订金最小值
    /**
     * Whether the delivery section is open. initData reads it from preferences, a loaded sale
     * overrides it and the send_image click toggles it; saveSale and submitSale check it to decide
     * whether delivery fields are validated and sent.
     */
    private boolean sendInfoOpen = false;
    // 代收服务费按千分比计算，并限制在上下限之间
    final void updateBonus(){
        // Example: unpaid 5000 at rate 3 gives 15; with an upper limit of 10 the fee becomes 10,
        // and with a lower limit of 20 it becomes 20. Call this after unpaidAmount or the limits
        // change, since both labels are refreshed from the fields.
        bonusAmount = unpaidAmount * bonusRate / 1000;
        if(bonusAmount > bonusUpper){
            bonusAmount = bonusUpper;
        } else if(bonusAmount < bonusLower){
            bonusAmount = bonusLower;
        }
        // The fee shown here is the same bonusAmount that submitSale formats and sends.
        bonusText.setText(StringUtil.formatYuan(StringUtil.formatNumber("" + bonusAmount)));
        collectionText.setText(StringUtil.formatYuan(StringUtil.formatNumber("" + unpaidAmount)));
    }
    /**
     * Guards against double submission. It is set when a save request goes out and cleared only by
     * a failed server reply; while it is set, submitSale shows a repeat-submit toast instead of
     * sending.
     */
    private boolean submitting = false;
    /**
     * Created in loadSaleOptions, which initData runs; later queries and the save call depend on
     * it being set by then.
     */
    private SaleStorageRequest saleService = null;
    /**
     * Print-setting type sent by finishSale to querySettingByType: "1" after a sale save, "2"
     * after a return save.
     */
    private String saleTypeValue = "1";
    /**
     * Reward type from the save reply, 3 when the reply lacks it; together with showReward it
     * decides in onPayResult whether the reward screen opens.
     */
    int rewardType = 0;
    private boolean showReward = false;

    /**
     * Returns the discount as a rate string for the request. In rate mode it strips any percent
     * sign and turns blank text into "100", meaning no discount. In amount mode, a non-blank
     * amount becomes the remaining share of the total times 100 through the StringUtil helpers, or
     * "100" when the total is zero. A blank amount comes back blank, and submitSale then replaces
     * it with "100".
     */
    private String getDiscountRate() {
        EditText discountEdit = (EditText) findViewById(R.id.discount);
        String discountStr = discountEdit.getText().toString();
        if (discountType == 0) {
            if (discountStr.contains("%")) {
                discountStr = discountStr.replace("%", "");
            }
            if (StringUtil.isBlank(discountStr)) discountStr = "100";
        } else {
            if (StringUtil.isNotBlank(discountStr)) {
                double discountAmt = StringUtil.parseDoubleSafe(discountStr);
                if (totalAmount != 0) {
                    discountStr = StringUtil.formatNumber("" + StringUtil.multiply2(StringUtil
                            .divideByTen(StringUtil.subtract2(totalAmount, discountAmt), totalAmount), 100));
                } else {
                    discountStr = "100";
                }
            }
        }
        return discountStr;
    }

    // 0 单一账户，1 物流代收，2 现金加刷卡
    int payType = 0;
    /**
     * Deposit inputs for the single-account layout and the logistics layout; recalculateAmounts
     * gives both the same text and range.
     */
    FormEditText depositEdit, logisticDepositEdit;
    /**
     * Deposit already paid on an order being turned into a sale, read from the loaded detail. It
     * stays zero otherwise, which makes depositAmount zero and unpaid equal to payable.
     */
    private double depositTotal;
    /**
     * Shows the layout for the current payType, which the account picker result sets just before
     * calling this. Type 1 shows the logistics block, with its deposit row only when a deposit
     * exists, and recalculates so that row is filled. Type 0 shows the single received field, and
     * type 2 shows separate cash and card fields.
     */
    private void switchPayLayout(){
        LinearLayout normalLayout = (LinearLayout) findViewById(R.id.ll_single_account);
        LinearLayout multiAccountLayout = (LinearLayout) findViewById(R.id.ll_logistic_account);
        if(payType == 1) {
            normalLayout.setVisibility(View.GONE);
            multiAccountLayout.setVisibility(View.VISIBLE);
            if(depositTotal > 0) {
                findViewById(R.id.ll_logistic_deposit).setVisibility(View.VISIBLE);
                recalculateAmounts();
            }
            findViewById(R.id.logistic_deposit).setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            multiAccountLayout.setVisibility(View.GONE);
            if(payType == 0) {
                cashAmtEdit.setVisibility(View.GONE);
                bankAmtEdit.setVisibility(View.GONE);
                realAmtEdit.setVisibility(View.VISIBLE);
            } else {
                cashAmtEdit.setVisibility(View.VISIBLE);
                bankAmtEdit.setVisibility(View.VISIBLE);
                realAmtEdit.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Stock-out-now toggle, where 1 means on. initViews sets it from the per-user preference saved
     * after the last successful sale, or from yzOpenIO when no preference exists; submitSale sends
     * it.
     */
    ImageView nowOutStateImg = null;
    int nowOutState = 0;
    /**
     * In rate mode it computes (1 − rate/100) × total, the part taken off: a rate of 80 on 200
     * gives 40. In amount mode the typed amount is returned as is. Blank text yields "0".
     * submitSale sends this as discountTotal.
     */
    private String getDiscountedTotal(){
        EditText discountEdit = (EditText) findViewById(R.id.discount);
        String discountStr = discountEdit.getText().toString();
        if (discountType == 0 && StringUtil.isNotBlank(discountStr)) {
            discountStr = StringUtil.formatNumber("" + Double.valueOf((1 - StringUtil.parseDoubleSafe(discountStr) / 100) * totalAmount));
        }
        return StringUtil.isBlank(discountStr)?"0":discountStr;
    }

    /**
     * Returns the price left after the discount. In rate mode that is rate/100 × total, so 80 on
     * 200 gives 160, and blank text gives the full total. In amount mode it is total minus the
     * amount, so 50 off 200 gives 150. submitSale sends this as discountAmt.
     */
    private String getDiscountAmount(){
        EditText discountEdit = (EditText) findViewById(R.id.discount);
        String discountStr = discountEdit.getText().toString();
        String discountAmt = "";
        if (discountType == 0) {
            if (StringUtil.isNotBlank(discountStr)) {
                double discountAmtNum = StringUtil.parseDoubleSafe(discountStr) / 100 * totalAmount;
                discountAmt = StringUtil.formatNumber("" + discountAmtNum);
            } else {
                discountAmt = "" + totalAmount;
            }
        } else {
            double discountAmountNum = StringUtil.parseDoubleSafe(discountStr);
            discountAmt = StringUtil.formatNumber("" + StringUtil.subtract2(totalAmount, discountAmountNum));
        }
        return discountAmt;
    }

    /**
     * Shows the cart item count exactly as SaleCart formats it.
     */
    private void updateSaleCount() {
        TextView saleCountTv = (TextView) findViewById(R.id.all_count);
        String countStr = SaleCart.getTotalCount();
        saleCountTv.setText(countStr);
    }

    /**
     * Uses the cart total as the starting point: totalAmount and payableAmount both take it, and
     * the receivable and received fields are prefilled before any discount, fee or deposit
     * applies. initViews must already have bound receivableEdit and realAmtEdit.
     */
    private void showAllAmount() {
        TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
        String allAmtStr = SaleCart.getTotalAmount();
        totalAmount = StringUtil.parseDoubleSafe(allAmtStr);
        payableAmount = totalAmount;
        allAmtTv.setText(StringUtil.formatYuan(allAmtStr));
        receivableEdit.setText(StringUtil.formatNumber(allAmtStr));
        realAmtEdit.setText(StringUtil.formatNumber(allAmtStr));
    }

    boolean canSave = true;

    /**
     * Binds views and listeners. The simulated discount-mode click near the end runs
     * recalculateAmounts, which reads otherAmtEdit, discountEdit and both deposit inputs, so those
     * must be bound before it. totalAmount is still zero at that point.
     */
    private void initViews(){
        discountTypeImage = (ImageView) findViewById(R.id.discount_type);
        discountEdit = (EditText) findViewById(R.id.discount);
        receivableEdit = (FormEditText) findViewById(R.id.fareceamt);
        realAmtEdit = (FormEditText) findViewById(R.id.real_amt);

        cashAmtEdit = (FormEditText) findViewById(R.id.cash_amt);
        depositEdit = (FormEditText) findViewById(R.id.deposit);
        logisticDepositEdit = (FormEditText) findViewById(R.id.logistic_deposit);
        cashAmtEdit.setMoneyAllowNegtive(true);
        bankAmtEdit = (FormEditText) findViewById(R.id.bank_amt);
        bankAmtEdit.setMoneyAllowNegtive(true);
        saleDateView = (DropDownView) findViewById(R.id.saleDate);
        realAmtEdit.setHintColor(getResources().getColor(R.color.orange));
        realAmtEdit.setTxtValueHint("请填写金额");
        realAmtEdit.setMoneyAllowNegtive(true);

        otherAmtEdit = (FormEditText) findViewById(R.id.other_amt);
        otherAmtEdit.setMoneyAllowNegtive(true);
        accountView = (DropDownView) findViewById(R.id.account);
        saleUserView = (DropDownView) findViewById(R.id.saleUser);
        saleOrReturnLabel = (TextView) findViewById(R.id.sale_or_return);
        
        accountView.setOnClickListener(this);
        saleUserView.setOnClickListener(this);

        discountEdit.addTextChangedListener(new DiscountTextWatcher(this));
        otherAmtEdit.addTextWatcher(new PaymentTextWatcher(this));

        FormRemarkEditText sendAddress = (FormRemarkEditText) findViewById(R.id.send_address);
        sendAddress.setTextHint("送货地址");
        sendAddress.setBottomLineVisiable(false);

        findViewById(R.id.close_more_info).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.more_info_btn).setOnClickListener(this);
        findViewById(R.id.send_ll).setOnClickListener(this);
        findViewById(R.id.send_image).setOnClickListener(this);

        discountTypeImage.setOnClickListener(this);
        // The simulated click flips discountType from its initial 0 to 1, so the screen starts in
        // amount mode with 0 entered unless loadSaleDetail later restores a saved mode.
        discountTypeImage.performClick();
        nowOutStateImg = (ImageView) findViewById(R.id.now_out_state_img);
        nowOutStateImg.setOnClickListener(new ToggleImageClickListener(this));

        depositEdit.setTextChangeListener(new ReceivableChangeListener(this));
        logisticDepositEdit.setTextChangeListener(new PaidChangeListener(this));
        // The stock-out row appears only for client type 1 when IsOpenIO is 1 and the user may add
        // on the outbound menu. IsOpenIO holds whatever value it has when initViews runs; the
        // real-time IO query that updates it is sent later from initData.
        if((1 == CommonUtil2.getClientType()) && (1 == IsOpenIO)
                && CommonUtil2.hasMenuField(outMenuId,CommonUtil2.permAdd))
        {
            findViewById(R.id.ll_now_out_state).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_now_out_line).setVisibility(View.VISIBLE);
            SharedPreferences sp = getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);
            // Per-user key that handle writes after each successful save.
            String userKey = UserSession.getInstance().getUserId() + "_Now_IO";

            // A stored choice wins; only when no choice was ever saved does yzOpenIO decide the
            // starting state.
            if (sp.contains(userKey)) {
                boolean isYZOutStore = sp.getBoolean(userKey, false);
                if (isYZOutStore) {
                    nowOutState = 1;
                    nowOutStateImg.setImageResource(R.drawable.able);
                }
            } else {
                if (1 == yzOpenIO) {
                    nowOutState = 1;
                    nowOutStateImg.setImageResource(R.drawable.able);
                }
            }
        }
        else {
            findViewById(R.id.ll_now_out_state).setVisibility(View.GONE);
            findViewById(R.id.ll_now_out_line).setVisibility(View.GONE);
        }
        // Logistics company picker; its result comes back through onActivityResult, which also
        // sets the fee rate and limits.
        logisticCompanyView = (DropDownView) findViewById(R.id.wl_company);
        logisticCompanyView.setOnClickListener(new SaleSettlementLogisticsClickListener(this));
        collectionText = (TextView) findViewById(R.id.tv_collection);
        bonusText =  (TextView) findViewById(R.id.tv_bonus);
    }
    /**
     * Id of the order being turned into a sale, taken from the loaded detail; empty for a new
     * sale, and sent first to saveSale.
     */
    private String turnSaleId = "";
    /**
     * Fills defaults for a new checkout. It sends the server queries, sets the sale and delivery
     * dates to now, shows the sale and return counts, selects the current user as handler,
     * restores the delivery toggle and prefills the contact fields from SaleCart.extraInfo.
     * loadSaleDetail runs afterwards and may override any of these.
     */
    private void initData(){
        loadSaleOptions();
        saleDateView.setText(CommonUtil3.currentDateTime());
        saleDateView.setIsShowHourMinute(true);

        int saleCount = StringUtil.parseIntSafe(getIntent().getStringExtra("saleCount"));
        int returnCount = StringUtil.parseIntSafe(getIntent().getStringExtra("returnCount"));
        saleOrReturnLabel.setText("(销售"+saleCount+",退货"+(returnCount*-1)+")");
        DropDownView sendDateDropDownView = (DropDownView) findViewById(R.id.send_date);
        sendDateDropDownView.setText(CommonUtil3.currentDate());

        String userName = UserSession.getInstance().getUserName();
        // Product type 43 shows the bare user name; other product types tag it as an employee,
        // matching how handler picker results are labelled.
        if(43 != CommonUtil2.getProductType())
        {
            saleUserView.setSelection(UserSession.getInstance().getUserId(), userName + "（员工）");
        }
        else
        {
            saleUserView.setSelection(UserSession.getInstance().getUserId(), userName);
        }


        //读取是否开启送货信息设置
        SharedPreferences preferences = getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);
        if(preferences.contains(sendKeyName+suffix)){
            sendInfoOpen = preferences.getBoolean(sendKeyName+suffix, false);
        }

        ImageView ImgView = (ImageView) findViewById(R.id.send_image);
        if(sendInfoOpen){
            ImgView.setImageResource(R.drawable.able);
            findViewById(R.id.send_info_ll).setVisibility(View.VISIBLE);
            ((DropDownView)findViewById(R.id.send_date)).setText(CommonUtil3.currentDate());
        }else{
            ImgView.setImageResource(R.drawable.unable);
            findViewById(R.id.send_info_ll).setVisibility(View.GONE);
        }

        FormEditText sendLinkMan = (FormEditText) findViewById(R.id.link_man);
        FormEditText sendLinkTel = (FormEditText) findViewById(R.id.link_tel);
        FormRemarkEditText sendLinkAddr = (FormRemarkEditText) findViewById(R.id.send_address);
        String defaultLinkMan = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.clientLink);
        String defaultTel = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.clientTel);
        String defaultAddr = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.receAddress);

        sendLinkMan.setText(defaultLinkMan);
        sendLinkTel.setText(defaultTel);
        sendLinkAddr.setText(defaultAddr);

        // Sends the default print device query; the reply sets printIp.
        refreshSaleNo();
    }
    /**
     * Restores a saved sale passed as SaleDetail JSON for copy or turn-into-sale flows. The
     * account is restored only when it is not stopped. The handler is restored only when neither
     * deleted nor disabled; otherwise the handler is set to an empty selection, replacing the
     * default from initData. A JSON error, such as a missing discount type, skips everything after
     * it and is only logged.
     */
    private void loadSaleDetail(){
        boolean isTurnSale = getIntent().hasExtra("IsTurnSale");
        try {
            if(getIntent().hasExtra("SaleDetail"))
            {
                String saleDetail = getIntent().getStringExtra("SaleDetail");

                JSONObject saleDetailJson = new JSONObject(saleDetail);

                String busiNo = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleListAdapter.saleNo);

                String otherAmt = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleMerchandiseAdapter.otherFee);
                String remark = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleMerchandiseAdapter.saleRemark);

                // Overrides the mode picked during initViews; the icon, hint and unit symbol are
                // set below to match it.
                discountType = saleDetailJson.getInt(SaleMerchandiseAdapter.discountType);
                String accountIsStop = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, "accountisstop");
                String saleDate = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,"saledatesdf");
                saleDateView.setText(saleDate);
                if("0".equals(accountIsStop))
                {
                    String accountId = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleMerchandiseAdapter.accountId);
                    String accountName = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleMerchandiseAdapter.accountName);
                    accountType = StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleListAdapter.accountType));
                    accountView.setSelection(accountId, accountName);
                }

                String saleUserDel = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, "saleuserdel");
                String saleUserState = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,"saleuserstate");
                String saleUserId = "";
                String saleUserName = "";
                // Both flags must be "0". A blank or 0 user type means employee and 1 means
                // shopping guide; any other value leaves isEmployee unchanged and the name
                // untagged.
                if("0".equals(saleUserDel) && "0".equals(saleUserState)) {
                    saleUserId = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleMerchandiseAdapter.saleUser);
                    saleUserName = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleMerchandiseAdapter.saleUserName);
                    String userType= CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,SaleMerchandiseAdapter.userType);
                    if(StringUtil.isBlank(userType) || "0".equals(userType))
                    {
                        saleUserName = saleUserName + "（员工）";
                        isEmployee = true;
                    } else if("1".equals(userType)) {
                        saleUserName = saleUserName + "（导购员）";
                        isEmployee = false;
                    }
                }
                FormEditText otherAmtEdit = (FormEditText) findViewById(R.id.other_amt);
                otherAmtEdit.setText(StringUtil.formatNumber(otherAmt));

                FormRemarkEditText remarkEdit = (FormRemarkEditText) findViewById(R.id.saleRemark);
                remarkEdit.setText(remark);
                ((TextView)findViewById(R.id.busi_no)).setText(busiNo);

                saleUserView.setSelection(saleUserId, saleUserName);
                TextView discountSymbel = (TextView)findViewById(R.id.discount_symbel);
                if (discountType == 0) {
                    discountTypeImage.setImageResource(R.drawable.icon_discount_rate);
                    String discountRate = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleMerchandiseAdapter.discountRate);
                    discountEdit.setText(discountRate);
                    discountEdit.setHint("请输入折扣率");
                    discountSymbel.setText("%");
                } else {
                    discountTypeImage.setImageResource(R.drawable.icon_discount_amt);
                    String discountAmt = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleMerchandiseAdapter.discountAmt);
                    discountEdit.setText(StringUtil.formatNumber(discountAmt));
                    discountEdit.setHint("请输入折扣额");
                    discountSymbel.setText("元");
                }
                // For a turned order, the deposit already paid caps the deposit as min(receivable,
                // depositTotal). Example: receivable 300 with 100 paid gives 100, while receivable
                // 80 gives 80.
                if(isTurnSale) {
                    turnSaleId = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleMerchandiseAdapter.busiId);
                    depositTotal = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, "deposit"));
                    if(depositTotal > 0) {
                        depositEdit.setVisibility(View.VISIBLE);
                        // 计算订金
                        depositAmount = Math.min(StringUtil.parseDoubleSafe(receivableEdit.getText()),depositTotal);
                        depositEdit.setRange(depositAmount,depositMin,"订金的输入范围：["+depositMin+"~"+depositAmount+"]");
                        logisticDepositEdit.setRange(depositAmount,depositMin,"订金的输入范围：["+depositMin+"~"+depositAmount+"]");
                        recalculateAmounts();
                    }
                }
                String defaultSendDate = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleListAdapter.receDate);
                String defaultLinkMan = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleListAdapter.clientLink);
                String defaultTel = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleListAdapter.clientTel);
                String defaultAddr = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson, SaleListAdapter.receAddress);
                String defaultSaleDate = CommonUtil2.getJsonStringIgnoreCase(saleDetailJson,"saledatesdf");

                String sendLinkMan = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.clientLink);
                String sendTel = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.clientTel);
                String sendAddr = CommonUtil2.getJsonStringIgnoreCase(SaleCart.extraInfo, SaleListAdapter.receAddress);

                DropDownView sendDateDropDownView = (DropDownView) findViewById(R.id.send_date);
                FormEditText sendLinkManEdit = (FormEditText) findViewById(R.id.link_man);
                FormEditText sendLinkTelEdit = (FormEditText) findViewById(R.id.link_tel);
                DropDownView sendSaleDateEdit = (DropDownView) findViewById(R.id.saleDate);
                FormRemarkEditText sendLinkAddrEdit = (FormRemarkEditText) findViewById(R.id.send_address);
                ImageView sendIV = (ImageView) findViewById(R.id.send_image);
                // The delivery section opens only if the saved sale had a send date, contact,
                // phone or address. In both branches the contact fields are filled from
                // SaleCart.extraInfo, not from the saved sale. Only the open branch uses the saved
                // send date; the closed one resets it to today.
                if((StringUtil.isBlank(defaultSendDate) && StringUtil.isBlank(defaultLinkMan)
                        && StringUtil.isBlank(defaultTel) && StringUtil.isBlank(defaultAddr)))
                {
                    sendInfoOpen = false;
                    sendIV.setImageResource(R.drawable.unable);
                    findViewById(R.id.send_info_ll).setVisibility(View.GONE);
                    sendSaleDateEdit.setText(defaultSaleDate);
                    sendDateDropDownView.setText(CommonUtil3.currentDate());
                    sendLinkManEdit.setText(sendLinkMan);
                    sendLinkTelEdit.setText(sendTel);
                    sendLinkAddrEdit.setText(sendAddr);
                }
                else
                {
                    sendInfoOpen = true;
                    sendIV.setImageResource(R.drawable.able);
                    findViewById(R.id.send_info_ll).setVisibility(View.VISIBLE);

                    sendDateDropDownView.setText(defaultSendDate);

                    sendLinkManEdit.setText(sendLinkMan);
                    sendLinkTelEdit.setText(sendTel);
                    sendLinkAddrEdit.setText(sendAddr);
                }
            }  
          
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared request object and sends the first queries, whose replies arrive in
     * handle. A new bill number is requested only for a fresh sale; copy and turn-sale flows show
     * the saved number from the detail instead.
     */
    private void loadSaleOptions(){
        saleService = new SaleStorageRequest(this);
        String branchId = UserSession.getInstance().getBranchId();
        String sobId = UserSession.getInstance().getSobId();
        try {
            if( !getIntent().hasExtra("IsCopyAdd") &&
                            !getIntent().hasExtra("IsTurnSale"))
            {
                String typeCode = CommonBusinessQuery.typeCodeFour;
                saleService.queryBillNo(typeCode,branchId,sobId);
            }

            saleService.queryRealTimeIo();
            saleService.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Separate request for the auto-complete setting, so a failure while building it is logged
        // without affecting the queries above.
        SystemConfigRequest systemConfigRequest = new SystemConfigRequest(this);
        try {
            systemConfigRequest.querySaleReceAmtAutoComplete("AutoCompleteSaleReceAmt");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stores status 1 as false and any other status as true under the suffixed key; commit writes
     * the value synchronously.
     */
    private void saveSaleTypeSetting(){
        SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
        int saleType = SaleCart.status;
        if(saleType == 1)
        {
            settings.edit().putBoolean(saleTypeSaveKey+suffix,false).commit();
        }
        else
        {
            settings.edit().putBoolean(saleTypeSaveKey+suffix,true).commit();
        }
    }
    /**
     * Deposit applied to this sale, min(payable, depositTotal). It is null until first assigned in
     * loadSaleDetail or recalculateAmounts.
     */
    private Double depositAmount;
    FormEditText otherAmtEdit = null;
    /**
     * Central recalculation, run by the clear and mode-toggle clicks, switchPayLayout and
     * loadSaleDetail. In rate mode payable is the scaled rate times total plus the other fee; in
     * amount mode it is total minus the amount plus the fee. A discount text that is not a valid
     * amount falls back to total plus fee. With auto-complete on, both deposit inputs get
     * min(payable, depositTotal) as text and upper limit, and unpaid becomes max(payable −
     * deposit, 0). Example: payable 190 with a 50 deposit leaves 140; a 300 deposit is capped to
     * 190 and leaves 0.
     */
    final void recalculateAmounts() {
        /*计算折后总额*/
        double otherAmt = StringUtil.parseDoubleSafe(otherAmtEdit.getText());

        String rabat = discountEdit.getText().toString();
        if(StringUtil.isValidAmount(rabat)) {
        	Double tempD = 0.0;
        	// Chained assignment: unpaid starts equal to payable, so with auto-complete off the
        	// logistics fee is based on the whole payable.
        	unpaidAmount = payableAmount = StringUtil.add2((discountType == 0) ?
                        Double.valueOf(StringUtil.divideByTen(StringUtil
                                .multiply2(StringUtil.parseDoubleSafe(rabat), totalAmount),100))
                        : Double.valueOf(StringUtil.subtract2(totalAmount, StringUtil.parseDoubleSafe(rabat))),otherAmt);
        	
        	String temp=StringUtil.formatNumber(payableAmount+"");
        	receivableEdit.setText(temp);

            if(autoCompleteReceAmt) {
                // 计算订金
                depositAmount = Math.min(payableAmount, depositTotal);
                depositEdit.setText(StringUtil.formatNumber("" + depositAmount));
                logisticDepositEdit.setText(StringUtil.formatNumber("" + depositAmount));
                depositEdit.setRange(depositAmount, depositMin, "订金的输入范围：[" + depositMin + "~" + depositAmount + "]");
                logisticDepositEdit.setRange(depositAmount, depositMin, "订金的输入范围：[" + depositMin + "~" + depositAmount + "]");
                unpaidAmount = Math.max(payableAmount - depositAmount, 0);
                realAmtEdit.setText(StringUtil.formatNumber("" + unpaidAmount));
            }
        }  else {
            // unpaidAmount is not reset on this path, so with auto-complete off it keeps its
            // previous value.
            payableAmount = StringUtil.add2(totalAmount, otherAmt);
            String temp=StringUtil.formatNumber(payableAmount+"");
            receivableEdit.setText(temp);

            if(autoCompleteReceAmt) {

                // 计算订金
                depositAmount = Math.min(payableAmount, depositTotal);
                depositEdit.setText(StringUtil.formatNumber("" + depositAmount));
                logisticDepositEdit.setText(StringUtil.formatNumber("" + depositAmount));
                depositEdit.setRange(depositAmount, depositMin, "订金的输入范围：[" + depositMin + "~" + depositAmount + "]");
                logisticDepositEdit.setRange(depositAmount, depositMin, "订金的输入范围：[" + depositMin + "~" + depositAmount + "]");
                unpaidAmount = Math.max(payableAmount - depositAmount, 0);
                realAmtEdit.setText(StringUtil.formatNumber("" + unpaidAmount));
            }
        }
        // The service fee applies only to logistics collection, so it is refreshed only in that
        // mode.
        if(payType==1) {
            updateBonus();
        }
    }

    private FormEditText cashAmtEdit, bankAmtEdit;
    /**
     * Chosen logistics company id; submitSale refuses logistics mode while it is blank.
     */
    String logisticCompanyId = "";

    /**
     * Sends the sale after saveSale's checks or after the overpayment confirmation. Accounts of
     * type 2 or 3 need a stored access token; without one the user is offered re-authorization and
     * nothing is sent. Otherwise it reads every form value and applies the payment-mode rules
     * before building the request.
     */
    final void submitSale()
    {
        if(StringUtil.isBlank(youzanAccessToken) && (accountType==3 || accountType==2))
        {
            confirm("有赞店铺授权过期,无法使用有赞账户结算,现在重新授权?", "去授权", "取消",
                    new OpenYouZanStoreListener(this), new NoOpSettlementDialogListener(this));
        }
        else
        {
            TextView noView= (TextView) findViewById(R.id.busi_no);
            String no = noView.getText().toString();

            String customerId = SaleCart.memberId;

            DropDownView saleDateView = (DropDownView) findViewById(R.id.saleDate);
            String saleDate = saleDateView.getText();

            String discount = getDiscountRate();
            String discountTotal = getDiscountedTotal();
            String discountAmt = getDiscountAmount();

            FormEditText realAmtEdit = (FormEditText) findViewById(R.id.real_amt);
            String realAmount = realAmtEdit.getText();

            FormRemarkEditText remarkEdit = (FormRemarkEditText) findViewById(R.id.saleRemark);
            String remark = remarkEdit.getText().toString();

            DropDownView saleUserDropDownView = (DropDownView) findViewById(R.id.saleUser);
            String csb = saleUserDropDownView.getSelectValue();

            FormEditText receAmtEdit = (FormEditText) findViewById(R.id.fareceamt);
            String saleReceAmt = receAmtEdit.getText();

            DropDownView accountDropDownView = (DropDownView) findViewById(R.id.account);
            String accountId = accountDropDownView.getSelectValue();

            FormEditText otherFeeEdit = (FormEditText) findViewById(R.id.other_amt);
            String otherFee = otherFeeEdit.getText();

            // getDiscountRate can return blank text in amount mode; blank is sent as "100",
            // meaning no discount.
            if(discount.equals("")) discount = "100";
            
            //送货信息参数初始化
            String pickTicketDate = "";
            String pickTicketLinkman = "";
            String pickTicketLinkTel = "";
            String pickTicketAddr = "";
            String customInfo = "";
            String cashAmountStr = cashAmtEdit.getText();
            String bankAmountStr = bankAmtEdit.getText();
            String bonusAmountStr = StringUtil.formatNumber("" + bonusAmount);
            String depositAmt = depositEdit.getText();
            // Delivery fields are sent only when the section is open and stay empty otherwise; a
            // sync choice of "0" is sent as empty.
            if(sendInfoOpen){
                DropDownView sendDateDropDownView = (DropDownView) findViewById(R.id.send_date);
                pickTicketDate = sendDateDropDownView.getText();

                DropDownView isSendSmsDropDownView = (DropDownView) findViewById(R.id.sync_to_client_info);
                String isSendSmsStr = isSendSmsDropDownView.getSelectValue();
                customInfo = "0".equals(isSendSmsStr)?"":isSendSmsStr;
                FormEditText sendLinkManEdit = (FormEditText) findViewById(R.id.link_man);
                pickTicketLinkman = sendLinkManEdit.getText();

                FormEditText sendLinkTelEdit = (FormEditText) findViewById(R.id.link_tel);
                pickTicketLinkTel = sendLinkTelEdit.getText();

                FormRemarkEditText sendLinkAddrEdit = (FormRemarkEditText) findViewById(R.id.send_address);
                String addr = sendLinkAddrEdit.getText();
                pickTicketAddr = addr;
            }

            // Only account types 2 and 3 need a positive received amount in single-account mode;
            // other account types pass with zero or less.
            if(payType == 0 && (StringUtil.parseDoubleSafe(realAmount) <= 0.0)) {
                if(2 == accountType)
                {
                    CommonUtil.showToast(baseContext, "有赞支付时，实收金额应大于0", Toast.LENGTH_LONG);
                    return;
                }
                else if(3 == accountType)
                {
                    CommonUtil.showToast(baseContext, "盒子支付时，实收金额应大于0", Toast.LENGTH_LONG);
                    return;
                }
            }
            // Logistics collection needs a positive receivable and a chosen company.
            if(payType == 1) {
                if(StringUtil.parseDoubleSafe(saleReceAmt) <= 0.0) {
                    CommonUtil.showToast(baseContext, "应收金额≤0，无法使用物流代收", Toast.LENGTH_LONG);
                    return;
                }
                if(StringUtil.isBlank(logisticCompanyId)) {
                    CommonUtil.showToast(baseContext, "请选择物流机构", Toast.LENGTH_LONG);
                    return;
                }
            }

            // The guard is not cleared after a successful send; only a failed reply in handle
            // clears it.
            if(!submitting) {
                submitting = true;
                try {
                    int isFromTurnSale = 0;
                    // Copied and turned sales are sent with the same flag value of 1.
                    if (getIntent().hasExtra("IsCopyAdd") || getIntent().hasExtra("IsTurnSale")) {
                        isFromTurnSale = 1;
                    }

                    // Logistics collection is sent as type 2 with no account and zero received,
                    // billing unpaidAmount as the receivable. Cash plus card sends no account and
                    // the sum of the two fields as received, so 100 cash and 50 card send 150.
                    String saleTypeV2 = "1";
                    if(payType==1) {
                        // 物流代收
                        saleTypeV2 = "2";
                        accountId = "";
                        realAmount = "0";
                        saleReceAmt = StringUtil.formatNumber("" + unpaidAmount);
                    } else if(payType == 2) {
                        accountId = "";
                        double real = StringUtil.add2(StringUtil.parseDoubleSafe(cashAmountStr), StringUtil.parseDoubleSafe(bankAmountStr));
                        realAmount = StringUtil.formatNumber("" + real);
                    }
                    // The deposit text is sent only for a turned order; every other flow sends an
                    // empty string.
                    saleService.saveSale(turnSaleId, no, customerId, SaleCart.orderId,
                            "" + IsOpenIO,
                            saleDate,
                            "" + totalAmount,
                            discount, discountAmt, realAmount,
                            remark,
                            csb,
                            SaleCart.status,
                            discountType,
                            discountTotal,
                            otherFee,
                            accountId,
                            saleReceAmt,
                            SaleCart.products,
                            pickTicketDate,
                            customInfo,
                            pickTicketLinkman,
                            pickTicketLinkTel,
                            pickTicketAddr,
                            isFromTurnSale,
                            nowOutState,accountType,
                            cashAmountStr,bankAmountStr,
                            logisticCompanyId, bonusAmountStr,saleTypeV2,
                            getIntent().hasExtra("IsTurnSale")?depositAmt:"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                CommonUtil.showToast(this,getResources().getString(R.string.same_submit_tip),Toast.LENGTH_LONG);
            }
        }
    }
    /**
     * Id of the saved sale from the save reply; it is handed to the payment screen and returned in
     * the result intent.
     */
    String saleId = "";
    /**
     * Entry point of the save button. It builds a FormValidator list: the discount in the format
     * for its mode, the other fee, and account, date and handler as required fields. It adds the
     * received amount in single-account mode, or card and cash in cash-plus-card mode. If all
     * pass, it checks the send date, rounds payable, then either asks to confirm an overpayment or
     * calls submitSale directly. Any exception is only logged.
     */
    public void saveSale(){
        try {
            FormEditText otherFeeEdit = (FormEditText) findViewById(R.id.other_amt);

            String realAmt = realAmtEdit.getText();
            // For a turned order the checked received amount includes the deposit, so the
            // overpayment test compares received plus deposit against payable.
            if(getIntent().hasExtra("IsTurnSale")) {
                realAmt = StringUtil.formatNumber("" + StringUtil.add2(StringUtil.parseDoubleSafe(realAmt), StringUtil.parseDoubleSafe(depositEdit.getText())));
            }
            String payId = accountView.getSelectValue();
            DropDownView dateDv = (DropDownView)findViewById(R.id.saleDate);
            String saleDate = dateDv.getText();

            final JSONArray arrForm = new JSONArray();
            EditText discountAmt = (EditText) findViewById(R.id.discount);
            String discountStr = discountAmt.getText().toString();
            if(discountType == 0) {
                arrForm.put(new JSONObject().put(FormValidator.tipKey, "折扣率")
                        .put(FormValidator.mustInputKey, true)
                        .put(FormValidator.valueKey, discountStr)
                        .put(FormValidator.typeKey, 15));
            } else {
                arrForm.put(new JSONObject().put(FormValidator.tipKey, "折扣额")
                        .put(FormValidator.mustInputKey, true)
                        .put(FormValidator.valueKey, discountStr)
                        .put(FormValidator.typeKey, 4));
            }


            arrForm.put(new JSONObject().put(FormValidator.tipKey, "其它费用")
                    .put(FormValidator.mustInputKey, false)
                    .put(FormValidator.valueKey, otherFeeEdit.getText())
                    .put(FormValidator.typeKey, 10));

            // Account, date and handler are checked by field type rather than by value type.
            arrForm.put(new JSONObject().put(FormValidator.tipKey, "收款方式")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, payId)
                    .put(FormValidator.fieldTypeKey, 2));
            arrForm.put(new JSONObject().put(FormValidator.tipKey, "业务日期")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, saleDate)
                    .put(FormValidator.fieldTypeKey, 2));

            arrForm.put(new JSONObject().put(FormValidator.tipKey, "经手人")
                    .put(FormValidator.mustInputKey, true)
                    .put(FormValidator.valueKey, saleUserView.getSelectValue())
                    .put(FormValidator.fieldTypeKey, 2));
            if(payType == 0) {
                arrForm.put(new JSONObject().put(FormValidator.tipKey, "实收金额")
                        .put(FormValidator.mustInputKey, false)
                        .put(FormValidator.valueKey, realAmt)
                        .put(FormValidator.typeKey, 10));
            } else if(payType == 2) {
                arrForm.put(new JSONObject().put(FormValidator.tipKey, "刷卡")
                        .put(FormValidator.mustInputKey, false)
                        .put(FormValidator.valueKey, bankAmtEdit.getText())
                        .put(FormValidator.typeKey, 10));
                arrForm.put(new JSONObject().put(FormValidator.tipKey, "现金")
                        .put(FormValidator.mustInputKey, false)
                        .put(FormValidator.valueKey, cashAmtEdit.getText())
                        .put(FormValidator.typeKey, 10));
            }

            final JSONObject result = FormValidator.validateForm(arrForm);
            if(!result.getBoolean(FormValidator.canExecuteKey)) {
                CommonUtil.showToast(this, result.getString(FormValidator.errorMsgKey), Toast.LENGTH_LONG);
            } else if(payType==0 && StringUtil.isBlank(realAmt)) {
                CommonUtil.showToast(this, "请输入实收金额", Toast.LENGTH_LONG);
            } else if(payType==2 && StringUtil.isBlank(bankAmtEdit.getText()) && StringUtil.isBlank(cashAmtEdit.getText())) {
                CommonUtil.showToast(this, "请输入收款金额", Toast.LENGTH_LONG);
            }
            else {
                // 送货日期不能小于业务日期
                if(sendInfoOpen) {
                    String sendDate = ((DropDownView) findViewById(R.id.send_date)).getText();
                    // The sale date carries a time, so only the part before the first space is
                    // compared with the send date as a string; a positive result, meaning the sale
                    // date sorts after the send date, blocks the save.
                    String saleDateOnly = saleDate.split(" ")[0];
                    if(StringUtil.isNotBlank(sendDate)
                            && StringUtil.isNotBlank(saleDateOnly)) {
                        if (saleDateOnly.compareTo(sendDate) >= 1) {
                            CommonUtil.showToast(this, "送货日期不能小于业务日期", Toast.LENGTH_LONG);
                            return;
                        }
                    }
                }
                // Round-trips payable through formatNumber so the comparison below uses the
                // displayed precision.
                payableAmount = StringUtil.parseDoubleSafe(StringUtil.formatNumber(""+payableAmount));
                if(payType == 2) {
                    realAmt = StringUtil.formatNumber("" + StringUtil.add2(StringUtil.parseDoubleSafe(bankAmtEdit.getText()), StringUtil.parseDoubleSafe(cashAmtEdit.getText())));
                } else if(payType==1) {
                    realAmt = "0";
                }
                // Logistics mode skips this check because it sends zero received; a confirmed
                // overpayment continues through SettlementRetryListener.
                if(payType != 1 && StringUtil.parseDoubleSafe(realAmt) > payableAmount) {
                    confirm("实收金额"+"已大于总计金额,确认保存?", new SettlementRetryListener(this));
                } else {
                    submitSale();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Ends the checkout by clearing the cart and marking lists for reload. If the user may print
     * and payment succeeded, it asks for the print setting and continues in confirmPrintOrFinish.
     * Otherwise it returns result code 1 with the pay flag and sale id, then finishes.
     */
    public void finishSale(boolean isPaySuccess)
    {
        SaleCart.reset();
        BaseListActivity.needReload = true;

        if(CommonUtil2.hasMenuField(saleMenuId,CommonUtil2.permPrint) && isPaySuccess)
        {
            try {
                saleService.querySettingByType(saleTypeValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Intent intent1 = new Intent();
            intent1.putExtra("IsPaySuccess",isPaySuccess);
            intent1.putExtra("SaleId",saleId);
            setResult(1, intent1);
            finish();
            SaleCart.reset();
        }
    }
    /**
     * Receives every server reply and picks the branch by its action text. A failed reply of any
     * kind clears the submitting guard and shows the server message. Data that is not a
     * ResponseHolder is ignored, and JSON errors are only logged.
     */
    @Override
    public void handle(Object data, ResultCode resultCode) {
        try {
            if(data instanceof ResponseHolder) {
                ResponseHolder response = (ResponseHolder) data;
                JSONObject resultJo = response.getJson();
                boolean isSuccess = resultJo.getBoolean(ResponseHolder.keyIsSuccess);
                if(isSuccess)
                {
                    if(SaleStorageRequest.queryBillNoAction.equals(response.getText()))
                    {
                        showBusiNo(response);
                    }
                    else if(SaleStorageRequest.realTimeIoAction.equals(response.getText()))
                    {
                        // Updates IsOpenIO, which submitSale sends with the sale.
                        IsOpenIO = response.getJson().getInt(ResponseHolder.keyData);
                    }
                    else if(SaleStorageRequest.systemDefaultAction.equals(response.getText())) {
                        JSONObject result = response.getJson().getJSONObject(ResponseHolder.keyData);
                        applyDefaultAccount(result);
                    }
                    else if("SystemConfig.SysConfigValueAutoCompleteSaleReceAmt".equals(response.getText())) {
                        JSONObject jo = response.getJson().getJSONObject(ResponseHolder.keyData);
                        // ConfigValue 1 keeps auto-complete on; any other value turns it off and
                        // empties the received field.
                        autoCompleteReceAmt = 1 == jo.getInt("ConfigValue");
                        if(!autoCompleteReceAmt) {
                            realAmtEdit.setText("");
                        }
                    }
                    else if("ACT_getDefaultPrintDeviceByUserId".equals(response.getText())) {
                        JSONObject jo = response.getJson().getJSONObject("Data");
                        boolean IsAutoPrint = jo.getBoolean("HasData");
                        if (IsAutoPrint) {
                            printIp = jo.getString("PrintIP");
                        } else {
                            printIp = "";
                        }
                    }
                    else if("SaleAndStorageBusiness.ACT_Sale_SaveSale".equals(response.getText()))
                    {
                        String msg = resultJo.getString(ResponseHolder.keyMessage);

                        SharedPreferences settings = getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);

                        String userKey = UserSession.getInstance().getUserId()+"_Now_IO";

                        // Remembers the stock-out toggle per user so initViews restores it next
                        // time.
                        settings.edit().putBoolean(userKey, (nowOutState==1)?true:false).commit();

                        JSONObject dataObj = response.getJson().getJSONObject(ResponseHolder.keyData);

                        JSONObject saleDetailJsonObj = dataObj.getJSONObject("SaleDetail");

                        saleId = saleDetailJsonObj.getString(SaleMerchandiseAdapter.busiId);

                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                        saveSaleTypeSetting();

                        // The payment path depends on accountType: 1 or 2 open the code payment
                        // screen, 3 opens the card payment screen, and any other type counts as
                        // paid at once.
                        rewardType = saleDetailJsonObj.has("type")?saleDetailJsonObj.getInt("type"):3;
                        showReward = saleDetailJsonObj.getBoolean("showreward");
                        saleTypeValue = "1";

                        if(1 == accountType || 2 == accountType){
                        	startPayActivity(false);
                        }
                        else if(3 == accountType){
                        	startPayActivity(true);
                        }
                        else
                        {
                        	onPayResult(true);
                        }
                    }
                    else if("ACT_SaleReturn_SaveSaleReturn".equals(response.getText()))
                    {
                        String msg = resultJo.getString(ResponseHolder.keyMessage);
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                        saveSaleTypeSetting();

                        // Return saves skip payment and go straight to finishSale as a success.
                        saleTypeValue = "2";
                        finishSale(true);
                    }
                    else if("ACT_getSettingByUserIdAndType".equals(response.getText()))
                    {
                        confirmPrintOrFinish(response);
                    }
                    else if("ACT_queryHasConnectedYouZan".equals(response.getText()))
                    {
                        LogUtil.logError("MainActivity","检查有赞是否已绑定:"+response.getJson().has(ResponseHolder.keyData));
                        // A reply with data marks the store as connected and refreshes the access
                        // token and yzOpenIO when present; a reply without data leaves the earlier
                        // values.
                        if(response.getJson().has(ResponseHolder.keyData))
                        {
                            hasConnectedYouZan = true;

                            JSONObject jo = response.getJson().getJSONObject(ResponseHolder.keyData);

                            if(jo.has("AccessToken"))
                            {
                                youzanAccessToken = jo.getString("AccessToken");
                            }

                            if(jo.has("YZOpenIO"))
                            {
                                yzOpenIO = StringUtil.parseIntSafe(jo.getString("YZOpenIO"));
                            }
                        }
                    }
                }
                else
                {
                    submitting = false;
                    CommonUtil.showToast(this, resultJo.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Ends the flow according to the print setting. nowprint "1" asks whether to print, handing
     * both answers to listeners built with this activity. No setting, or any other value, sets
     * result code 1 without extras and finishes.
     */
    private void confirmPrintOrFinish(ResponseHolder response) throws JSONException
    {

        JSONObject resultJo = response.getJson();
        JSONObject dataJo = resultJo.getJSONObject(ResponseHolder.keyData);
        boolean isSuccess = dataJo.getBoolean("HasData");
        String nowPrint;
        if(isSuccess)
        {
            JSONObject settingObj = dataJo.getJSONObject("SettingData");
            nowPrint = settingObj.getString("nowprint");
        }
        else
        {
            nowPrint = "0";
        }

        if("1".equals(nowPrint))
        {
            confirm("立即打印该单据吗？", "确定", "取消",new PrintAndExitListener(this), new ExitAfterSettlementListener(this));
        }
        else
        {
            setResult(1);
            finish();
            SaleCart.reset();
        }
    }

    /**
     * Starts the card screen when isSaoMa is true and the code screen otherwise, passing the sale
     * id and the received field's text; the result returns with request code 9.
     */
    private void startPayActivity(boolean isSaoMa)
    {
        Intent intent=new Intent();
      	intent.putExtra("SaleId",saleId);
      	intent.putExtra("Amount", realAmtEdit.getText());
      	intent.putExtra("GoodsName", "销售支付");
        if(isSaoMa)
        {
        	intent.setClass(baseContext, SalePayCardActivity.class);
        }
        else
        {
        	intent.setClass(baseContext, SalePayCodeActivity.class);
        }
		startActivityForResult(intent,9);
    }

    /**
     * finishSale runs first, so the cart is already cleared; the reward screen then opens only for
     * reward type 3 with showReward set.
     */
    private void onPayResult(boolean isPaySuccess)
    {
        finishSale(isPaySuccess);
        if(3 == rewardType && showReward)
        {
            Intent intent = new Intent();
            intent.setClass(this.baseContext, GetRewardActivity.class);
            intent.putExtra("Type", 3);
            this.baseAct.startActivity(intent);
        }
    }

    /**
     * Routes picker and payment results by request code. A null data intent is ignored entirely,
     * leaving all state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(null != data)
        {
            if(2 == requestCode)
            {
                String id = data.getStringExtra("Id");
                accountType = StringUtil.parseIntSafe(data.getStringExtra("AccountType"));
                // Id "1" selects logistics collection and "2" cash plus card, matching the extra
                // entries requested from the picker; any other id is a normal account in
                // single-account mode.
                if(id.equals("1")) {
                    payType = 1;
                } else if(id.equals("2")) {
                    payType = 2;
                } else {
                    payType = 0;
                }
                accountView.setSelection(id,data.getStringExtra("Name"));
                switchPayLayout();
            }
            else if(3 == requestCode)
            {
                String id = data.getStringExtra("Id");
                isEmployee = data.getBooleanExtra("IsEmployee", true);
                String name = data.getStringExtra("Name");
                // Same labelling rule as initData: product type 43 keeps the bare name.
                if(43 != CommonUtil2.getProductType())
                {
                    if(isEmployee)
                    {
                        name = name + "（员工）";
                    }
                    else
                    {
                        name = name + "（导购员）";
                    }
                }
                ((DropDownView)findViewById(R.id.saleUser)).setSelection(id, name);
            }
            else if(9 == requestCode &&  99 == resultCode)
            {
                // Only result code 99 counts as a payment outcome, and a missing flag counts as
                // failure.
                boolean isPaySuccess = false;
                if(data.hasExtra("IsPaySuccess"))
                {
                    isPaySuccess = data.getBooleanExtra("IsPaySuccess", isPaySuccess);
                }

                if(isPaySuccess)
                {
                    CommonUtil.showToast(baseContext, "支付成功", Toast.LENGTH_LONG);
                }
                else
                {
                    CommonUtil.showToast(baseContext, "支付失败", Toast.LENGTH_LONG);
                }
                onPayResult(isPaySuccess);
            } else if(97 == requestCode || 1 == resultCode) {
                logisticCompanyId = data.getStringExtra("Id");
                String name = data.getStringExtra("Name");
                logisticCompanyView.setSelection(logisticCompanyId,name);
                    // 代收服务费
                    bonusRate = StringUtil.parseDoubleSafe(data.getStringExtra("Rate"));
                    bonusUpper = StringUtil.parseDoubleSafe(data.getStringExtra("Upper"));
                    // A zero upper limit from the picker means no cap.
                    if(bonusUpper==0) {
                        bonusUpper = Double.MAX_VALUE;
                    }
                    bonusLower = StringUtil.parseDoubleSafe(data.getStringExtra("Lower"));
                    updateBonus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.close_more_info:
                findViewById(R.id.more_info_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.more_info_ll).setVisibility(View.GONE);
                break;
            case R.id.more_info_btn:
                findViewById(R.id.more_info_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.more_info_btn).setVisibility(View.GONE);
                break;
            case R.id.account:
                Intent intent=new Intent();
                intent.putExtra("SelectedId", accountView.getSelectValue());
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
                intent.putExtra("ActionType", "2");
                intent.putExtra("ClassType", ActivityNames.saleAddActivity);
                intent.putExtra("IsSale", true);
                intent.putExtra("AddLogistics", true);
                intent.putExtra("AddMultiAccount", true);
                intent.setAction(ActivityNames.commonHasHeadSelect);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_clear:
                // Clears the discount and recomputes, so the amounts return to the undiscounted
                // state for the current mode.
                discountEdit.setText("");
                recalculateAmounts();
                break;
            case R.id.saleUser:
                intent=new Intent();
                intent.putExtra("SelectedId", saleUserView.getSelectValue());
                intent.putExtra("ActionType", "3");
                intent.putExtra("SelectType", "1");
                intent.putExtra("BranchId", UserSession.getInstance().getBranchId());
                intent.putExtra("WarehouseId", SaleCart.orderId);
                intent.putExtra("IsEmployee", isEmployee);
                intent.putExtra("VerifyWarehousePerm",saleUserView.getVerifyWarehousePerm());

                intent.putExtra("ClassType", ActivityNames.saleAddActivity);
                if(43 == CommonUtil2.getProductType())
                {
                    intent.setAction(ActivityNames.commonHasHeadSelect);
                }
                else
                {
                    intent.setAction(ActivityNames.selectOperaterListActivity);
                }
                startActivityForResult(intent, 3);
                break;
            case R.id.discount_type:
                TextView discountSymbel = (TextView)findViewById(R.id.discount_symbel);
                // Switching mode resets the value to the neutral one for the new mode, 0 off in
                // amount mode or 100 percent in rate mode, then recomputes.
                if (discountType == 0) {
                    discountType = 1;
                    discountTypeImage.setImageResource(R.drawable.icon_discount_amt);
                    discountEdit.setText(StringUtil.formatNumber("0"));
                    discountEdit.setHint("请输入折扣额");
                    discountSymbel.setText("元");
                } else {
                    discountType = 0;
                    discountTypeImage.setImageResource(R.drawable.icon_discount_rate);
                    discountEdit.setText("100");
                    discountEdit.setHint("请输入折扣率");
                    discountSymbel.setText("%");
                }
                recalculateAmounts();
                break;
            // Changes only the flag and the visibility; the choice is not written back to
            // preferences here.
            case R.id.send_image:
                ImageView ImgView = (ImageView) findViewById(R.id.send_image);
                if(sendInfoOpen){
                    sendInfoOpen = false;
                    ImgView.setImageResource(R.drawable.unable);
                    findViewById(R.id.send_info_ll).setVisibility(View.GONE);
                }else{
                    sendInfoOpen = true;
                    ImgView.setImageResource(R.drawable.able);
                    findViewById(R.id.send_info_ll).setVisibility(View.VISIBLE);
                }
                break;
            default:
        }
    }

    /**
     * For client type 1, coming back to this screen re-checks the store connection, so a renewed
     * token and yzOpenIO are picked up before the next save.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(1 == CommonUtil2.getClientType())
        {
            queryYZIsConnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Setup order matters: views are bound before amounts are filled, amounts before initData
     * sends queries, and the saved sale is restored last so its values override the defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.settlement);
		initTitleBar();
        initViews();

        updateSaleCount();
        showAllAmount();
        
        initData();
        loadSaleDetail();
    }

    /**
     * Exceptions while building this query are dropped silently.
     */
    private void refreshSaleNo() {
        try {
            saleService.queryDefaultPrintDevice();
        } catch (JSONException e) {

        }
    }
}
