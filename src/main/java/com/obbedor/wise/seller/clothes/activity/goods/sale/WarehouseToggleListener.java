/*
 * Click handler that toggles the warehouse section of the sale detail screen and flips the arrow
 * icon to match.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.view.View;
import android.widget.ImageView;

import com.obbedor.wise.seller.clothes.R;

class WarehouseToggleListener implements View.OnClickListener {
    final SaleDetailActivity activity;

    WarehouseToggleListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageView arrowImage =  (ImageView) activity.findViewById(R.id.arrow);
        // The current visibility decides the new state. A visible section is set to GONE with a
        // down arrow; any other state, INVISIBLE included, is shown with an up arrow.
        if (activity.findViewById(R.id.warehouse)
                .getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.warehouse).setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.arrow_down);
        } else {
            activity.findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.drawable.arrow_up);
        }
    }
}
