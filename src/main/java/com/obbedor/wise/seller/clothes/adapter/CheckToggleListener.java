/*
 * Click handler for a sale-order row that toggles the row between selected and unselected. It
 * shows or hides the detail area, swaps the check icon, and adds or removes the product in the
 * static selection held by MerchandiseSaleOrderSelectList. When the row has a product, the save
 * button label is then rewritten from the size of that shared list, so the label follows the list
 * rather than a local count.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.sale.order.MerchandiseSaleOrderSelectList;

import java.util.Map;

class CheckToggleListener implements View.OnClickListener {
   final MerchandiseSaleOrderAdapter owner;
   final LinearLayout detailLayout;
   final ImageView checkIcon;
   final Map product;
   final int position;
   final EditText amountInput;
   final EditText priceInput;

   CheckToggleListener(MerchandiseSaleOrderAdapter owner, LinearLayout detailLayout, ImageView checkIcon, Map product, int position, EditText amountInput, EditText priceInput) {
      this.owner = owner;
      this.detailLayout = detailLayout;
      this.checkIcon = checkIcon;
      this.product = product;
      this.position = position;
      this.amountInput = amountInput;
      this.priceInput = priceInput;
   }

   public void onClick(View view) {
      int count = 0;
      // The detail layout's visibility is the only selection state read here: visible means the
      // row is currently selected, so this click deselects it.
      if(this.detailLayout.getVisibility() == View.VISIBLE) {
         this.detailLayout.setVisibility(View.GONE);
         this.checkIcon.setImageResource(R.drawable.class_uncheck);
         // With a null product only the visual toggle happens, and the shared selection and button
         // label stay as they were.
         if(this.product != null) {
            MerchandiseSaleOrderSelectList.removeItem(this.product.get("ProductId").toString());
            // A null selectedProducts leaves count at 0, so the label reads 确认选择(0种).
            if(MerchandiseSaleOrderSelectList.selectedProducts != null) {
               count = MerchandiseSaleOrderSelectList.selectedProducts.size();
            }

            MerchandiseSaleOrderSelectList.saveButton.setText("确认选择(" + count + "种)");
         }
      } else {
         this.detailLayout.setVisibility(View.VISIBLE);
         this.checkIcon.setImageResource(R.drawable.class_check);
         if(this.product != null) {
            // The amount and price currently typed in the row are passed with the position, so a
            // reselected row carries its edited values.
            MerchandiseSaleOrderSelectList.addProduct(this.position, this.amountInput.getText().toString(), this.priceInput.getText().toString(), this.product);
            if(MerchandiseSaleOrderSelectList.selectedProducts != null) {
               count = MerchandiseSaleOrderSelectList.selectedProducts.size();
            }

            MerchandiseSaleOrderSelectList.saveButton.setText("确认选择(" + count + "种)");
            // selectedIndex is set only when selecting and is left unchanged when deselecting.
            MerchandiseSaleOrderSelectList.selectedIndex = this.position;
         }
      }

   }
}
