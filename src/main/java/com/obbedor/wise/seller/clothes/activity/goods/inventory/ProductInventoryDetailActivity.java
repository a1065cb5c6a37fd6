/*
 * Shows stock for the product items of one of seven quantity types, grouped first by warehouse and
 * then by color. initArgs reads the type code and the by-product flag from the intent, takes the
 * rows from the inherited array field, and clears that field. onSaveInstanceState keeps the rows
 * as a JSON string so onCreate can restore them. renderDetail sets the title, reads each row's
 * count from the column that matches the type, and hands each SizeItem to groupProductStock, which
 * builds the nested groups in first-seen order. Each warehouse group becomes one
 * ProductStockInSingleWarehouseView, and the footer shows the sum of their totals.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.model.ColorGroup;
import com.obbedor.app.core.model.ProductStockGroup;
import com.obbedor.app.core.model.SizeItem;
import com.obbedor.app.core.views.ProductStockInSingleWarehouseView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInventoryDetailActivity extends BaseActivity {

    private LinearLayout mainLayout;

    // 标题 type：1: 可用库存, 2: 当前存货 3:期初库存量 4:出库量 5:入库量 6:待出库量 7:待入库量
    private int type;
    /**
     * Raw stock rows, one JSON object per size item.
     */
    private JSONArray dataArray;

    // 按商品还是按单品的标题 false：单品 true：商品
    private boolean isProduct;

    private TextView totalTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_inventory_detail_activity);

        initArgs();
        // Saved rows are restored only when no rows were handed over, so handed-over rows take
        // priority.
        if(dataArray == null && savedInstanceState != null) {
            String saved = savedInstanceState.getString("DataArray");
            if(saved != null) {
                try {
                    dataArray = new JSONArray(saved);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        renderDetail();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(dataArray != null) {
            outState.putString("DataArray", dataArray.toString());
        }
    }

    private void initArgs() {
        // Type defaults to 0, which matches no case in renderDetail; IsProduct defaults to true.
        type = getIntent().getIntExtra("Type", 0);
        isProduct = getIntent().getBooleanExtra("IsProduct", true);
        // Takes the rows from the inherited array field and then nulls it, so the hand-off is
        // consumed once and a second read gets null.
        dataArray = array;
        array = null;
    }

    // 将单个尺码分配到合适的分组中去
    private void groupProductStock(SizeItem p, List<ProductStockGroup> lists) {
        String productname = p.getProductName();
        String productid = p.getProductId();
        String ysName = p.getColorName();
        String ysId = p.getColorId();
        String cmName = p.getSizeName();
        String cmId = p.getSizeId();
        String unit = p.getUnitName();
        String warehouseId = p.getWarehouseId();

        // 检验集合中是否有此仓库的集合
        ProductStockGroup stockGroup = null;
        // Linear search over the warehouse groups by warehouse id; the first match is used.
        for(ProductStockGroup s : lists) {
            if(s.getWarehouseId().equals(warehouseId)) {
                stockGroup = s;
                break;
            }
        }

        // 如果该仓库集合存在
        if(stockGroup != null) {
            // 检验色码分组
            ColorGroup colorGroup = null;
            // Within that warehouse group, finds the color group with the same color id.
            for(ColorGroup cg : stockGroup.getColorGroups()) {
                if(cg.getColorId().equals(ysId)) {
                    colorGroup = cg;
                    break;
                }
            }

            // 如果色码分组不存在
            if(colorGroup == null) {
                // 添加新的色码分组
                List<SizeItem> l = new ArrayList<SizeItem>();
                l.add(p);
                // A new color group takes its size id and size name from this first item.
                colorGroup = new ColorGroup(l, productid, productname, cmId, cmName, ysId, ysName, unit, warehouseId);
                stockGroup.getColorGroups().add(colorGroup);
                return;
            }

            // 如果色码分组存在，添加到色码组
            colorGroup.getSizeItems().add(p);
            return;
        } else {
            // 如果该仓库集合不存在，新建仓库集合，并将产品填入色码分组
            List<SizeItem> sizeItems = new ArrayList<SizeItem>();
            sizeItems.add(p);
            ColorGroup cg = new ColorGroup(sizeItems, productid, productname, cmId, cmName, ysId, ysName, unit, warehouseId);
            List<ColorGroup> cgs = new ArrayList<ColorGroup>();
            cgs.add(cg);
            // No group exists for this warehouse yet, so one is created holding a single color
            // group with this item. For example, rows (W1, red, S), (W1, red, M), (W2, red, S)
            // give two warehouse groups: W1 with a red group holding S and M, and W2 with a red
            // group holding S.
            stockGroup = new ProductStockGroup(cgs, productid, productname, cmId, cmName, unit, warehouseId);
            lists.add(stockGroup);
        }
    }

    private void renderDetail() {
        String title = "";
        // The local type holds the JSON column key for the chosen count, while this.type is the
        // integer code from the intent. For a code outside 1 to 7, the key stays "" and the title
        // is left unchanged.
        String type = "";
        if(isProduct) {
            title = "（按商品）";
        } else {
            title = "（按单品）";
        }
        switch(this.type) {
            case 1:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("可用库存" + title);
                type = "availablestock";
                break;
            case 2:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("当前存货" + title);
                type = "currentstockcount";
                break;
            case 3:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("期初库存量" + title);
                type = "initstockcount";
                break;
            case 4:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("出库量" + title);
                type = "outstockcount";
                break;
            case 5:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("入库量" + title);
                type = "instockcount";
                break;
            case 6:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("待出库量" + title);
                type = "woutstockcount";
                break;
            case 7:
                ((TitleBarView)findViewById(R.id.titleBar)).setTitle("待入库量" + title);
                type = "winstockcount";
                break;
        }

        mainLayout = (LinearLayout)findViewById(R.id.ll_main);
        List<ProductStockGroup> lists = new ArrayList<ProductStockGroup>();

        // Each row is parsed inside its own try, so a row missing any field is printed and skipped
        // while the remaining rows still render.
        for(int i = 0; i < dataArray.length(); i++) {
            try {
                JSONObject o = dataArray.getJSONObject(i);

                String productname = o.getString("productname");
                String productid = o.getString("productid");
                String ysName = o.getString("ysname");
                String ysId = o.getString("ysid");
                String cmName = o.getString("cmname");
                String cmId = o.getString("cmid");
                String unit = o.getString("mainunitname");
                if(StringUtil.isBlank(unit)) {
                    unit = "";
                }
                String unitId = o.getString("mainunitid");
                String warehouseName = o.getString("warehousesimplename");
                String warehouseId = o.getString("warehouseid");
                // A blank count column gives 0. Otherwise getInt is used, and it also accepts
                // numeric strings such as "12".
                int count = 0;
                if(!StringUtil.isBlank(o.getString(type))) {
                    count = o.getInt(type);
                }

                SizeItem sizeItem = new SizeItem(productname, productid, ysName, ysId, cmName,
                                    cmId, unit, unitId, warehouseName, warehouseId, count);

                // 将尺码单品分配到合适的分组中去
                groupProductStock(sizeItem, lists);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The footer total is the sum of getTotalCount over all warehouse groups.
        int total = 0;
        for(ProductStockGroup s : lists) {
            ProductStockInSingleWarehouseView view = new ProductStockInSingleWarehouseView(this);
            view.setData(s);
            mainLayout.addView(view);
            total += s.getTotalCount();
        }

        totalTextView = (TextView) findViewById(R.id.tv_total);
        totalTextView.setText("合计：" + total);
    }
}
