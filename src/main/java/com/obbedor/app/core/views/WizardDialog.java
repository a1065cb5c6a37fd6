/*
 * Builds a cancellable dialog with the new_wizard3 layout, places it by offsets from the screen
 * centre and starts the frame animation behind its newwizardzoom image.
 */
package com.obbedor.app.core.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obbedor.wise.seller.clothes.R;

public class WizardDialog extends Dialog {

	/**
	 * Replaced by each showWizard call, so it refers to the latest dialog built.
	 */
	private static WizardDialog instance = null;

	private Context context = null;

	public WizardDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builds and positions the dialog and starts its animation but does not show it; the caller
	 * calls show() on the returned dialog. The image's background must be an AnimationDrawable, or
	 * the cast fails.
	 */
	public static WizardDialog showWizard(Context context, int gravityConstant,
										  int top) {

		instance = new WizardDialog(context,
				R.style.CustomProgressDialog);
		instance.setCancelable(true);
		instance.setCanceledOnTouchOutside(true);

		instance.setContentView(R.layout.new_wizard3);
		instance.setPosition(gravityConstant,top);

		ImageView coverBg = (ImageView) instance
				.findViewById(R.id.newwizardzoom);
		AnimationDrawable animationDrawable = (AnimationDrawable) coverBg
				.getBackground();
		animationDrawable.start();
		return instance;
	}

	public void setPosition(int gravityConstant,int top){
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        wl.x = gravityConstant; //x小于0左移，大于0右移
        wl.y = top; //y小于0上移，大于0下移
        // With CENTER gravity, x and y shift the window from the centre; e.g. setPosition(0, -100)
        // keeps it centred horizontally and places it 100 pixels higher.
        window.setGravity(Gravity.CENTER);  //设置重力
        window.setAttributes(wl);
	}

}
