/*
 * Ends a CheckStateActivity when it receives message code 2, first opening CheckResultActivity
 * unless the launching intent set IsShowNewResult to false or the activity is already finishing.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obbedor.app.core.activity.BaseActivity;

class CheckStateHandler extends Handler {
	final CheckStateActivity activity; 
	CheckStateHandler(CheckStateActivity csa) {
		activity = csa;
	}
 
	@Override
	public void dispatchMessage(Message msg) {
		// Other message codes fall through the switch and are ignored.
		switch(msg.what) {
		case 2:
			if(activity.getIntent().getBooleanExtra("IsShowNewResult", true) && !activity.isFinishing()) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.baseContext,CheckResultActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
			break;
		}
	}
}
