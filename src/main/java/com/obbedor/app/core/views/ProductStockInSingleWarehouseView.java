/*
 * Shows one warehouse's stock for a product: a title with the warehouse name, total count and
 * unit, then one ColorSizeRepresentationItem row per colour group. setData fills the title and
 * stores the groups, then populateItems builds and appends the rows.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.model.ColorGroup;
import com.obbedor.app.core.model.ProductStockGroup;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;

public class ProductStockInSingleWarehouseView extends LinearLayout{
    private Context context;

    private TextView titleView;
    private LinearLayout itemContainer;

    /**
     * Raw list; each element is cast to ColorGroup, so any other type throws ClassCastException.
     */
    private List items;

    public ProductStockInSingleWarehouseView(Context context)
    {
        this(context, null);
    }

    public ProductStockInSingleWarehouseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.product_stock_in_single_warehouse_view, this);
        titleView = (TextView) findViewById(R.id.tv_warehouse);
        itemContainer = (LinearLayout)findViewById(R.id.ll_main);
    }

    private void populateItems()
    {
        // Rows are appended without clearing the container, so each setData call adds its groups
        // after any rows already there.
        for (Object item : items) {
            ColorGroup colorGroup = (ColorGroup) item;
            ColorSizeRepresentationItem colorSizeRepresentationItem = new ColorSizeRepresentationItem(context);
            colorSizeRepresentationItem.setData(colorGroup);
            itemContainer.addView(colorSizeRepresentationItem);
        }
    }

    public void setData(ProductStockGroup data)
    {
        // Title format is name + "（共" + total + unit + "）", e.g. "A（共12件）" for total 12 and unit
        // "件".
        titleView.setText(data.getWarehouseName() + "（共" + data.getTotalCount() + data.getUnitName() + "）");
        items = data.getColorGroups();
        populateItems();
    }
}
