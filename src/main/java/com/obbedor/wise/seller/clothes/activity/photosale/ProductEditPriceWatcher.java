/*
 * TextWatcher for the product edit page's price field. On every text change it rereads
 * activity.priceEdit, not the s argument, and shows a long toast when the text is non-blank but
 * fails StringUtil.isValidAmount. It never changes the text.
 */
package com.obbedor.wise.seller.clothes.activity.photosale;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

/** Warns when the price in {@link PhotoSaleProductEditActivity} is out of range. */
class ProductEditPriceWatcher implements TextWatcher {
    final PhotoSaleProductEditActivity activity;

    ProductEditPriceWatcher(PhotoSaleProductEditActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Blank or whitespace-only text is skipped, so clearing the field gives no warning; the
        // toast's message gives the allowed range as at least 0 and below one billion.
        if (StringUtil.isNotBlank(activity.priceEdit.getText().toString().trim()) && !StringUtil.isValidAmount(activity.priceEdit.getText().toString())) {
            CommonUtil.showToast(BaseActivity.baseContext, "单价超出合理范围（大于等于0且小于10亿），请重新输入。", Toast.LENGTH_LONG);
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
