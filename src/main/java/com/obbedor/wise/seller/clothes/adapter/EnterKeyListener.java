/*
 * Stops a row's quantity input from taking focus on touch when Enter is pressed, the counterpart
 * of TouchFocusListener. The key action is not checked, so both press and release run it, and
 * returning false leaves the event to normal handling.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {
   final MerchandiseSaleOrderAdapter owner;
   final EditText countInput;

   EnterKeyListener(MerchandiseSaleOrderAdapter owner, EditText countInput) {
      this.owner = owner;
      this.countInput = countInput;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_ENTER) {
         this.countInput.setFocusableInTouchMode(false);
      }

      return false;
   }
}
