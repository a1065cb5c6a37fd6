/*
 * Click handler for one return record row. It reads the return id and return number from the row
 * map and opens the sale return detail screen by action name.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;

import java.util.Map;

class ReturnDetailListener implements View.OnClickListener {
    final SaleDetailActivity activity;
    final Map returnMap;

    ReturnDetailListener(SaleDetailActivity activity, Map returnMap) {
        this.activity = activity;
        this.returnMap = returnMap;
    }

    @Override
    public void onClick(View v) {
        // If the key is missing, String.valueOf yields the text "null" instead of throwing.
        String returnId = String.valueOf(returnMap.get(ReturnFieldKeys.returnIdKey));
        Intent intent = new Intent();
        intent.setAction(ActivityNames.saleReturnDetailActivity);
        intent.putExtra("ReturnId", returnId.toString());
        intent.putExtra("IsFromSaleDetail", true);
        intent.putExtra("CanOperate", activity.canOperate);
        intent.putExtra(ReturnFieldKeys.returnNoKey,
                String.valueOf(returnMap.get(ReturnFieldKeys.returnNoKey)));
        // Request code 120 marks the result as coming back from the return detail screen.
        activity.startActivityForResult(intent, 120);
    }
}
