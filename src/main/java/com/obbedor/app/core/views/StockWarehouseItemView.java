/*
 * Row view for one branch's stock figures. The constructor inflates stock_warehouse_item into this
 * RelativeLayout and caches its three text views and a nested LinearLayout. setStockInfo writes
 * the branch name, count and unit as strings that are already formatted, with no number
 * conversion. getWareouseStockView returns the nested LinearLayout itself, so changes the caller
 * makes to it appear inside this row.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

/**
 * 仓库明细
 */
public class StockWarehouseItemView extends RelativeLayout {

    private TextView branchNameView = null;
    private TextView countView = null;
    private TextView unitNameView = null;
    private LinearLayout warehouseStockList = null;

    private Context context = null;

    public StockWarehouseItemView(Context context) {
        super(context);

        this.context = context;

        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.stock_warehouse_item, this, true);

        branchNameView = (TextView) this.findViewById(R.id.branch_name);
        countView = (TextView) this.findViewById(R.id.count);
        unitNameView = (TextView) this.findViewById(R.id.unit_name);
        warehouseStockList = (LinearLayout) this.findViewById(R.id.warehouse_stock_list);


    }

    public void setStockInfo(String branchName, String count, String unitName) {
        branchNameView.setText(branchName);
        countView.setText(count);
        unitNameView.setText(unitName);
    }

    public LinearLayout getWareouseStockView() {

        return warehouseStockList;

    }
}
