/*
 * Clears the order list activity's search field by setting its text to the empty string when the
 * attached view is clicked.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{

	final YouZanOrderListActivity activity;

	ClearSearchClickListener(YouZanOrderListActivity youzanorderlistactivity)
	{
		activity = youzanorderlistactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.searchEdit.setText("");
	}
}
