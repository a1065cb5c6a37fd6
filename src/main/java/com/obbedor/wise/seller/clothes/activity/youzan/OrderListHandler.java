/*
 * Handler for the order list that reloads the activity's data on message 1 and ignores every other
 * message code.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.os.Handler;
import android.os.Message;

class OrderListHandler extends Handler
{

	final YouZanOrderListActivity activity;

	OrderListHandler(YouZanOrderListActivity youzanorderlistactivity)
	{
		activity = youzanorderlistactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;

		case 1:
			activity.reloadData();
			break;
		}
	}
}
