/*
 * Static notice screen: it sets the more_user_tip layout and titles the bar 温馨提示. It holds no
 * state and starts nothing, so the user leaves with back.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Bundle;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

/**
 * Shown instead of an order when more than 10 users are chosen: such purchases go through the
 * service staff.
 */
public class MoreUserTipActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_user_tip);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("温馨提示");
	}
}
