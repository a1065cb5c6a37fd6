/*
 * Toggles one row's check state in the not-out list, using the row's count text as the flag ("0"
 * unchecked, anything else checked). Each tap shows or hides the row's detail layout, swaps the
 * check image and moves the activity's shared selectedCount. It then compares that count with the
 * static itemViews size to label the select-all button.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.wise.seller.clothes.R;

class NotOutCheckToggleListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;
    final TextView countText;
    final LinearLayout detailLayout;
    final ImageView checkImage;

    NotOutCheckToggleListener(IONotOutDetailActivity activity, TextView countText,
                                LinearLayout detailLayout, ImageView checkImage) {
        this.activity = activity;
        this.countText = countText;
        this.detailLayout = detailLayout;
        this.checkImage = checkImage;
    }

    @Override
    public void onClick(View v) {
        // Any text other than "0" counts as checked, so a tap on such a row unchecks it.
        if ("0".equals(this.countText.getText().toString())) {
            this.detailLayout.setVisibility(View.VISIBLE);
            // selectedCount must change in step with each flag flip, or the select-all label
            // drifts.
            this.activity.selectedCount++;
            this.checkImage.setImageResource(R.drawable.class_check);
            this.countText.setText("1");
        } else {
            this.detailLayout.setVisibility(View.GONE);
            this.checkImage.setImageResource(R.drawable.class_uncheck);
            this.activity.selectedCount--;
            this.countText.setText("0");
        }
        // Example: with 3 item views and 2 selected, checking the third makes selectedCount 3,
        // equal to the size, so the label becomes "全不选"; unchecking any row brings back "全选".
        if (this.activity.selectedCount == IONotOutDetailActivity.itemViews.size()) {
            this.activity.selectAllButton.setText("全不选");
        } else {
            this.activity.selectAllButton.setText("全选");
        }
    }
}
