/*
 * A dialog that shows the main_dialog layout in the CustomProgressDialog style. The constructor
 * casts its context to Activity to get an inflater, so it must be given an Activity. The now_use
 * button dismisses the dialog through DismissClickListener. The free_use button does nothing until
 * a caller supplies its action through setFreeUseListener.
 */
package com.obbedor.wise.seller.clothes.activitydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obbedor.wise.seller.clothes.R;

public class FreeUseDialog extends Dialog {
	private final Context context;

	public FreeUseDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		Activity activity = (Activity) context;
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.main_dialog, null);
		setContentView(view);
		Button btnFreeUse = (Button) findViewById(R.id.free_use);
		Button btnNowUse = (Button) findViewById(R.id.now_use);
		btnNowUse.setOnClickListener(new DismissClickListener(this));
	}

	public void setFreeUseListener(android.view.View.OnClickListener listener) {
		Button btnFreeUse = (Button) findViewById(R.id.free_use);
		btnFreeUse.setOnClickListener(listener);
	}
}
