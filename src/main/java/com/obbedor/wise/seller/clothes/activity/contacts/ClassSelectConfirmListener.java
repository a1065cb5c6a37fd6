/*
 * Runs the class deletion once the user confirms. Action type 3 deletes through the customer class
 * request, 4 deletes through the supplier class request, and any other type does nothing.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * 删除分类确认对话框的确认按钮监听器
 */
class ClassSelectConfirmListener implements DialogInterface.OnClickListener {
    
    final ContactsClassSelectActivity activity;
    final String classId;
    
    ClassSelectConfirmListener(ContactsClassSelectActivity activity, String classId) {
        this.activity = activity;
        this.classId = classId;
    }
    
    /**
     * The dialog and button arguments are not read; classId was fixed when the listener was built.
     */
    @Override
    public void onClick(DialogInterface di, int which) {
        try {
            if (3 == activity.actionType) {
                activity.customerClassRequest.deleteCustomerClass(classId);
            } else if (4 == activity.actionType) {
                activity.supplierClassRequest.deleteSupplierClass(classId);
            }
        } catch (JSONException e) {
            // do nothing
        }
    }
}
