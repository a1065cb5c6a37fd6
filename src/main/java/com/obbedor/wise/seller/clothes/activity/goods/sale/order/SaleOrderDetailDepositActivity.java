/*
 * Shows the deposit history of a sale order from data the caller already holds; nothing is fetched
 * here. start() passes a DepositData as the serializable extra "Data", onCreate reads it back, and
 * initViews fills the total, the close section and one row per bill that deducted deposit.
 * DepositBill builds one bill from a JSON object.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.DateUtils;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderDetailDepositActivity extends BaseActivity {
    private DepositData depositData;

    /**
     * Everything in data travels through the Intent, so the bills list and its items must be
     * Serializable, as DepositBill is.
     */
    public static void start(Activity activity, DepositData data) {
        Intent intent = new Intent(activity, SaleOrderDetailDepositActivity.class);
        intent.putExtra("Data", data);
        activity.startActivity(intent);
    }

    private void initViews() {
        TitleBarView titleView = (TitleBarView) findViewById(R.id.titleBar);
        titleView.setTitle("订金记录");

        TextView depositView = (TextView) findViewById(R.id.tv_total_deposit);
        // The double total is turned into a string by appending "" before formatYuan.
        depositView.setText(StringUtil.formatYuan(depositData.getTotalDeposit() + ""));

        initCloseState();

        initDepositFlow();
    }

    private void initDepositFlow() {
        // A null or empty bill list hides the whole deposit-flow section.
        if (depositData.getBills() != null && depositData.getBills().size() > 0) {
            LinearLayout depositFlowContainer = (LinearLayout) findViewById(R.id.ll_deposit_flow);
            // Counts bills with zero deduction, which get no row.
            int count = 0;
            for (DepositData.DepositBill bill : (List<DepositData.DepositBill>) depositData.getBills()) {
                // Any non-zero deduction gets a row, negative amounts included.
                if (bill.getDeductDeposit() != 0) {
                    View depositItem = getLayoutInflater().inflate(R.layout.sale_order_detail_deposit_bill_info_item, null);

                    TextView tv_billNo = (TextView) depositItem.findViewById(R.id.tv_billNo);
                    tv_billNo.setText("销售单：" + bill.getBillNo());

                    TextView tv_deductDeposit = (TextView) depositItem.findViewById(R.id.tv_deductDeposit);
                    tv_deductDeposit.setText("扣除订金：" + StringUtil.formatYuan(bill.getDeductDeposit() + ""));

                    TextView tv_deductDate = (TextView) depositItem.findViewById(R.id.tv_deductDate);
                    tv_deductDate.setText(StringUtil.formatDate(bill.getDeductDate()));

                    depositFlowContainer.addView(depositItem);

                    // iv_write_back is one view for the whole screen, so a single written-back
                    // bill shows it; only that row's amount changes colour.
                    if (bill.writeBack) {
                        findViewById(R.id.iv_write_back).setVisibility(View.VISIBLE);
                        tv_deductDeposit.setTextColor(getResources().getColor(R.color.search_item_bottom));
                    } else {
                        tv_deductDeposit.setTextColor(getResources().getColor(R.color.detail_content));
                    }
                } else count++;
            }

            // Every bill was skipped: for example, 3 bills all with deduction 0 give count 3 ==
            // size 3, so the empty section is hidden.
            if (count == depositData.getBills().size()) findViewById(R.id.ll_deposit_flow).setVisibility(View.GONE);
        } else findViewById(R.id.ll_deposit_flow).setVisibility(View.GONE);
    }

    /**
     * closeState 1 shows the remaining deposit and close date, and 2 shows that the unreviewed
     * order was closed with its deposit not booked, plus the date. Any other value hides the close
     * block and shows the remaining-deposit block instead.
     */
    private void initCloseState() {
        if (depositData.getCloseState() == 1) {
            TextView restDepositView = (TextView) findViewById(R.id.tv_orderClose_RestDeposit);
            restDepositView.setText("剩余订金：" + StringUtil.formatYuan(depositData.getRestDeposit() + ""));

            TextView closeDateView = (TextView) findViewById(R.id.tv_orderCloseDate);
            closeDateView.setText(StringUtil.formatDate(depositData.getCloseDate()));
        } else if (depositData.getCloseState() == 2) {
            TextView restDepositView = (TextView) findViewById(R.id.tv_orderClose_RestDeposit);
            restDepositView.setText("订金未计入账户");

            TextView orderStateView = (TextView) findViewById(R.id.tv_label_orderState);
            orderStateView.setText("未审核订单关闭");

            TextView closeDateView = (TextView) findViewById(R.id.tv_orderCloseDate);
            closeDateView.setText(StringUtil.formatDate(depositData.getCloseDate()));
        } else {
            findViewById(R.id.rl_orderClose).setVisibility(View.GONE);
            findViewById(R.id.rl_OrderRest).setVisibility(View.VISIBLE);
            TextView restDepositView = (TextView) findViewById(R.id.tv_restDeposit);
            restDepositView.setText(StringUtil.formatYuan(depositData.getRestDeposit() + ""));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sale_order_detail_deposit);

        depositData = (DepositData) getIntent().getSerializableExtra("Data");

        initViews();
    }

    /**
     * restDeposit is kept as a string and closeDate may be null if the caller passes none; bills
     * is a raw List that initDepositFlow casts to DepositBill items.
     */
    public static class DepositData implements Serializable {
        private double totalDeposit;
        private int closeState;
        private String restDeposit;
        private Date closeDate;
        private List bills;

        public DepositData(double totalDeposit, int closeState, String restDeposit, Date closeDate, List bills) {
            this.totalDeposit = totalDeposit;
            this.closeState = closeState;
            this.restDeposit = restDeposit;
            this.closeDate = closeDate;
            this.bills = bills;
        }

        public double getTotalDeposit() {
            return totalDeposit;
        }

        public int getCloseState() {
            return closeState;
        }

        public String getRestDeposit() {
            return restDeposit;
        }

        public Date getCloseDate() {
            return closeDate;
        }

        public List getBills() {
            return bills;
        }

        public static class DepositBill implements Serializable {
            private String billNo;
            private double deductDeposit;
            private Date deductDate;
            /**
             * True only when the case-insensitive "writeback" field equals "1".
             */
            private boolean writeBack = false;

            /**
             * If the JSON lacks "saleno" or "saledatesdf", the JSONException is printed and the
             * fields not yet set keep their defaults (null, 0.0, false), so such a bill gets no
             * row.
             */
            public DepositBill(JSONObject json) {
                try {
                    this.billNo = json.getString("saleno");
                    // A missing or unparsable "deductdeposit" falls back to 0.0, which leaves the
                    // bill out of the flow.
                    this.deductDeposit = CommonUtil2.getDoubleValue(json, "deductdeposit", 0.0);
                    this.deductDate = StringUtil.parseDateByIndex(json.getString("saledatesdf"), 0);
                    writeBack = CommonUtil2.getJsonStringIgnoreCase(json, "writeback").equals("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public String getBillNo() {
                return billNo;
            }

            public double getDeductDeposit() {
                return deductDeposit;
            }

            public Date getDeductDate() {
                return deductDate;
            }

        }
    }
}
