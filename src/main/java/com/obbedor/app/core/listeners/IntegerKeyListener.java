/*
 * Passes false for both the sign and the decimal flags of DigitsKeyListener.
 */
package com.obbedor.app.core.listeners;

import android.text.method.DigitsKeyListener;

/**
 * 整数键盘：只接受数字0-9，不接受小数点和负号
 */
public class IntegerKeyListener extends DigitsKeyListener {
	public IntegerKeyListener() {
		super(false, false);
	}
}
