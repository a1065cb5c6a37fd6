/*
 * Click listener that does nothing when clicked; the MainTopBarView it stores is never read.
 */
package com.obbedor.wise.seller.clothes.views;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final MainTopBarView topBarView;
	EmptyClickListener(MainTopBarView mtbv){
		topBarView = mtbv;
	}
	@Override
	public void onClick(View v) {
		
	}

}
