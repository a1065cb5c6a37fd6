/*
 * A sales summary panel: it inflates sale_chart, exposes its ReportDateChart, and setData fills
 * the sale amount, sale count and sale profit from a report JSON object. Keys are read
 * case-insensitively, and the count and profit are formatted before display. Text size is chosen
 * from the lengths of the amount and profit strings. The profit shows only when the user holds a
 * function permission, otherwise "-".
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.views.AmtView;
import com.obbedor.wise.seller.clothes.views.ReportDateChart;

import org.json.JSONObject;

/**
 * 销售图表
 */
public class SaleChart extends RelativeLayout {
    
    private Context context = null;
    private ReportDateChart reportDateChart = null;
    
    public SaleChart(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sale_chart, this, true);
        // Callers configure the date chart through getReportDateChart.
        reportDateChart = (ReportDateChart) findViewById(R.id.report_date);
    }
    
    /**
     * This constructor inflates sale_chart and sets reportDateChart.
     */
    public SaleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sale_chart, this, true);
        reportDateChart = (ReportDateChart) findViewById(R.id.report_date);
    }
    
    public ReportDateChart getReportDateChart(){
        return reportDateChart;
    }
    
    /**
     * 设置数据
     * @param jsonObject 报表数据JSON对象
     */
    public void setData(JSONObject jsonObject){
        
        // Makes the panel visible on every call.
        findViewById(R.id.sale_chart_ll).setVisibility(View.VISIBLE);
        
        String saleCount = CommonUtil2.getJsonStringIgnoreCase(jsonObject, "SaleCount");
        saleCount = StringUtil.formatStockQuantity(saleCount);
        String profitAmt= CommonUtil2.getJsonStringIgnoreCase(jsonObject, "SaleProfitAmt");
        profitAmt = StringUtil.formatPlain(profitAmt);
        String saleAmt = CommonUtil2.getJsonStringIgnoreCase(jsonObject, "SaleAmt");

        AmtView tvSaleAmt =(AmtView)findViewById(R.id.sale_amt);
        TextView tvSaleCount = (TextView)findViewById(R.id.sale_count);
        AmtView tvProfit =(AmtView)findViewById(R.id.sale_profit);

        // Size 12 applies when either string is longer than 8 characters; size 15 when both are
        // shorter. When the longer one is exactly 8, e.g. saleAmt "12345.67" with a short profit,
        // neither branch runs and the sizes stay as before. saleAmt is measured raw, while
        // profitAmt is measured after formatting.
        if(saleAmt.length() > 8 || profitAmt.length() > 8 ) {
            tvSaleAmt.setAmtTextSize(12);
            tvSaleAmt.setAmtAfterTextSize(12);
            tvSaleCount.setTextSize(12);
            tvProfit.setAmtTextSize(12);
            tvProfit.setAmtAfterTextSize(12);
        }
        if(saleAmt.length() < 8 && profitAmt.length() < 8) {
            tvSaleAmt.setAmtTextSize(15);
            tvSaleAmt.setAmtAfterTextSize(15);
            tvSaleCount.setTextSize(15);
            tvProfit.setAmtTextSize(15);
            tvProfit.setAmtAfterTextSize(15);
        }

        tvSaleAmt.setAmount(saleAmt, context.getResources().getColor(R.color.white));
        // Without the permission the profit shows "-" and its decimal part is hidden.
        if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)) {
            tvProfit.setAmount(profitAmt, context.getResources().getColor(R.color.white));
        }else {
            tvProfit.setAmount("-", context.getResources().getColor(R.color.white));
            tvProfit.hideDecimalPart();
        }

        tvSaleCount.setText(saleCount);
    }
}
