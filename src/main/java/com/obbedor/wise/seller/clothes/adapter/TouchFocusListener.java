/*
 * On every touch, makes a row's quantity input focusable by touch again and gives it focus,
 * undoing EnterKeyListener. Returning false lets the touch continue to the view's own handling.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class TouchFocusListener implements View.OnTouchListener {
   final MerchandiseSaleOrderAdapter owner;
   final EditText countInput;

   TouchFocusListener(MerchandiseSaleOrderAdapter owner, EditText countInput) {
      this.owner = owner;
      this.countInput = countInput;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.countInput.setFocusableInTouchMode(true);
      this.countInput.requestFocus();
      return false;
   }
}
