/*
 * Dialog button handler that asks the owner's activity data loader to delete the owner's labelId
 * under the activity's current tab.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.DialogInterface;

class ColorSizeActionListener implements DialogInterface.OnClickListener {
    final ColorSizeTabDeleteListener owner;

    ColorSizeActionListener(ColorSizeTabDeleteListener ownerParam) {
        owner = ownerParam;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.dataLoader.deleteLabel(owner.labelId, owner.activity.currentTab);
    }
}
