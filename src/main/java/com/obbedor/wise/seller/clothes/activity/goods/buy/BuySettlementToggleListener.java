/*
 * Click handler that flips the purchase settlement activity's nowOutState between 1 and 0 and
 * swaps its indicator image to match.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.view.View;

import com.obbedor.wise.seller.clothes.R;

class BuySettlementToggleListener implements View.OnClickListener {
    final BuySettlementActivity activity;

    BuySettlementToggleListener(BuySettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only 1 turns into 0 with the unable image. Any other value, including an initial 0,
        // turns into 1 with the able image.
        if( 1 == activity.nowOutState ){
            activity.nowOutState = 0;
            activity.nowOutStateImg.setImageResource(R.drawable.unable);
        }
        else{
            activity.nowOutState = 1;
            activity.nowOutStateImg.setImageResource(R.drawable.able);
        }
    }
}
