/*
 * Click listener that keeps a reference to the RecommendAppView that created it.
 */
package com.obbedor.app.core.views;

import android.view.View;

class RecommendAppClickListener implements View.OnClickListener {
	final RecommendAppView recommendView;

	RecommendAppClickListener(RecommendAppView view) {
		this.recommendView = view;
	}

	@Override
	public void onClick(View v) {
	}

}
