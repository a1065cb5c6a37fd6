/*
 * Makes the price column the active sort key of a SelectRank bar. It highlights priceText and
 * resets the other three labels. It then flips the price direction into state slot 3 and clears
 * slots 0 to 2. It shows only priceIconLayout and tells the listener that the ranking changed.
 */
package com.obbedor.app.core.views;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class SelectRankDateClickListener implements View.OnClickListener {

    final SelectRank selectRank;

    SelectRankDateClickListener(SelectRank selectRank) {
        this.selectRank = selectRank;
    }

    @Override
    public void onClick(View view) {
        selectRank.priceText.setTextColor(selectRank.getResources().getColor(R.color.select_rank_selected));
        selectRank.numText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.nameText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.dataText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        // Ascending needs the price column to be active already with its down arrow visible.
        // Otherwise the result is descending, so repeated clicks from an inactive column go desc,
        // asc, desc.
        if (selectRank.priceDownIcon.getVisibility() == View.VISIBLE && selectRank.priceIconLayout.getVisibility() == View.VISIBLE) {
            selectRank.priceDownIcon.setVisibility(View.GONE);
            selectRank.priceUpIcon.setVisibility(View.VISIBLE);
            selectRank.state[0] = "";
            selectRank.state[1] = "";
            selectRank.state[2] = "";
            selectRank.state[3] = "asc";
        } else {
            selectRank.priceDownIcon.setVisibility(View.VISIBLE);
            selectRank.priceUpIcon.setVisibility(View.GONE);
            selectRank.state[0] = "";
            selectRank.state[1] = "";
            selectRank.state[2] = "";
            selectRank.state[3] = "desc";
        }
        // This runs after the direction test on purpose, since that test depends on
        // priceIconLayout's visibility before this click.
        selectRank.dataIconLayout.setVisibility(View.GONE);
        selectRank.nameIconLayout.setVisibility(View.GONE);
        selectRank.numIconLayout.setVisibility(View.GONE);
        selectRank.priceIconLayout.setVisibility(View.VISIBLE);

        // A null listener is allowed. When one is set, it runs only after state and arrows are
        // final for this click.
        if (selectRank.listener != null) {
            selectRank.listener.onRankChanged();
        }
    }
}
