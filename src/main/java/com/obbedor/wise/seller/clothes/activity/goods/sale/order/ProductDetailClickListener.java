/*
 * Click handler for a product row on the order detail screen that opens the product detail screen
 * through an explicit action string. It passes the order's sale id and type, the product id, and
 * the row's detail id, which is looked up case-insensitively in detailMap.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import java.util.Map;

class ProductDetailClickListener implements View.OnClickListener {
    final SaleOrderDetail detail;
    final Map detailMap;
    final String productId;
    final double quantity;
    final double returnedQuantity;

    ProductDetailClickListener(SaleOrderDetail orderDetail, Map map, String id, double saleQuantity, double returned) {
        detail = orderDetail;
        detailMap = map;
        productId = id;
        quantity = saleQuantity;
        returnedQuantity = returned;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("BillId", detail.saleId);
        intent.putExtra("SaleType", detail.saleType);
        intent.putExtra("BusiDetailId", CommonUtil2.getMapValueIgnoreCase(detailMap, SaleMerchandiseAdapter.itemId));
        intent.putExtra("ProductId", productId);
        // HasReturn is added only when the sold and returned quantities differ. For example, 5
        // sold with 2 returned adds it, while 3 and 3 leave the extra absent.
        if (quantity != returnedQuantity) {
            intent.putExtra("HasReturn", true);
        }

        intent.setAction("com.obbedor.wise.seller.clothes.action.SaleOrderDetailProduct");
        // The screen is started from the static BaseActivity.baseAct rather than from the stored
        // detail activity.
        BaseActivity.baseAct.startActivity(intent);
    }
}
