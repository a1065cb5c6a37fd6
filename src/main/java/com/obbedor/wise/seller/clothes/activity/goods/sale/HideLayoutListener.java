/*
 * Click handler that collapses the sale detail screen. It shows one layout and hides the other,
 * and it also hides the bottom bar and the footer.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class HideLayoutListener implements View.OnClickListener {
    final SaleDetailActivity activity;
    final LinearLayout showLayout;
    final LinearLayout hideLayout;
    final RelativeLayout bottomBar;
    final LinearLayout footerLayout;

    HideLayoutListener(SaleDetailActivity activity,
                       LinearLayout showLayout,
                       LinearLayout hideLayout,
                       RelativeLayout bottomBar,
                       LinearLayout footerLayout) {
        this.activity = activity;
        this.showLayout = showLayout;
        this.hideLayout = hideLayout;
        this.bottomBar = bottomBar;
        this.footerLayout = footerLayout;
    }

    @Override
    public void onClick(View v) {
        // The first two calls match ShowLayoutListener. The last two differ: there the bottom bar
        // and footer are made visible, while here they are set to GONE, so they take up no space.
        showLayout.setVisibility(View.VISIBLE);
        hideLayout.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }
}
