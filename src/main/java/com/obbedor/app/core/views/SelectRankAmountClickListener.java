/*
 * Makes the data column the active sort key of a SelectRank bar. It highlights dataText and resets
 * the other three labels to plain. It then flips the sort direction, records it in state, shows
 * only the data arrow layout, and notifies the listener. state has one slot per column: 0 data, 1
 * num, 2 name, 3 price. Exactly one slot holds "asc" or "desc" after each click.
 */
package com.obbedor.app.core.views;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class SelectRankAmountClickListener implements View.OnClickListener {

    final SelectRank selectRank;

    SelectRankAmountClickListener(SelectRank selectRank) {
        this.selectRank = selectRank;
    }

    @Override
    public void onClick(View view) {
        selectRank.dataText.setTextColor(selectRank.getResources().getColor(R.color.select_rank_selected));
        selectRank.numText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.nameText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        selectRank.priceText.setTextColor(selectRank.getResources().getColor(R.color.text_color_two));
        // Ascending is chosen only if the data column was already active with its down arrow
        // showing. Starting from an inactive column, clicks give desc, then asc, then desc.
        if (selectRank.dataDownIcon.getVisibility() == View.VISIBLE && selectRank.dataIconLayout.getVisibility() == View.VISIBLE) {
            selectRank.dataDownIcon.setVisibility(View.GONE);
            selectRank.dataUpIcon.setVisibility(View.VISIBLE);
            selectRank.state[0] = "asc";
            selectRank.state[1] = "";
            selectRank.state[2] = "";
            selectRank.state[3] = "";
        } else {
            selectRank.dataDownIcon.setVisibility(View.VISIBLE);
            selectRank.dataUpIcon.setVisibility(View.GONE);
            selectRank.state[0] = "desc";
            selectRank.state[1] = "";
            selectRank.state[2] = "";
            selectRank.state[3] = "";
        }

        // Layout visibility is changed only after the test above, because that test must see
        // whether this column was active before the click.
        selectRank.dataIconLayout.setVisibility(View.VISIBLE);
        selectRank.nameIconLayout.setVisibility(View.GONE);
        selectRank.numIconLayout.setVisibility(View.GONE);
        selectRank.priceIconLayout.setVisibility(View.GONE);

        // listener may be null. It is called last, so onRankChanged sees the updated state and
        // arrows.
        if (selectRank.listener != null) {
            selectRank.listener.onRankChanged();
        }
    }
}
