/*
 * Dialog handler confirming removal of the product being edited: it drops the entry from the edit
 * screen's productList and from the shared SaleCart, then closes the screen with result code 2.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    final PurchasedProductOrderEdit edit;

    DeleteItemConfirmListener(PurchasedProductOrderEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        edit.productList.remove(edit.productIndex);
        SaleCart.removeProduct(edit.productId);
        CommonUtil.toggleSoftInput(edit);

        // The result is set before finish so the caller receives 2 when the edit screen closes.
        edit.setResult(2);
        edit.finish();
        edit.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
