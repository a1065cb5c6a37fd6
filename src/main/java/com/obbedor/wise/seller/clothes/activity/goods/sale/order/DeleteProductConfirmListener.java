/*
 * Confirm-button handler that deletes the product being edited from the edit screen's list and
 * from the shared SaleCart, then closes the edit screen with result code 2.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.DialogInterface;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.wise.seller.clothes.R;

class DeleteProductConfirmListener implements DialogInterface.OnClickListener {
    final SaleOrderProductEdit productEdit;

    DeleteProductConfirmListener(SaleOrderProductEdit edit) {
        productEdit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // productIndex must still be a valid position in productList; the cart entry is removed
        // separately by productKey.
        productEdit.productList.remove(productEdit.productIndex);
        SaleCart.removeProduct(productEdit.productKey);
        CommonUtil.toggleSoftInput(productEdit);
        productEdit.setResult(2);
        productEdit.finish();
        productEdit.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
