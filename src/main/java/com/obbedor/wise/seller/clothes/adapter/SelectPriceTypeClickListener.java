/*
 * Opens the price selection screen for one sale row through the ActivityNames.priceSelectActivity
 * action with request code 101. It passes Type "1", the contact name, the product unit and the
 * product id. Before launching, it stores the row view and position in
 * MerchandiseSaleOrderSelectList's static pendingView and selectedIndex, so only the last tapped
 * row awaits a result.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.Map;

/**
 * 打开价格选择页面的点击监听器
 */
class SelectPriceTypeClickListener implements View.OnClickListener {
    final Map item;
    final MerchandiseSaleOrderAdapter adapter;
    final View view;
    final int pos;

    SelectPriceTypeClickListener(MerchandiseSaleOrderAdapter adapter,
                                 Map item, View view, int pos) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(ActivityNames.priceSelectActivity);
        intent.putExtra("Type", "1");
        intent.putExtra("ContactName", adapter.contactName);
        intent.putExtra("ProductUnit", CommonUtil2.getMapValueIgnoreCase(item, "ProductUnit"));
        intent.putExtra("ProductId", CommonUtil2.getMapValueIgnoreCase(item, "ProductId"));

        // The current PriceType is sent only when the product is already selected. The first entry
        // with the same ProductId wins, and that entry must contain PriceType.
        int selectedItemSize = MerchandiseSaleOrderSelectList.selectedProducts.size();
        for(int j=0; j <selectedItemSize; j++){
            Map selectedItem = (Map) MerchandiseSaleOrderSelectList.selectedProducts.get(j);
            if(selectedItem.get("ProductId").toString().equals(item.get("ProductId").toString())){
                intent.putExtra("SeletcedId",selectedItem.get("PriceType").toString());
                break;
            }
        }

        MerchandiseSaleOrderSelectList.pendingView = view;
        MerchandiseSaleOrderSelectList.selectedIndex = pos;
        adapter.selectList.startActivityForResult(intent, 101);
    }
}
