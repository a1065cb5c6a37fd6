/*
 * Handles a long press on a bill; only an ioState of "0" consumes the press. In that case the void
 * confirmation, with a ConfirmReloadListener, appears only if canChangeStore allows it. Any other
 * state returns false, so the press is not consumed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;

class VoidBillLongClickListener implements View.OnLongClickListener {
    final IONotInDetailActivity activity;
    final String ioState;
    final String billNo;

    VoidBillLongClickListener(IONotInDetailActivity activity, String ioState, String billNo) {
        this.activity = activity;
        this.ioState = ioState;
        this.billNo = billNo;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean _ret = true;
        if(!"0".equals(ioState)) {
            _ret = false;
        } else {
        	if(activity.canChangeStore()) {
                activity.confirm("确定要作废这条单据么？", new ConfirmReloadListener(this));
            }
        }

        return _ret;
    }
}
