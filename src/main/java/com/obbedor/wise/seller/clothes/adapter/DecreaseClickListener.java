/*
 * Handles the minus button of a sale-order row. It acts only when the paired label holds "1", a
 * value the label gets from updateShortButton when the count allows decreasing. The lowered count
 * is first checked with validateInput, and the input changes only when that returns "true". The
 * result is recorded with updateItem, and the label is then recomputed so the next click sees the
 * new state.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.Map;

class DecreaseClickListener implements View.OnClickListener {
   final MerchandiseSaleOrderAdapter owner;
   final TextView countLabel;
   final EditText countInput;
   final Map product;
   final int position;
   final EditText propertyInput;
   final View anchorView;
   final ImageView checkIcon;

   DecreaseClickListener(MerchandiseSaleOrderAdapter owner, TextView countLabel, EditText countInput, Map product, int position, EditText propertyInput, View anchorView, ImageView checkIcon) {
      this.owner = owner;
      this.countLabel = countLabel;
      this.countInput = countInput;
      this.product = product;
      this.position = position;
      this.propertyInput = propertyInput;
      this.anchorView = anchorView;
      this.checkIcon = checkIcon;
   }

   public void onClick(View view) {
      String result;
      // The label text is the gate: any value other than "1" makes the click do nothing.
      if("1".equals(this.countLabel.getText().toString())) {
         String countText = this.countInput.getText().toString();

         try {
            if(StringUtil.isBlank(countText)) {
               this.countInput.setText("0");
            } else if(StringUtil.parseDoubleSafe(countText) > 1.0D && this.product != null) {
               // The value validated is parseIntSafe of the text minus 1. A decimal count is
               // therefore validated through its integer parse, while the displayed text is
               // decremented as a double.
               result = MerchandiseSaleOrderSelectList.validateInput(this.product.get("ProductId").toString(), this.position, this.propertyInput.getText().toString(), "" + (StringUtil.parseIntSafe(this.countInput.getText().toString()) - 1), 1, this.anchorView, this.product);
               if(result.equals("true")) {
                  this.countInput.setTextColor(this.owner.selectList.getResources().getColor(R.color.text_color_three));
                  if(countText.indexOf(".") > -1) {
                     // For example, "3.50" becomes 2.50 formatted to two decimals, while "3"
                     // becomes "2" through Integer.parseInt.
                     this.countInput.setText(StringUtil.formatTwoDecimals(Double.valueOf(Double.parseDouble(countText) - 1.0D)));
                  } else {
                     this.countInput.setText("" + (Integer.parseInt(countText) - 1));
                  }
               } else {
                  CommonUtil.showToast(this.owner.selectList, result, 1);
               }
            }

            MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
         } catch (Exception e) {
            this.countInput.setText("0");
            MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
         }

         // result is reused as the new label value: "1" when the count is still above 1, otherwise
         // "0".
         result = "0";
         if(this.owner.updateShortButton(this.countInput, this.checkIcon)) {
            result = "1";
         }

         this.countLabel.setText(result);
      }

   }
}
