/*
 * Click handler that closes the merchandise select list activity by calling finish on it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.view.View;

class ListCloseClickListener implements View.OnClickListener {
    final MerchandiseSaleOrderSelectList list;

    ListCloseClickListener(MerchandiseSaleOrderSelectList selectList) {
        list = selectList;
    }

    @Override
    public void onClick(View view) {
        list.finish();
    }
}
