/*
 * A non-cancelable, centered loading dialog with a custom style and layout. createLoadingDialog
 * builds one and keeps it in a static field. When the dialog's window focus changes, the frame
 * animation behind its loading image starts.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.obbedor.wise.seller.clothes.R;

public class LoadingDialog extends Dialog
{
	/**
	 * Holds the dialog most recently made by createLoadingDialog; onWindowFocusChanged animates
	 * that dialog, not necessarily the one receiving the callback.
	 */
	private static LoadingDialog loadingDialog = null;
	private Context context = null;

	public LoadingDialog(Context paramContext, int paramInt)
	{
		super(paramContext, paramInt);
	}

	public static LoadingDialog createLoadingDialog(Context paramContext)
	{
		loadingDialog = new LoadingDialog(paramContext, R.style.CustomProgressDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(R.layout.customprogressdialog);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return loadingDialog;
	}

	public void onWindowFocusChanged(boolean paramBoolean)
	{
		// The loading image's background must be an AnimationDrawable, or the cast throws.
		if (loadingDialog != null)
			((AnimationDrawable) ((ImageView) loadingDialog
					.findViewById(R.id.loadingImageView)).getBackground())
					.start();
	}
}
