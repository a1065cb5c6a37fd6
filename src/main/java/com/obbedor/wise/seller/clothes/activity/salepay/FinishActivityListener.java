/*
 * Dialog button handler for the negative choice of the prompt shown on error code 40010; it
 * finishes the outer SalePayCodeActivity directly, without calling setResult.
 */
package com.obbedor.wise.seller.clothes.activity.salepay;

import android.content.DialogInterface;

class FinishActivityListener
  implements DialogInterface.OnClickListener
{
	final SalePayCodeActivity.SysClientJsImpl impl;
	FinishActivityListener(SalePayCodeActivity.SysClientJsImpl impl)
  {
	 this.impl = impl;
  }

  public void onClick(DialogInterface dialog, int which)
  {
	  impl.activity.finish();
  }
}
