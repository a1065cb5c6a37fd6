/*
 * Validates and normalises the settlement screen's discount field as the user types, then asks the
 * screen to recompute through refreshFaReceAmt. A discountType of 0 treats the input as a rate
 * from 0 to 100; any other type treats it as an amount from 0 to allAmt, cut to MoneyDecimalDigits
 * decimals. The shared needRefresh flag is cleared while the watcher itself calls setText. It is
 * set back on every exit path, so only the user's own edits are processed.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class DiscountTextWatcher implements TextWatcher {
    final SaleOrderSettlementActivity settlement;

    DiscountTextWatcher(SaleOrderSettlementActivity activity) {
        settlement = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // the flag keeps text set here from triggering the check again
        if (settlement.needRefresh) {
            settlement.needRefresh = false;
            String input = settlement.discountEdit.getText().toString();
            // A leading dot is rejected: every dot is stripped, so ".5" becomes "5" and ".5.2"
            // becomes "52". The field is reset and a toast for the current type is shown, and
            // input is re-read so the later checks see the cleaned text.
            if (input.indexOf(".") == 0) {
                String message;
                if (settlement.discountType == 0) {
                    message = "请输入正确的折扣率";
                } else {
                    message = "请输入正确的折扣额";
                }

                String cleaned = input.replace(".", "");
                settlement.discountEdit.setText(cleaned);
                input = settlement.discountEdit.getText().toString();
                CommonUtil.showToast(settlement, message, 1);
            }

            if (StringUtil.isBlank(input)) {
                // The clear button is hidden while the field is empty.
                settlement.findViewById(R.id.btn_clear).setVisibility(View.GONE);
                settlement.refreshFaReceAmt();
            } else {
                settlement.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
                double value = StringUtil.parseDoubleSafe(input);
                // Only the rate type is range-checked on this parsed value; the amount branch
                // re-reads the field after truncating it.
                if (settlement.discountType == 0) {
                    // An out-of-range rate is reset to "100". The method returns without calling
                    // refreshFaReceAmt, but the flag is restored first.
                    if (value > 100.0D || value < 0.0D) {
                        settlement.discountEdit.setText("100");
                        settlement.needRefresh = true;
                        return;
                    }
                } else {
                    if (settlement.discountEdit.getText().toString().indexOf(".") > -1) {
                        String current = settlement.discountEdit.getText().toString();
                        // Digits after the dot beyond MoneyDecimalDigits are cut. With 2 digits,
                        // "12.345" has 3 after the dot and becomes "12.34". The cursor is then
                        // moved to the end of the shortened text.
                        if (current.length() - current.indexOf(".") - 1 > BaseActivity.MoneyDecimalDigits) {
                            String truncated = current.substring(0, current.indexOf(".") + 1 + BaseActivity.MoneyDecimalDigits);
                            settlement.discountEdit.setText(truncated);
                            settlement.discountEdit.setSelection(settlement.discountEdit.getText().toString().length());
                        }
                    }

                    double amount = StringUtil.parseDoubleSafe(settlement.discountEdit.getText().toString());
                    // An amount above the order total allAmt or below zero shows the allowed range
                    // and resets the field to "0.00". It returns before refreshFaReceAmt, and
                    // because the flag is still false the reset does not run this check again.
                    if (amount > settlement.allAmt || amount < 0.0D) {
                        CommonUtil.showToast(settlement, "折扣额必须在0-" + StringUtil.formatTwoDecimals(Double.valueOf(settlement.allAmt)) + "之间", 0);
                        settlement.discountEdit.setText("0.00");
                        settlement.needRefresh = true;
                        return;
                    }
                }

                settlement.refreshFaReceAmt();
            }

            settlement.needRefresh = true;
        }

    }
}
