/*
 * Handles the plus button of a purchase selection row. It raises the quantity box by one and
 * records the new quantity with the current price through
 * MerchandisePurchasedSelectListActivity.updateItem. It then lets
 * MerchandiseSelectAdapter.updateShortButton refresh the minus button and stores the answer as "1"
 * or "0" in mCanShort.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.activity.goods.buy.MerchandisePurchasedSelectListActivity;

import java.util.Map;

    /**
     * "+"按钮点击监听器
     */
    class PlusButtonClickListener implements View.OnClickListener {

        final EditText mEditText;
        final EditText mPriceEdit;
        final TextView mCanShort;
        final Button mShortButton;
        final Map item;
        final MerchandiseSelectAdapter adapter;

        PlusButtonClickListener(MerchandiseSelectAdapter adapter, EditText mEditText, Map item,
                         EditText mPriceEdit, TextView mCanShort, Button mShortButton) {
            this.adapter = adapter;
            this.mEditText = mEditText;
            this.item = item;
            this.mPriceEdit = mPriceEdit;
            this.mCanShort = mCanShort;
            this.mShortButton = mShortButton;
        }

        @Override
        public void onClick(View arg0) {
            String temp = mEditText.getText().toString();
            try {
                // A blank box becomes "0" rather than 1. Text with a point is added as a double
                // and formatted by formatTwoDecimals, while whole numbers stay integers, so "4"
                // becomes "5".
                if (StringUtil.isBlank(temp)) {
                    mEditText.setText("0");
                } else {
                    if (temp.indexOf(".") > -1) {
                        double tempAmount = Double.parseDouble(temp);
                        mEditText.setText(StringUtil.formatTwoDecimals(tempAmount + 1));
                    } else {
                        int tempAmount = Integer.parseInt(temp);
                        mEditText.setText(tempAmount + 1 + "");
                    }
                }

                MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                        mPriceEdit.getText().toString(), 1, false);
            } catch (Exception ex) {
                mEditText.setText("0");
                MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                        mPriceEdit.getText().toString(), 1, false);
            }

            // Runs after the new text is set, so the minus state reflects the updated count.
            boolean canShort = adapter.updateShortButton(mEditText, mShortButton);

            mCanShort.setText(canShort ? "1" : "0");
        }
    }
