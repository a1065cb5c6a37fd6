/*
 * Posted by ContentPadView.hide; it hides the panel's contentView with GONE and leaves it attached
 * to its window.
 */
package com.obbedor.wise.seller.clothes.views;

import android.view.View;

class HideViewRunnable implements Runnable {

	final ContentPadView contentPad;
	HideViewRunnable(ContentPadView cp){
		contentPad = cp;
	}
	@Override
	public void run() {
		contentPad.contentView.setVisibility(View.GONE);
	}

}
