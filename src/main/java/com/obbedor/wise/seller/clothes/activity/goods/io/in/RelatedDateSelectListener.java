/*
 * Date dialog callback on the add screen that accepts the chosen business date only if it falls
 * after the related document's date captured at construction.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

class RelatedDateSelectListener implements com.obbedor.app.core.views.DateTimeDialog.OnDateSelectedListener {
    final IOInAddActivity activity;
    final String relatedDate;

    RelatedDateSelectListener(IOInAddActivity activity, String relatedDate) {
        this.activity = activity;
        this.relatedDate = relatedDate;
    }

    @Override
    public void onDateSelected(String value) {
        // after is strict, so a date equal to the related date is rejected with the alert, as is
        // any earlier one.
        if (com.obbedor.app.core.common.StringUtil.parseDateByIndex(value, 0)
                .after(com.obbedor.app.core.common.StringUtil.parseDateByIndex(relatedDate, 0)))
            activity.dateSelector.setText(value);
        else activity.alert("业务日期不能在关联单据的业务日期之前");
    }
}
