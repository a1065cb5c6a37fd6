/*
 * Checks the unit price box of a purchase selection row on every text change. Invalid text is
 * replaced by "0" in red with a toast, and valid text is cut to BaseActivity.MoneyDecimalDigits
 * decimals. In both cases the row's quantity and price are recorded through
 * MerchandisePurchasedSelectListActivity.updateItem, quantity first and price second, with type 0.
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
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

/**
 * 价格编辑框变化监听器
 */
class PriceTextWatcher implements TextWatcher {
    final EditText mEditText;
    final Map item;
    final EditText mAmountEdit;
    final MerchandiseSelectAdapter adapter;

    PriceTextWatcher(
            MerchandiseSelectAdapter adapter,
            EditText mEditText, Map item, EditText mAmountEdit) {
        this.adapter = adapter;
        this.mEditText = mEditText;
        this.item = item;
        this.mAmountEdit = mAmountEdit;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box rather than s; each setText below runs this watcher again with the
        // replaced text before the current call goes on.
        String temp = mEditText.getText().toString();
        // Blank text passes to the valid branch, so clearing the box records an empty price.
        if (StringUtil.isNotBlank(temp) && !StringUtil.isValidAmount(temp)) {
            mEditText.setText("0");
            mEditText.setTextColor(adapter.activity.getResources().getColor(R.color.red));
            CommonUtil.showToast(adapter.activity, "请输入正确的单价，如2.00或2，必须小于10亿（不含）", Toast.LENGTH_LONG);
            Selection.setSelection(mEditText.getText(), mEditText.getText().toString().length());
            MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mAmountEdit.getText().toString(),
                    mEditText.getText().toString(), 0, false);
        } else {
            mEditText.setTextColor(adapter.activity.getResources().getColor(R.color.text_color_three));
            if (mEditText.getText().toString().indexOf(".") > -1) {
                String amountStr = mEditText.getText().toString();
                // Counts the digits after the point and truncates rather than rounds. With
                // MoneyDecimalDigits of 2, "12.345" has 3 digits and becomes substring(0, 5),
                // which is "12.34".
                int digits = amountStr.length() - amountStr.indexOf(".") - 1;
                if (digits > BaseActivity.MoneyDecimalDigits) {
                    amountStr = amountStr.substring(0, amountStr
                            .indexOf(".")
                            + 1
                            + BaseActivity.MoneyDecimalDigits);
                    mEditText.setText(amountStr);
                }
            }

            // setText puts the cursor at the start, so the cursor is moved back to the end when
            // the text has a point.
            if (mEditText.getText().toString().indexOf(".") > -1) {
                int position = mEditText.getText().length();
                if (position > 0) {
                    Selection.setSelection(mEditText.getText(), position);
                }
            }

            // A row without an item, or an adapter with no rows, is not recorded.
            if (item == null || adapter.getCount() == 0)
                return;
            MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mAmountEdit.getText().toString(),
                    mEditText.getText().toString(), 0, false);
        }

    }
}
