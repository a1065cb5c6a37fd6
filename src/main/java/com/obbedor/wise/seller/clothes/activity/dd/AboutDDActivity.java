/*
 * Shows an introduction screen whose only button opens CheckStateActivity. Server replies that
 * reach handle raise a dialog only when their success flag is false.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.util.UUID;

import org.json.JSONException;

public class AboutDDActivity extends BaseActivity implements android.view.View.OnClickListener  {

	private String requestId = UUID.randomUUID().toString();

	/**
	 * Must run after setContentView in onCreate, because findViewById searches the inflated
	 * about_dd layout and finds nothing before it.
	 */
	private void initViews() {
		TitleBarView mTitleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		mTitleBar.setTitle("多多助手介绍");
		this.findViewById(R.id.btn_go).setOnClickListener(this);
	}

	@Override
	public void handle(Object result, ResultCode err) {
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
		switch (view.getId()) {
			case R.id.btn_go:
				Intent intent = new Intent() ;
				intent.setClass(baseContext, CheckStateActivity.class);
				baseAct.startActivity(intent);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.about_dd) ;
		initViews();
	}
}
