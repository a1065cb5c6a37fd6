/*
 * A dialog that shows the seed_user_dialog layout in the CustomProgressDialog style. The
 * constructor casts its context to Activity to inflate the layout, so it must be given an
 * Activity. The close and buy buttons have no behavior of their own until callers attach listeners
 * through the two setters; even close does not dismiss the dialog by default.
 */
package com.obbedor.wise.seller.clothes.activitydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obbedor.wise.seller.clothes.R;

public class SeedUserDialog extends Dialog {
	private final Context context;

	public SeedUserDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		Activity activity = (Activity) context;
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.seed_user_dialog, null);
		setContentView(view);
	}

	public void setCloseListener(android.view.View.OnClickListener listener) {
		Button btnClose = (Button) findViewById(R.id.close_btn);
		btnClose.setOnClickListener(listener);
	}
	public void setBuyListener(android.view.View.OnClickListener listener) {
		Button btnBuy = (Button) findViewById(R.id.btn_buy);
		btnBuy.setOnClickListener(listener);
	}
}
