/*
 * Dialog button handler for the positive choice of the prompt shown on error code 40010; it starts
 * YouZanConnectActivity from the outer payment screen.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbedor.wise.seller.clothes.activity.youzan.YouZanConnectActivity;

class OpenYouZanConnectListener
  implements DialogInterface.OnClickListener
{
	final SalePayCodeActivity.SysClientJsImpl impl;
  OpenYouZanConnectListener(SalePayCodeActivity.SysClientJsImpl impl)
  {
	  this.impl = impl;
  }

  public void onClick(DialogInterface dialog, int which)
  {
	  // Only a new activity is started; the payment screen is not finished here, so it is still on
	  // the stack afterwards.
	  Intent intent = new Intent(impl.activity,YouZanConnectActivity.class);
	  impl.activity.startActivity(intent);
  }
}
