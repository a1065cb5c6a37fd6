/*
 * Handles the plus button of a sale-order row. Unlike the minus button there is no label gate: any
 * non-blank count with a product is validated as its integer value plus 1. Only a "true" result
 * raises the text, as a two-decimal value when the text already holds a dot. The count is then
 * recorded with updateItem, and the can-short label is refreshed from updateShortButton, which
 * lets the minus button act once the count is above 1.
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

class IncreaseClickListener implements View.OnClickListener {
   final MerchandiseSaleOrderAdapter owner;
   final EditText countInput;
   final Map product;
   final int position;
   final EditText propertyInput;
   final View anchorView;
   final TextView canShortLabel;
   final ImageView checkIcon;

   IncreaseClickListener(MerchandiseSaleOrderAdapter owner, EditText countInput, Map product, int position, EditText propertyInput, View anchorView, TextView canShortLabel, ImageView checkIcon) {
      this.owner = owner;
      this.countInput = countInput;
      this.product = product;
      this.position = position;
      this.propertyInput = propertyInput;
      this.anchorView = anchorView;
      this.canShortLabel = canShortLabel;
      this.checkIcon = checkIcon;
   }

   public void onClick(View view) {
      String countText = this.countInput.getText().toString();

      String result;
      try {
         if(StringUtil.isBlank(countText)) {
            // Blank text becomes "0" without validation; the increase itself happens on the next
            // click.
            this.countInput.setText("0");
         } else if(this.product != null) {
            result = MerchandiseSaleOrderSelectList.validateInput(this.product.get("ProductId").toString(), this.position, this.propertyInput.getText().toString(), "" + (StringUtil.parseIntSafe(this.countInput.getText().toString()) + 1), 1, this.anchorView, this.product);
            if(result.equals("true")) {
               this.countInput.setTextColor(this.owner.selectList.getResources().getColor(R.color.text_color_three));
               if(countText.indexOf(".") > -1) {
                  // For example, "2.25" becomes 3.25 formatted to two decimals, while "2" becomes
                  // "3".
                  this.countInput.setText(StringUtil.formatTwoDecimals(Double.valueOf(Double.parseDouble(countText) + 1.0D)));
               } else {
                  this.countInput.setText("" + (Integer.parseInt(countText) + 1));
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

      // Going from 1 to 2, for example, flips the label to "1" and so enables
      // DecreaseClickListener.
      result = "0";
      boolean canShort = this.owner.updateShortButton(this.countInput, this.checkIcon);
      if(canShort) {
         result = "1";
      }

      this.canShortLabel.setText(result);
   }
}
