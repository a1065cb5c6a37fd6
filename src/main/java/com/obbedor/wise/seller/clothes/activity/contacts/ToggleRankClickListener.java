/*
 * Shows or hides the list screen's sort panel and swaps the icon to match: the blue icon while the
 * panel is visible, the plain one while it is gone.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.view.View;
import android.widget.ImageView;

import com.obbedor.wise.seller.clothes.R;

class ToggleRankClickListener implements View.OnClickListener {
    final CustomSupplierListActivity activity;
    final ImageView rankIcon;

    ToggleRankClickListener(CustomSupplierListActivity activity, ImageView rankIcon) {
        this.activity = activity;
        this.rankIcon = rankIcon;
    }

    @Override
    public void onClick(View view) {
        // Only VISIBLE counts as shown, so a panel that is GONE or INVISIBLE becomes VISIBLE on
        // the next tap.
        if (this.activity.rankView.getVisibility() == View.VISIBLE) {
            // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
            this.activity.rankView.setVisibility(View.GONE);
            this.rankIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.select_rank));
            return;
        }
        this.activity.rankView.setVisibility(View.VISIBLE);
        this.rankIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.select_rank_blue));
    }
}
