/*
 * Click handler for the help screen's start image that forwards each click to its host's enterApp.
 */
package com.obbedor.wise.seller.clothes.activity.help;

import android.view.View;

class HelpStartClickListener implements View.OnClickListener{
	final HelpActivity host;
	
	HelpStartClickListener(HelpActivity host){	
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		this.host.enterApp();
	}

}
