/*
 * Toggles the sort selector of the query list and swaps the rank icon to match: the blue icon
 * while the selector is shown, the plain icon while it is hidden.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class RankToggleClickListener implements View.OnClickListener {
	final InventoryQueryListActivity activity;

	RankToggleClickListener(InventoryQueryListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden and is switched to
		// shown.
		if (activity.selectRank.getVisibility() == View.VISIBLE) {
			activity.selectRank.setVisibility(View.GONE);
			activity.rankIcon.setImageDrawable(activity
					.getResources().getDrawable(R.drawable.select_rank));
		} else {
			activity.selectRank.setVisibility(View.VISIBLE);
			activity.rankIcon.setImageDrawable(activity
					.getResources().getDrawable(
							R.drawable.select_rank_blue));
		}
	}
}
