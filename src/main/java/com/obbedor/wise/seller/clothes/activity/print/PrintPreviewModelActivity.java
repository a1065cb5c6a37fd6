/*
 * Shows a print preview of a sample bill filled with fixed demo values and hands the same sample,
 * as JSON, to a Bluetooth print screen. The "Type" extra (billType) and the "WidthType" extra
 * (paperWidth) pick a layout in setupLayout. fillPreviewText and then bindViews write the sample
 * texts, and bindViews overwrites any view that both methods touch. initPage builds printData and
 * the static printProducts rows, then applyFieldVisibility reads the flags from the
 * "PrintItemNames" JSON, shows the optional lines they select and adds the matching keys to
 * printData. Tapping print_model opens BluetoothActivity with that JSON when Bluetooth is on;
 * otherwise it asks BluetoothService to turn Bluetooth on, and onActivityResult starts the print
 * screen by action name.
 */
package com.obbedor.wise.seller.clothes.activity.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.BluetoothService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only so that the print_model button, wired in setupLayout, can
 * call startPrint.
 */
public class PrintPreviewModelActivity extends BaseActivity implements
        View.OnClickListener {

    private TitleBarView titleBarView = null;

    /**
     * Bill type code, replaced in setupLayout by the "Type" extra. Every test compares a string
     * literal against it with "X".equals(billType), so a missing extra (null) matches no branch
     * and does not throw.
     */
    private String billType = "1";

    /**
     * Holds the product rows inflated by addProductItems or addIoItems. It is looked up in
     * bindViews, so rows can only be added after bindViews has run.
     */
    private LinearLayout productListLayout = null;

    private boolean printFlag = false;

    /**
     * Per-type print option flags parsed from the "PrintItemNames" extra. It stays null when the
     * extra is missing, blank or not valid JSON, and applyFieldVisibility then does nothing.
     */
    JSONObject printItemJson = null;

    /**
     * Paper width, replaced by the "WidthType" extra. The layout and row code test only for "80"
     * and "58", and the value is also parsed to an int for the PrintSize extra.
     */
    private String paperWidth = "80";

    /**
     * Created in initPage; startPrint uses it to check whether Bluetooth is on or to ask for it to
     * be turned on.
     */
    private BluetoothService bluetoothHelper = null;

    /**
     * Sample product rows, each stored as a raw Map. The field is static, so each initPage
     * replaces the list, and the field always holds the rows of the last preview that was built.
     */
    public static List printProducts = null;

    /**
     * JSON that is sent to the print screen. initPage creates it, and buildPrintData,
     * buildProductList and applyFieldVisibility fill it before the print button can be used.
     */
    private JSONObject printData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of these calls matters. setupLayout must call setContentView before any
        // findViewById. fillPreviewText runs before bindViews, so bindViews' text wins on the
        // views both set. initPage needs titleBarView and productListLayout, which bindViews looks
        // up.
        setupLayout();
        fillPreviewText();
        bindViews();
        initPage();
    }

    /**
     * 加载不同的布局文件
     */
    private void setupLayout() {

        // billType and paperWidth are read before the layout is chosen, because every branch below
        // and showBranchName depend on them.
        billType = getIntent().getStringExtra("Type");

        if (getIntent().hasExtra("PrintItemNames")) {
            String itemNames = getIntent().getStringExtra("PrintItemNames");
            if (StringUtil.isNotBlank(itemNames)) {
                // A parse failure is only printed. printItemJson then stays null, so no optional
                // line is switched on and buildProductList finds no property flag.
                try {
                    printItemJson = new JSONObject(itemNames);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        paperWidth = getIntent().getStringExtra("WidthType");

        // Types 5 and 6 share one layout whatever the width. Every other type needs WidthType "80"
        // or "58" to get a layout at all.
        if("5".equals(billType) || "6".equals(billType)){
            setContentView(R.layout.print_preview_io_warehouse);
        }else if ("80".equals(paperWidth)) {
            // At width 80 most types get their own layout. Types 7 and 8 share
            // print_preview_receive, and the labels written later tell them apart.
            if("9".equals(billType)){
                setContentView(R.layout.print_preview_sale_order);
                // Called only after setContentView, because showBranchName looks up branch_name in
                // the new layout.
                showBranchName();
            }
            else if ("1".equals(billType)) {
                setContentView(R.layout.print_preview_sale);
            }
            else if ("2".equals(billType)) {
                setContentView(R.layout.print_preview_sale_return);
            }
            else if ("3".equals(billType)) {
                setContentView(R.layout.print_preview_buy);
            } else if("10".equals(billType)){
                setContentView(R.layout.print_preview_buy_order);
            }
            else if ("4".equals(billType)) {
                setContentView(R.layout.print_preview_buy_return);
            }
            else if ("7".equals(billType)) {
                setContentView(R.layout.print_preview_receive);
            }
            else if ("8".equals(billType)) {
                setContentView(R.layout.print_preview_receive);
            }
        } else if ("58".equals(paperWidth)) {
            // At width 58, types 7 and 8 share the receive/pay layout, and every other type shares
            // print_preview_model58. fillPreviewText and bindViews then write that shared layout's
            // texts per type.
            if("7".equals(billType) || "8".equals(billType)){
                setContentView(R.layout.print_preview_receive_pay_58);
            }else{
                setContentView(R.layout.print_preview_model58);
                // showBranchName acts only for type 9, so for the other types that share this
                // layout the call changes nothing.
                showBranchName();
            }
            // line_bottom is shown only for types 1 to 4 on the width-58 layouts.
            if("1".equals(billType) ||"2".equals(billType) ||"3".equals(billType) ||"4".equals(billType) ){
                findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
            }
        }

        // Every layout chosen above must contain print_model. The button is made visible here and
        // routed to onClick, which starts printing.
        findViewById(R.id.print_model).setVisibility(View.VISIBLE);
        findViewById(R.id.print_model).setOnClickListener(this);
    }

    /**
     * 绑定控件并填充示例单据信息
     */
    private void bindViews() {
        // titleBar and product_List are looked up for every layout. initPage and both row methods
        // use these references.
        titleBarView = (TitleBarView) findViewById(R.id.titleBar);

        productListLayout = (LinearLayout) findViewById(R.id.product_List);

        // Types 9 and 10 skip this block. At width 80 their header texts come from
        // fillPreviewText; at width 58 they come from the block further down.
        if(!"9".equals(billType) && !"10".equals(billType)) {
            // warehouse is looked up for every remaining type, but only types 1 to 4 write to it
            // in this block.
            TextView warehouseTv = (TextView) findViewById(R.id.warehouse);

            // Types 1 and 4 show the outgoing warehouse and two sample payment lines. For type 1,
            // cash 20 plus card 400 equals the real amount of 420 used elsewhere in the sample.
            if ("1".equals(billType) || "4".equals(billType)) {
                warehouseTv.setText("出库仓库："
                        + CommonUtil2.formatWithSeparator("总部", "默认仓库"));

                TextView amountTv = (TextView) findViewById(R.id.account);
                amountTv.setText("现金：20.00");

                TextView balanceTv = (TextView) findViewById(R.id.tv_after_account);
                balanceTv.setText("刷卡：400.00");
            } else if ("2".equals(billType) || "3".equals(billType)) {

                warehouseTv.setText("入库仓库："
                        + CommonUtil2.formatWithSeparator("总部", "默认仓库"));
            } else  if("5".equals(billType)){
                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("供应商：鑫隆商贸");
                TextView busiTypeTv = (TextView)  findViewById(R.id.busi_name);
                busiTypeTv.setText("入库单");

                TextView busiNoTv = (TextView)  findViewById(R.id.busi_no);
                busiNoTv.setText("单号：RKD20140716001");

            }else if("6".equals(billType)){
                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("客户：鑫隆商贸");
                TextView busiTypeTv = (TextView)  findViewById(R.id.busi_name);
                busiTypeTv.setText("出库单");

                TextView busiNoTv = (TextView)  findViewById(R.id.busi_no);
                busiNoTv.setText("单号：CKD20140716001");
            }else if("7".equals(billType)){
                TextView busiTypeTv = (TextView)  findViewById(R.id.busi_name);
                busiTypeTv.setText("收款单");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("客户：鑫隆商贸");

                TextView busiNoTv = (TextView)  findViewById(R.id.busi_no);
                busiNoTv.setText("单号：SKD20140716001");

                TextView curAmtTv = (TextView) findViewById(R.id.cur_amt);
                curAmtTv.setText("本次收款：430");

                TextView cashAmtTv = (TextView)  findViewById(R.id.cash_amt);
                cashAmtTv.setText("现金：430");

                TextView cardAmtTv = (TextView)  findViewById(R.id.card_amt);
                cardAmtTv.setText("刷卡：70");
            }else if("8".equals(billType)){
                TextView busiTypeTv = (TextView)  findViewById(R.id.busi_name);
                busiTypeTv.setText("付款单");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("供应商：鑫隆商贸");

                TextView busiNoTv = (TextView)  findViewById(R.id.busi_no);
                busiNoTv.setText("单号：FKD20140716001");

                TextView curAmtTv = (TextView) findViewById(R.id.cur_amt);
                curAmtTv.setText("本次付款：430");

                TextView cashAmtTv = (TextView)  findViewById(R.id.cash_amt);
                cashAmtTv.setText("现金：430");

                TextView cardAmtTv = (TextView)  findViewById(R.id.card_amt);
                cardAmtTv.setText("刷卡：70");
            }
        }
        // At width 58 the header views of the shared layout are rewritten per type.
        // fillPreviewText ran earlier and wrote the sale bill's number and labels into all of
        // them, so each branch replaces those texts.
        if ("58".equals(paperWidth)) {

            TextView titleTv = (TextView) findViewById(R.id.warehouse);

            TextView contactTv = (TextView) findViewById(R.id.contact);

            TextView busiNameTv = (TextView)  findViewById(R.id.busi_name);

            TextView busiNoTv = (TextView)  findViewById(R.id.busi_no);

            TextView amountTv = (TextView) findViewById(R.id.account);



            // Types 5 to 8 match no branch here. Their width-58 texts were set in the block above
            // or in fillPreviewText.
            if ("1".equals(billType)) {
                busiNameTv.setText("销售单");

                contactTv.setText("客户：鑫隆商贸");

                busiNoTv.setText("单号：XSD20140716001");

                titleTv.setText("出库仓库："
                        + CommonUtil2.formatWithSeparator("总部", "默认仓库"));
            } else if("9".equals(billType)){
                busiNameTv.setText("销售订单");
                contactTv.setText("客户：鑫隆商贸");

                busiNoTv.setText("单号：XDD20140716001");

                // Type 9 hides the warehouse line and the account line. The account line is then
                // shown again with the settlement account, and the deposit line is shown next to
                // it.
                titleTv.setVisibility(View.GONE);
                amountTv.setVisibility(View.GONE);

                amountTv = (TextView) findViewById(R.id.account);
                amountTv.setVisibility(View.VISIBLE);
                amountTv.setText("结算账户：现金");

                TextView depositTv = (TextView) findViewById(R.id.tv_after_account);
                depositTv.setText("订金：200.00");
                depositTv.setVisibility(View.VISIBLE);
            }
            else if("10".equals(billType)){
                busiNameTv.setText("进货订单");
                contactTv.setText("供应商：鑫隆商贸");

                busiNoTv.setText("单号：JDD20140716001");

                // Type 10 hides the warehouse and account lines and shows no deposit line.
                titleTv.setVisibility(View.GONE);
                amountTv.setVisibility(View.GONE);
            }
            else if ("2".equals(billType)) {
                busiNameTv.setText("销售退货单");
                contactTv.setText("客户：鑫隆商贸");

                busiNoTv.setText("单号：XTD20140716001");

                titleTv.setText("入库仓库："
                        + CommonUtil2.formatWithSeparator("总部", "默认仓库"));
            } else if ("3".equals(billType)) {
                busiNameTv.setText("进货单");
                contactTv.setText("供应商：鑫隆商贸");

                busiNoTv.setText("单号：JHD20140716001");

                titleTv.setText("入库仓库："
                        + CommonUtil2.formatWithSeparator("总部", "默认仓库"));
            } else if ("4".equals(billType)) {
                busiNameTv.setText("进货退货单");
                contactTv.setText("供应商：鑫隆商贸");

                busiNoTv.setText("单号：JTD20140716001");

                titleTv.setText("出库仓库："
                        + CommonUtil2.formatWithSeparator("总部", "默认仓库"));
            }
        }
    }

    private void initPage() {

        // titleBarView has to be set by bindViews before this line runs.
        titleBarView.setTitle("打印预览");

        // bluetoothHelper is created only here, so startPrint can only work once onCreate has
        // completed.
        bluetoothHelper = new BluetoothService(this);
        // printData and printProducts are replaced on each call. Every write below goes into these
        // new objects.
        printData = new JSONObject();
        printProducts = new ArrayList();
        // Fills the fixed header keys first. Header and Footer, and later the option and product
        // keys, are added on top of them.
        buildPrintData();
        String header = getIntent().getStringExtra("header");
        String footer = getIntent().getStringExtra("footer");
        // In org.json, put with a null value removes the key, so a missing "header" or "footer"
        // extra leaves that key out of the JSON.
        try {
            printData.put("Header",header);
            printData.put("Footer",footer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView headerTv = (TextView)findViewById(R.id.header);

        // A blank header hides its view. A non-blank one keeps the visibility the layout gives it.
        if(StringUtil.isBlank(header)){
            headerTv.setVisibility(View.GONE);
        }else{
            headerTv.setText(header);
        }

        TextView footerTv = (TextView)findViewById(R.id.footer);

        // The footer is shown only when it is non-blank and is hidden otherwise, whatever the
        // layout's default visibility.
        if(StringUtil.isNotBlank(footer)){
            footerTv.setText(footer);
            footerTv.setVisibility(View.VISIBLE);
        }else{
            footerTv.setVisibility(View.GONE);
        }

        // Types 7 and 8 have no product rows, so their list is neither built nor drawn.
        if(!"7".equals(billType) && !"8".equals(billType)) {
            buildProductList();
        }

        // Must follow the creation of printData above, since it adds the option keys to that
        // object.
        applyFieldVisibility();

        // Types 5 and 6 draw count-only rows; every other type except 7 and 8 draws priced rows.
        if("5".equals(billType) || "6".equals(billType)){
            addIoItems();
        }
        else if(!"7".equals(billType) && !"8".equals(billType)) {
            addProductItems();
        }
    }

    /**
     * Writes the sample header values for billType into printData. Types 5 and 6 store the other
     * party under "Name" and an operator with its label prefix. Types 7 and 8 add "CurAmt". Every
     * other code, including an unknown one, ends in the last branch, which also writes AllAmt and
     * an operator without the prefix. BusiDate and AllCount are written for every type.
     */
    private void buildPrintData() {
        try {
            if ("5".equals(billType)) {
                printData.put("BusiName","入库单");
                printData.put("Name","供应商：鑫隆商贸");
                printData.put("BusiNo","单号：RKD20140716001");
                printData.put("OperateUserName","经手人：管理员");
            }else if("6".equals(billType)){
                printData.put("BusiName","出库单");
                printData.put("Name","客户：鑫隆商贸");
                printData.put("BusiNo","单号：CKD20140716001");
                printData.put("OperateUserName","经手人：管理员");
            }else if("7".equals(billType)){
                printData.put("BusiName","收款单");
                printData.put("ClientName","客户：鑫隆商贸");
                printData.put("BusiNo","单号：SKD20140716001");
                printData.put("OperateUserName","管理员");
                printData.put("CurAmt","本次收款：430");
            }else if("8".equals(billType)){
                printData.put("BusiName","付款单");
                printData.put("ClientName","供应商：鑫隆商贸");
                printData.put("BusiNo","单号：FKD20140716001");
                printData.put("OperateUserName","管理员");
                printData.put("CurAmt","本次付款：430");
            }else {
                // Only types 1, 2, 3, 4, 9 and 10 get a BusiName here. Any other code reaching
                // this branch gets just AllAmt, OperateUserName, BusiDate and AllCount.
                if("9".equals(billType)){
                    printData.put("BusiName","销售订单");
                    printData.put("ClientName","客户：鑫隆商贸");
                    printData.put("BusiNo","单号：XDD20140716001");
                    printData.put("ShouldPayAmt","总计金额：430");
                    printData.put("IsOpenTax",false);
                    printData.put("DepositLeftInfo","结算账户：现金");
                    printData.put("DepositRightInfo","订金：200");
                }else if("1".equals(billType)){
                    printData.put("BusiName","销售单");
                    printData.put("ClientName","客户：鑫隆商贸");
                    printData.put("BusiNo","单号：XSD20140716001");
                    printData.put("ShouldPayAmt","应收金额：430");
                    printData.put("RealPayAmt","实收金额：420");
                    printData.put("IsOpenTax",false);
                }else if("2".equals(billType)){
                    printData.put("BusiName","销售退货单");
                    printData.put("ClientName","客户：鑫隆商贸");
                    printData.put("BusiNo","单号：XTD20140716001");
                    printData.put("ShouldPayAmt","应退金额：430");
                    printData.put("RealPayAmt","实退金额：420");
                    printData.put("IsOpenTax",false);
                }else if("10".equals(billType)){
                    printData.put("BusiName","进货订单");
                    printData.put("ClientName","供应商：鑫隆商贸");
                    printData.put("BusiNo","单号：JDD20140716001");
                    printData.put("ShouldPayAmt","总计金额：430");
                    printData.put("IsOpenTax",false);
                }else if("3".equals(billType)){
                    printData.put("BusiName","进货单");
                    printData.put("ClientName","供应商：鑫隆商贸");
                    printData.put("BusiNo","单号：JHD20140716001");
                    printData.put("ShouldPayAmt","应付金额：430");
                    printData.put("RealPayAmt","实付金额：420");
                    printData.put("IsOpenTax",false);
                }else if("4".equals(billType)){
                    printData.put("BusiName","进货退货单");
                    printData.put("ClientName","供应商：鑫隆商贸");
                    printData.put("BusiNo","单号：JTD20140716001");
                    printData.put("ShouldPayAmt","应退金额：430");
                    printData.put("RealPayAmt","实退金额：420");
                    printData.put("IsOpenTax",false);
                }

                // The sample figures agree with each other: two rows of 1 × 210 give AllAmt 420
                // and AllCount 2, and the other fee of 10 brings the should-pay total to 430.
                printData.put("AllAmt","420");
                printData.put("OperateUserName","管理员");
            }

            printData.put("BusiDate","日期：2014-10-14");
            printData.put("AllCount","2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the sample texts into the layout chosen by setupLayout. It runs before bindViews, so
     * on any view both methods set, bindViews' text is the one shown.
     */
    private void fillPreviewText() {
        // busi_date, operate_user and remark are looked up with no check, so every layout must
        // contain these ids.
        TextView busiDateTv = (TextView) findViewById(R.id.busi_date);
        busiDateTv.setText("日期：2014-10-14");

        TextView operateUserTv = (TextView) findViewById(R.id.operate_user);
        operateUserTv.setText("经手人：管理员");



        TextView remarkTv = (TextView) findViewById(R.id.remark);
        remarkTv.setText("备注：天天开心");

        // Types 5 and 6 set the count and the four logistics lines and then return, so none of the
        // width-specific texts below reach them. Type 6 shows the logistics block only when its
        // field3 flag is "1".
        if("5".equals(billType) || "6".equals(billType))
        {
            TextView allCountTv = (TextView) findViewById(R.id.all_count);
            allCountTv.setText("2");

            TextView logisticsCompanyTv = (TextView) findViewById(R.id.logistics_company);
            logisticsCompanyTv.setText("物流公司：顺风快递");

            TextView logisticsBusiNoTv = (TextView) findViewById(R.id.logistics_busi_no);
            logisticsBusiNoTv.setText("物流单号：11111111111111");

            TextView logisticsAccountTv = (TextView) findViewById(R.id.logistics_account);
            logisticsAccountTv.setText("结算账户：现金");

            TextView logisticsAmtTv = (TextView) findViewById(R.id.logistics_amt);
            logisticsAmtTv.setText("运费(元)：0.00");
            return;
        }
        if ("80".equals(paperWidth)) {
            // Type 9 at width 80 shows its totals, the order's deposit and its settlement account.
            // Both account lines are made visible here, independent of the option flags.
            if("9".equals(billType)){

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("客户：鑫隆商贸");

                // busiNo is looked up here but its text is set a few lines further down; the order
                // does not matter.
                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");


                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                busiNoTv.setText("单号：XDD20140716001");

                TextView discountRate = (TextView) findViewById(R.id.discount_rate);
                discountRate.setText("折扣率：100%");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("折后税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);
                shouldPayAmtTv.setText("总计金额：430");

                TextView accountTv = (TextView) findViewById(R.id.account);
                accountTv.setVisibility(View.VISIBLE);
                accountTv.setText("结算方式：现金");

                TextView depositTv = (TextView) findViewById(R.id.tv_after_account);
                depositTv.setVisibility(View.VISIBLE);
                depositTv.setText("订金：200");
            }
            else if ("1".equals(billType)) {

                TextView warehouseTv = (TextView) findViewById(R.id.warehouse);
                warehouseTv.setText("出库仓库：" + "默认仓库");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("客户：鑫隆商贸");

                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");


                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                busiNoTv.setText("单号：XSD20140716001");

                TextView discountRate = (TextView) findViewById(R.id.discount_rate);
                discountRate.setText("折扣率：100%");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("折后税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);
                shouldPayAmtTv.setText("应收金额：430");

                TextView realPayAmtTv = (TextView) findViewById(R.id.real_pay_amt);
                realPayAmtTv.setText("实收金额：420");

                // The text is set whatever the options say. applyFieldVisibility can only make
                // this line visible, through field7 for type 1.
                TextView allDebtTv = (TextView)  findViewById(R.id.all_debt);
                allDebtTv.setText("累计应收欠款：10");
            } else if ("2".equals(billType)) {
                TextView warehouseTv = (TextView) findViewById(R.id.warehouse);
                warehouseTv.setText("入库仓库：" + "默认仓库");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("客户：鑫隆商贸");

                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");


                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                busiNoTv.setText("单号：XTD20140716001");

                // This related-number text can be replaced later: when field3 is "1",
                // applyFieldVisibility rewrites it with a shorter label and shows it.
                TextView relatedNoTv = (TextView) findViewById(R.id.related_no);
                relatedNoTv.setText("关联销售单号：" + "XSD20140716001");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);
                shouldPayAmtTv.setText("应退金额：430");

                TextView realPayAmtTv = (TextView) findViewById(R.id.real_pay_amt);
                realPayAmtTv.setText("实退金额：420");
            }else if("10".equals(billType)){
                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("供应商：鑫隆商贸");


                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);
                busiNoTv.setText("单号：JDD20140716001");

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");

                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);
                shouldPayAmtTv.setText("总计金额：430");

            }else if ("3".equals(billType)) {
                TextView warehouseTv = (TextView) findViewById(R.id.warehouse);
                warehouseTv.setText("入库仓库：" + "默认仓库");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("供应商：鑫隆商贸");


                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);
                busiNoTv.setText("单号：JHD20140716001");

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");

                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);
                shouldPayAmtTv.setText("应付金额：430");

                TextView realPayAmtTv = (TextView) findViewById(R.id.real_pay_amt);
                realPayAmtTv.setText("实付金额：420");
            } else if ("4".equals(billType)) {
                TextView warehouseTv = (TextView) findViewById(R.id.warehouse);
                warehouseTv.setText("出库仓库：" + "默认仓库");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("供应商：鑫隆商贸");


                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);
                busiNoTv.setText("单号：JTD20140716001");

                // As for type 2, applyFieldVisibility rewrites and shows this line when field2 is
                // "1" for type 4.
                TextView relatedNoTv = (TextView) findViewById(R.id.related_no);
                relatedNoTv.setText("关联进货单号：" + "JHD20140716001");

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");

                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);
                shouldPayAmtTv.setText("应退金额：430");

                TextView realPayAmtTv = (TextView) findViewById(R.id.real_pay_amt);
                realPayAmtTv.setText("实退金额：420");
            }else if("7".equals(billType)){
                TextView favAmtTv = (TextView)  findViewById(R.id.FavAmt);
                favAmtTv.setText("优惠：10");

                TextView cashAmtTv = (TextView)  findViewById(R.id.cash_amt);
                cashAmtTv.setText("现金：430");

                TextView cardAmtTv = (TextView)  findViewById(R.id.card_amt);
                cardAmtTv.setText("刷卡：70");
            }else if("8".equals(billType)){
                TextView favAmtTv = (TextView)  findViewById(R.id.FavAmt);
                favAmtTv.setText("优惠：10");

                TextView cashAmtTv = (TextView)  findViewById(R.id.cash_amt);
                cashAmtTv.setText("现金：430");

                TextView cardAmtTv = (TextView)  findViewById(R.id.card_amt);
                cardAmtTv.setText("刷卡：70");
            }
        } else if ("58".equals(paperWidth)) {

            // At width 58, types 7 and 8 get only the discount line here; their cash and card
            // lines come from bindViews.
            if("7".equals(billType) || "8".equals(billType)) {
                TextView faveAmtTv = (TextView) findViewById(R.id.FavAmt);
                faveAmtTv.setText("优惠：10");
            }
            else {
                // Every other type shares print_preview_model58, so the sale bill's texts are
                // written first and bindViews later replaces the header views per type.
                TextView warehouseTv = (TextView) findViewById(R.id.warehouse);
                warehouseTv.setText("出库仓库：" + "默认仓库");

                TextView contactTv = (TextView) findViewById(R.id.contact);
                contactTv.setText("客户：鑫隆商贸");

                TextView busiNoTv = (TextView) findViewById(R.id.busi_no);

                TextView allCountTv = (TextView) findViewById(R.id.all_count);
                allCountTv.setText("2");


                TextView allAmtTv = (TextView) findViewById(R.id.all_amt);
                allAmtTv.setText("420");

                busiNoTv.setText("单号：XSD20140716001");
                TextView discountRate = (TextView) findViewById(R.id.discount_rate);
                discountRate.setText("折扣率：100%");

                TextView rateAmtTv = (TextView) findViewById(R.id.rate_amt);
                rateAmtTv.setText("折后税额：4.2");

                TextView otherFeeTv = (TextView) findViewById(R.id.other_fee);
                otherFeeTv.setText("其它费用：10");

                TextView shouldPayAmtTv = (TextView) findViewById(R.id.should_pay_amt);

                // The should-pay label follows the type. For example, type 3 gets the payable
                // label, types 2 and 4 get the refund label, and 9 and 10 fall through to the
                // plain total.
                if ("1".equals(billType)) {
                    shouldPayAmtTv.setText("应收金额：430");
                }else if("3".equals(billType)){
                    shouldPayAmtTv.setText("应付金额：430");
                }else if("2".equals(billType) || "4".equals(billType)){
                    shouldPayAmtTv.setText("应退金额：430");
                }else{
                    shouldPayAmtTv.setText("总计金额：430");
                }


                TextView realPayAmtTv = (TextView) findViewById(R.id.real_pay_amt);

                // Types 9 and 10 hide the real-amount line. Types 1 to 4 get a label that matches
                // their should-pay line.
                if("9".equals(billType) || "10".equals(billType)) {
                    realPayAmtTv.setVisibility(View.GONE);
                }
                else if ("1".equals(billType)) {
                    realPayAmtTv.setText("实收金额：420");
                }else if("3".equals(billType)){
                    realPayAmtTv.setText("实付金额：420");
                }else if("2".equals(billType) || "4".equals(billType)){
                    realPayAmtTv.setText("实退金额：420");
                }else if("7".equals(billType) || "8".equals(billType)){
                    TextView cashAmtTv = (TextView) findViewById(R.id.cash_amt);
                    cashAmtTv.setText("现金：430");

                    TextView cardAmtTv = (TextView) findViewById(R.id.card_amt);
                    cardAmtTv.setText("刷卡：70");

                }else {
                    realPayAmtTv.setText("实收金额：420");
                }

                // The debt text is written for every type that reaches this point. Only
                // applyFieldVisibility, through field7 for type 1, can make it visible.
                TextView allDebtTv = (TextView)  findViewById(R.id.all_debt);
                allDebtTv.setText("累计应收欠款：10");
            }
        }
    }

    /**
     * Reads the option flags field1 to field7 from printItemJson, with keys matched regardless of
     * case. For each flag equal to "1", it shows the matching optional view and adds the same
     * sample text to printData, so the preview and the printed bill list the same lines. What a
     * flag number means depends on billType: field2 is the discount rate for type 9, the warehouse
     * for type 1 and the other fee for type 3. Flags only ever switch views on; a flag that is not
     * "1" leaves the view as the layout or the fill methods left it.
     */
    private void applyFieldVisibility() {

        // A null or empty options object skips everything below, so printData then carries none of
        // the optional keys.
        if (printItemJson != null && printItemJson.length() > 0) {
            String field1 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field1");
            String field2 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field2");
            String field3 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field3");
            String field4 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field4");
            String field5 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field5");
            String field6 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field6");
            String field7 = CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field7");
            CommonUtil2.getJsonStringIgnoreCase(printItemJson,"field8");

            try {

                if("9".equals(billType)){//销售订单设置

                    // For type 9, field2, field3 and field4 control the discount rate, the other
                    // fee and the remark. field1 is read but not used for this type.
                    if ("1".equals(field2)) {
                        findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                        printData.put("DiscountRate","折扣率：100%");
                    }
                    if ("1".equals(field3)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee","其它费用：10");
                    }
                    if ("1".equals(field4)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }else if ("1".equals(billType)) {

                    // For type 1, the flags used are field2, field3, field4, field6 and field7.
                    // field1 and field5 are not used here, and field8 is read by buildProductList
                    // for product properties.
                    if ("1".equals(field2)) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName","出库仓库："+CommonUtil2.formatWithSeparator("总部", "默认仓库"));
                    }
                    if ("1".equals(field3)) {
                        findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                        printData.put("DiscountRate","折扣率：100%");
                    }
                    if ("1".equals(field4)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee","其它费用：10");
                    }

                    // For type 1 both payment lines are always shown and written, independent of
                    // any flag. 20 plus 400 equals the 420 real amount.
                    findViewById(R.id.account).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_after_account).setVisibility(View.VISIBLE);

                    printData.put("FirstAccount","现金：20");
                    printData.put("SecondAccount","刷卡：400");

                    if ("1".equals(field6)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }

                    if ("1".equals(field7)) {
                        findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                        printData.put("AllDebt","累计应收欠款：10");
                    }

                } else if ("2".equals(billType)) {
                    if ("1".equals(field1)) {
                        findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                        printData.put("SaleType","销售类型：零售");
                    }
                    if ("1".equals(field2)) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName","入库仓库："+CommonUtil2.formatWithSeparator("总部", "默认仓库"));
                    }
                    if ("1".equals(field3)) {
                        // The related number replaces the text fillPreviewText wrote, and
                        // printData takes the view's own text, so the screen and the JSON stay
                        // identical.
                        TextView relatedTv =  (TextView)findViewById(R.id.related_no);
                        relatedTv.setText("关联单号：XSD20140716001");
                        relatedTv.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo",relatedTv.getText().toString());
                    }
                    if ("1".equals(field4)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee","其它费用：10");
                    }
                    if ("1".equals(field5)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName","结算账户：现金");
                    }
                    if ("1".equals(field6)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }

                } else if("10".equals(billType)){
                    // For type 10, field1 and field2 control the other fee and the remark; field3
                    // is the product property flag read in buildProductList.
                    if ("1".equals(field1)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee","其它费用：10");
                    }
                    if ("1".equals(field2)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }else if ("3".equals(billType)) {
                    // For type 3, field1, field2 and field4 are used here, and field5 is the
                    // property flag in buildProductList.
                    if ("1".equals(field1)) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName","入库仓库："+CommonUtil2.formatWithSeparator("总部", "默认仓库"));
                    }
                    if ("1".equals(field2)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee","其它费用：10");
                    }
                    if ("1".equals(field4)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                } else if ("4".equals(billType)) {
                    // Type 4 uses field1 to field5 here, and field6 is its property flag in
                    // buildProductList.
                    if ("1".equals(field1)) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName","出库仓库："+CommonUtil2.formatWithSeparator("总部", "默认仓库"));
                    }
                    if ("1".equals(field2)) {
                        TextView relatedTv =  (TextView)findViewById(R.id.related_no);
                        relatedTv.setText("关联单号：JHD20140716001");
                        relatedTv.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo",relatedTv.getText().toString());
                    }
                    if ("1".equals(field3)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee","其它费用：10");
                    }
                    if ("1".equals(field4)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName","结算账户：现金");
                    }
                    if ("1".equals(field5)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }else if("5".equals(billType)){
                    // Types 5 and 6 rewrite the warehouse text in this method, because bindViews
                    // writes no warehouse for them.
                    if ("1".equals(field1)) {
                        TextView relatedTv =  (TextView)findViewById(R.id.related_no);
                        relatedTv.setText("关联单号：JHD20140716001");
                        relatedTv.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo",relatedTv.getText().toString());
                    }
                    if ("1".equals(field2)) {
                        TextView warehouseTv = (TextView)findViewById(R.id.warehouse);
                        warehouseTv.setText("入库仓库："+CommonUtil2.formatWithSeparator("总部", "默认仓库"));
                        warehouseTv.setVisibility(View.VISIBLE);
                        printData.put("WarehouseName",warehouseTv.getText().toString());
                    }
                    if ("1".equals(field3)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }else if("6".equals(billType)){
                    if ("1".equals(field1)) {
                        TextView relatedTv =  (TextView)findViewById(R.id.related_no);
                        relatedTv.setText("关联单号：XSD20140716001");
                        relatedTv.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo",relatedTv.getText().toString());
                    }
                    if ("1".equals(field2)) {
                        TextView warehouseTv = (TextView)findViewById(R.id.warehouse);
                        warehouseTv.setText("出库仓库："+CommonUtil2.formatWithSeparator("总部", "默认仓库"));
                        warehouseTv.setVisibility(View.VISIBLE);
                        printData.put("WarehouseName",warehouseTv.getText().toString());
                    }
                    if ("1".equals(field3)) {
                        // For type 6, field3 reveals the whole logistics block and adds its four
                        // wl_ keys. Only the account line's text is rewritten here; the other
                        // logistics lines keep the text fillPreviewText set.
                        findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
                        TextView logisticsAccountTv = (TextView)findViewById(R.id.logistics_account);
                        logisticsAccountTv.setText("结算账户：现金");
                        printData.put("wl_no","物流单号：11111111111111");
                        printData.put("wl_fee","运费（元）：0.00");
                        printData.put("wl_account","结算账户：现金");
                        printData.put("wl_company","物流公司：顺丰快递");
                    }
                    if ("1".equals(field4)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }else if("7".equals(billType)){
                    if ("1".equals(field1)) {
                        // FavAmt is copied from the view's current text, which fillPreviewText
                        // set, so the view and the JSON match.
                        TextView faveAmtTv = (TextView)findViewById(R.id.FavAmt);
                        faveAmtTv.setVisibility(View.VISIBLE);
                        printData.put("FavAmt",faveAmtTv.getText().toString());
                    }
                    if ("1".equals(field2)) {
                        // field2 shows both payment lines together and writes both amounts: card
                        // 70 and cash 430.
                        findViewById(R.id.cash_amt).setVisibility(View.VISIBLE);
                        findViewById(R.id.card_amt).setVisibility(View.VISIBLE);
                        printData.put("CardAmt","刷卡：70");
                        printData.put("CashAmt","现金：430");
                    }
                    if ("1".equals(field3)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }else if("8".equals(billType)){
                    if ("1".equals(field1)) {
                        TextView faveAmtTv = (TextView)findViewById(R.id.FavAmt);
                        faveAmtTv.setVisibility(View.VISIBLE);
                        printData.put("FavAmt",faveAmtTv.getText().toString());
                    }
                    if ("1".equals(field2)) {
                        findViewById(R.id.cash_amt).setVisibility(View.VISIBLE);
                        findViewById(R.id.card_amt).setVisibility(View.VISIBLE);
                        printData.put("CardAmt","刷卡：70");
                        printData.put("CashAmt","现金：430");
                    }
                    if ("1".equals(field3)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark","备注：天天开心");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the two sample rows in printProducts and decides whether product properties print.
     * Types 5 and 6 get count-only rows keyed by IoInListAdapter.ioCount. The other types get
     * price, count and amount keyed by the SaleMerchandiseAdapter constants. At width 80 the
     * property flag sets the product_label text, the PropertyList values and PrintProductForm. At
     * width 58 no PropertyList is stored, so names print without properties.
     */
    private void buildProductList() {
        TextView productLabelTv = null;
        // map is the first sample row and map2 the second. Both receive the same keys, so the row
        // methods can read each row the same way.
        Map map = new HashMap();
        Map map2 = new HashMap();

        if("5".equals(billType) || "6".equals(billType)){
            map.put("unitname", "个");
            map.put("productname", "水洗麻坐垫");
            map.put(IoInListAdapter.ioCount, "1");

            map2.put("unitname", "个");
            map2.put("productname", "水洗麻坐垫");

            // Property handling applies only at width 80. At width 58, PrintProductForm is never
            // written to printData.
            if(paperWidth.equals("80")){
                // 未配置或配置为"1"时打印商品属性
                String propertyFlag = "";
                // The property flag is field4 for type 5 and field5 for type 6.
                if("5".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field4");
                    productLabelTv =(TextView) findViewById(R.id.product_label);
                }else if("6".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field5");
                    productLabelTv = (TextView) findViewById(R.id.product_label);
                }

                // Only a non-blank value other than "1" turns properties off. For example, "0"
                // sets the label to 品名, leaves PropertyList empty and writes PrintProductForm
                // false. A missing or blank flag keeps properties on.
                if(!StringUtil.isBlank(propertyFlag) && !"1".equals(propertyFlag))
                {
                    if(null != productLabelTv)
                        productLabelTv.setText("品名");
                    map.put("PropertyList", "");
                    map2.put("PropertyList", "");
                    try {
                        printData.put("PrintProductForm",false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if(null != productLabelTv)
                        productLabelTv.setText("品名/属性");
                    map.put("PropertyList", "红色,XL");
                    map2.put("PropertyList", "白色,L");
                    try {
                        printData.put("PrintProductForm",true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The second row's count is added after the width check; both io rows carry a count of
            // "1".
            map2.put(IoInListAdapter.ioCount, "1");
        }else {
            map.put("unitname", "个");
            map.put("productname", "水洗麻坐垫");
            map.put(SaleMerchandiseAdapter.salePrice, "210");
            map.put(SaleMerchandiseAdapter.saleCount, "1");
            map.put(SaleMerchandiseAdapter.saleAmt, "210");

            map2.put("unitname", "个");
            map2.put("productname", "水洗麻坐垫");
            map2.put(SaleMerchandiseAdapter.salePrice, "210");
            map2.put(SaleMerchandiseAdapter.saleCount, "1");
            map2.put(SaleMerchandiseAdapter.saleAmt, "210");

            if ("80".equals(paperWidth)) {
                // 未配置或配置为"1"时打印商品属性
                String propertyFlag = "";
                // The flag key depends on the type: 9 and 3 use field5, 1 uses field8, 2 uses
                // field7, 10 uses field3 and 4 uses field6. Any other type reads nothing, so
                // properties stay on and productLabelTv stays null.
                if ("9".equals(billType)) {
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field5");
                    productLabelTv = (TextView) findViewById(R.id.product_label);
                }else if("1".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field8");
                    productLabelTv = (TextView) findViewById(R.id.product_label);
                }else if("2".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field7");
                    productLabelTv = (TextView) findViewById(R.id.product_label);
                }else if("3".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field5");
                    productLabelTv = (TextView) findViewById(R.id.product_label);
                }else if("10".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field3");
                    productLabelTv =(TextView) findViewById(R.id.product_label);
                }else if("4".equals(billType)){
                    propertyFlag = CommonUtil2.getJsonStringIgnoreCase(printItemJson, "field6");
                    productLabelTv = (TextView) findViewById(R.id.product_label);
                }

                // Same rule as for the io rows: only a non-blank flag other than "1" prints names
                // without the property list.
                if (!StringUtil.isBlank(propertyFlag) && !"1".equals(propertyFlag)) {
                    if (null != productLabelTv)
                        productLabelTv.setText("品名");
                    map.put("PropertyList", "");
                    map2.put("PropertyList", "");

                    try {
                        printData.put("PrintProductForm", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (null != productLabelTv)
                        productLabelTv.setText("品名/属性");

                    map.put("PropertyList", "红色,XL");
                    map2.put("PropertyList", "白色,L");

                    try {
                        printData.put("PrintProductForm", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Both rows are added for every type that calls this method. printProducts must already
        // exist, and initPage creates it just before.
        printProducts.add(map);
        printProducts.add(map2);
    }

    /**
     * Inflates one print_merchat_item row per product map and appends it to productListLayout in
     * list order. With properties on at width 80, the first sample row's name becomes 水洗麻坐垫/红色,XL.
     * At width 58 there is no PropertyList, so the plain name shows.
     */
    private void addProductItems() {
        if (printProducts != null) {
            final int count = printProducts.size();
            for (int i = 0; i < count; i++) {
                final Map prodMap = (Map) printProducts.get(i);
                final View lineView = getLayoutInflater().inflate(R.layout.print_merchat_item, null);

                // unitname, productname and the three sale keys must all be present, because
                // get(...).toString() throws on a missing key. buildProductList stores every one
                // of them for these types.
                final String proUnit = prodMap.get("unitname").toString();
                String proName = prodMap.get("productname").toString();
                // PropertyList is read through a case-insensitive lookup and joined with "/" only
                // when it is non-blank, so an empty list adds no trailing slash.
                final String proPropetyList = CommonUtil2.getMapValueIgnoreCase(prodMap, "PropertyList");

                if(StringUtil.isNotBlank(proPropetyList))
                    proName += "/"+proPropetyList;

                String proPrice = prodMap.get(SaleMerchandiseAdapter.salePrice).toString();
                String proCount = prodMap.get(SaleMerchandiseAdapter.saleCount).toString();
                String proAmt = prodMap.get(SaleMerchandiseAdapter.saleAmt).toString();
                // The amount is formatted once and written to both sale_amt and money.
                String proAmt2 = StringUtil.formatNumber(proAmt);
                proPrice = StringUtil.formatNumber(proPrice);

                TextView productNameTv =  (TextView)lineView.findViewById(R.id.product_name);
                TextView priceTv = (TextView)lineView.findViewById(R.id.price);
                TextView amountTv = (TextView)lineView.findViewById(R.id.amout);
                TextView unitTv = (TextView)lineView.findViewById(R.id.unit_name);
                TextView saleAmtTv = (TextView)lineView.findViewById(R.id.sale_amt);
                TextView moneyTv = (TextView)lineView.findViewById(R.id.money);
                LinearLayout print58 = (LinearLayout)lineView.findViewById(R.id.print_58);

                // At width 58 the print_58 block is shown and sale_amt is hidden; at width 80 it
                // is the reverse.
                if("58".equals(paperWidth)) {
                    print58.setVisibility(View.VISIBLE);
                    saleAmtTv.setVisibility(View.GONE);
                }else{
                    print58.setVisibility(View.GONE);
                    saleAmtTv.setVisibility(View.VISIBLE);
                }

                // The divider is hidden on the last row only. With the two sample rows, the row at
                // index 1 loses it.
                if(i==count -1){
                    lineView.findViewById(R.id.single_line).setVisibility(View.GONE);
                }

                productNameTv.setText(proName);
                priceTv.setText(proPrice);
                amountTv.setText(proCount);
                unitTv.setText(proUnit);
                saleAmtTv.setText(proAmt2);
                moneyTv.setText(proAmt2);

                productListLayout.addView(lineView);
            }
        }
    }

    /**
     * Draws the rows for types 5 and 6 from print_merchat_io_item, with name, count and unit only.
     */
    private void addIoItems() {
        if (printProducts != null) {
            final int count = printProducts.size();
            for (int i = 0; i < count; i++) {
                final Map prodMap = (Map) printProducts.get(i);
                final View lineView = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);

                String proName = prodMap.get("productname").toString();
                String proPropetyList = CommonUtil2.getMapValueIgnoreCase(prodMap, "PropertyList");

                if(StringUtil.isNotBlank(proPropetyList)){
                    proName += "/"+proPropetyList;
                }
                final String proUnit = prodMap.get("unitname").toString();
                // The count is read under the literal key "iocount". It must equal
                // IoInListAdapter.ioCount, which buildProductList used to store it; otherwise get
                // returns null and toString throws.
                final String proCount = prodMap.get("iocount").toString();

                TextView productNameTv =  (TextView)lineView.findViewById(R.id.product_name);
                TextView amountTv = (TextView)lineView.findViewById(R.id.amout);
                TextView unitTv = (TextView)lineView.findViewById(R.id.unit_name);

                productNameTv.setText(proName);
                amountTv.setText(proCount);
                unitTv.setText(proUnit);

                productListLayout.addView(lineView);
            }
        }
    }

    /**
     * Handles request code 1 only. On RESULT_OK it opens the print screen by the action name in
     * ActivityNames, with the same extras startPrint uses. Other codes, and other results for code
     * 1, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Intent i = new Intent();
                    i.setAction(ActivityNames.bluetoothActivity);
                    i.putExtra("PrintData", printData.toString());
                    LogUtil.logError("PrintDataModel",printData.toString());
                    // PrintSize is paperWidth parsed to an int; for example, "58" gives 58.
                    i.putExtra("PrintSize", StringUtil.parseIntSafe(paperWidth));
                    i.putExtra("IsModel", true);
                    i.putExtra("Type",billType);
                    // ReceivePay is added only for types 7 and 8, so for the other types the extra
                    // is absent rather than false. IsIO is always present.
                    if ("7".equals(billType) || "8".equals(billType)) {
                        i.putExtra("ReceivePay", true);
                    }
                    if ("5".equals(billType) || "6".equals(billType)) {
                        i.putExtra("IsIO", true);
                    }else {
                        i.putExtra("IsIO", false);
                    }
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * When Bluetooth is on, opens BluetoothActivity directly with printData as a string. Otherwise
     * it asks BluetoothService to turn Bluetooth on. onActivityResult repeats the same launch for
     * request code 1 after a RESULT_OK.
     */
    private void startPrint() {
        if(bluetoothHelper.isBluetoothEnabled()) {
            Intent i = new Intent(this,BluetoothActivity.class);
            i.putExtra("PrintData",printData.toString());
            // The full JSON is written through LogUtil.logError under its own tag just before the
            // launch.
            LogUtil.logError("PrintDataModel1",printData.toString());
            // IsModel is always true on this screen, and Type passes billType unchanged, so the
            // print screen gets the same code that picked the layout.
            i.putExtra("PrintSize",StringUtil.parseIntSafe(paperWidth));
            i.putExtra("IsModel",true);
            i.putExtra("Type",billType);

            if("7".equals(billType) || "8".equals(billType)){
                i.putExtra("ReceivePay",true);
            }

            // IsIO is true only for types 5 and 6, matching the count-only rows drawn by
            // addIoItems.
            if("5".equals(billType) || "6".equals(billType)) {
                i.putExtra("IsIO", true);
            }else
                i.putExtra("IsIO",false);
            startActivity(i);
        }else {
            bluetoothHelper.requestEnableBluetooth(this);
        }
    }

    /**
     * Acts only for type 9. The branch line is shown with a fixed text when
     * CommonUtil2.getProductType() returns 42 and the session's isSysBranch() is true, and hidden
     * otherwise. It must run after setContentView, as setupLayout ensures.
     */
    private void showBranchName(){
        if("9".equals(billType)){
            TextView branchTv = (TextView) findViewById(R.id.branch_name);
            if((CommonUtil2.getProductType()==42) && UserSession.getInstance().isSysBranch()){
                branchTv.setVisibility(View.VISIBLE);
                branchTv.setText("门店：总部");
            }else{
                branchTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only print_model is handled here; a click on any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.print_model:
                startPrint();
                break;
        }
    }

}
