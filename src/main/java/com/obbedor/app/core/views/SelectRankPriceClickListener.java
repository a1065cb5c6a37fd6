/*
 * Makes the name column the active sort key of a SelectRank bar. It highlights nameText and resets
 * the other labels. It then toggles the direction into state slot 2, empties slots 0, 1 and 3,
 * shows only nameIconLayout, and calls the listener if one exists.
 */
package com.obbedor.app.core.views;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class SelectRankPriceClickListener implements View.OnClickListener {

    final SelectRank selectRank;

    SelectRankPriceClickListener(SelectRank selectRank) {
        this.selectRank = selectRank;
    }

    @Override
    public void onClick(View view) {
        selectRank.nameText.setTextColor(selectRank.getResources().getColor(R.color.select_rank_selected));
        selectRank.numText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.dataText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.priceText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        // Gives asc only when the name column was already active with its down arrow; every other
        // case gives desc. For example, from inactive the clicks go desc, asc, desc.
        if (selectRank.nameDownIcon.getVisibility() == View.VISIBLE && selectRank.nameIconLayout.getVisibility() == View.VISIBLE) {
            selectRank.nameDownIcon.setVisibility(View.GONE);
            selectRank.nameUpIcon.setVisibility(View.VISIBLE);
            selectRank.state[0] = "";
            selectRank.state[1] = "";
            selectRank.state[2] = "asc";
            selectRank.state[3] = "";
        } else {
            selectRank.nameDownIcon.setVisibility(View.VISIBLE);
            selectRank.nameUpIcon.setVisibility(View.GONE);
            selectRank.state[0] = "";
            selectRank.state[1] = "";
            selectRank.state[2] = "desc";
            selectRank.state[3] = "";
        }
        // Must follow the test above, which reads nameIconLayout's visibility from before this
        // click.
        selectRank.dataIconLayout.setVisibility(View.GONE);
        selectRank.nameIconLayout.setVisibility(View.VISIBLE);
        selectRank.numIconLayout.setVisibility(View.GONE);
        selectRank.priceIconLayout.setVisibility(View.GONE);

        // The listener is optional. It is notified after state has been rewritten, so it can read
        // the new sort slot.
        if (selectRank.listener != null) {
            selectRank.listener.onRankChanged();
        }
    }
}
