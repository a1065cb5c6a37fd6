/*
 * Asks for confirmation before opening the books, with the confirm button wired to the
 * open-account query and the cancel button to a handler that does nothing.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.view.View;

class OpenAccountClickListener implements View.OnClickListener{
	final InitMenuActivity activity;
	OpenAccountClickListener(InitMenuActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirm("确定开账吗？开账后将无法录入期初库存、期初成本、期初欠款以及账户的期初余额。", "确定", "取消", new OpenAccountConfirmListener(this), new OpenAccountCancelListener(this));
	}
}
