/*
 * TextWatcher for a quantity EditText in the product picker. It strips decimal points, resets
 * malformed text to "0", and reports every change to
 * MerchandisePurchasedSelectListActivity.updateItem with the product id, the quantity and the
 * paired price text. All the work happens in onTextChanged, and the other two callbacks are empty.
 * Because it calls setText on the field it watches, each correction re-enters onTextChanged before
 * the outer call continues.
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
     * 数量编辑框变化监听器
     * */
    class MerchandiseSelectQuantityWatcher implements TextWatcher {
        /**
         * Keeps the quantity field whole and in the accepted format, and sends every change to the
         * purchase activity.
         */
        final EditText mEditText;
        /**
         * Price field of the same row; its current text is sent with the quantity on every update.
         */
        final EditText mPriceEdit;
        /**
         * Row map whose productId entry identifies the item in updateItem; a missing entry throws
         * from toString.
         */
        final Map item;
        /**
         * Supplies the activity used for colours and the second toast.
         */
        final MerchandiseSelectAdapter adapter;

        MerchandiseSelectQuantityWatcher(
                MerchandiseSelectAdapter adapter,
                EditText mEditText, Map item, EditText mPriceEdit) {
            this.adapter = adapter;
            this.mEditText = mEditText;
            this.item = item;
            this.mPriceEdit = mPriceEdit;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Quantities must be whole. Dots are removed, e.g. "2.5" becomes "25" and "5." becomes
            // "5"; a lone "." clears the field. Each setText here calls this watcher again, but
            // the new text has no dot, so it goes only one level deep.
            if (mEditText.getText().toString().indexOf(".") > -1) {
                // This toast goes through BaseActivity.baseAct, while the validation toast below
                // uses adapter.activity.
                CommonUtil.showToast(BaseActivity.baseAct,  "商品数量不能为小数", Toast.LENGTH_SHORT);
                String temp = mEditText.getText().toString();
                if (temp.length() > 1) {
                    temp = temp.replace(".", "");
                    mEditText.setText(temp);
                    // Puts the caret back at the end after the text is replaced.
                    int position = mEditText.getText().length();
                    if (position > 0) {
                        Selection.setSelection(mEditText.getText(), position);
                    }
                } else {
                    // Text of length one that contains a dot can only be ".", so the field is
                    // emptied; the nested call sees no dot and reports blank text.
                    mEditText.setText("");
                }
            }

            // Read again because the dot removal above may have changed the text. Blank text is
            // accepted and stored as is. Other text failing isValidAmountTwoDecimals is reset to
            // "0" and marked red.
            String temp = mEditText.getText().toString();
            if (StringUtil.isNotBlank(temp) && !StringUtil.isValidAmountTwoDecimals(temp)) {
                // Example: "abc" fails the check and becomes "0". The nested onTextChanged raised
                // by this setText handles "0" first, and then this outer call continues, so
                // updateItem can run twice for one correction.
                mEditText.setText("0");
                mEditText.setTextColor(adapter.activity.getResources().getColor(R.color.red));
                CommonUtil.showToast(adapter.activity,  "请输入正确的数量，如2.00或2，必须小于10亿（不含）",Toast.LENGTH_LONG);
                Selection.setSelection(mEditText.getText(), mEditText.getText().toString().length());

                MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                        mPriceEdit.getText().toString(), 1, false);
            } else {
                // Valid input clears any red marking left by an earlier reset.
                mEditText.setTextColor(adapter.activity.getResources().getColor(R.color.text_color_three));
                // Blank text also reaches this branch, so an emptied field is reported as an empty
                // quantity.
                MerchandisePurchasedSelectListActivity.updateItem(item.get(MerchandiseSelectAdapter.productId).toString(), mEditText.getText().toString(),
                        mPriceEdit.getText().toString(), 1, false);
            }
        }
    }
