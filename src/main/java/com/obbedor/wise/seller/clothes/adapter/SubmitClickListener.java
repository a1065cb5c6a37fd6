/*
 * Click listener for each sale item row's submit button, holding the adapter that created it.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    SubmitClickListener(SaleMerchandiseAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
    	
    }

    final SaleMerchandiseAdapter owner;
}
