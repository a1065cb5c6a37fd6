/*
 * Confirmation handler that reaches the activity through the parent click listener and asks its
 * data loader to delete the property with the captured id.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class ColorSizeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ColorSizeDeleteClickListener parent;
    final String id;

    ColorSizeDeleteConfirmListener(ColorSizeDeleteClickListener parentParam, String idParam) {
        parent = parentParam;
        id = idParam;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.dataLoader.deleteProperty(id);
    }
}
