/*
 * Opens the detail screen for a bill row by turning a bill type code into an intent action plus
 * extras. The listener is built once per row with the capital detail screen and that row's bill
 * values, and builds the intent only when clicked. Type codes "1" to "4" each pick one target
 * action. Any other code, including null, returns without starting anything.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;

class BillJumpListener implements View.OnClickListener {
    final CapitalDetailActivity activity;
    final String billType;
    final String billId;
    final String writeBack;
    final String extraValue;

    BillJumpListener(CapitalDetailActivity activity, String billType, String billId, String writeBack, String extraValue) {
        this.activity = activity;
        this.billType = billType;
        this.billId = billId;
        this.writeBack = writeBack;
        this.extraValue = extraValue;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        if ("1".equals(this.billType)) { //进货单
            intent.setAction(ActivityNames.buyDetailActivity);
            // Purchase bills (type "1") and sale bills (type "3") send the id under their own key
            // and also pass writeBack. The purchase return (type "2") sends only its id under
            // "returnId".
            intent.putExtra("buyId",this.billId);
            intent.putExtra("WriteBack",this.writeBack);
        }else if("2".equals(this.billType)){ //进货退货单
            intent.setAction(ActivityNames.buyReturnDetailActivity);
            intent.putExtra("returnId",this.billId);
        }else if("3".equals(this.billType)){ //销售单
            intent.setAction(ActivityNames.saleDetailActivity);
            intent.putExtra("saleId",this.billId);
            intent.putExtra("WriteBack",this.writeBack);
        }else if("4".equals(this.billType)){ //销售退货单
            intent.setAction(ActivityNames.saleReturnDetailActivity);
            intent.putExtra("returnId",this.billId);
            // Only the sale return (type "4") carries extraValue, under the adapter's shared key,
            // together with the id and writeBack.
            intent.putExtra(ReturnFieldKeys.extraKey,this.extraValue);
            intent.putExtra("WriteBack",this.writeBack);
        }else{
            return ;
        }

        // The screen is started through the static BaseActivity.baseAct, not the stored activity
        // field, so that static must refer to a live activity when the row is clicked.
        BaseActivity.baseAct.startActivity(intent);
    }
}
