/*
 * Handles taps on the document list grid, turning the tapped position into a menu id through
 * menuIds and opening the matching list screen through BaseActivity.baseAct. Ten ids are matched
 * in an exclusive if-else chain, with no permission or service checks. Blank ids return early, and
 * unmatched ids do nothing. Besides the seven ids shared with the long-press creation listener, it
 * also handles inMenuId, outMenuId and stockQueryMenuId, which have list screens only.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.ReturnedPurchaseListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.order.PurchasedOrderList;
import com.obbedor.wise.seller.clothes.activity.goods.inventory.InventoryQueryListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.in.IOInListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.io.out.IOOutListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.ReturnedSaleListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleListActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.SaleOrderList;
import com.obbedor.wise.seller.clothes.activity.goods.transfer.TransferListActivity;

import java.util.List;

/**
 * Built with the same id list as its adapter, so index i here must name the same entry the user
 * tapped.
 */
class ListMenuClickListener implements AdapterView.OnItemClickListener {
    
    final CustomMainActivity activity;
    final List menuIds;
    
    ListMenuClickListener(CustomMainActivity customActivity, List list) {
        super();
        activity = customActivity;
        menuIds = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A non-String element throws ClassCastException and an out-of-range position throws
        // IndexOutOfBoundsException before the blank check.
        String menuId = (String) menuIds.get(i);
        // Blank ids, as judged by StringUtil.isNotBlank, return early, so no Intent is created for
        // them.
        if (!StringUtil.isNotBlank(menuId)) {
            return;
        }
        // One explicit Intent is reused by whichever branch matches; if none matches it is never
        // started.
        Intent intent = new Intent();
        if (BaseActivity.saleOrderMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, SaleOrderList.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.saleMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, SaleListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.saleReturnMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, ReturnedSaleListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.outMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, IOOutListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.buyOrderMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, PurchasedOrderList.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.buyMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, PurchasedListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.buyReturnMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, ReturnedPurchaseListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.inMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, IOInListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.stockQueryMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, InventoryQueryListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        } else if (BaseActivity.transferMenuId.equals(menuId)) {
            intent.setClass(BaseActivity.baseContext, TransferListActivity.class);
            BaseActivity.baseAct.startActivity(intent);
        }
    }
}
