/*
 * Toggles one row's selection when tapped. The checked state is stored as the text "0" or "1" in
 * checkText, the activity's shared selectedCount is adjusted, and the select-all button is
 * relabelled to match.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.in;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

class CheckToggleListener implements View.OnClickListener {
    final IONotInDetailActivity activity;
    final TextView checkText;
    final LinearLayout rowLayout;
    final ImageView checkIcon;
    CheckToggleListener(IONotInDetailActivity activity, TextView checkText, LinearLayout rowLayout, ImageView checkIcon) {
        this.activity = activity; this.checkText = checkText; this.rowLayout = rowLayout; this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        // Only the exact text "0" counts as unchecked; any other text takes the uncheck branch and
        // lowers the count.
        if ("0".equals(checkText.getText().toString())) {
            rowLayout.setVisibility(View.VISIBLE);
            activity.selectedCount++;
            checkIcon.setImageResource(R.drawable.class_check);
            checkText.setText("1");
        } else {
            rowLayout.setVisibility(View.GONE);
            checkIcon.setImageResource(R.drawable.class_uncheck);
            activity.selectedCount--;
            checkText.setText("0");
        }
        // Compares against the static itemViews list. With 3 rows and 2 already checked, checking
        // the third gives 3 == 3, so the button reads "全不选" (deselect all).
        if (activity.selectedCount == IONotInDetailActivity.itemViews.size()) {
            activity.selectAllButton.setText("全不选");
        } else {
            activity.selectAllButton.setText("全选");
        }
    }
}
