/*
 * Read-only screen showing delivery details. The receive date, address, contact name and phone
 * come from intent extras keyed by IoInListAdapter constants and are put straight into form
 * fields. For client type 1 the send-time row is hidden. The screen sends no requests, so handle
 * is empty.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;

public class SendGoodsInfoActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private String logTag = "SendGoodsInfoActivity";
	private TitleBarView titleBar = null;
	String sendTime = "";
	String receiveAddress = "";
	String linkMan = "";
	String linkTel = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_goods_info);
		initViews();
	}
	
	private void initViews(){
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("送货信息");
		
		// getStringExtra returns null for a missing extra, which replaces the "" defaults of these
		// fields.
		sendTime = getIntent().getStringExtra(IoInListAdapter.receDate);
		receiveAddress = getIntent().getStringExtra(IoInListAdapter.receAddress);
		linkTel = getIntent().getStringExtra(IoInListAdapter.clientTel);
		linkMan = getIntent().getStringExtra(IoInListAdapter.clientLink);
		((FormEditText)findViewById(R.id.sendTime)).setText(sendTime);
		((FormEditText)findViewById(R.id.linkMan)).setText(linkMan);
		((FormEditText)findViewById(R.id.linkTel)).setText(linkTel);
		((FormRemarkEditText)findViewById(R.id.receaddress)).setText(receiveAddress);
		((FormRemarkEditText)findViewById(R.id.receaddress)).setCanEdit(false);
		// For client type 1, the send-time row is hidden and the contact name field's top line is
		// turned off.
		if(1 == CommonUtil2.getClientType()){
			findViewById(R.id.sendTime).setVisibility(View.GONE);
			((FormEditText)findViewById(R.id.linkMan)).setTopLineVisiable(false);
		}
	}

	/**
	 * Left empty because this screen never issues a request that would produce a result.
	 */
	@Override
	public void handle(Object result, ResultCode resultCode) {

	}

}
