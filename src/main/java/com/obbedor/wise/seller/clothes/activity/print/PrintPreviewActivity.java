/*
 * Builds an on-screen preview of a business bill and assembles the matching print payload, then
 * hands the data to a printing screen. onCreate reads the bill type and asks for the user's print
 * settings. When that reply arrives, applySettings sets paper width, header and footer, picks a
 * layout and calls initPage; type 11 skips the settings query and goes straight to a 58 mm layout.
 * initPage either parses bill JSON from the PrintData extra or, given only BusiId, sends a detail
 * query whose reply handle feeds to the same loaders. Each loader fills the views and puts
 * always-printed values into printResult and optional ones into extraData; bindPrintSettings then
 * releases the enabled optional values into printResult before the product rows are built.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.JoyinWiseApplication;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoOutListAdapter;
import com.obbedor.wise.seller.clothes.adapter.PurchaseReturnDetailKeys;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;
import com.obbedor.wise.seller.clothes.adapter.ReturnItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceiveAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedReturnDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderDetail;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderDetail;
import com.obbedor.wise.seller.clothes.api.BluetoothService;
import com.obbedor.wise.seller.clothes.api.BuyOrderService;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.PaymentRequest;
import com.obbedor.wise.seller.clothes.api.SaleOrderRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * printData, productList, extraData, printResult, totalQuantity and the count fields are shared by
 * the loaders, bindPrintSettings and the row builders, so calls must follow the order loader, then
 * bindPrintSettings, then row builder. productList and printSuccess are static, so they belong to
 * the class rather than to one screen; initPage gives productList a fresh list each time. Query
 * replies reach this class through handle, which tells them apart by the action text of the
 * ResponseHolder.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener{
    //最近一次请求是否成功
    public static boolean printSuccess = false;
    //商品列表
    public static List<Map<String, Object>> productList = null;
    /**
     * Holds the last billaccountlist array that bindPrintSettings read for purchase, receive or
     * pay bills (types 3, 7 and 8); it is reassigned on each such call and read only inside that
     * method.
     */
    private JSONArray billAccounts;
    TitleBarView titleBar = null;
    /**
     * Fully qualified class name of the detail screen that opened the preview, read from the
     * classType extra in initPage. requestDetail, the loaders and the row builders compare it with
     * SomeActivity.class.getName() to choose which request to send and which JSON keys to read. It
     * is "" until initPage runs.
     */
    private String classType = "";//返回详细信息的类
    /**
     * Used only by openPrinter, to check whether Bluetooth is on and otherwise to request that it
     * be enabled.
     */
    private BluetoothService printConnector = null;
    /**
     * Created in onCreate so the settings query can go out before any layout exists, and created
     * again in initPage; requestDetail uses it for sale, purchase and purchase-return detail
     * queries.
     */
    private SaleStorageRequest printService = null;
    //打印数据
    JSONObject printData = null;
    /**
     * Row container that fillProductList, fillIoProductList and fillYzProductList append inflated
     * item views to; this class only adds rows to it.
     */
    private LinearLayout productContainer = null;
    //商品总数量
    double totalQuantity = 0;
    //销售数量
    int saleCount = 0;
    //退货数量
    int returnCount = 0;
    //打印的数据
    JSONObject printResult = null;
    CommonBusinessQuery loadingHelper = null;
    //打印纸 80或58
    int paperWidth = 80;
    //是否为入库或出库
    boolean isIO = false;
    //单据类型，默认销售单
    String billType = "1";
    //打印设置
    JSONObject settingData = null;
    //extraData用来存储之前选中的 字段信息
    JSONObject extraData = new JSONObject();
    //票头和票尾
    String headerText = "";
    String footerText = "";
    /**
     * Set by bindPrintSettings from the product-property switch when the paper is 80 mm. When
     * false, fillProductList and fillIoProductList leave PropertyList off the product name. It
     * stays true at 58 mm because that block is skipped there, although the row builders only
     * append properties at 80 mm anyway.
     */
    private boolean showProperty=true;
    //加载层
    private ProgressDialog progressDialog = null;

    /**
     * Writes the same prefixed text to the label and to printResult under printResultKey, so
     * screen and payload match. For example, prefix "代收金额: " and value "50" give "代收金额: 50" in
     * both places. The put can throw JSONException, which fillOrderViews passes on to its caller.
     */
    private void setLabelValue(TextView label, String strValue, String printResultKey,String prefix) throws JSONException {
        label.setText(prefix + strValue);
        printResult.put(printResultKey, prefix + strValue);
    }
    /**
     * Sends the detail query that matches classType. The reply arrives later through handle, which
     * stores it in printData and runs the loaders. A classType outside these eight branches sends
     * nothing. Sale and purchase orders, stock in/out and receive/pay bills each build a new
     * request object; only sale, purchase and purchase-return queries go through printService. A
     * JSONException raised while building a request is only printed.
     */
    private void requestDetail(String busiId){
        try {
            if(classType.equals(SaleOrderDetail.class.getName())) {
                //销售订单
                new SaleOrderRequest(this).querySaleOrderById(busiId,"","1");
            }else if(classType.equals(SaleDetailActivity.class.getName())) {
                //销售单
                printService.querySaleDetail(busiId,"","1");
            }else if(classType.equals(PurchasedOrderDetail.class.getName())) {
                //进货订单
                new BuyOrderService(PrintPreviewActivity.this).queryBuyOrderById(busiId,"");

            }else if(classType.equals(PurchasedDetailActivity.class.getName())) {
                //进货单
                printService.queryBuyById(busiId,"");

            }else if(classType.equals(PurchasedReturnDetailActivity.class.getName())) {
                //进货退货
                printService.queryBuyReturnById(busiId);

            }else if(classType.equals(IOInDetailActivity.class.getName())) {
                //入库
                new StockIOBusiness(PrintPreviewActivity.this).queryIOInDetail("1",busiId);

            }else if(classType.equals(IOOutDetailActivity.class.getName())) {
                //出库
                new StockIOBusiness(PrintPreviewActivity.this).queryIOOutDetail("1",busiId);

            }else if(classType.equals(ReceiveAddActivity.class.getName())) {
                //收付款单
                FinanceRequest r = new FinanceRequest(this);
                // The receive/pay query takes the IsPay extra unchanged, and its JSONException is
                // caught here rather than by the outer handler.
                try {
                    r.detailReceivePay(busiId, getIntent().getStringExtra("IsPay"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch(JSONException  ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Fills the receive/pay layout; loadReceivePayData is its caller in this class and passes the
     * first and second account lines as cashAmt and cardAmt. Fixed fields (title, party, operator,
     * numbers, date, amount, header and footer) go straight into printResult. Discount, remark and
     * the two account lines are only staged in extraData, where bindPrintSettings decides whether
     * they print. JSONException from the puts reaches the caller, which prints it.
     */
    private void fillSaleViews(String billTitle1,String contact,String operate,String busiId,String busiNo,String busiNoStr,String busiDate,String discount,String realReceAmt,String remark,String cashAmt,String cardAmt) throws JSONException {
        TextView header = (TextView) findViewById(R.id.header);
        TextView billTitle = (TextView) findViewById(R.id.busi_name);
        TextView contactTV = (TextView) findViewById(R.id.contact);
        TextView operateTV = (TextView) findViewById(R.id.operate_user);
        TextView busiNoTV = (TextView) findViewById(R.id.busi_no);
        TextView busiDateTV = (TextView) findViewById(R.id.busi_date);
        TextView realReceAmtTV = (TextView) findViewById(R.id.cur_amt);
        TextView FavAmtTV = (TextView) findViewById(R.id.FavAmt);
        TextView accountNameTV = (TextView) findViewById(R.id.account);
        final TextView remarkTV = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);

        TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
        TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);

        // A blank header hides the header view and leaves the Header key out of printResult
        // entirely. The footer below is always written, even when it is empty.
        if(StringUtil.isBlank(headerText)){
            header.setVisibility(View.GONE);
        }else{
            header.setVisibility(View.VISIBLE);
            header.setText(headerText);
            printResult.put("Header", headerText);
        }
        footer.setText(footerText);
        printResult.put("Footer", footerText);
        remarkTV.setText(remark);

        billTitle.setText(billTitle1);

        contactTV.setText(contact);

        // The screen shows the operator with a label prefix, but OperateUserName in printResult
        // gets the bare trimmed name.
        operateTV.setText("经手人：" + operate);

        busiNoTV.setText(busiNo);
        busiDateTV.setText(busiDate);
        realReceAmtTV.setText(realReceAmt);
        FavAmtTV.setText(discount);
        cardAmtTV.setText(cardAmt);
        cashAmtTV.setText(cashAmt);

        // Only the printResult copies are trimmed; the views keep the untrimmed text. CurAmt is
        // stored untrimmed and already carries its label, for example "本次收款：" followed by the
        // formatted amount.
        printResult.put("BusiName", billTitle1.trim());
        printResult.put("ClientName", contact.trim());
        printResult.put("OperateUserName", operate.trim());
        printResult.put("BusiNo", busiNo.trim());
        printResult.put("BusiNoStr", busiNoStr.trim());
        printResult.put("BusiDate", busiDate.trim());
        printResult.put("CurAmt", realReceAmt);

        // In Android's org.json, putting a null value removes the key. So when loadReceivePayData
        // passes null for a missing second account, extraData has no CardAmt key, and
        // bindPrintSettings also finds fewer than two accounts.
        extraData.put("CashAmt", cashAmt);
        extraData.put("CardAmt", cardAmt);


        printResult.put("BusiId", busiId);

        extraData.put("FavAmt", discount);
        extraData.put("Remark", remark);
    }

    /**
     * 填充出入库单据相关视图
     * @param accountName1 结算账户
     * @param accountName2 物流公司
     * @throws JSONException
     */
    private void fillIoViews(String billTitle,String crName,String busiId,String busiNo,String busiNoStr,String relatedNo,String warehouseName,String busiDate,String operateUser,String wl_no,String wl_fee,String accountName1,String accountName2,String remark) throws JSONException {
        // Fills the stock in/out layout from strings that loadIoData built, most already carrying
        // their label prefix. It relies on totalQuantity having been summed over the rows before
        // the call. Fixed fields go into printResult. The related number, warehouse, remark and,
        // for stock-out, the four logistics values go into extraData, for bindPrintSettings to
        // copy when their switch is on.
        TextView header = (TextView) findViewById(R.id.header);
        TextView tipContactTV = (TextView) findViewById(R.id.busi_name);
        TextView contactTV = (TextView) findViewById(R.id.contact);
        TextView busiNoTV = (TextView) findViewById(R.id.busi_no);
        TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
        TextView warehouseTV = (TextView) findViewById(R.id.warehouse);
        TextView busiDateTV = (TextView) findViewById(R.id.busi_date);
        TextView operateUserTV = (TextView) findViewById(R.id.operate_user);
        TextView allCountTipTV = (TextView) findViewById(R.id.count_label);
        TextView allCountTV = (TextView) findViewById(R.id.all_count);
        TextView remarkTV = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);
        // Stock-out bills show the logistics block. Each of the four strings is set exactly as
        // loadIoData prefixed it, for example "运费(元): " followed by the formatted freight.
        if(classType.equals(IOOutDetailActivity.class.getName())){
            findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
            TextView logistics_company=  (TextView) findViewById(R.id.logistics_company);//物流公司
            TextView logistics_busi_no=  (TextView) findViewById(R.id.logistics_busi_no);//物流单号
            TextView account_name=  (TextView) findViewById(R.id.logistics_account);//结算账户
            TextView logistics_amt=  (TextView) findViewById(R.id.logistics_amt);//运费
            logistics_amt.setText(wl_fee);
            account_name.setText(accountName1);
            logistics_company.setText(accountName2);
            logistics_busi_no.setText(wl_no);
        }else if(classType.equals(IOInDetailActivity.class.getName())){
            findViewById(R.id.logistics_info).setVisibility(View.GONE);
        }



        if(StringUtil.isBlank(headerText)){
            header.setVisibility(View.GONE);
        }else{
            header.setVisibility(View.VISIBLE);
            header.setText(headerText);
            printResult.put("Header", headerText);
        }
        footer.setText(footerText);
        printResult.put("Footer", footerText);

        remarkTV.setText(remark);
        extraData.put("Remark", remark);


        tipContactTV.setText(billTitle);
        // A blank party name hides the contact row. loadIoData leaves crName empty when the bill
        // has no party and otherwise prefixes it with a customer or supplier label, so Name in
        // printResult is either that prefixed text or "".
        if(StringUtil.isNotBlank(crName)){
            contactTV.setText(crName);
            contactTV.setVisibility(View.VISIBLE);
        }else{
            contactTV.setText(crName);
            contactTV.setVisibility(View.GONE);
        }
        busiNoTV.setText(busiNo);
        relatedNoTV.setText(relatedNo);
        warehouseTV.setText(warehouseName);
        busiDateTV.setText(busiDate);
        operateUserTV.setText(operateUser);
        // The total comes from totalQuantity, which loadIoData sums from ioCount. For example,
        // rows of 2 and 3.5 give 5.5, which passes through formatTwoDecimals and then
        // formatStockQuantity. The text is read back into allCount so that printResult matches the
        // screen.
        allCountTV.setText(""+StringUtil.formatStockQuantity(StringUtil.formatTwoDecimals(Double.valueOf(totalQuantity))));
        String allCount = allCountTV.getText().toString();
        // The quantity caption is only set for the two stock classTypes; otherwise the layout's
        // own caption stays.
        if(classType.equals(IOInDetailActivity.class.getName())) {
            allCountTipTV.setText("入库数量");
        }else if(classType.equals(IOOutDetailActivity.class.getName())) {
            allCountTipTV.setText("出库数量");
        }

        // Trimming here also drops the trailing space that loadIoData puts after the stock-out
        // title, so BusiName is sent without it while the view keeps it.
        printResult.put("BusiName", billTitle.trim());
        printResult.put("Name", crName.trim());
        printResult.put("BusiNo", busiNo.trim());
        printResult.put("BusiNoStr", busiNoStr.trim());
        printResult.put("BusiId", busiId.trim());
        extraData.put("RelatedNo", relatedNo.trim());
        extraData.put("WarehouseName", warehouseName.trim());
        printResult.put("BusiDate", busiDate.trim());
        printResult.put("AllCount", allCount.trim());
        printResult.put("OperateUserName", operateUser.trim());



        // Logistics values enter extraData only for stock-out bills; for stock-in,
        // bindPrintSettings finds no wl_ keys to copy.
        if(classType.equals(IOOutDetailActivity.class.getName())){
            extraData.put("wl_no", wl_no.trim());
            extraData.put("wl_fee", wl_fee.trim());
            extraData.put("wl_account", accountName1.trim());
            extraData.put("wl_company", accountName2.trim());
        }

    }

    /**
     * 填充销售、进货及其退货、订单单据相关视图
     * @throws JSONException
     */
    private void fillOrderViews(String allDebt,String warehouseName,String branchName,String realOperateUser,String billTitle1,
                                String accountName1,String contact1,String busiId,String busiNo,String busiNoStr,String busiDate,String allAmt1,String otherfee,
                                String shouldPayAmt,String payMount,String discount,String remark,int payType,String referno,
                                String accountNo,JSONArray billAccountList,String logisticsName,String collectionAmt,String deductibleAmt,
                                String accountName2,String accountName3,String deductDeposit,JSONArray billAccountDeposit) throws JSONException {

        // Fills the sale, sale return, purchase, purchase return and order layouts from the values
        // loadDetailData extracted. It also reads discount type, rate, amount, TradeNo and
        // TradeTime straight from printData, which must by then be the unwrapped detail object.
        // Many labels are composed, read back from their TextView and stored, so printResult
        // carries exactly the on-screen text. billType selects amount wording and the settlement
        // block; classType selects the totals formula and the party prefix.
        TextView header = (TextView) findViewById(R.id.header);
        TextView billTitle = (TextView) findViewById(R.id.busi_name);
        TextView contactTV = (TextView) findViewById(R.id.contact);
        TextView busiNoTV = (TextView) findViewById(R.id.busi_no);
        TextView busiDateTV = (TextView) findViewById(R.id.busi_date);

        TextView allCountTV = (TextView) findViewById(R.id.all_count);
        TextView allAmtTV = (TextView) findViewById(R.id.all_amt);
        TextView rateAmtTV = (TextView) findViewById(R.id.rate_amt);
        TextView otherfeeTV = (TextView) findViewById(R.id.other_fee);
        TextView shouldPayAmtTV = (TextView) findViewById(R.id.should_pay_amt);
        TextView remarkTV = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);
        TextView warehouseTV = (TextView) findViewById(R.id.warehouse);
        // Same header rule as the other fill methods: blank hides the view and omits the Header
        // key.
        if(StringUtil.isBlank(headerText)){
            header.setVisibility(View.GONE);
        }else{
            header.setVisibility(View.VISIBLE);
            header.setText(headerText);
            printResult.put("Header", headerText);
        }

        // Purchase bills show the first two account lines prebuilt by loadDetailData; a null line
        // shows as empty text. The TextView objects themselves are stored in extraData.
        // bindPrintSettings only tests these keys with has() and rebuilds the printed text from
        // billaccountlist, so the stored value itself is never printed.
        if("3".equals(billType)) {
            TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
            TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);
            cashAmtTV.setText(accountName2);
            cardAmtTV.setText(accountName3);
            extraData.put("CashAmt", cashAmtTV);
            extraData.put("CardAmt", cardAmtTV);
        }
        billTitle.setText(billTitle1);
        busiNoTV.setText(busiNo);
        String busiNo1 = busiNoTV.getText().toString();
        busiDateTV.setText(busiDate);
        String busiDate1 = busiDateTV.getText().toString();

        // disType defaults to 0 when printData lacks the discount-type key, and it decides how
        // discountAmt is derived below.
        int disType = 0;
        if(printData.has(SaleMerchandiseAdapter.discountType)){
            disType = printData.getInt(SaleMerchandiseAdapter.discountType);
        }

        //折扣类型 0 为折扣率，否则为折扣额
        double discountAmt = 0;
        // In rate mode, discountAmt is (100 − rate) / 100 × allAmt1, computed with multiply2. A
        // rate of 90 on an allAmt1 of 200 gives 0.1 × 200 = 20. In amount mode the disAmt value is
        // taken as it is.
        if(disType==0){
            discountAmt = StringUtil.multiply2((100.0 - StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.discountRate)).doubleValue())/100.0, StringUtil.parseDoubleSafe(allAmt1).doubleValue());
        }else
            discountAmt = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.disAmt)).doubleValue();
        // Sale and sale-order totals are net: other fee (0 when blank) plus allAmt1 minus
        // discountAmt. With a fee of 5, goods of 200 and a discount of 20, the label shows 185 as
        // formatted by formatTwoDecimals. Every other classType shows allAmt1 unchanged and also
        // fills the total-amount line.
        if(classType.equals(SaleDetailActivity.class.getName()) || classType.equals(SaleOrderDetail.class.getName())){
            if(classType.equals(SaleDetailActivity.class.getName())) {
                // Sale bills also split the quantity. loadDetailData adds positive row counts to
                // saleCount and zero or negative ones to returnCount, so returnCount is zero or
                // below and is negated for display. Rows of 3, 2 and -1 give a total of 4, sales
                // of 5 and returns of 1.
                allCountTV.setText("合计数量:"+StringUtil.formatStockQuantity(StringUtil.formatTwoDecimals(Double.valueOf(totalQuantity)))+"(销售"+StringUtil.formatInt(saleCount)+",退货"+StringUtil.formatInt(returnCount * -1)+")");
            }else{
                allCountTV.setText("合计数量:"+StringUtil.formatStockQuantity(StringUtil.formatTwoDecimals(Double.valueOf(totalQuantity))));
            }
            allAmtTV.setText("合计金额:"+StringUtil.formatTwoDecimals((StringUtil.isBlank(otherfee) ? 0.0 : StringUtil.parseDoubleSafe(otherfee).doubleValue()) + StringUtil.parseDoubleSafe(allAmt1) - discountAmt));
        }else{
            allCountTV.setText("合计数量:"+StringUtil.formatStockQuantity(StringUtil.formatTwoDecimals(Double.valueOf(totalQuantity))));
            allAmtTV.setText("合计金额:"+StringUtil.formatTwoDecimals(StringUtil.parseDoubleSafe(allAmt1)));
            shouldPayAmtTV.setText("总计金额: "+shouldPayAmt);
        }
        // Reading the labels back captures the full composed text, prefix included, for
        // printResult.
        String allCount = allCountTV.getText().toString();
        String allAmt = allAmtTV.getText().toString();
        // The other-fee label is always filled, but OtherFee reaches printResult only through
        // bindPrintSettings.
        otherfeeTV.setText("其它费用: "+otherfee);
        String otherfee1 = otherfeeTV.getText().toString();
        TextView realPayAmtTV = (TextView) findViewById(R.id.real_pay_amt);
        String realReceAmt;
        // Sale orders (9), purchase orders (10) and purchase bills (3) skip the generic
        // paid-amount and account lines, so realReceAmt starts as "" for them; purchase bills set
        // it again further down. For the remaining types, the account line is staged in extraData
        // as AccountName.
        if(!"9".equals(billType) && !"10".equals(billType) && !"3".equals(billType)){
            TextView accountNameTV = (TextView) findViewById(R.id.account);
            realPayAmtTV.setText("实收金额: "+payMount);
            realReceAmt = realPayAmtTV.getText().toString();
            accountNameTV.setText("结算账户: "+accountName1);
            extraData.put("AccountName", accountNameTV.getText().toString().trim());
        }else{
            realReceAmt = "";
        }
        TextView operateTV = (TextView) findViewById(R.id.operate_user);
        operateTV.setText("经手人: " + realOperateUser);

        // Trade details are shown only when printData has a TradeNo; handle adds TradeNo and
        // TradeTime from a successful bill-state reply. getString for TradeTime throws
        // JSONException if that key is absent, and the caller catches and prints it.
        if("1".equals(billType)){
            if(printData.has("TradeNo")) {
                final TextView TradeNo = (TextView) findViewById(R.id.trade_no);
                TextView TradeTime = (TextView) findViewById(R.id.trade_time);
                TradeNo.setVisibility(View.VISIBLE);
                TradeTime.setVisibility(View.VISIBLE);

                String TradeNoStr = "交易流水号：" + printData.getString("TradeNo");
                String TradeTimeStr = "交易日期：" + printData.getString("TradeTime");

                TradeNo.setText(TradeNoStr);
                TradeTime.setText(TradeTimeStr);

                printResult.put("TradeNo", TradeNoStr);
                printResult.put("TradeTime", TradeTimeStr);
            }
            // A deducted deposit whose parsed value is above 0 gets its own line and a
            // DeductDeposit key; a value of 0 or below prints nothing.
            if(StringUtil.parseDoubleSafe(deductDeposit)>0) {
                final String AmtStr = "扣除订金：" + StringUtil.formatNumber(deductDeposit);

                TextView Amt = (TextView) findViewById(R.id.deposit);
                Amt.setText(AmtStr);
                Amt.setVisibility(View.VISIBLE);

                printResult.put("DeductDeposit", AmtStr);
            }

        }
        // The discount row is forced visible for sale and sale-order classTypes and staged as
        // DiscountRate. discountType1 repeats the lookup used for disType, so the label wording
        // and the total formula above always follow the same mode.
        if(classType.equals(SaleDetailActivity.class.getName()) || classType.equals(SaleOrderDetail.class.getName())) {
            final TextView discountRateTV = (TextView) findViewById(R.id.discount_rate);
            discountRateTV.setVisibility(View.VISIBLE);

            int discountType1 = 0;
            if (printData.has(SaleMerchandiseAdapter.discountType)) {
                discountType1 = printData.getInt(SaleMerchandiseAdapter.discountType);
            }else
                discountType1 = disType;

            if (discountType1 == 0)
                discountRateTV.setText("折扣率: " + CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.discountRate)+"%");
            else
                discountRateTV.setText("折扣额: " + CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.disAmt));
            String discountRate = discountRateTV.getText().toString();
            extraData.put("DiscountRate", discountRate.trim());

            if(classType.equals(SaleDetailActivity.class.getName())) {
                // Only sale bills set the stock-out warehouse here, joining branch and warehouse
                // with formatWithSeparator; sale orders leave the row as the layout has it.
                warehouseTV.setText("出库仓库：" + CommonUtil2.formatWithSeparator(branchName, warehouseName));
            }
        }

        // The rate-amount row is always hidden for these bills.
        rateAmtTV.setVisibility(View.GONE);
        String contact = "";
        // Sale-side classTypes label the party as a customer and purchase-side ones as a supplier.
        // Any other classType leaves contact empty, so ClientName is sent as "".
        if(classType.equals(SaleDetailActivity.class.getName()) || classType.equals(SaleReturnDetailActivity.class.getName())||classType.equals(SaleOrderDetail.class.getName()))
        {
            contactTV.setText("客户: "+contact1);
            contact = contactTV.getText().toString();
        }
        if(classType.equals(PurchasedDetailActivity.class.getName()) || classType.equals(PurchasedReturnDetailActivity.class.getName())||classType.equals(PurchasedOrderDetail.class.getName()))
        {
            contactTV.setText("供应商: "+contact1);
            contact = contactTV.getText().toString();
        }

        // For sale bills the paid-amount text is written again with the same wording. The
        // settlement block then depends on accountNo, which holds the payWay value that
        // loadDetailData read.
        if("1".equals(billType)){
            //销售单据

            realPayAmtTV.setText("实收金额: "+payMount);
            realReceAmt = realPayAmtTV.getText().toString();

            //1现结，否则物流代收
            if(accountNo.equals("1"))
            {
                // Up to two account lines are shown, each as "accountname: amount" with the amount
                // formatted, and stored in printResult as FirstAccount and SecondAccount. A third
                // or later account is not shown, and with no accounts neither label is touched.
                // bindPrintSettings later shows the second row only if SecondAccount exists.
                if(billAccountList.length()>=1){
                    setLabelValue((TextView) findViewById(R.id.account),StringUtil.formatNumber(billAccountList.getJSONObject(0).getString("busiamt")),"FirstAccount",billAccountList.getJSONObject(0).getString("accountname")+ ": ");
                }
                if(billAccountList.length()>=2){
                    setLabelValue((TextView) findViewById(R.id.tv_after_account),StringUtil.formatNumber(billAccountList.getJSONObject(1).getString("busiamt")),"SecondAccount",billAccountList.getJSONObject(1).getString("accountname")+ ": ");
                }

                // The cumulative debt line is only staged in extraData; bindPrintSettings releases
                // it when field7 is on, or always when there are no settings.
                TextView AllDebtTV = (TextView) findViewById(R.id.all_debt);
                AllDebtTV.setText("累计应收欠款："+allDebt);
                extraData.put("AllDebt", AllDebtTV.getText().toString());
            }else{
                // Logistics collection reuses three rows: the account row for the fixed payment
                // method, the after-account row for the logistics company, and the paid-amount row
                // for the collected amount, replacing the text set above. The deduction goes to
                // extraData as Deduction and prints only when field5 is on.
                setLabelValue((TextView) findViewById(R.id.account),"物流代收","AccountTypeStr","结算方式: ");
                setLabelValue((TextView) findViewById(R.id.tv_after_account),logisticsName,"LogisticsName","物流机构: ");
                setLabelValue((TextView) findViewById(R.id.real_pay_amt),collectionAmt,"Collection","代收金额: ");

                TextView deductibleAmtTV  = (TextView) findViewById(R.id.tv_after_real_pay_amt);
                deductibleAmtTV.setText("物流提扣："+deductibleAmt);
                extraData.put("Deduction", deductibleAmtTV.getText());
            }

        }else if("2".equals(billType)){
            //销售退货
            realPayAmtTV.setText("实退金额: "+payMount);
            // Sale returns relabel the amounts as refunded and refundable. The related sale number
            // is shown only when referno is non-blank; otherwise the row is emptied, and
            // bindPrintSettings uses that blank text to hide it.
            realReceAmt = realPayAmtTV.getText().toString();
            shouldPayAmtTV.setText("应退金额: "+shouldPayAmt);

            TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
            if(StringUtil.isNotBlank(referno)){
                relatedNoTV.setText("关联销售单号："+referno);
            }else{
                relatedNoTV.setText("");
            }
            warehouseTV.setText("入库仓库："+CommonUtil2.formatWithSeparator(branchName, warehouseName));
            extraData.put("RelatedNo", relatedNoTV.getText().toString());
        }else if("3".equals(billType)){
            //进货单
            realPayAmtTV.setText("实付金额: "+payMount);
            // Purchase bills relabel the amounts as paid and payable and set the stock-in
            // warehouse from branch and warehouse.
            realReceAmt = realPayAmtTV.getText().toString();
            shouldPayAmtTV.setText("应付金额: "+shouldPayAmt);
            warehouseTV.setText("入库仓库："+CommonUtil2.formatWithSeparator(branchName, warehouseName));
        }else if("4".equals(billType)){
            //进货退货
            realPayAmtTV.setText("实退金额: "+payMount);
            // Purchase returns follow the same pattern as sale returns, but with a related
            // purchase number and a stock-out warehouse.
            realReceAmt = realPayAmtTV.getText().toString();
            shouldPayAmtTV.setText("应退金额: "+shouldPayAmt);
            TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
            if(StringUtil.isNotBlank(referno)){
                relatedNoTV.setText("关联进货单号："+referno);
            }else{
                relatedNoTV.setText("");
            }
            extraData.put("RelatedNo", relatedNoTV.getText().toString());
            warehouseTV.setText("出库仓库："+CommonUtil2.formatWithSeparator(branchName, warehouseName));
        }else if("9".equals(billType) && StringUtil.parseDoubleSafe(deductDeposit) > 0.0){
            //销售订单订金
            try {
                // Sale orders with a deposit above 0 reuse the two account rows. With two or more
                // deposit accounts, each row shows one account and its amount. With exactly one
                // account, the left row shows that account's name as the method and the right row
                // shows the deposit. An empty list throws at getJSONObject(0) before any text is
                // set, and the catch leaves both rows unchanged.
                TextView leftTV = (TextView) findViewById(R.id.account);
                TextView rightTV = (TextView) findViewById(R.id.tv_after_account);
                String leftInfo;
                String rightInfo;
                if(billAccountDeposit.length() > 1){
                    JSONObject firstAccount = billAccountDeposit.getJSONObject(0);
                    leftInfo = firstAccount.getString("accountname") + "：" + StringUtil.formatNumber(firstAccount.getString("busiamt"));
                    JSONObject secondAccount = billAccountDeposit.getJSONObject(1);
                    rightInfo = secondAccount.getString("accountname") + "：" + StringUtil.formatNumber(secondAccount.getString("busiamt"));
                }else{
                    leftInfo = "结算方式：" + CommonUtil2.getJsonStringIgnoreCase(billAccountDeposit.getJSONObject(0), "accountname");
                    rightInfo = "订金：" + StringUtil.formatNumber(deductDeposit);
                }
                leftTV.setText(leftInfo);
                leftTV.setVisibility(View.VISIBLE);
                printResult.put("DepositLeftInfo", leftInfo);
                rightTV.setText(rightInfo);
                rightTV.setVisibility(View.VISIBLE);
                printResult.put("DepositRightInfo", rightInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Orders (9 and 10) stage no warehouse; every other type stages the warehouse row's
        // current text, which the branches above have set for types 1 to 4.
        if(!"9".equals(billType) && !"10".equals(billType)){
            //不是订单时记录仓库
            extraData.put("WarehouseName", warehouseTV.getText());
        }

        // RealPayAmt is "" for orders and for types whose branch did not set it; otherwise it
        // carries the label, for example "实收金额: " followed by the amount.
        printResult.put("RealPayAmt", realReceAmt.trim());

        // For sale and sale-order bills this method does not write should_pay_amt, so ShouldPayAmt
        // gets whatever text that view already shows.
        String payMount1 = shouldPayAmtTV.getText().toString();

        footer.setText(footerText);
        printResult.put("Footer", footerText);

        remarkTV.setText(remark);
        extraData.put("Remark", remark);

        // busiNo1 and busiDate1 are the displayed, label-prefixed strings, while BusiNoStr is the
        // bare number. ClientName is the prefixed party text or "", and OperateUserName is the
        // bare name.
        printResult.put("BusiName", billTitle1.trim());
        printResult.put("BusiNo", busiNo1.trim());
        printResult.put("BusiNoStr", busiNoStr.trim());
        printResult.put("BusiId", busiId.trim());
        printResult.put("BusiDate", busiDate1.trim());
        printResult.put("AllCount", allCount.trim());
        printResult.put("AllAmt", allAmt.trim());
        extraData.put("OtherFee", otherfee1.trim());
        printResult.put("ShouldPayAmt", payMount1.trim());
        printResult.put("ClientName", contact.trim());
        printResult.put("OperateUserName", realOperateUser.trim());
    }

    /**
     * Looks up the two views used across methods. It must follow setContentView, as applySettings
     * and onCreate arrange; before that, both lookups come back null.
     */
    private void findViews()
    {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        productContainer = (LinearLayout)findViewById(R.id.product_List);
    }

    /**
     * Runs once the layout is set and resets productList and printResult. With a PrintData extra
     * it builds everything at once: it picks a loader by bill type, isIO and IsPay, applies the
     * settings, then builds the rows. With only BusiId it sends requestDetail, and handle
     * completes the same steps when the reply comes. With neither extra the views stay as the
     * layout declares them.
     */
    private void initPage()
    {

        titleBar.setTitle("打印预览");
        titleBar.setRightFirstButton(R.drawable.print, new PrintPreviewClickListener(PrintPreviewActivity.this), "打印");

        // classType must be read before any loader or requestDetail runs, since all of them branch
        // on it.
        classType = getIntent().getStringExtra("classType");

        printConnector = new BluetoothService(this);
        printService = new SaleStorageRequest(this);
        loadingHelper = new CommonBusinessQuery(this); //加载类

        // Fresh containers on every call; because productList is static, rows from an earlier
        // preview are dropped here.
        productList = new ArrayList<Map<String, Object>>();
        printResult = new JSONObject(); //用来存放打印数据的容器

        if(getIntent().hasExtra("PrintData")){
            // Sale bills given PrintData show the main content at once; on the BusiId path, handle
            // does this after any payment-state lookup.
            if("1".equals(billType)){
                findViewById(R.id.main_ll).setVisibility(View.VISIBLE);

            }
            String printStr = getIntent().getStringExtra("PrintData");

            try {
                // If the extra is not valid JSON, the exception is only printed and printData
                // stays null for the loaders below.
                printData = new JSONObject(printStr);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 11 has its own loader, which also builds its rows and uses no print settings.
            if ("11".equals(billType)){
                loadOrderData();
            }else {

                // isIO was set by configureLayout from the IsIO extra. An IsPay extra marks
                // receive/pay bills, which get no product rows below.
                if(isIO){
                    loadIoData();
                }else if(getIntent().hasExtra("IsPay")){
                    loadReceivePayData();
                }else{
                    loadDetailData();
                }
                // Settings are applied after the loader, which stages extraData, and before the
                // rows, which read showProperty.
                try {
                    bindPrintSettings();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(isIO){
                    fillIoProductList();
                }else if(!getIntent().hasExtra("IsPay")){
                    fillProductList();
                }
            }

        }else if(getIntent().hasExtra("BusiId")){
            //没有打印数据时重新加载详情数据
            requestDetail(getIntent().getStringExtra("BusiId"));

        }
    }
    /**
     * Chooses the content view from billType and paperWidth, so it must run after applySettings
     * has set paperWidth. Types 5 and 6 always get the stock in/out layout, whatever the width. At
     * 80 mm each listed type has its own layout, and sale orders also get the branch line; at 58
     * mm every type except 7 and 8 shares one layout. It also reads isIO, which initPage uses
     * next.
     */
    private void configureLayout(){
        //先判断是否为出/入库
        isIO = getIntent().getBooleanExtra("IsIO", false);
        if(!"5".equals(billType) && !"6".equals(billType)){
            //判断纸张大小，80或58
            if(80 == paperWidth){

                //判断是哪个界面
                if("9".equals(billType)){

                    setContentView(R.layout.print_preview_sale_order);
                    showBranchName();

                }else if("1".equals(billType)){
                    setContentView(R.layout.print_preview_sale);
                }else if("2".equals(billType)){
                    setContentView(R.layout.print_preview_sale_return);
                }else if("10".equals(billType)){
                    setContentView(R.layout.print_preview_buy_order);
                }else if("3".equals(billType)){
                    setContentView(R.layout.print_preview_buy);
                }else if("4".equals(billType)){
                    setContentView(R.layout.print_preview_buy_return);
                }else if("7".equals(billType) || "8".equals(billType)){
                    setContentView(R.layout.print_preview_receive);
                }

            }else if(58 == paperWidth){
                if(!"7".equals(billType) && !"8".equals(billType)){
                    setContentView(R.layout.print_preview_model58);
                    showBranchName();
                }else{
                    setContentView(R.layout.print_preview_receive_pay_58);
                }
                //加下划线
                if("1".equals(billType) || "2".equals(billType)
                        || "3".equals(billType) || "4".equals(billType)){
                    // At 58 mm, sale, sale return, purchase and purchase return bills also show a
                    // bottom line.
                    findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
                }
            }
        }else
        {
            setContentView(R.layout.print_preview_io_warehouse);
        }
    }
    /**
     * Rebuilds the preview from the printData that handle has just set, in the same loader,
     * settings, rows order that initPage uses. It always runs the sale/purchase/order loader, so
     * handle calls it only for those detail replies and for the bill-state reply.
     */
    final void refreshPrintData(){
        loadDetailData();
        try {
            bindPrintSettings();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillProductList();
    }
    //绑定打印设置
    private void  bindPrintSettings() throws JSONException{
        // Decides which optional fields are shown and printed. With non-empty settings, each bill
        // type maps its own field1 to field8 switches (value "1" means on) to views, and copies
        // the staged extraData value of each enabled field into printResult. With null or empty
        // settings, each type shows and copies all its optional fields. It reads printData for
        // types 1, 3, 7 and 8, so a loader must have run first.
        int productType = CommonUtil2.getProductType();
        // applySettings stores either the server's SettingData or a default set with every switch
        // on, so the fallback branches further down are reached only when settingData is null or
        // the stored SettingData has no keys.
        if(settingData!=null && settingData.length()>0) {

            String field1 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field1");
            String field2 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field2");
            String field3 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field3");
            String field4 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field4");
            String field5 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field5");
            String field6 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field6");
            String field7 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field7");
            String field8 = CommonUtil2.getJsonStringIgnoreCase(settingData,"field8");

            // Sale order: field1 releases SaleType, field2 controls both the discount and the
            // other-fee rows, and field4 the remark. A row left visible by the layout stays
            // visible when its switch is off, except the discount row, which is hidden explicitly.
            if("9".equals(billType)){
                //销售订单
                if("1".equals(field1) && extraData.has("SaleType")){
                    printResult.put("SaleType", extraData.getString("SaleType"));
                }
                if("1".equals(field2))
                {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if(extraData.has("DiscountRate"))
                        printResult.put("DiscountRate", extraData.getString("DiscountRate"));
                }else{
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }
                if("1".equals(field2))
                {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if(extraData.has("OtherFee"))
                        printResult.put("OtherFee", extraData.getString("OtherFee"));
                }
                if("1".equals(field4))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("1".equals(billType)){
                //销售单
                String payWay = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.payWay);
                // Sale bill: field2 releases the warehouse (not for product type 2), field3 the
                // discount and other-fee rows, and field6 the remark; the settlement rows depend
                // on payWay below.
                if("1".equals(field2) && productType != 2)
                {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if(extraData.has("WarehouseName"))
                        printResult.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if("1".equals(field3))
                {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if(extraData.has("DiscountRate"))
                        printResult.put("DiscountRate", extraData.getString("DiscountRate"));
                }else{
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }
                if("1".equals(field3))
                {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if(extraData.has("OtherFee"))
                        printResult.put("OtherFee", extraData.getString("OtherFee"));
                }
                // When payWay is "2", the logistics-collection rows are shown, printResult gets
                // PayWay "1", and field5 releases the deduction line. For any other payWay, the
                // account rows are shown (the second only if fillOrderViews stored SecondAccount),
                // and field7 releases the cumulative debt.
                if(payWay.equals("2")){
                    //物流代收
                    if("1".equals(field5))
                    {
                        findViewById(R.id.tv_after_real_pay_amt).setVisibility(View.VISIBLE);
                        if(extraData.has("Deduction"))
                            printResult.put("Deduction", extraData.getString("Deduction"));
                    }
                    findViewById(R.id.account).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_after_account).setVisibility(View.VISIBLE);
                    findViewById(R.id.real_pay_amt).setVisibility(View.VISIBLE);
                    printResult.put("PayWay", "1");
                }else{
                    findViewById(R.id.account).setVisibility(View.VISIBLE);
                    if(printResult.has("SecondAccount")){
                        findViewById(R.id.tv_after_account).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.real_pay_amt).setVisibility(View.VISIBLE);
                    if("1".equals(field7))
                    {
                        findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                        if(extraData.has("AllDebt"))
                            printResult.put("AllDebt", extraData.getString("AllDebt"));
                    }
                }
                if("1".equals(field6))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("2".equals(billType)){
                //销售退货
                if("1".equals(field1) && extraData.has("SaleType")){
                    printResult.put("SaleType", extraData.getString("SaleType"));
                }
                // Sale return: besides SaleType on field1, field2 releases the warehouse (not for
                // product type 2), field3 the related number, field4 other fee, field5 the account
                // and field6 the remark.
                if("1".equals(field2) && productType != 2)
                {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if(extraData.has("WarehouseName"))
                        printResult.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if("1".equals(field3))
                {
                    // The related-number row is shown only if fillOrderViews left non-blank text
                    // in it, so a return without a source bill hides the row even when field3 is
                    // on.
                    final TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
                    if(StringUtil.isNotBlank(relatedNoTV.getText().toString())){
                        relatedNoTV.setVisibility(View.VISIBLE);
                        if(extraData.has("RelatedNo"))
                            printResult.put("RelatedNo", extraData.getString("RelatedNo"));
                    }else{
                        relatedNoTV.setVisibility(View.GONE);
                    }
                }
                if("1".equals(field4))
                {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if(extraData.has("OtherFee"))
                        printResult.put("OtherFee", extraData.getString("OtherFee"));
                }
                if("1".equals(field5))
                {
                    findViewById(R.id.account).setVisibility(View.VISIBLE);
                    if(extraData.has("AccountName"))
                        printResult.put("AccountName", extraData.getString("AccountName"));
                }
                if("1".equals(field6))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("10".equals(billType)){
                //进货订单
                if("1".equals(field1))
                {
                    // Purchase order: field1 releases other fee and field2 the remark.
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if(extraData.has("OtherFee"))
                        printResult.put("OtherFee", extraData.getString("OtherFee"));
                }
                if("1".equals(field2))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("3".equals(billType)){
                //进货单
                if("1".equals(field1) && productType != 2)
                {
                    // Purchase bill: field1 releases the warehouse (not for product type 2),
                    // field2 other fee, field3 the account lines and field4 the remark.
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if(extraData.has("WarehouseName"))
                        printResult.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if("1".equals(field2))
                {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if(extraData.has("OtherFee"))
                        printResult.put("OtherFee", extraData.getString("OtherFee"));
                }
                //支付账户
                if("1".equals(field3))
                {
                    TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
                    TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);

                    // The printed CashAmt and CardAmt strings are rebuilt here from
                    // billaccountlist as "name：amount" with the raw amount; extraData only has to
                    // contain the key. getJSONArray throws if printData lacks the list, and the
                    // exception goes to the caller.
                    billAccounts = printData.getJSONArray("billaccountlist");
                    if(billAccounts.length()>=1){
                        cashAmtTV.setVisibility(View.VISIBLE);
                        if(extraData.has("CashAmt"))
                            printResult.put("CashAmt", billAccounts.getJSONObject(0).getString("accountname")+ "：" + billAccounts.getJSONObject(0).getString("busiamt"));
                    }
                    if(billAccounts.length()>=2){
                        cardAmtTV.setVisibility(View.VISIBLE);
                        if(extraData.has("CardAmt"))
                            printResult.put("CardAmt", billAccounts.getJSONObject(1).getString("accountname")+ "：" + billAccounts.getJSONObject(1).getString("busiamt"));
                    }
                }
                if("1".equals(field4))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("4".equals(billType)){
                //进货退货
                if("1".equals(field1) && productType != 2)
                {
                    // Purchase return: field1 releases the warehouse (not for product type 2),
                    // field2 the related number, field3 other fee, field4 the account and field5
                    // the remark.
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if(extraData.has("WarehouseName"))
                        printResult.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if("1".equals(field2))
                {
                    // As for sale returns, a blank related number hides the row even when the
                    // switch is on.
                    final TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
                    String relatedNo = relatedNoTV.getText().toString();
                    if(StringUtil.isNotBlank(relatedNo)){
                        relatedNoTV.setVisibility(View.VISIBLE);
                        if(extraData.has("RelatedNo"))
                            printResult.put("RelatedNo", extraData.getString("RelatedNo"));
                    }else{
                        relatedNoTV.setVisibility(View.GONE);
                    }

                }
                if("1".equals(field3))
                {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if(extraData.has("OtherFee"))
                        printResult.put("OtherFee", extraData.getString("OtherFee"));
                }
                if("1".equals(field4))
                {
                    findViewById(R.id.account).setVisibility(View.VISIBLE);
                    if(extraData.has("AccountName"))
                        printResult.put("AccountName", extraData.getString("AccountName"));
                }
                if("1".equals(field5))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("5".equals(billType)){
                // Type 5: field1 releases the related number, field2 the warehouse and field3 the
                // remark.
                if("1".equals(field1)) {
                    ((TextView) findViewById(R.id.related_no)).setVisibility(View.VISIBLE);
                    if (extraData.has("RelatedNo"))
                        printResult.put("RelatedNo", extraData.getString("RelatedNo"));
                }
                if("1".equals(field2)) {
                    ((TextView) findViewById(R.id.warehouse)).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName"))
                        printResult.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if("1".equals(field3))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("6".equals(billType)){
                // Type 6: field1 releases the related number and field2 the warehouse. field3
                // shows the logistics block and copies its four staged values, or hides the block
                // when off; field4 releases the remark.
                if("1".equals(field1)) {
                    ((TextView) findViewById(R.id.related_no)).setVisibility(View.VISIBLE);
                    if (extraData.has("RelatedNo"))
                        printResult.put("RelatedNo", extraData.getString("RelatedNo"));
                }
                if("1".equals(field2)) {
                    ((TextView) findViewById(R.id.warehouse)).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName"))
                        printResult.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if("1".equals(field3)) {
                    //物流信息
                    findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
                    if(extraData.has("wl_no"))
                        printResult.put("wl_no", extraData.getString("wl_no"));
                    if(extraData.has("wl_fee"))
                        printResult.put("wl_fee", extraData.getString("wl_fee"));
                    if(extraData.has("wl_account"))
                        printResult.put("wl_account", extraData.getString("wl_account"));
                    if(extraData.has("wl_company"))
                        printResult.put("wl_company", extraData.getString("wl_company"));
                }else{
                    findViewById(R.id.logistics_info).setVisibility(View.GONE);
                }
                if("1".equals(field4))
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }else if("7".equals(billType)){
                //收款单
                if("1".equals(field1))//优惠
                {
                    ((TextView)findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
                    // Receive bill: field1 releases the discount, field2 the account lines rebuilt
                    // from billaccountlist, and field3 the remark.
                    if(extraData.has("FavAmt"))
                        printResult.put("FavAmt", extraData.getString("FavAmt"));
                }

                if("1".equals(field2))//账户
                {
                    TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
                    TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);

                    billAccounts = printData.getJSONArray("billaccountlist");
                    if(billAccounts.length()>=1){
                        cashAmtTV.setVisibility(View.VISIBLE);
                        if(extraData.has("CashAmt"))
                            printResult.put("CashAmt", billAccounts.getJSONObject(0).getString("accountname")+ "：" + billAccounts.getJSONObject(0).getString("busiamt"));

                    }

                    if(billAccounts.length()>=2){
                        cardAmtTV.setVisibility(View.VISIBLE);
                        if(extraData.has("CardAmt"))
                            printResult.put("CardAmt", billAccounts.getJSONObject(1).getString("accountname")+ "：" + billAccounts.getJSONObject(1).getString("busiamt"));
                    }
                }

                if("1".equals(field3))//备注
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }

            }else if("8".equals(billType)){
                //付款单
                if("1".equals(field1))//优惠
                {
                    ((TextView)findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
                    // Pay bill: the same three switches as the receive bill, with the same
                    // account-line rebuild.
                    if(extraData.has("FavAmt"))
                        printResult.put("FavAmt", extraData.getString("FavAmt"));
                }

                if("1".equals(field2))//账户
                {
                    TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
                    TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);

                    billAccounts = printData.getJSONArray("billaccountlist");
                    if(billAccounts.length()>=1){
                        cashAmtTV.setVisibility(View.VISIBLE);
                        if(extraData.has("CashAmt"))
                            printResult.put("CashAmt", billAccounts.getJSONObject(0).getString("accountname")+ "：" + billAccounts.getJSONObject(0).getString("busiamt"));

                    }

                    if(billAccounts.length()>=2){
                        cardAmtTV.setVisibility(View.VISIBLE);
                        if(extraData.has("CardAmt"))
                            printResult.put("CardAmt", billAccounts.getJSONObject(1).getString("accountname")+ "：" + billAccounts.getJSONObject(1).getString("busiamt"));
                    }
                }
                if("1".equals(field3))//备注
                {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if(extraData.has("Remark"))
                        printResult.put("Remark", extraData.getString("Remark"));
                }
            }
        }else if("9".equals(billType)){
            //没有打印设置时全部显示
            if(extraData.has("SaleType"))
                printResult.put("SaleType", extraData.getString("SaleType"));
            // Without settings, sale orders show and copy SaleType, discount, other fee and
            // remark.
            findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
            if(extraData.has("DiscountRate"))
                printResult.put("DiscountRate", extraData.getString("DiscountRate"));
            findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
            if(extraData.has("OtherFee"))
                printResult.put("OtherFee", extraData.getString("OtherFee"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("1".equals(billType)){
            if(extraData.has("SaleType"))
                printResult.put("SaleType", extraData.getString("SaleType"));
            // Without settings, sale bills show the warehouse row even for product type 2, but
            // WarehouseName is copied into printResult only for other product types.
            findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
            if(extraData.has("WarehouseName") && productType != 2)
                printResult.put("WarehouseName", extraData.getString("WarehouseName"));
            findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
            if(extraData.has("DiscountRate"))
                printResult.put("DiscountRate", extraData.getString("DiscountRate"));
            findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
            if(extraData.has("OtherFee"))
                printResult.put("OtherFee", extraData.getString("OtherFee"));
            findViewById(R.id.account).setVisibility(View.VISIBLE);
            if(extraData.has("AccountName"))
                printResult.put("AccountName", extraData.getString("AccountName"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
            findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
            if(extraData.has("AllDebt"))
                printResult.put("AllDebt", extraData.getString("AllDebt"));
        }else if("2".equals(billType)){
            if(extraData.has("SaleType"))
                printResult.put("SaleType", extraData.getString("SaleType"));
            // The same rule applies to sale returns, which also show the related number, other
            // fee, account and remark.
            findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
            if(extraData.has("WarehouseName") && productType != 2)
                printResult.put("WarehouseName", extraData.getString("WarehouseName"));
            ((TextView) findViewById(R.id.related_no)).setVisibility(View.VISIBLE);
            if(extraData.has("RelatedNo"))
                printResult.put("RelatedNo", extraData.getString("RelatedNo"));
            findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
            if(extraData.has("OtherFee"))
                printResult.put("OtherFee", extraData.getString("OtherFee"));
            findViewById(R.id.account).setVisibility(View.VISIBLE);
            if(extraData.has("AccountName"))
                printResult.put("AccountName", extraData.getString("AccountName"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("10".equals(billType)){
            findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
            if(extraData.has("OtherFee"))
                printResult.put("OtherFee", extraData.getString("OtherFee"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("3".equals(billType)){
            // Without settings, purchase bills show warehouse, other fee, up to two account lines
            // rebuilt from billaccountlist, and remark.
            findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
            if(extraData.has("WarehouseName") && productType != 2)
                printResult.put("WarehouseName", extraData.getString("WarehouseName"));
            findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
            if(extraData.has("OtherFee"))
                printResult.put("OtherFee", extraData.getString("OtherFee"));
            TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
            TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);
            billAccounts = printData.getJSONArray("billaccountlist");
            if(billAccounts.length()>=1){
                cashAmtTV.setVisibility(View.VISIBLE);
                if(extraData.has("CashAmt"))
                    printResult.put("CashAmt", billAccounts.getJSONObject(0).getString("accountname")+ "：" + billAccounts.getJSONObject(0).getString("busiamt"));
            }
            if(billAccounts.length()>=2){
                cardAmtTV.setVisibility(View.VISIBLE);
                if(extraData.has("CardAmt"))
                    printResult.put("CardAmt", billAccounts.getJSONObject(1).getString("accountname")+ "：" + billAccounts.getJSONObject(1).getString("busiamt"));
            }
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("4".equals(billType)){
            // Without settings, purchase returns show warehouse, related number, other fee,
            // account and remark; unlike the settings path, the related-number row is shown even
            // when blank.
            findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
            if(extraData.has("WarehouseName") && productType != 2)
                printResult.put("WarehouseName", extraData.getString("WarehouseName"));
            ((TextView) findViewById(R.id.related_no)).setVisibility(View.VISIBLE);
            if(extraData.has("RelatedNo"))
                printResult.put("RelatedNo", extraData.getString("RelatedNo"));
            findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
            if(extraData.has("OtherFee"))
                printResult.put("OtherFee", extraData.getString("OtherFee"));
            findViewById(R.id.account).setVisibility(View.VISIBLE);
            if(extraData.has("AccountName"))
                printResult.put("AccountName", extraData.getString("AccountName"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("5".equals(billType)){
            ((TextView) findViewById(R.id.related_no)).setVisibility(View.VISIBLE);
            // Without settings, type 5 shows related number, warehouse and remark; type 6 below
            // adds the logistics block and its four values.
            if(extraData.has("RelatedNo"))
                printResult.put("RelatedNo", extraData.getString("RelatedNo"));
            ((TextView) findViewById(R.id.warehouse)).setVisibility(View.VISIBLE);
            if(extraData.has("WarehouseName"))
                printResult.put("WarehouseName", extraData.getString("WarehouseName"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("6".equals(billType)){
            ((TextView) findViewById(R.id.related_no)).setVisibility(View.VISIBLE);
            if(extraData.has("RelatedNo"))
                printResult.put("RelatedNo", extraData.getString("RelatedNo"));
            ((TextView) findViewById(R.id.warehouse)).setVisibility(View.VISIBLE);
            if(extraData.has("WarehouseName"))
                printResult.put("WarehouseName", extraData.getString("WarehouseName"));
            findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
            if(extraData.has("wl_no"))
                printResult.put("wl_no", extraData.getString("wl_no"));
            if(extraData.has("wl_fee"))
                printResult.put("wl_fee", extraData.getString("wl_fee"));
            if(extraData.has("wl_account"))
                printResult.put("wl_account", extraData.getString("wl_account"));
            if(extraData.has("wl_company"))
                printResult.put("wl_company", extraData.getString("wl_company"));
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("7".equals(billType)){
            ((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
            // Without settings, receive and pay bills show the discount, up to two account lines
            // and the remark.
            if(extraData.has("FavAmt"))
                printResult.put("FavAmt", extraData.getString("FavAmt"));
            TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
            TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);
            billAccounts = printData.getJSONArray("billaccountlist");
            if(billAccounts.length()>=1){
                cashAmtTV.setVisibility(View.VISIBLE);
                if(extraData.has("CashAmt"))
                    printResult.put("CashAmt", billAccounts.getJSONObject(0).getString("accountname")+ "：" + billAccounts.getJSONObject(0).getString("busiamt"));
            }
            if(billAccounts.length()>=2){
                cardAmtTV.setVisibility(View.VISIBLE);
                if(extraData.has("CardAmt"))
                    printResult.put("CardAmt", billAccounts.getJSONObject(1).getString("accountname")+ "：" + billAccounts.getJSONObject(1).getString("busiamt"));
            }
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }else if("8".equals(billType)){
            ((TextView) findViewById(R.id.FavAmt)).setVisibility(View.VISIBLE);
            if(extraData.has("FavAmt"))
                printResult.put("FavAmt", extraData.getString("FavAmt"));
            TextView cashAmtTV = (TextView) findViewById(R.id.cash_amt);
            TextView cardAmtTV = (TextView) findViewById(R.id.card_amt);
            billAccounts = printData.getJSONArray("billaccountlist");
            if(billAccounts.length()>=1){
                cashAmtTV.setVisibility(View.VISIBLE);
                if(extraData.has("CashAmt"))
                    printResult.put("CashAmt", billAccounts.getJSONObject(0).getString("accountname")+ "：" + billAccounts.getJSONObject(0).getString("busiamt"));
            }
            if(billAccounts.length()>=2){
                cardAmtTV.setVisibility(View.VISIBLE);
                if(extraData.has("CardAmt"))
                    printResult.put("CardAmt", billAccounts.getJSONObject(1).getString("accountname")+ "：" + billAccounts.getJSONObject(1).getString("busiamt"));
            }
            findViewById(R.id.remark).setVisibility(View.VISIBLE);
            if(extraData.has("Remark"))
                printResult.put("Remark", extraData.getString("Remark"));
        }

        //商品字段处理
        if(paperWidth == 80){
            // Only at 80 mm: each bill type names the switch that controls product properties, for
            // example field8 for sale bills and field3 for purchase orders. Types with no entry
            // keep an empty value.
            String isPrintProduct = "";
            TextView tvPrintProduct = null;
            if("1".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field8");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }else if("2".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field7");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }else if("3".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field5");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }else if("4".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field6");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }else if("5".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field4");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }else if("6".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field5");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }
            else if("9".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field4");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }
            else if("10".equals(billType)){
                isPrintProduct = CommonUtil2.getJsonStringIgnoreCase(settingData,"field3");
                tvPrintProduct = (TextView)findViewById(R.id.product_label);
            }
            // A blank value counts as on, so types 7 and 8 and settings without the key still
            // enable properties. For example, a sale bill with field8 "0" gets the label "品名",
            // PrintProductForm false and showProperty false, which drops PropertyList from every
            // row.
            if(StringUtil.isBlank(isPrintProduct) || "1".equals(isPrintProduct)){
                if(tvPrintProduct != null){
                    tvPrintProduct.setText("品名/属性");
                }
                try {
                    printResult.put("PrintProductForm", true);
                    showProperty = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                if(tvPrintProduct != null){
                    tvPrintProduct.setText("品名");
                }
                try {
                    printResult.put("PrintProductForm", false);
                    showProperty = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }
    //打印
    final void openPrinter(){
        // Printing needs Bluetooth switched on; otherwise only an enable request is made and
        // nothing prints. A non-blank PrintIP goes to PrintImmediatelyActivity with the original
        // PrintData extra. Otherwise BluetoothActivity receives printData with the paper size, the
        // bill type and, for types 1 and 9, the classType.
        if(printConnector.isBluetoothEnabled()){
            if(getIntent().hasExtra("PrintIP") && StringUtil.isNotBlank(getIntent().getStringExtra("PrintIP"))){

                Intent  printIntent = new Intent(PrintPreviewActivity.this,PrintImmediatelyActivity.class);
                printIntent.putExtra("Type", billType);
                //接收界面的类，用于打印详情数据
                if("1".equals(billType)){
                    printIntent.putExtra("classType", SaleDetailActivity.class.getName());
                }else if("9".equals(billType)){
                    printIntent.putExtra("classType", SaleOrderDetail.class.getName());
                }
                // The total receivable is forwarded from this screen's own intent, not taken from
                // printData.
                printIntent.putExtra(SaleMerchandiseAdapter.totalReceiveAmt, getIntent().getStringExtra(SaleMerchandiseAdapter.totalReceiveAmt));
                printIntent.putExtra("PrintIP", getIntent().getStringExtra("PrintIP"));
                printIntent.putExtra("PrintData", getIntent().getStringExtra("PrintData"));
                startActivity(printIntent);
            }else{
                //蓝牙打印
                Intent bluetoothIntent =  new Intent(PrintPreviewActivity.this,BluetoothActivity.class);
                // Only this path sends printData, the parsed bill, which after loadDetailData is
                // the unwrapped detail object for sale and purchase types; onActivityResult sends
                // printResult instead.
                bluetoothIntent.putExtra("PrintData",printData.toString());
                // Receive and pay bills (7 and 8) get the ReceivePay flag, as onActivityResult
                // also sets.
                if("7".equals(billType) || "8".equals(billType)){
                    bluetoothIntent.putExtra("ReceivePay",true);
                }
                bluetoothIntent.putExtra("PrintSize", paperWidth);
                bluetoothIntent.putExtra("IsIO", isIO);
                bluetoothIntent.putExtra("Type",billType);
                if("1".equals(billType)){
                    bluetoothIntent.putExtra("classType", SaleDetailActivity.class.getName());
                }else if("9".equals(billType)){
                    bluetoothIntent.putExtra("classType", SaleOrderDetail.class.getName());
                }
                startActivity(bluetoothIntent);
            }
        }else{
            printConnector.requestEnableBluetooth(PrintPreviewActivity.this);
        }
    }

    /**
     * 有赞订单的商品详情
     */
    private void fillYzProductList(){
        // Builds the rows for type 11 orders from productList, which loadOrderData filled from the
        // details array with lowercase keys. Price and amount are formatted with formatNumber, and
        // the count is shown unchanged.
        if(productList!=null){
            for(int i = 0;i<productList.size();i++){
                Map<String, Object> product = productList.get(i);
                View view = getLayoutInflater().inflate(R.layout.print_yz_merchat_item, null);
                String price =product.get("saleprice").toString();
                String count =product.get("salecount").toString();
                String salemt =product.get("saleamt").toString();
                String proName = product.get("productname").toString();
                String cr1 = CommonUtil2.getMapValueIgnoreCase(product,"ysname");
                String cr2 = CommonUtil2.getMapValueIgnoreCase(product,"cmname");
                // The ysname and cmname values are joined without a separator after a slash. For
                // example, productname "A", ysname "B" and cmname "C" give "A/BC"; with both blank
                // the name is unchanged.
                if(StringUtil.isNotBlank(cr1) || StringUtil.isNotBlank(cr2))
                    proName = proName + "/" + cr1 + cr2;


                salemt = StringUtil.formatNumber(salemt);

                price = StringUtil.formatNumber(price);
                // The formatted values are written back into the map under ProductName and the
                // sale adapter keys, so the static productList carries them afterwards.
                product.put("ProductName", proName);
                product.put(SaleMerchandiseAdapter.salePrice, price);
                product.put(SaleMerchandiseAdapter.saleCount, count);
                product.put(SaleMerchandiseAdapter.saleAmt, salemt);

                TextView tv_propertyName = (TextView)view.findViewById(R.id.product_name);
                TextView tv_price = (TextView)view.findViewById(R.id.price);
                TextView tv_count = (TextView)view.findViewById(R.id.amout);
                TextView tv_salemt = (TextView)view.findViewById(R.id.sale_amt);

                tv_propertyName.setText(proName);
                tv_price.setText(price);
                tv_count.setText(count);
                tv_salemt.setText(salemt);


                productContainer.addView(view);
            }
        }
    }

    /**
     * Builds one row view per product for bills other than type 11, receive/pay and stock in/out.
     * Each classType keeps price, count and amount under its own keys. This method reads them,
     * removes the return or purchase variants, and writes the values back under the sale keys, so
     * every map leaves in one key scheme with formatted price and amount.
     */
    private void fillProductList(){
        if(productList!=null){
            for(int i = 0;i<productList.size();i++){
                Map<String, Object> product = productList.get(i);
                View view = getLayoutInflater().inflate(R.layout.print_merchat_item, null);
                String singlePrice = "";
                // The unit is shown only when productUnitName is present and non-blank, and the
                // unitName value replaces it if that key exists. So productUnitName "X" with
                // unitName "Y" shows "Y", while a blank productUnitName shows "" even if unitName
                // is set.
                if(product.containsKey(SaleMerchandiseAdapter.productUnitName) && StringUtil.isNotBlank(CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productUnitName))){
                    singlePrice = product.get(SaleMerchandiseAdapter.productUnitName).toString();
                }

                String unitName = singlePrice;
                if(!StringUtil.isBlank(unitName)){
                    if(product.containsKey(SaleMerchandiseAdapter.unitName))
                        unitName = product.get(SaleMerchandiseAdapter.unitName).toString();
                }else{
                    unitName = "";
                }
                String price = "";
                String count = "";
                String salemt ="";
                // Sale and sale-order maps already use the sale keys, so their values are
                // overwritten in place below rather than removed.
                if(classType.equals(SaleDetailActivity.class.getName()) || classType.equals(SaleOrderDetail.class.getName())){
                    price = product.get(SaleMerchandiseAdapter.salePrice).toString();
                    count = product.get(SaleMerchandiseAdapter.saleCount).toString();
                    salemt = product.get(SaleMerchandiseAdapter.saleAmt).toString();

                }else if(classType.equals(SaleReturnDetailActivity.class.getName())){

                    price = product.get(ReturnItemAdapter.returnPriceKey).toString();
                    count = product.get(ReturnItemAdapter.returnCountKey).toString();
                    salemt = product.get(ReturnItemAdapter.returnAmtKey).toString();
                    product.remove(ReturnItemAdapter.returnPriceKey);
                    product.remove(ReturnItemAdapter.returnCountKey);
                    product.remove(ReturnItemAdapter.returnAmtKey);

                }else if(classType.equals(PurchasedDetailActivity.class.getName()) || classType.equals(PurchasedOrderDetail.class.getName())){

                    price = product.get(BuyItemAdapter.BuyPriceKey).toString();
                    count = product.get(BuyItemAdapter.BuyCountKey).toString();
                    salemt = product.get(BuyItemAdapter.BuyAmtKey).toString();
                    product.remove(BuyItemAdapter.BuyPriceKey);
                    product.remove(BuyItemAdapter.BuyCountKey);
                    product.remove(BuyItemAdapter.BuyAmtKey);

                }else if(classType.equals(PurchasedReturnDetailActivity.class.getName())){

                    price = product.get(ReturnItemAdapter.returnPriceKey).toString();
                    count = product.get(ReturnItemAdapter.returnCountKey).toString();
                    salemt = product.get(ReturnItemAdapter.returnAmtKey).toString();
                    product.remove(ReturnItemAdapter.returnPriceKey);
                    product.remove(ReturnItemAdapter.returnCountKey);
                    product.remove(ReturnItemAdapter.returnAmtKey);
                }

                // A blank product name falls back to the product code.
                String proName = product.get(SaleMerchandiseAdapter.productName).toString();
                if(StringUtil.isBlank(proName))
                    proName = product.get(SaleMerchandiseAdapter.productCode).toString();
                String propertylist = CommonUtil2.getMapValueIgnoreCase(product,"PropertyList");
                // Properties are appended as name + "/" + PropertyList, and only at 80 mm with
                // showProperty still true.
                if(StringUtil.isNotBlank(propertylist) && paperWidth == 80 && showProperty){
                    proName = proName + "/"+ propertylist;
                }

                salemt = StringUtil.formatNumber(salemt);

                price = StringUtil.formatNumber(price);
                product.put(SaleMerchandiseAdapter.salePrice, price);
                product.put(SaleMerchandiseAdapter.saleCount, count);
                product.put(SaleMerchandiseAdapter.saleAmt, salemt);

                TextView tv_propertyName = (TextView)view.findViewById(R.id.product_name);
                TextView tv_price = (TextView)view.findViewById(R.id.price);
                TextView tv_count = (TextView)view.findViewById(R.id.amout);
                TextView tv_singlePrice = (TextView)view.findViewById(R.id.unit_name);
                TextView tv_salemt = (TextView)view.findViewById(R.id.sale_amt);
                TextView tv_total = (TextView)view.findViewById(R.id.money);
                LinearLayout ll = (LinearLayout)view.findViewById(R.id.print_58);
                // At 58 mm the print_58 block is shown and the sale_amt column hidden; at 80 mm
                // the reverse. Both sale_amt and money receive the same amount text.
                if(paperWidth == 58){
                    ll.setVisibility(View.VISIBLE);
                    tv_salemt.setVisibility(View.GONE);
                }else{
                    ll.setVisibility(View.GONE);
                    tv_salemt.setVisibility(View.VISIBLE);
                }

                // The last row hides its separator, so a single-row bill shows none.
                if(i==productList.size()-1){
                    view.findViewById(R.id.single_line).setVisibility(View.GONE);
                }
                // Sale bills hide the unit column; every other classType shows it.
                if(classType.equals(SaleDetailActivity.class.getName()) ){
                    tv_singlePrice.setVisibility(View.GONE);
                }
                tv_propertyName.setText(proName);
                tv_price.setText(price);
                tv_count.setText(count);
                tv_singlePrice.setText(unitName);
                tv_salemt.setText(salemt);
                tv_total.setText(salemt);


                productContainer.addView(view);
            }
        }
    }

    /**
     * 出入库单据的商品项详情赋值
     */
    private void fillIoProductList(){
        // Builds rows for stock in/out bills with name, quantity and unit only, using ioCount as
        // loadIoData summed it. When a row gets properties, the list caption is switched to
        // "品名/属性".
        if(productList!=null){
            for(int i = 0;i<productList.size();i++){
                Map<String, Object> product = productList.get(i);
                View view = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);
                String proName = product.get(IoInListAdapter.productName).toString();//商品名称
                if(StringUtil.isBlank(proName)){
                    proName = product.get(IoInListAdapter.productCode).toString();//商品编号
                }
                String propertylist = CommonUtil2.getMapValueIgnoreCase(product,"PropertyList");
                if(StringUtil.isNotBlank(propertylist) && paperWidth == 80 && showProperty){
                    proName = proName + "/"+ propertylist;
                    ((TextView)findViewById(R.id.product_label)).setText("品名/属性");
                }
                // A blank unit is shown as "".
                String unitName = product.get(IoInListAdapter.unitName).toString();//单位
                unitName = StringUtil.isBlank(unitName) ? "" : unitName;
                String ioCount = product.get(IoInListAdapter.ioCount).toString();//出入库数量
                TextView tv_propertyName = (TextView)view.findViewById(R.id.product_name);
                TextView tv_count = (TextView)view.findViewById(R.id.amout);
                TextView tv_singlePrice = (TextView)view.findViewById(R.id.unit_name);

                tv_propertyName.setText(proName);
                tv_count.setText(ioCount);
                tv_singlePrice.setText(unitName);

                productContainer.addView(view);
            }
        }
    }

    /**
     * Applies to sale orders only. With product type 42 and a system-branch session, it shows a
     * fixed headquarters line; otherwise it hides the row. configureLayout calls it right after
     * setting the layout. Under the same condition, loadDetailData later replaces the text with
     * the bill's own branch name.
     */
    private void showBranchName(){
        if("9".equals(billType)){
            TextView branchTV = (TextView) findViewById(R.id.branch_name);
            if(CommonUtil2.getProductType() == 42 && UserSession.getInstance().isSysBranch()){
                branchTV.setVisibility(View.VISIBLE);
                branchTV.setText("门店：总部");
            }else{
                branchTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Extracts header fields, amounts and rows for sale, sale order, sale return, purchase,
     * purchase order and purchase return bills, choosing keys by classType, and passes them to
     * fillOrderViews. For sales, sale orders, purchases and purchase orders it first replaces the
     * printData field with the nested detail object, and later readers see that object. If the
     * nested key is missing, the exception is caught and printData keeps its current value. Row
     * counts add to totalQuantity, saleCount and returnCount from their current values.
     */
    public void loadDetailData(){
        JSONArray saleData =  null;
        String otherfee="";
        String discount_rate="";
        int busiBillType = 0;
        String remarkStr="";
        String referno="";
        String accountName2=null;
        String accountName3=null;
        String deductDeposit="";
        JSONArray billAccountList=null;
        String accountNo="";//结算方式
        String expressCompany="";//物流机构
        String confirmLastAmt="";//货到付款，代收款
        String confirmDeduceAmt="";//货到付款，物流提扣
        // Read before any unwrap; most branches read it again from the detail object, but purchase
        // orders keep this first value.
        String warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
        String totalReceiveAmt;
        String accountName;
        String order;
        String saleUserName;
        String clientName;
        String branchName;
        String busiTitle;
        String busiId;
        String receAmt;
        String saleAmt;
        String confirmAmt;
        String saleDate;
        String busiName;
        String cashAmt;

        if(classType.equals(SaleOrderDetail.class.getName())){
            try {
                // Sale orders keep their header and rows under OrderDetail.
                printData = printData.getJSONObject("OrderDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
            clientName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.clientName);
            busiName ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleNo);
            order = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleNo);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.saleId);
            saleDate ="日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleDate));
            saleAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleAmt);
            otherfee = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.otherFee);
            confirmAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.faReceAmt);
            discount_rate = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountRate);
            cashAmt = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.cashAmt);
            saleUserName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleUserName);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleRemark));
            totalReceiveAmt = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.totalReceiveAmt);
            deductDeposit = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.deductDeposit);
            try {
                billAccountList = printData.getJSONArray("billaccountlist");
            } catch (JSONException e) {
                e.printStackTrace();
                billAccountList = null;
            }
            branchName = "";
            try {
                if(printData.has(SaleMerchandiseAdapter.billType)){
                    busiBillType = printData.getInt(SaleMerchandiseAdapter.billType);
                }
                saleData = printData.getJSONArray(SaleMerchandiseAdapter.billDetail);
                branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"BranchName");

                // With product type 42 and a system-branch session, the sale order's branch is
                // shown and staged as "门店：" plus the branch name.
                if(CommonUtil2.getProductType() == 42 && UserSession.getInstance().isSysBranch()){
                    extraData.put("BranchName", "门店："+branchName);
                    ((TextView)findViewById(R.id.branch_name)).setText("门店："+branchName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            accountName = "";
            accountName3 = null;
            busiTitle = "销售订单";
            accountName2 = null;
            receAmt = "";

        }else if(classType.equals(SaleDetailActivity.class.getName())){
            try {
                // Sale bills keep theirs under SaleDetail.
                printData = printData.getJSONObject("SaleDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
            clientName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.clientName);
            busiName ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleNo);
            order = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleNo);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.saleId);
            saleDate ="日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleDate));
            saleAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleAmt);
            otherfee = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.otherFee);
            confirmAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.faReceAmt);
            receAmt = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.receAmt);
            discount_rate = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.discountRate);
            cashAmt = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.cashAmt);
            saleUserName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleUserName);
            accountNo = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.payWay);
            expressCompany = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.expressName);
            // Sale bills also read payWay, the logistics company, the collected amount and the
            // logistics deduction, which fillOrderViews uses for the logistics-collection rows.
            confirmLastAmt = StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.faReceAmtLower));
            confirmDeduceAmt = StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.deductionAmt));
            //交易账户数据
            try {
                billAccountList = printData.getJSONArray("billaccountlist");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.saleRemark));
            // Sale bills take the cumulative receivable from "receivables", while sale orders use
            // the adapter's totalReceiveAmt key.
            totalReceiveAmt = CommonUtil2.getJsonStringIgnoreCase(printData, "receivables");

            try {
                // The bill's own type defaults to 0 when the key is absent.
                busiBillType = printData.has(SaleMerchandiseAdapter.billType) ? printData.getInt(SaleMerchandiseAdapter.billType) : 0;
                saleData = printData.getJSONArray(SaleMerchandiseAdapter.billDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"BranchName");
            deductDeposit = CommonUtil2.getJsonStringIgnoreCase(printData,"deductdeposit");
            accountName2 = null;
            accountName = "";
            accountName3 = null;
            busiTitle = "销售单";

        }else if(classType.equals(SaleReturnDetailActivity.class.getName())){

            warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.warehouseName);
            clientName = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.clientNameKey);
            busiName ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.returnNoKey);
            order = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.returnNoKey);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.returnIdKey);
            saleDate ="日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.returnDateKey));
            saleAmt = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnItemAdapter.returnAmtKey);
            otherfee = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.otherFeeKey);
            confirmAmt = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.shouldPayAmt);
            receAmt = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnFieldKeys.realPayAmtKey);
            saleUserName = CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.ReturnUserNameKey);
            accountName = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.accountName);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.ReturnRemarkKey));
            // Sale returns read their related sale number from SaleNo; purchase returns use BuyNo
            // further down.
            referno=CommonUtil2.getJsonStringIgnoreCase(printData, "SaleNo");

            try {
                busiBillType = printData.has(SaleMerchandiseAdapter.billType) ? printData.getInt(SaleMerchandiseAdapter.billType) : 0;
                saleData = printData.getJSONArray(SaleMerchandiseAdapter.billDetail);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"WarehouseBranchName");
            accountName2 = null;
            accountName3 = null;
            cashAmt = "";
            billAccountList = null;
            totalReceiveAmt = "";
            busiTitle = "销售退货单";

        }else if(classType.equals(PurchasedDetailActivity.class.getName())){
            try {
                // Purchase bills keep theirs under BuyDetail.
                printData = printData.getJSONObject("BuyDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
            clientName = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.SupplierNameKey);
            busiName = "单号: "+CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.BuyNoKey);
            order = CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.BuyNoKey);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyIdKey);
            saleDate = "日期: "+StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyDateKey));
            saleAmt = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyAmtKey);
            otherfee =  CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.OtherFeeKey);
            confirmAmt =  CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.shouldPayAmtKey);
            receAmt = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.RealPayAmtKey);
            saleUserName = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyUserNameKey);
            accountName = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.accountName);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyRemarkKey));
            try {
                // Purchase bills prebuild the first two account lines as "accountname：busiamt" for
                // the type-3 account rows. With fewer accounts the line is null. If
                // billaccountlist is missing, getJSONArray throws, the outer catch prints it, and
                // the line keeps its initial null.
                if(printData.getJSONArray("billaccountlist").length()>=1){
                    try {
                        accountName2 = StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(0),"accountname")) + "：" + StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(0),"busiamt"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        accountName2 = null;
                    }
                }else{
                    accountName2 = null;
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            try {
                if(printData.getJSONArray("billaccountlist").length()>=2){
                    try {
                        accountName3 = StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(1),"accountname")) + "：" + StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(1),"busiamt"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        accountName3 = null;
                    }
                }else{
                    accountName3 = null;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                saleData = printData.getJSONArray(BuyItemAdapter.BillDetailKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"WarehouseBranchName");
            cashAmt = "";
            billAccountList = null;
            totalReceiveAmt = "";
            busiTitle = "进货单";

        }
        else if(classType.equals(PurchasedOrderDetail.class.getName())){
            try {
                // Purchase orders keep theirs under OrderDetail and read rows from the literal key
                // "billdetail".
                printData = printData.getJSONObject("OrderDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            clientName = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.SupplierNameKey);
            busiName = "单号: "+CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyNoKey);
            order = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyNoKey);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyIdKey);
            saleDate = "日期: "+StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyDateKey));
            saleAmt = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyAmtKey);
            otherfee =  CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.OtherFeeKey);
            confirmAmt =  CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.shouldPayAmtKey);
            saleUserName = CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyUserNameKey);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.BuyRemarkKey));
            try {
                saleData = printData.getJSONArray("billdetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"BranchName");
            cashAmt = "";
            receAmt = "";
            accountName3 = null;
            accountName = "";
            accountName2 = null;
            busiTitle = "进货订单";
            billAccountList = null;
            totalReceiveAmt = "";
        }
        else if(classType.equals(PurchasedReturnDetailActivity.class.getName())){

            warehouseName = CommonUtil2.getJsonStringIgnoreCase(printData,SaleMerchandiseAdapter.warehouseName);
            clientName = CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.supplierNameKey);
            busiName ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.returnNoKey);
            order = CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.returnNoKey);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.returnIdKey);
            saleDate ="日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.returnDateKey));
            saleAmt = CommonUtil2.getJsonStringIgnoreCase(printData, ReturnItemAdapter.returnAmtKey);
            otherfee = CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.otherFeeKey);
            confirmAmt = CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.shouldPayAmt);
            receAmt = CommonUtil2.getJsonStringIgnoreCase(printData, PurchaseReturnDetailKeys.realReceAmtKey);
            accountName = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.accountName);
            saleUserName = CommonUtil2.getJsonStringIgnoreCase(printData, BuyItemAdapter.ReturnUserNameKey);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,BuyItemAdapter.ReturnRemarkKey));
            referno=CommonUtil2.getJsonStringIgnoreCase(printData, "BuyNo");

            try {
                saleData = printData.getJSONArray(BuyItemAdapter.BillDetailKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            branchName = CommonUtil2.getJsonStringIgnoreCase(printData,"WarehouseBranchName");
            accountName3 = null;
            cashAmt = "";
            accountName2 = null;
            billAccountList = null;
            totalReceiveAmt = "";
            busiTitle = "进货退货单";
        }else{
            // Any other classType yields empty strings and a null saleData.
            saleData = null;
            clientName = "";
            cashAmt = "";
            saleDate = "";
            receAmt = "";
            saleAmt = "";
            confirmAmt = "";
            busiName = "";
            accountName3 = null;
            saleUserName = "";
            busiId = "";
            billAccountList = null;
            totalReceiveAmt = "";
            busiTitle = "";
            accountName2 = null;
            branchName = "";
            accountName = "";
            order = "";
        }
        // Amounts are normalised with formatNumber before display; realReceAmt and the account
        // values are passed as read.
        String allDebt = StringUtil.formatNumber(totalReceiveAmt);
        String allAmt = StringUtil.formatNumber(saleAmt);
        String otherFeeAmt = StringUtil.formatNumber(otherfee);
        String shouldPayAmt = StringUtil.formatNumber(confirmAmt);
        String payMount = StringUtil.formatNumber(receAmt);
        StringUtil.formatNumber(cashAmt);

        // The static list is cleared so that only this bill's rows remain.
        productList.clear();

        //累计商品数量
        for(int i=0;i<saleData.length();i++){
            JSONObject jposition;
            try {
                // Each row becomes a map from every JSON key to StringUtil.formatValue of its
                // value, so the row builders read plain map entries.
                jposition = saleData.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                jposition = null;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> it = jposition.keys();
            while(it.hasNext()){
                String key = it.next();
                try {
                    map.put(key, StringUtil.formatValue(jposition.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String count="";

            // Each classType keeps its row count under a different key. Sale bills also sort each
            // count into saleCount when positive and into returnCount otherwise.
            if(classType.equals(SaleDetailActivity.class.getName())){
                count = map.get(SaleMerchandiseAdapter.saleCount).toString();
                if(StringUtil.parseIntSafe(count)>0){
                    saleCount += StringUtil.parseIntSafe(count);
                }
                else{
                    returnCount += StringUtil.parseIntSafe(count);
                }
            }
            else if(classType.equals(SaleOrderDetail.class.getName())){
                count = map.get(SaleMerchandiseAdapter.saleCount).toString();
            }
            else if(classType.equals(SaleReturnDetailActivity.class.getName()))
                count = map.get(ReturnItemAdapter.returnCountKey).toString();

            else if(classType.equals(PurchasedDetailActivity.class.getName()))
                count = map.get(BuyItemAdapter.BuyCountKey).toString();

            else if(classType.equals(PurchasedOrderDetail.class.getName()))
                count = map.get(BuyItemAdapter.BuyCountKey).toString();

            else if(classType.equals(PurchasedReturnDetailActivity.class.getName()))
                count = map.get(ReturnItemAdapter.returnCountKey).toString();

            // add2 adds each parsed count to totalQuantity; for example, counts of 1.5 and 2 give
            // 3.5.
            totalQuantity = StringUtil.add2(StringUtil.parseDoubleSafe(count).doubleValue(),totalQuantity);

            productList.add(map);
        }
        try {
            // billAccountList is passed twice: as the sale settlement list and as the deposit list
            // used for sale orders.
            fillOrderViews(allDebt, warehouseName, branchName, saleUserName, busiTitle, accountName, clientName, busiId, busiName, order, saleDate, allAmt, otherFeeAmt, shouldPayAmt, payMount, discount_rate, remarkStr, busiBillType, referno, accountNo, billAccountList, expressCompany, confirmLastAmt, confirmDeduceAmt, accountName2, accountName3, deductDeposit, billAccountList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the settings reply. It stores the user's print settings, or, when there are none, a
     * default set with every switch on, a header from the session contact name and a footer with
     * the business phone. It then calls configureLayout, findViews and initPage in that order: the
     * layout depends on paperWidth, the lookups need the layout, and initPage needs both.
     */
    public void applySettings(ResponseHolder res) throws JSONException
    {
        JSONObject data = res.getJson().getJSONObject(ResponseHolder.keyData);

        boolean hasData = data.getBoolean("HasData");

        if(hasData){
            settingData = data.getJSONObject("SettingData");
            //widthtype 1-80  2-58
            String widthtype = CommonUtil2.getJsonStringIgnoreCase(settingData, "widthtype");
            headerText = CommonUtil2.getJsonStringIgnoreCase(settingData, "toptitle");
            // Stored header and footer mark line breaks with "%&&*", which is replaced by "\n" for
            // display and printing.
            headerText = headerText.replace("%&&*", "\n");

            footerText = CommonUtil2.getJsonStringIgnoreCase(settingData, "bottomtitle");
            footerText = footerText.replace("%&&*", "\n");
            // A widthtype of "1" selects 80 mm and "2" selects 58 mm; any other value keeps the
            // default of 80.
            if("1".equals(widthtype)){
                paperWidth = 80;
            }else if("2".equals(widthtype)){
                paperWidth = 58;
            }
        }else{
            //没有设置时默认全部打印
            settingData = new JSONObject();
            // field1 to field9 are all set to "1", so every optional field of every bill type is
            // released.
            settingData.put("field1", "1");
            settingData.put("field2", "1");
            settingData.put("field3", "1");
            settingData.put("field4", "1");
            settingData.put("field5", "1");
            settingData.put("field6", "1");
            settingData.put("field7", "1");
            settingData.put("field8", "1");
            settingData.put("field9", "1");
            // With product type 42, the header becomes the contact name followed by the branch
            // name in parentheses.
            headerText = UserSession.getInstance().getContactName();
            if(42 == CommonUtil2.getProductType()){
                headerText = headerText + "(" + UserSession.getInstance().getBranchName() + ")";
            }
            // The footer is a thank-you line, with a second line for the business phone when one
            // is set.
            String phoneNum = UserSession.getInstance().getBusiTel();
            if(StringUtil.isBlank(phoneNum))
            {
                footerText ="谢谢惠顾！";
            }
            else{
                footerText = "谢谢惠顾！\n联系电话："+phoneNum;
            }
        }
        configureLayout();
        findViews();
        initPage();
    }

    /**
     * Fills the type-11 order layout from printData's lowercase keys and builds productList from
     * the details array. The header and footer come from the session, not from print settings.
     * Every field is written directly to printResult with no extraData stage, and the rows are
     * then built with fillYzProductList.
     */
    public void loadOrderData(){
        String receAddress;
        String linkTel;
        String linkMan;
        String payDate;
        String serialNumber;
        String statusStr;
        String warehouseName;
        String remark;
        String busiName;
        String accountName;
        String discountRate;
        String busiDate;
        String busiNo;
        String clientName;
        String allAmt;
        String receAmt;

        if("11".equals(billType)){
            warehouseName = "出库仓库: " +CommonUtil2.getJsonStringIgnoreCase(printData,"warehousename");
            clientName = "客户：" +CommonUtil2.getJsonStringIgnoreCase(printData,"clientlink");
            busiNo = "单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,"saleno");
            busiDate = "日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,"createdatestr"));
            statusStr = "状态："+ CommonUtil2.getJsonStringIgnoreCase(printData,"orderstatusstr");
            allAmt = CommonUtil2.getJsonStringIgnoreCase(printData, "totalamt");
            receAmt = CommonUtil2.getJsonStringIgnoreCase(printData, "receamt");
            discountRate = "折扣率: " +CommonUtil2.getJsonStringIgnoreCase(printData,"disrate") + "%";
            accountName = "结算账户：" +CommonUtil2.getJsonStringIgnoreCase(printData,"accountname");
            remark = CommonUtil2.getJsonStringIgnoreCase(printData,"saleremark");
            CommonUtil2.getJsonStringIgnoreCase(printData,"sellerremark");

            // A blank remark becomes "备注：无"; a non-blank remark is kept without any prefix.
            if(StringUtil.isBlank(remark)){
                remark = "备注："+"无";
            }
            //交易流水号为空时隐藏交易信息
            serialNumber = CommonUtil2.getJsonStringIgnoreCase(printData,"outerid");
            payDate = CommonUtil2.getJsonStringIgnoreCase(printData,"paydatesdf");

            // Without a trade serial number, both trade rows are hidden, and SerialNumber and
            // PayDate are left out of printResult.
            if(StringUtil.isBlank(serialNumber)){
                findViewById(R.id.serial_nubmer).setVisibility(View.GONE);
                findViewById(R.id.pay_date).setVisibility(View.GONE);
            }
            linkMan = "客户联系人：" + CommonUtil2.getJsonStringIgnoreCase(printData, "clientlink");
            linkTel = "联系电话：" + CommonUtil2.getJsonStringIgnoreCase(printData, "clienttel");
            receAddress = "送货地址：" + CommonUtil2.getJsonStringIgnoreCase(printData, "receaddress");
            busiName = "有赞订单";

        }else{
            receAddress = "";
            linkTel = "";
            linkMan = "";
            payDate = "";
            serialNumber = "";
            statusStr = "";
            warehouseName = "";
            remark = "";
            busiName = "";
            accountName = "";
            discountRate = "";
            busiDate = "";
            busiNo = "";
            clientName = "";
            allAmt = "";
            receAmt = "";
        }

        // The header is always the session contact name here, without the branch suffix that
        // applySettings adds for product type 42.
        headerText = UserSession.getInstance().getContactName();
        String phoneNum = UserSession.getInstance().getBusiTel();

        if(StringUtil.isBlank(phoneNum))
        {
            footerText ="谢谢惠顾！";
        }
        else{
            footerText = "谢谢惠顾！"+"\n"+"联系电话："+phoneNum;
        }
        String allAmt1 = StringUtil.formatNumber(allAmt);

        // The paid amount carries the "实收：" prefix both on screen and in printResult.
        String RealPayAmt = "实收：" + StringUtil.formatNumber(receAmt);
        productList.clear();
        JSONArray saleData;
        try {
            saleData = printData.getJSONArray("details");
        } catch (JSONException e) {
            e.printStackTrace();
            saleData = null;
        }
        for(int i=0;i<saleData.length();i++){
            JSONObject jposition;
            try {
                jposition = saleData.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                jposition = null;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> it = jposition.keys();
            while(it.hasNext()){
                String key = it.next();
                try {
                    map.put(key, StringUtil.formatValue(jposition.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each row's salecount is added to totalQuantity in the same way as in the other
            // loaders.
            totalQuantity = StringUtil.add2(StringUtil.parseDoubleSafe(map.get("salecount").toString()).doubleValue(),totalQuantity);

            productList.add(map);
        }


        TextView header = (TextView)findViewById(R.id.header);
        TextView busiNameTV = (TextView)findViewById(R.id.busi_name);
        TextView warehouseTV = (TextView)findViewById(R.id.warehouse);
        TextView clientNameTV = (TextView)findViewById(R.id.contact);
        TextView busiDateTV = (TextView)findViewById(R.id.busi_date);
        TextView busiNoTV = (TextView)findViewById(R.id.busi_no);
        TextView busiStateTV = (TextView)findViewById(R.id.busi_state);
        TextView discountRateTV = (TextView)findViewById(R.id.discount_rate);
        TextView realPayAmtTV = (TextView)findViewById(R.id.real_pay_amt);
        TextView accountTV = (TextView)findViewById(R.id.account);
        TextView remarkTV = (TextView)findViewById(R.id.remark);
        TextView serialNumberTV = (TextView)findViewById(R.id.serial_nubmer);
        TextView payDateTV = (TextView)findViewById(R.id.pay_date);
        TextView linkManTV = (TextView) findViewById(R.id.link_man);
        TextView linkTelTV = (TextView)findViewById(R.id.link_tel);
        TextView receAddressTV = (TextView)findViewById(R.id.send_adress);
        TextView footer = (TextView)findViewById(R.id.footer);
        TextView allCount = (TextView)findViewById(R.id.all_count);
        TextView allAmtTV = (TextView)findViewById(R.id.all_amt);

        header.setText(headerText);
        busiNameTV.setText(busiName);
        warehouseTV.setText(warehouseName);
        clientNameTV.setText(clientName);
        busiDateTV.setText(busiDate);
        busiNoTV.setText(busiNo);
        busiStateTV.setText(statusStr);
        discountRateTV.setText(discountRate);
        realPayAmtTV.setText(RealPayAmt);
        accountTV.setText(accountName);
        remarkTV.setText(remark);
        linkManTV.setText(linkMan);
        linkTelTV.setText(linkTel);
        receAddressTV.setText(receAddress);
        // Here the raw double text, for example "3.0", goes through formatStockQuantity alone,
        // without formatTwoDecimals.
        allCount.setText(StringUtil.formatStockQuantity(""+totalQuantity));
        allAmtTV.setText(allAmt1);
        footer.setText(footerText);
        try {
            printResult.put("Header", headerText.trim());
            printResult.put("BusiName", busiName.trim());
            printResult.put("WarehouseName", warehouseName.trim());
            printResult.put("ClientName", clientName.trim());
            printResult.put("BusiDate", busiDate.trim());
            printResult.put("BusiNo", busiNo.trim());
            printResult.put("OrderStatus", statusStr);
            printResult.put("DiscountRate", discountRate);
            printResult.put("RealPayAmt", RealPayAmt.trim());
            printResult.put("AccountName", accountName.trim());
            printResult.put("Remark", remark.trim());
            if(StringUtil.isNotBlank(serialNumber)){
                String serialNumberStr = "交易流水号："+serialNumber.trim();
                String payDateStr = "交易时间："+payDate.trim();
                serialNumberTV.setText(serialNumberStr);
                payDateTV.setText(payDateStr);
                printResult.put("SerialNumber", serialNumberStr);
                printResult.put("PayDate", payDateStr);
            }
            printResult.put("LinkMan", linkMan.trim());
            printResult.put("AllCount", StringUtil.formatStockQuantity(""+totalQuantity));
            printResult.put("AllAmt", allAmt1);
            printResult.put("LinkTel", linkTel.trim());
            printResult.put("ReceAddress", receAddress.trim());
            // BusiNoStr is the bare order number read from printData, while BusiNo is the prefixed
            // label.
            printResult.put("BusiNoStr", CommonUtil2.getJsonStringIgnoreCase(printData,"saleno").trim());
            printResult.put("Footer", footerText.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fillYzProductList();
    }

    /**
     * Builds the stock in/out strings from printData according to classType, sums ioCount over the
     * rows into totalQuantity, and passes everything to fillIoViews. Stock-in unwraps INDetail
     * first; stock-out reads printData as it is, and handle has already unwrapped OUTDetail on the
     * BusiId path.
     */
    public void loadIoData(){
        JSONArray saleData =  null;
        String busiName="";
        String clientName="";
        String busiNo="";
        String order="";
        String busiId="";
        String referno="";
        String warehouseName="";
        String operator="";
        String date="";
        String remarkStr="";
        String ioType="";
        if(classType.equals(IOInDetailActivity.class.getName())){

            busiName = "入库单";

            try {
                // If INDetail is absent, the exception is caught and printData keeps its value, so
                // an already unwrapped object from handle is read directly.
                printData = printData.getJSONObject("INDetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ioType = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiType);
            // On stock-in, busiType "4" labels the party as a customer and any other value as a
            // supplier. A blank party leaves clientName "", so fillIoViews hides the row.
            if(StringUtil.isNotBlank(CommonUtil2.getJsonStringIgnoreCase(printData, IoInListAdapter.crName))){
                if("4".equals(ioType))
                    clientName = "客户: "+CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.crName);
                else
                    clientName = "供应商: "+CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.crName);
            }
            busiNo ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioNo);
            order = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioNo);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioId);
            referno ="关联单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiNo);
            warehouseName ="入库仓库: "+CommonUtil2.formatWithSeparator(CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.branchName),CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.warehouseName));
            ioType = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiType);
            date ="日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioDate));
            operator = "经手人: "+ CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiUserName);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioRemark));

            try {
                saleData = printData.getJSONArray("billdetail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String contact_man = "";
        String accountName2 = "";
        String wl_NoStr;
        String wl_fee;
        if(classType.equals(IOOutDetailActivity.class.getName())){
            ioType = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiType);

            // On stock-out the rule is reversed: busiType "2" means supplier and any other value
            // customer.
            if(StringUtil.isNotBlank(CommonUtil2.getJsonStringIgnoreCase(printData, IoInListAdapter.crName))){
                if("2".equals(ioType))
                    clientName = "供应商: "+CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.crName);
                else
                    clientName = "客户: "+CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.crName);
            }
            busiNo ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioNo);
            order = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioNo);
            busiId = CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioId);
            referno ="关联单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiNo);
            warehouseName ="出库仓库: "+CommonUtil2.formatWithSeparator(CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.branchName),CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.warehouseName));
            // Only stock-out bills build the logistics strings, each with its label; for stock-in,
            // the number and fee strings stay "".
            wl_NoStr ="物流单号: " + StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,IoOutListAdapter.logisticNo));
            wl_fee = "运费(元): "+StringUtil.formatNumber(StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData, IoOutListAdapter.freight)));
            contact_man = "结算账户: "+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,IoOutListAdapter.accountName));
            accountName2 = "物流公司: "+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,IoOutListAdapter.logisticCompany));
            CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiType);
            date ="日期: "+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioDate));
            operator = "经手人: "+ CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.busiUserName);
            remarkStr = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,IoInListAdapter.ioRemark));

            try {
                saleData = printData.getJSONArray("billdetail");
                // The stock-out title is set whether or not billdetail is found.
                busiName = "出库单 ";
            } catch (JSONException e) {
                e.printStackTrace();
                busiName = "出库单 ";
            }
        }else{
            wl_NoStr = "";
            wl_fee = "";
        }

        // The static list is cleared, and each row is flattened and counted by ioCount.
        productList.clear();
        for(int i=0;i<saleData.length();i++){
            JSONObject jposition;
            try {
                jposition = saleData.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                jposition = null;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> it = jposition.keys();
            while(it.hasNext()){
                String key = it.next();
                try {
                    map.put(key, StringUtil.formatValue(jposition.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String count= map.get(IoInListAdapter.ioCount).toString();

            totalQuantity = StringUtil.add2(StringUtil.parseDoubleSafe(count).doubleValue(),totalQuantity);

            productList.add(map);
        }
        try {
            // contact_man, the settlement-account line, fills the accountName1 parameter, and
            // accountName2 fills the logistics-company one.
            fillIoViews(busiName,clientName,busiId,busiNo,order,referno,warehouseName,date,operator,wl_NoStr,wl_fee,contact_man,accountName2,remarkStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the receive/pay strings from printData's lowercase keys and hands them to
     * fillSaleViews. Up to two "accountname：busiamt" lines come from billaccountlist, and a
     * missing list or account leaves the line null. IsPay chooses title and party label: "1" is a
     * payment to a supplier, "2" a receipt from a customer, and anything else a receipt from a
     * logistics company.
     */
    public void loadReceivePayData(){
        String temp1 = null;
        String contactName =  CommonUtil2.getJsonStringIgnoreCase(printData,"name");//往来单位名称
        String operateUser = CommonUtil2.getJsonStringIgnoreCase(printData,"busiuser");//经手人
        String busiNo ="单号: "+ CommonUtil2.getJsonStringIgnoreCase(printData,"billno");
        String order = CommonUtil2.getJsonStringIgnoreCase(printData,"billno");
        String busiId = CommonUtil2.getJsonStringIgnoreCase(printData,"BillId");
        String busiDate ="日期："+ StringUtil.toDateOnly(CommonUtil2.getJsonStringIgnoreCase(printData,"busidate"));//业务时间
        String discount ="优惠："+ StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(printData,"favamt"));//优惠
        String realReceAmt = StringUtil.formatNumber(CommonUtil2.getJsonStringIgnoreCase(printData,"curamt"));//实收
        String remark = "备注："+StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData,"remark"));//备注
        String remark1;

        try {
            // The first account line becomes cashAmt in fillSaleViews.
            if(printData.getJSONArray("billaccountlist").length()>=1){
                try {
                    remark1 = StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(0),"accountname")) + "：" +StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(0),"busiamt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    remark1 = null;
                }

            }else{
                remark1 = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            remark1 = null;
        }

        try {
            // The second account line becomes cardAmt; temp1 stays null when there are fewer than
            // two accounts.
            if(printData.getJSONArray("billaccountlist").length()>=2){
                try {
                    temp1 = StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(1),"accountname")) + "：" +StringUtil.emptyIfNull(CommonUtil2.getJsonStringIgnoreCase(printData.getJSONArray("billaccountlist").getJSONObject(1),"busiamt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            temp1 = null;
        }

        String title;
        String contactTitle;
        String amtTitle;
        String isPay = getIntent().getStringExtra("IsPay");
        if(isPay.equals("1")){
            title = "付款单";
            contactTitle = "供应商: "+contactName;
            amtTitle = "本次付款："+realReceAmt;

        }
        else if(isPay.equals("2")){
            title = "收款单";
            contactTitle = "客户: "+contactName;
            amtTitle = "本次收款："+realReceAmt;
        }
        else{
            title = "收款单";
            contactTitle = "物流机构: "+contactName;
            amtTitle = "本次收款："+realReceAmt;

        }

        try {
            // remark1 and temp1 fill the cashAmt and cardAmt parameters.
            fillSaleViews(title, contactTitle, operateUser, busiId, busiNo, order, busiDate, discount, amtTitle,
                    remark,remark1,temp1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every query reply for this screen and routes it by action text. The settings reply
     * builds the page, detail replies set printData and rebuild the preview, and the bill-state
     * reply adds trade details for sale bills. On success printSuccess becomes true. On failure it
     * becomes false and the server message is shown, except for a failed bill-state query, which
     * instead asks whether to print without trade details. JSON errors are only printed.
     */
    @Override
    public void handle(Object sender, ResultCode result) {
        try {
            if(sender instanceof ResponseHolder){
                ResponseHolder res = (ResponseHolder) sender;

                if(res.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    printSuccess=true;
                    // These are the detail replies for sale, sale return, purchase, purchase
                    // return, sale order and purchase order bills; all of them are built by the
                    // same sale/purchase loader.
                    if(SaleStorageRequest.saleByIdAction.equals(res.getText())
                            ||SaleStorageRequest.saleReturnByIdAction.equals(res.getText())
                            ||SaleStorageRequest.buyByIdAction.equals(res.getText())
                            ||SaleStorageRequest.buyReturnByIdAction.equals(res.getText())
                            ||"ACT_SaleOrder_QuerySaleOrderById".equals(res.getText())
                            ||"ACT_BuyOrder_QueryBuyOrderById".equals(res.getText())){

                        // The whole data object is stored; loadDetailData unwraps the nested
                        // detail object later.
                        printData = res.getJson().getJSONObject(ResponseHolder.keyData);
                        // Sale bills may need a payment lookup first. With client type 1 and a
                        // non-zero AccountType, setBtnRightFirst receives false, a cancellable
                        // progress dialog opens, and the bill state is queried by sale id; the
                        // reply handled further down finishes the preview. Otherwise the content
                        // is shown, setBtnRightFirst receives true, and the preview is built now.
                        if("1".equals(billType)){
                            titleBar.setBtnRightFirst(false);
                            int accountType = StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(printData,"AccountType"));
                            if(1 == CommonUtil2.getClientType() && accountType != 0)
                            {
                                if("1".equals(billType)){
                                    progressDialog = ProgressDialog.show(PrintPreviewActivity.this, "正在准备数据", "请保持网络连接畅通", true);
                                    progressDialog.setCancelable(true);
                                }
                                String BillId = CommonUtil2.getJsonStringIgnoreCase(printData, SaleMerchandiseAdapter.saleId);
                                PaymentRequest request = new PaymentRequest(this);
                                try {
                                    request.queryBillStateByBusinessId(JoyinWiseApplication.salePayUrl, BillId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                findViewById(R.id.main_ll).setVisibility(View.VISIBLE);
                                titleBar.setBtnRightFirst(true);
                                refreshPrintData();
                            }
                        }else{
                            // Other bill types are rebuilt at once.
                            refreshPrintData();
                        }

                    }else if(StockIOBusiness.queryIOINDetailAction.equals(res.getText())
                            ||StockIOBusiness.queryIOOUTDetailAction.equals(res.getText())) {
                        //出入库
                        if(StockIOBusiness.queryIOOUTDetailAction.equals(res.getText()))
                            printData = res.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("OUTDetail");
                        else
                            printData = res.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("INDetail");

                        // The stock in/out path repeats initPage's order: loader, settings, rows.
                        loadIoData();
                        bindPrintSettings();
                        fillIoProductList();
                    }else if(FinanceRequest.detailReceivePay.equals(res.getText())){
                        //收付款
                        printData = res.getJson().getJSONObject(ResponseHolder.keyData);
                        // Receive/pay bills have no product rows, so only the loader and the
                        // settings run.
                        loadReceivePayData();
                        bindPrintSettings();
                    }
                    else if("ACT_getSettingByUserIdAndType".equals(res.getText())){

                        // The settings reply is what first builds the page; see applySettings.
                        applySettings(res);

                    }else if(PaymentRequest.queryBillStateAction.equals(res.getText())){
                        //获取交易流水号
                        findViewById(R.id.main_ll).setVisibility(View.VISIBLE);
                        // A successful bill-state reply shows the content and passes true to
                        // setBtnRightFirst before rebuilding.
                        titleBar.setBtnRightFirst(true);

                        JSONObject data = res.getJson().getJSONObject(ResponseHolder.keyData);
                        // When OrderStatus is not -1, each non-blank TradeNo and TradeTime is
                        // copied into the top level of printData before refreshPrintData runs;
                        // when it is -1, nothing is copied.
                        if(-1 != data.getInt("OrderStatus")){
                            String tradeNo = CommonUtil2.getJsonStringIgnoreCase(data, "TradeNo");
                            String tradeTime = CommonUtil2.getJsonStringIgnoreCase(data, "TradeTime");

                            if(StringUtil.isNotBlank(tradeNo))
                                printData.put("TradeNo",data.getString("TradeNo"));
                            if(StringUtil.isNotBlank(tradeTime))
                                printData.put("TradeTime",data.getString("TradeTime"));

                        }
                        // The dialog is dismissed only after the rebuild; it may be null when no
                        // lookup opened it.
                        refreshPrintData();
                        if(null != progressDialog)
                            progressDialog.dismiss();

                    }
                }else{
                    // A failed bill-state query does not set printSuccess to false. The user
                    // chooses between continuing without trade details and ending through the two
                    // listeners.
                    if(PaymentRequest.queryBillStateAction.equals(res.getText())){
                        //未获取到交易流水号
                        confirm("未获取到交易流水，是否继续打印？\n继续打印将不打印交易流水信息", "继续打印", "结束", new PrintPreviewDialogListener(this), new PrintPreviewExitListener(this));
                        if(null != progressDialog)
                            progressDialog.dismiss();

                    }else{
                        // Every other failure marks the request unsuccessful and shows the
                        // server's message in a dialog.
                        printSuccess=false;
                        sendMessageToActivity(res.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * When a request with code 1 returns RESULT_OK, starts the Bluetooth printing activity by its
     * action name. It passes the assembled printResult rather than the raw bill, along with paper
     * size, IsIO, bill type and, for types 7 and 8, the ReceivePay flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //打印数据
            Intent mIntent1 = new Intent();
            mIntent1.setAction(ActivityNames.bluetoothActivity);
            mIntent1.putExtra("PrintData",printResult.toString());
            // The full payload is also written through LogUtil.logError.
            LogUtil.logError("PrintData", printResult.toString());
            if("7".equals(billType) || "8".equals(billType)){
                mIntent1.putExtra("ReceivePay",true);
            }
            mIntent1.putExtra("PrintSize", paperWidth);
            mIntent1.putExtra("IsIO", isIO);
            mIntent1.putExtra("Type",billType);
            startActivity(mIntent1);

        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Reads the bill type from the Type extra. For every type except 11 it only sends the settings
     * query; the layout is set later in applySettings, when handle receives the reply. Type 11
     * fixes the paper at 58 mm and builds its page immediately without settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        printService = new SaleStorageRequest(this);
        // billType must be known before the settings query, because the query is made per type.
        billType = getIntent().getStringExtra("Type");
        if(!"11".equals(billType)) {
            //查询打印设置
            try {
                printService.querySettingByType(billType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // The width is set before initPage, which takes the type-11 path and builds rows with
            // fillYzProductList.
            paperWidth = 58;
            setContentView(R.layout.youzan_print_preview58);
            findViews();
            initPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
