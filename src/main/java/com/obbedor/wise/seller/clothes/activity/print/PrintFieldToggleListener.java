package com.obbedor.wise.seller.clothes.activity.print;

import android.view.View;

import com.obbedor.app.core.views.PrintSelectItem;

import org.json.JSONException;

/**
 * Click listener for an individual print field checkbox item.
 * Toggles the item's selected state and updates the corresponding
 * field value in the settings data JSON.
 */
class PrintFieldToggleListener implements View.OnClickListener {

    final PrintSettingActivity settingActivity;
    final int index;
    final PrintSelectItem itemView;

    /**
     * Constructs a toggle listener for a specific print field item.
     *
     * @param parentActivity The PrintSettingActivity that owns this listener
     * @param itemIndex The zero-based display index of the item
     * @param item The PrintSelectItem view whose state is toggled
     */
    PrintFieldToggleListener(PrintSettingActivity parentActivity, int itemIndex, PrintSelectItem item) {
        settingActivity = parentActivity;
        index = itemIndex;
        itemView = item;
    }

    @Override
    public void onClick(View view) {
        // JSON keys are one-based: index 0 writes "field1", and index 4 writes "field5".
        int fieldNo = index + 1;

        // The stored value follows the new view state: "1" when the item becomes selected, "0"
        // when it is cleared.
        if (itemView.getIsSelected()) {
            itemView.setNameSelected(false);

            try {
                settingActivity.settingData.put("field" + fieldNo, "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            itemView.setNameSelected(true);

            try {
                settingActivity.settingData.put("field" + fieldNo, "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
