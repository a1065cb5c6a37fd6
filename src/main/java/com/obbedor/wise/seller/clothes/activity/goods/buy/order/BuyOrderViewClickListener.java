/*
 * Opens a purchase order's detail screen only after two checks pass. The first is a permission
 * check on the order's user, department and shop. The second is a warehouse-rights check through
 * the detail screen. If either check fails, a long toast is shown and the click ends there.
 * Otherwise the detail screen starts with the buy id and the operate flag set to true.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;

import org.json.JSONObject;

class BuyOrderViewClickListener implements View.OnClickListener {
    final PurchasedOrderDetail detail;
    final String userId;
    final String deptId;
    final String shopId;
    final JSONObject orderJson;
    final String buyId;

    BuyOrderViewClickListener(PurchasedOrderDetail detail, String userId, String deptId, String shopId, JSONObject orderJson, String buyId) {
        this.detail = detail;
        this.userId = userId;
        this.deptId = deptId;
        this.shopId = shopId;
        this.orderJson = orderJson;
        this.buyId = buyId;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtil2.checkPermission(userId, deptId, shopId)) {
            CommonUtil.showToast(BaseActivity.baseContext, "对不起，您当前无权限查看他人单据", Toast.LENGTH_LONG);
            return;
        }

        // The warehouse id key is looked up ignoring case, so any capitalisation of warehouseid in
        // the order JSON is found.
        String wid = CommonUtil2.getJsonStringIgnoreCase(orderJson, "warehouseid");
        if (!detail.hasWarehouseRight(wid)) {
            CommonUtil.showToast(BaseActivity.baseContext, "对不起，您当前无权限查看该单据", Toast.LENGTH_LONG);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("BuyId", buyId);
        intent.putExtra("CanOperate", true);
        intent.setAction(ActivityNames.buyDetailActivity);
        // Started from the shared static base context rather than from the detail screen.
        BaseActivity.baseContext.startActivity(intent);
    }
}
