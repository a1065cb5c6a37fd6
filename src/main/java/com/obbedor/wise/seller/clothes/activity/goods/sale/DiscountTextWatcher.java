/*
 * Guards the settlement screen's discount field and triggers a recalculation of amounts when the
 * value is acceptable. beforeTextChanged stores the prior text so that a typed '+' can be undone
 * by restoring it. onTextChanged uses the activity's shared canSave flag as a re-entry guard: each
 * setText call here fires the watcher again, and the flag makes that nested call do nothing. When
 * discountType is 0 the value is a rate limited to 0–100; any other type is an amount checked
 * against totalAmount.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

class DiscountTextWatcher implements TextWatcher {
    final SaleSettlementActivity activity;
    /**
     * Text of the field just before the current edit, captured by beforeTextChanged.
     */
    private String lastText;

    DiscountTextWatcher(SaleSettlementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains("+")) {
            // Restoring lastText re-enters this method with text that has no '+', which then takes
            // the else branch.
            activity.discountEdit.setText(lastText);
        } else {
            // canSave is set to false before any setText so that nested calls skip all checks;
            // every path below sets it back to true, including the early returns.
            if (activity.canSave) {
                activity.canSave = false;
                String doctmp = activity.discountEdit.getText().toString();
                // A leading dot such as ".5" is rejected: every dot is removed, giving "5", and
                // the toast wording follows discountType.
                if (doctmp.indexOf(".") == 0) {
                    String warning = activity.discountType == 0 ? "请输入正确的折扣率" : "请输入正确的折扣额";
                    doctmp = doctmp.replace(".", "");
                    activity.discountEdit.setText(doctmp);
                    // The text is read back after setText so that later checks see what the field
                    // actually holds.
                    doctmp = activity.discountEdit.getText().toString();
                    CommonUtil.showToast(activity, warning, Toast.LENGTH_LONG);
                }
                // Blank input hides the clear button and still recalculates, so totals follow an
                // emptied field.
                if (StringUtil.isBlank(doctmp)) {
                    activity.findViewById(R.id.btn_clear).setVisibility(View.GONE);
                    activity.recalculateAmounts();
                } else {
                    activity.findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
                    // discount is parsed before the decimal trimming below; the trimming only
                    // drops trailing digits, so the range checks see nearly the same value.
                    double discount = StringUtil.parseDoubleSafe(doctmp);
                    if (activity.discountEdit.getText().toString().indexOf(".") > -1) {
                        doctmp = activity.discountEdit.getText().toString();
                        // Example: "12.345" has its dot at index 2, so 6 - 2 - 1 = 3 decimals;
                        // that is more than 2, so the text becomes "12.34" and the cursor moves to
                        // its end.
                        int length = doctmp.length() - doctmp.indexOf(".") - 1;
                        if (length > 2) {
                            doctmp = doctmp.substring(0, doctmp.indexOf(".") + 1 + 2);
                            activity.discountEdit.setText(doctmp);
                            activity.discountEdit.setSelection(activity.discountEdit.getText().toString().length());
                        }
                    }
                    if (activity.discountType == 0) {
                        // Example: a rate of 120 is replaced by "100" and the method returns
                        // without recalculating; the nested call from setText handles the new
                        // text.
                        if (discount > 100 || discount < 0) {
                            activity.discountEdit.setText("100");
                            activity.canSave = true;
                            return;
                        }
                    } else {
                        double discountMoney = StringUtil.parseDoubleSafe(activity.discountEdit.getText().toString());
                        // Negative total: any positive amount, or a nonzero amount below the
                        // total, is reset to "0.00". With total -50, an amount of 10 or -60 is
                        // reset and -20 is kept.
                        if (Double.compare(activity.totalAmount, 0.0) == -1) {
                            if ((discountMoney < activity.totalAmount && discountMoney != 0) || (discountMoney > 0)) {
                                activity.discountEdit.setText("0.00");
                                activity.canSave = true;
                                return;
                            }
                        } else {
                            // Non-negative total: with total 80, typing 95 or -5 puts "80.00" in
                            // the field and shows the 0-to-total range in a toast.
                            if ((discountMoney > activity.totalAmount) || (discountMoney < 0)) {
                                String tAmount = StringUtil.formatTwoDecimals(activity.totalAmount);
                                activity.discountEdit.setText(tAmount);
                                CommonUtil.showToast(activity, "折扣额必须在0-" + StringUtil.formatTwoDecimals(activity.totalAmount) + "之间", Toast.LENGTH_LONG);
                                activity.canSave = true;
                                return;
                            }
                        }
                    }
                    // Recalculation is reached only by a value that passed the range checks for
                    // its type.
                    activity.recalculateAmounts();
                }
                activity.canSave = true;
            }
        }
    }
}
