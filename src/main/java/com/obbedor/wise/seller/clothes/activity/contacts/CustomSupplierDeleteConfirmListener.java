/*
 * On confirmation, deletes the contact with the detail activity's contactId. It uses the customer
 * service when isCustomer is true and the supplier service otherwise.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.DialogInterface;

import org.json.JSONException;

/**
 * 删除确认对话框的确认按钮监听器
 */
class CustomSupplierDeleteConfirmListener implements DialogInterface.OnClickListener {
    
    final CustomSupplierDetailActivity activity;
    
    CustomSupplierDeleteConfirmListener(CustomSupplierDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (activity.isCustomer)
                activity.customerService.removeCustomer(activity.contactId);
            else
                activity.supplierService.removeSupplier(activity.contactId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
