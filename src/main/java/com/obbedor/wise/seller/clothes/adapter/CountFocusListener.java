/*
 * Validates a row's quantity when its input loses focus and writes the result back to the shared
 * sale selection. A nonzero quantity goes through MerchandiseSaleOrderSelectList.validateInput. On
 * success the text gets the normal color; on failure it is replaced, shown in red, and a toast
 * shows the message. Each path that reaches a decision ends in updateItem with the text left in
 * the input, so the shared item matches what the row shows.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.Map;

class CountFocusListener implements View.OnFocusChangeListener {
   final MerchandiseSaleOrderAdapter owner;
   final Map product;
   final EditText countInput;
   final int position;
   final EditText propertyInput;
   final View anchorView;

   CountFocusListener(MerchandiseSaleOrderAdapter owner, Map product, EditText countInput, int position, EditText propertyInput, View anchorView) {
      this.owner = owner;
      this.product = product;
      this.countInput = countInput;
      this.position = position;
      this.propertyInput = propertyInput;
      this.anchorView = anchorView;
   }

   public void onFocusChange(View view, boolean hasFocus) {
      // This reads the view's current focus, not the hasFocus argument. Nothing happens while the
      // input is focused, for a null product, or when the adapter has no rows.
      if(!view.hasFocus() && this.product != null && this.owner.getCount() != 0) {
         // Only the exact text "0" skips validation and is simply recorded; "0.0" or "00" still go
         // through validateInput.
         if(!this.countInput.getText().toString().equals("0")) {
            String result = MerchandiseSaleOrderSelectList.validateInput(this.product.get("ProductId").toString(), this.position, this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, this.anchorView, this.product);
            // validateInput reports success with the string "true"; any other value is a message
            // for the user.
            if(result.equals("true")) {
               this.countInput.setTextColor(this.owner.selectList.getResources().getColor(R.color.text_color_three));
               MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
            } else {
               String storeCount;
               // For the insufficient-stock message the count is set to the product's
               // CurStoreCount as formatted by formatValue, so with CurStoreCount 5 the input
               // shows 5. Every other failure resets the count to 0.
               if(result.equals("库存不足，无法继续销售")) {
                  storeCount = StringUtil.formatValue(this.product.get("CurStoreCount"));
                  this.countInput.setText(storeCount);
               } else {
                  this.countInput.setText("0");
               }

               CommonUtil.showToast(this.owner.selectList, result, 1);
               this.countInput.setTextColor(this.owner.selectList.getResources().getColor(R.color.red));
               MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
            }
         } else if(!view.hasFocus() && this.countInput.getText().toString().equals("0")) {
            MerchandiseSaleOrderSelectList.updateItem(this.product.get("ProductId").toString(), this.propertyInput.getText().toString(), this.countInput.getText().toString(), 1, false, "");
         }
      }

   }
}
