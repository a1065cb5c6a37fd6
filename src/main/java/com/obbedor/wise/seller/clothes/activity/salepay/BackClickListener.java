/*
 * Title-bar left-button handler that hands the click to SalePayCodeActivity.goBack, which closes
 * the screen and returns the IsPaySuccess result.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final SalePayCodeActivity activity;

  BackClickListener(SalePayCodeActivity paramSalePayActivity)
  {
	  activity = paramSalePayActivity;
  }

  public void onClick(View view)
  {
	  activity.goBack();
  }
}
