/*
 * Displays a static page whose two buttons, btn_go and close_btn, both just finish the activity. A
 * failed server reply reaching handle shows its message in a dialog.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;

public class AboutWebActivity extends BaseActivity implements android.view.View.OnClickListener {

	private void initViews() {
		this.findViewById(R.id.btn_go).setOnClickListener(this);
		this.findViewById(R.id.close_btn).setOnClickListener(this);
	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder h = (ResponseHolder)result;
				if(!h.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					sendMessageToActivity(h.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG) ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}   
	}

	@Override
	public void onClick(View view) {
		// Both cases end the same way, through baseAct rather than this, so either button simply
		// closes the page.
		switch (view.getId()) {
		case R.id.btn_go:
			baseAct.finish();
			break;
		case R.id.close_btn:
			baseAct.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_web);
		initViews();
	}
}
