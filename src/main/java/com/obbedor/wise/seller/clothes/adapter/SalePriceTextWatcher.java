/*
 * Checks the sale price box of a sale order row on every text change, in the same way as the
 * purchase-side price watcher. Invalid text becomes "0" in red with a toast, and valid text is
 * truncated to BaseActivity.MoneyDecimalDigits decimals. The price is stored through
 * MerchandiseSaleOrderSelectList.updateItem, price first and quantity second, with type 0. Every
 * change also raises adapter.priceEdited, so SalePriceFocusListener validates the box when it
 * loses focus.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.Map;

/**
 * 销售价编辑框变化监听器
 */
class SalePriceTextWatcher implements TextWatcher {
    final EditText mEditText;
    final Map item;
    final EditText mAmountEdit;
    final MerchandiseSaleOrderAdapter adapter;

    SalePriceTextWatcher(
            MerchandiseSaleOrderAdapter adapter,
            EditText mEditText, Map item, EditText mAmountEdit) {
        this.adapter = adapter;
        this.mEditText = mEditText;
        this.item = item;
        this.mAmountEdit = mAmountEdit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged for every change, including this watcher's own setText calls,
        // so a reset to "0" also marks the price as edited.
        adapter.priceEdited = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = mEditText.getText().toString();
        // Blank text is accepted, so clearing the box stores an empty price.
        if (StringUtil.isNotBlank(temp) && !StringUtil.isValidAmount(temp)) {
            mEditText.setText("0");
            mEditText.setTextColor(adapter.selectList.getResources().getColor(R.color.red));
            CommonUtil.showToast(adapter.selectList, "请输入正确的单价，如2.00或2，必须小于10亿（不含）", Toast.LENGTH_LONG);
            Selection.setSelection(mEditText.getText(), mEditText.getText().toString().length());
            MerchandiseSaleOrderSelectList.updateItem(item.get("ProductId").toString(), mEditText.getText().toString(),
                    mAmountEdit.getText().toString(), 0, false, "");

        } else {

            mEditText.setTextColor(adapter.selectList.getResources().getColor(R.color.text_color_three));

            if (mEditText.getText().toString().indexOf(".") > -1) {
                String amountStr = mEditText.getText().toString();
                // Truncates without rounding: with MoneyDecimalDigits of 2, "9.999" keeps
                // substring(0, 4), which is "9.99".
                int digits = amountStr.length() - amountStr.indexOf(".") - 1;
                if (digits > BaseActivity.MoneyDecimalDigits) {
                    amountStr = amountStr.substring(0, amountStr
                            .indexOf(".")
                            + 1
                            + BaseActivity.MoneyDecimalDigits);
                    mEditText.setText(amountStr);
                }
            }

            // setText leaves the cursor at the start, so the cursor is moved to the end after a
            // decimal text is written.
            if (mEditText.getText().toString().indexOf(".") > -1) {
                int position = mEditText.getText().length();
                if (position > 0) {
                    Selection.setSelection(mEditText.getText(), position);
                }
            }

            // A row without an item, or an adapter with no rows, is not stored.
            if (item == null || adapter.getCount() == 0)
                return;
            MerchandiseSaleOrderSelectList.updateItem(item.get("ProductId").toString(), mEditText.getText().toString(),
                    mAmountEdit.getText().toString(), 0, false, "");
        }
    }
}
