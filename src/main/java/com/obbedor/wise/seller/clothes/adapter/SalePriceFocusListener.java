/*
 * Validates a sale row's price when its box loses focus, but only if adapter.priceEdited shows
 * that the price text changed since the last check. The outcome is stored through
 * MerchandiseSaleOrderSelectList.updateItem, price first and quantity second, with type 0. An
 * accepted price is stored as is, and a price below the minimum raises alertLowPrice but is still
 * kept. Any other rejection resets the box to "0" in red with a toast.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.Map;

    /**
     * 销售价编辑框焦点变化监听器
     */
    class SalePriceFocusListener implements View.OnFocusChangeListener {
        final Map item;
        final EditText mPriceEdit;
        final int position;
        final EditText mEditText;
        final View convertView;
        final MerchandiseSaleOrderAdapter adapter;

        SalePriceFocusListener(MerchandiseSaleOrderAdapter adapter,
                               Map item, EditText mPriceEdit,
                               int position, EditText mEditText, View convertView) {
            this.adapter = adapter;
            this.item = item;
            this.mPriceEdit = mPriceEdit;
            this.position = position;
            this.mEditText = mEditText;
            this.convertView = convertView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus without a price edit since the last check returns at once; a missing
            // item or an empty adapter returns before the flag is cleared.
            if (adapter.priceEdited && !hasFocus) {
                if (item == null || adapter.getCount() == 0)
                    return;

                // Cleared before the checks; the setText("0") below runs SalePriceTextWatcher,
                // which sets the flag again.
                adapter.priceEdited = false;
                if (!mPriceEdit.getText().toString()
                        .equals("0")) {
                    // validateInput answers the literal "true" when the price and count are
                    // accepted, and a message otherwise.
                    String rs = MerchandiseSaleOrderSelectList.validateInput(
                            item.get("ProductId").toString(), position, mPriceEdit.getText().toString(),
                            mEditText.getText().toString(), 0, convertView, item);
                    if (rs.equals("true")) {
                        mPriceEdit.setTextColor(adapter.selectList.getResources().getColor(R.color.text_color_three));
                        MerchandiseSaleOrderSelectList.updateItem(item.get("ProductId").toString(), mPriceEdit.getText().toString(),
                                mEditText.getText().toString(), 0, false, "");
                    } else {
                        // Matches the exact message for a price under the minimum sale price; that
                        // case only warns and keeps the typed price.
                        boolean isLowPriceError = "当前售价低于最低销售价".equals(rs);
                        if (isLowPriceError) {
                            MerchandiseSaleOrderSelectList.alertLowPrice();
                            mPriceEdit.setTextColor(adapter.selectList.getResources().getColor(R.color.text_color_three));
                            MerchandiseSaleOrderSelectList.updateItem(item.get("ProductId").toString(), mPriceEdit.getText().toString(),
                                    mEditText.getText().toString(), 0, false, "");
                        }else {
                            mPriceEdit.setText("0");
                            mPriceEdit.setTextColor(adapter.selectList.getResources().getColor(R.color.red));
                            CommonUtil.showToast(adapter.selectList, rs, Toast.LENGTH_LONG);
                            MerchandiseSaleOrderSelectList.updateItem(item.get("ProductId").toString(), mPriceEdit.getText().toString(),
                                    mEditText.getText().toString(), 0, false, "");
                        }
                    }

                } else if (!v.hasFocus()
                        && mPriceEdit.getText().toString().equals("0")) {
                    MerchandiseSaleOrderSelectList.updateItem(item.get("ProductId").toString(), mPriceEdit.getText().toString(),
                            mEditText.getText().toString(), 0, false, "");
                }
            }
        }
    }
