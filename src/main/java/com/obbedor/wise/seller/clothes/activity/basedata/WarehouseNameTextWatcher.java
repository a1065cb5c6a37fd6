/*
 * Watches the warehouse name field and reacts only in onTextChanged, reading the whole current
 * text rather than the changed range.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

class WarehouseNameTextWatcher implements android.text.TextWatcher {
    final WarehouseSaveActivity activity;
    WarehouseNameTextWatcher(WarehouseSaveActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(android.text.Editable editable) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        try {
            String s = this.activity.nameInput.getText().toString();
            // getPinyinInitials is called only for non-blank text, and any exception from the read
            // or the call is caught and dropped, so typing continues.
            if (com.obbedor.app.core.common.StringUtil.isNotBlank(s)) {
                com.obbedor.app.core.common.StringUtil.getPinyinInitials(s);
            }
        } catch(Exception ignoredException) {
        }
    }
}
