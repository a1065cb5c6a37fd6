/*
 * Watches a row's quantity input on each edit and keeps it to whole numbers in the accepted amount
 * format. A decimal point is stripped out with a toast naming the unit. Any remaining text that
 * fails StringUtil.isValidAmountTwoDecimals is then reset to 0 in red; otherwise the normal color
 * returns. Each pass ends by recording the current text through updateItem. Calling setText inside
 * onTextChanged fires this watcher again for the new text, so one edit can run several passes and
 * several updateItem calls.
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

class CountTextWatcher implements TextWatcher {
   final MerchandiseSaleOrderAdapter owner;
   final EditText countInput;
   final String unit;
   final Map product;
   final EditText propertyInput;

   CountTextWatcher(MerchandiseSaleOrderAdapter owner, EditText countInput, String unit, Map product, EditText propertyInput) {
      this.owner = owner;
      this.countInput = countInput;
      this.unit = unit;
      this.product = product;
      this.propertyInput = propertyInput;
   }

   public void afterTextChanged(Editable editable) {
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // For example, "12.5" becomes "125" with the cursor moved to the end, at position 3. A lone
      // "." has length 1 and is cleared to empty.
      if(this.countInput.getText().toString().indexOf(".") > -1) {
         CommonUtil.showToast(BaseActivity.baseAct, "单位为 " + this.unit + " 时，商品数量不能为小数", Toast.LENGTH_SHORT);
         String text = this.countInput.getText().toString();
         if(text.length() > 1) {
            this.countInput.setText(text.replace(".", ""));
            int length = this.countInput.getText().length();
            if(length > 0) {
               android.text.Selection.setSelection(this.countInput.getText(), length);
            }
         } else {
            this.countInput.setText("");
         }
      }

      // The text is read again because the dot handling above may have changed it. Blank text
      // counts as acceptable and only resets the color.
      String countText = this.countInput.getText().toString();
      if(StringUtil.isNotBlank(countText) && !StringUtil.isValidAmountTwoDecimals(countText)) {
         this.countInput.setText("0");
         this.countInput.setTextColor(this.owner.selectList.getResources().getColor(R.color.red));
         CommonUtil.showToast(this.owner.selectList, "请输入正确的数量，如2.00或2，必须小于10亿（不含）", 1);
         // The cursor goes after the replacement "0" so further typing appends to it.
         android.text.Selection.setSelection(this.countInput.getText(), this.countInput.getText().toString().length());
         MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
      } else {
         this.countInput.setTextColor(this.owner.selectList.getResources().getColor(R.color.text_color_three));
         MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
      }
   }
}
