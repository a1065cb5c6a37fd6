/*
 * Checks the unit price box on each edit and shows a long toast when StringUtil.isValidAmount
 * rejects the text; the text itself is left as typed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;

/**
 * 进货单编辑商品 - 单价输入合法性验证文本监听器
 */
class PurchasedProductEditPriceValidationWatcher implements TextWatcher {
    final PurchasedProductEditActivity activity;

    PurchasedProductEditPriceValidationWatcher(PurchasedProductEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // activity.enabled acts as a guard: it is cleared while the check runs and restored on
        // every exit path, and nothing is checked while other code keeps it false.
        if(activity.enabled){
            activity.enabled = false;
            // A blank box is not treated as an error, so clearing the field shows no toast.
            if(StringUtil.isBlank(activity.priceEdit.getText())){
                activity.enabled = true;
                return;
            }

            if(!StringUtil.isValidAmount(activity.priceEdit.getText().toString())) {
                CommonUtil.showToast(activity,
                        "请输入正确的单价，不得大于10亿或小于0", Toast.LENGTH_LONG);
            }

            activity.enabled = true;
        }
    }
}
