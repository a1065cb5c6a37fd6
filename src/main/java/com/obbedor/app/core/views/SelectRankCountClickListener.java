/*
 * Makes the num column the active sort key of a SelectRank bar. It highlights numText and resets
 * the other labels to plain. It then toggles the direction into state slot 1 and clears slots 0, 2
 * and 3. It shows only numIconLayout and finally tells the listener, if one is set.
 */
package com.obbedor.app.core.views;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class SelectRankCountClickListener implements View.OnClickListener {

    final SelectRank selectRank;

    SelectRankCountClickListener(SelectRank selectRank) {
        this.selectRank = selectRank;
    }

    @Override
    public void onClick(View view) {
        selectRank.numText.setTextColor(selectRank.getResources().getColor(R.color.select_rank_selected));
        selectRank.dataText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.nameText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.priceText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        // Ascending is chosen only when this column is already shown with its down arrow. A first
        // click on an inactive column gives desc, the next asc, then desc again.
        if (selectRank.numDownIcon.getVisibility() == View.VISIBLE && selectRank.numIconLayout.getVisibility() == View.VISIBLE) {
            selectRank.numDownIcon.setVisibility(View.GONE);
            selectRank.numUpIcon.setVisibility(View.VISIBLE);
            selectRank.state[0] = "";
            selectRank.state[1] = "asc";
            selectRank.state[2] = "";
            selectRank.state[3] = "";
        } else {
            selectRank.numDownIcon.setVisibility(View.VISIBLE);
            selectRank.numUpIcon.setVisibility(View.GONE);
            selectRank.state[0] = "";
            selectRank.state[1] = "desc";
            selectRank.state[2] = "";
            selectRank.state[3] = "";
        }
        // These layout changes must stay after the test above, which reads numIconLayout's
        // visibility from before the click.
        selectRank.dataIconLayout.setVisibility(View.GONE);
        selectRank.nameIconLayout.setVisibility(View.GONE);
        selectRank.numIconLayout.setVisibility(View.VISIBLE);
        selectRank.priceIconLayout.setVisibility(View.GONE);

        // Skipped when no listener is set; otherwise it fires after state and icons already
        // reflect the new order.
        if (selectRank.listener != null) {
            selectRank.listener.onRankChanged();
        }
    }
}
