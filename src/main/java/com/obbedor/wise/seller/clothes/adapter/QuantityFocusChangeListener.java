/*
 * Validates the quantity of a purchase selection row when its box loses focus, using
 * MerchandisePurchasedSelectListActivity.validateInput. The result is recorded with updateItem as
 * type 1, quantity first and price second. An invalid quantity is reset to "0", coloured red and
 * explained in a toast built from the returned message.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

    /**
     * 数量编辑框焦点变化监听器
     */
    class QuantityFocusChangeListener implements View.OnFocusChangeListener {
        final Map item;
        final EditText mEditText;
        final int position;
        final View convertView;
        final EditText mPriceEdit;
        final MerchandiseSelectAdapter adapter;

        QuantityFocusChangeListener(MerchandiseSelectAdapter adapter,
                                    Map item, EditText mEditText,
                                    int position, View convertView, EditText mPriceEdit) {
            this.adapter = adapter;
            this.item = item;
            this.mEditText = mEditText;
            this.position = position;
            this.convertView = convertView;
            this.mPriceEdit = mPriceEdit;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus does nothing, and a row without an item or with an empty adapter is
            // skipped.
            if (!hasFocus) {
                if (item == null || adapter.getCount() == 0)
                    return;
                // Any text other than exactly "0", blank included, is validated with an empty
                // price argument. validateInput answers the literal "true" on success and an error
                // message otherwise.
                if (!mEditText.getText().toString()
                        .equals("0")) {
                    String rs = MerchandisePurchasedSelectListActivity.validateInput(
                            item.get(MerchandiseSelectAdapter.productId).toString(), position, "",
                            mEditText.getText().toString(), 1, convertView, item);
                    // Valid input restores the normal text colour, which an earlier rejection may
                    // have left red.
                    if (rs.equals("true")) {
                        mEditText.setTextColor(adapter.activity.getResources().getColor(R.color.text_color_three));
                        MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                                mPriceEdit.getText().toString(), 1, false);
                    } else {
                        // The box is reset before recording, so the stored quantity is "0" rather
                        // than the rejected value.
                        mEditText.setText("0");
                        CommonUtil.showToast(adapter.activity, rs, 1);
                        mEditText.setTextColor(adapter.activity.getResources().getColor(R.color.red));
                        MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                                mPriceEdit.getText().toString(), 1, false);
                    }
                } else if (!mEditText.hasFocus()
                        && mEditText.getText().toString().equals("0")) {
                    MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                            mPriceEdit.getText().toString(), 1, false);
                }
            }
        }
    }
