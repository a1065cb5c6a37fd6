/*
 * Click handler that opens the payment-type picker from the order activity with request code 0, so
 * the choice comes back through that activity's result callback. Any exception while starting it
 * is only printed.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;

class PayTypeClickListener implements View.OnClickListener {
	  final ProductOrderActivity activity;

	  PayTypeClickListener(ProductOrderActivity activity) {
	   this.activity = activity;
	  }

	  @Override
	  public void onClick(View v) {
	   Intent intent;
	   try {
	    intent = new Intent();
	    intent.setClass(BaseActivity.baseContext, PayTypeSelectActivity.class);
	    activity.startActivityForResult(intent, 0);
	   } catch (Exception e) {
	    e.printStackTrace();
	   }


	  }
	 }
