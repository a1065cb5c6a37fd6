/*
 * Binds inventory item maps to merchandise_inventory_list_item rows, showing the name, code, form,
 * current stock, average cost and the class name. A warning label appears when current stock is
 * below the low-stock count. Inflation and binding sit in separate try blocks, so a binding
 * failure still returns the inflated row.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

/**
 * Adapter for inventory rows. Each item is a Map read through the key strings below, and each row
 * shows a low-stock warning.
 */
public class MerchandiseInventoryListAdapter extends ArrayAdapter{

    /**
     * Map keys used to read each item. They must match the item map's keys exactly. These fields
     * are public and not final, so other code can reassign them.
     */
    public static String productId = "ProductId";
    public static String productCode = "ProductCode";
    public static String productName = "ProductName";
    public static String productUnit = "ProductUnit";
    public static String productUnitName = "ProductUnitName";
    public static String curStoreCount = "CurStoreCount";
    public static String productCostPrice = "ProductCostPrice";
    public static String productSalePrice = "ProductSalePrice";
    public static String storeWarning = "StoreWarnning";
    public static String productForm = "ProductForm";
    public static String className = "ClassName";
    public static String propertyValueText = "StrPropertyValue";
    public static String avgCostPriceText = "AvgCostPriceStr";
    public static String initStockCount = "InitStockCount";
    public static String initStockAmount = "InitStockAmt";
    /**
     * The threshold that getView compares with curStoreCount to decide the warning.
     */
    public static String lowStockCount = "LowStockCount";
    public static String highStockCount = "HighStockCount";

    /**
     * Stored here, but getView takes its inflater from getContext() instead.
     */
    Activity activity = null;
    @SuppressWarnings("unchecked")
    public MerchandiseInventoryListAdapter(Activity context, List items) {
        super(context, 0, items);
        activity = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled convertView is reused, and only a fresh row is inflated. This needs the
        // context to be an Activity; if the cast or inflation fails, v is still null when it is
        // returned.
        if (v == null) {
            LayoutInflater vi;
            try {
                vi = ((Activity)getContext()).getLayoutInflater();
                // Inflated with no parent, so the root layout params from the XML are not applied
                // to the row.
                v = vi.inflate(R.layout.merchandise_inventory_list_item, null);
            } catch (Exception e) {
                e.printStackTrace();
                return v;
            }
        }

        // Any failure while binding, such as a missing key or an unparseable number, is logged.
        // The row is then returned with only the fields set so far.
        try{
            // getItem returns the raw list element, so every item must be a Map for binding to
            // proceed.
            Map c = (Map)getItem(position);
            TextView productNameText = (TextView) v.findViewById(R.id.productName);
            productNameText.setText(StringUtil.emptyIfNull(c.get(productName) + ""));
            TextView productCodeText = (TextView) v.findViewById(R.id.productCode);
            productCodeText.setText(StringUtil.emptyIfNull(c.get(productCode) + ""));
            TextView productFormText = (TextView) v.findViewById(R.id.productForm);
            productFormText.setText(StringUtil.emptyIfNull(c.get(productForm) + ""));
            TextView curStoreCountText = (TextView) v.findViewById(R.id.curStockCount);
            curStoreCountText.setText(StringUtil.emptyIfNull(c.get(curStoreCount) + ""));

            TextView isWarn = (TextView) v.findViewById(R.id.is_warn);

            // The value 2 marks stock below the low-stock threshold. Both sides go through
            // formatPriceText before parsing, and the test is strictly less than: current 3 with
            // low 5 shows the warning, while 5 with 5 does not. A missing or empty current count,
            // or a missing threshold, never warns.
            int is_warn = 0;
            // The empty check compares the raw value with "", so only an empty String counts as
            // empty.
            if(c.get(curStoreCount)!=null
                    && !"".equals(c.get(curStoreCount))
                    && c.get(lowStockCount) != null){
                // When either side cannot be parsed, the exception skips the warning visibility
                // and the cost and class fields, so a recycled row keeps their earlier values.
                if(Double.parseDouble(StringUtil.formatPriceText(c.get(curStoreCount).toString()))
                        < Double.parseDouble(StringUtil.formatPriceText(c.get(lowStockCount).toString()))){
                    is_warn = 2;
                }
            }
            // Visibility is set on both branches, so a recycled row never keeps an old warning
            // once the comparison has finished.
            if(2 == is_warn){
                isWarn.setVisibility(View.VISIBLE);
            }else{
                isWarn.setVisibility(View.GONE);
            }
            TextView avgCostPriceTextTV = (TextView) v.findViewById(R.id.avgCostPriceStr);
            // Average cost is shown with two decimals, with "0.00" as the fallback.
            avgCostPriceTextTV.setText(StringUtil.formatTwoDecimalsOrZero(c.get(avgCostPriceText)+"","0.00"));
            // The strPropertyValue view is filled from the className key.
            TextView className2 = (TextView) v.findViewById(R.id.strPropertyValue);
            className2.setText(StringUtil.emptyIfNull(c.get(className) + ""));

        }catch (Exception e){
            e.printStackTrace();
        }

        return v;
    }
}
