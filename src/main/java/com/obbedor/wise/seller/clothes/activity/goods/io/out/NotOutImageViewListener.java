/*
 * Click handler that passes its stored ioId and busiType strings, in that order, as the two
 * arguments of the activity's showProductImage.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

import android.view.View;

class NotOutImageViewListener implements View.OnClickListener {
    final IONotOutDetailActivity activity;
    final String ioId;
    final String busiType;

    NotOutImageViewListener(IONotOutDetailActivity activity, String ioId, String busiType) {
        this.activity = activity;
        this.ioId = ioId;
        this.busiType = busiType;
    }

    @Override
    public void onClick(View v) {
        this.activity.showProductImage(this.ioId, this.busiType);
    }
}
