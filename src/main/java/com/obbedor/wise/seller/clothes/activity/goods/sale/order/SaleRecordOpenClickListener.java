/*
 * Click handler that opens another sale record from the order detail screen after two permission
 * checks. The first check uses the current order's sale user and creator id together with the
 * session's branch id. The second uses the warehouse id of the clicked record. Only when both pass
 * is the sale detail screen started, with the record's id, write-back value and number.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;

import org.json.JSONObject;

class SaleRecordOpenClickListener implements View.OnClickListener {
    final SaleOrderDetail detail;
    final JSONObject saleJson;

    SaleRecordOpenClickListener(SaleOrderDetail orderDetail, JSONObject json) {
        detail = orderDetail;
        saleJson = json;
    }

    @Override
    public void onClick(View view) {
        String branchId = UserSession.getInstance().getBranchId();
        boolean permitted = CommonUtil2.checkPermission(CommonUtil2.getJsonStringIgnoreCase(detail.orderDetail, SaleMerchandiseAdapter.saleUser), CommonUtil2.getJsonStringIgnoreCase(detail.orderDetail, "CreateUserId"), branchId);
        // Each failed check shows its own toast and starts nothing.
        if (!permitted) {
            CommonUtil.showToast(detail, "对不起，您当前无权限查看他人单据", 1);
        } else if (!detail.hasWarehousePermission(CommonUtil2.getJsonStringIgnoreCase(saleJson, "warehouseid"))) {
            CommonUtil.showToast(detail, "对不起，您当前无权限查看该单据", 0);
        } else {
            // These keys are read case-insensitively from saleJson, the clicked record, not from
            // the current order.
            String saleId = CommonUtil2.getJsonStringIgnoreCase(saleJson, SaleMerchandiseAdapter.saleId);
            String writeBack = CommonUtil2.getJsonStringIgnoreCase(saleJson, SaleListAdapter.writeBack);
            String saleNo = CommonUtil2.getJsonStringIgnoreCase(saleJson, SaleListAdapter.saleNo);
            Intent intent = new Intent();
            intent.setAction(ActivityNames.saleDetailActivity);
            intent.putExtra("SaleId", saleId);
            intent.putExtra("WriteBack", writeBack);
            intent.putExtra("SaleNo", saleNo);
            // The opened screen's reply returns to the detail activity's onActivityResult under
            // request code 120.
            detail.startActivityForResult(intent, 120);
        }
    }
}
