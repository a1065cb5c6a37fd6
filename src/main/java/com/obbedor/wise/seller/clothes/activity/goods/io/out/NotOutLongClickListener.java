/*
 * Long-press handler on a not-out bill row. For status "0" bills, and only when the activity's
 * canChangeStore allows it, it asks for confirmation and hands voiding to
 * NotOutVoidDialogListener, which reads ioId back from this object.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutLongClickListener implements View.OnLongClickListener {
    final IONotOutDetailActivity activity;
    final String status;
    final String ioId;

    NotOutLongClickListener(IONotOutDetailActivity activity, String status, String ioId) {
        this.activity = activity;
        this.status = status;
        this.ioId = ioId;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!"0".equals(this.status)) {
            // Returning false leaves the long press unconsumed for every other status.
            return false;
        }
        if (this.activity.canChangeStore()) {
            this.activity.confirm("确定要作废这条单据么？", new NotOutVoidDialogListener(this));
        }
        // The press is consumed for status "0" even when canChangeStore refuses and no dialog
        // appears.
        return true;
    }
}
