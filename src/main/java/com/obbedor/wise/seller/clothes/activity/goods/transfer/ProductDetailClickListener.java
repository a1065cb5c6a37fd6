/*
 * Row click handler on the transfer add screen that opens the product edit screen for one selected
 * product. It copies the row's unit, quantity and unit name, the activity's warehouse and owe
 * setting, and the row position into intent extras. It starts the editor for a result with request
 * code 6, so the answer comes back through the add screen's onActivityResult under that code.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import java.util.Map;

class ProductDetailClickListener implements View.OnClickListener {
    final TransferAddActivity activity;
    final Map rowData;
    final String productId;
    final int position;

    ProductDetailClickListener(TransferAddActivity activity, Map rowData, String productId, int position) {
        this.activity = activity;
        this.rowData = rowData;
        this.productId = productId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.putExtra("UnitRatio",CommonUtil2.getMapValueIgnoreCase(rowData, "UnitRatio"));
        it.putExtra("OweState",activity.configValue);
        it.putExtra("ProductId",productId);
        // TranCount is read by exact key and throws NullPointerException when absent, unlike the
        // case-insensitive lookups around it.
        it.putExtra("TranCount",rowData.get("TranCount").toString());
        it.putExtra("UnitId",CommonUtil2.getMapValueIgnoreCase(rowData, SaleMerchandiseAdapter.productUnit));
        String unitName = "";
        // The unit name prefers the case-insensitive productUnitName value, then an exact
        // "UnitName" key, else stays empty; e.g. a blank first lookup with UnitName "Box" sends
        // "Box".
        if(!CommonUtil2.getMapValueIgnoreCase(rowData, SaleMerchandiseAdapter.productUnitName).isEmpty())
        {
            unitName = CommonUtil2.getMapValueIgnoreCase(rowData, SaleMerchandiseAdapter.productUnitName);
        }
        else if(rowData.containsKey("UnitName"))
        {
            unitName = rowData.get("UnitName").toString();
        }
        it.putExtra("UnitName",unitName);
        it.putExtra("WarehouseId",activity.outWarehouseId);
        it.putExtra("WarehouseName",activity.outWarehouseName);
        it.putExtra("Position",position);
        it.setAction(ActivityNames.transferProductEditActivity);
        activity.startActivityForResult(it,6);
    }
}
