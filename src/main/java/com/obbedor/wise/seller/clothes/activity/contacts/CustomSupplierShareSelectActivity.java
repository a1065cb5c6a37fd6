/*
 * Offers three share-state choices, 全部, 共享 and 未共享, and returns the chosen Id and Name with result
 * code 6. The Id passed in marks the current choice with its indicator image: blank means 全部, "0"
 * means 未共享, any other value means 共享.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class CustomSupplierShareSelectActivity extends BaseActivity implements View.OnClickListener{

	/** 日志TAG **/
	private String tag = "CustomSupplierShareSelectActivity";
	private String shareId = "";
	
	/** 标题栏 **/
	private TitleBarView titleBar = null;

	private void initShareState() {
		shareId = getIntent().getStringExtra("Id");
		
		// 设置标题栏
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("共享状态");
		if(StringUtil.isBlank(shareId)){ // 全部
			((ImageView)findViewById(R.id.all_select)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.not_share)).setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.share)).setVisibility(View.INVISIBLE);
		}else if("0".equals(shareId)){
			((ImageView)findViewById(R.id.not_share)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.all_select)).setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.share)).setVisibility(View.INVISIBLE);
		}else{
			((ImageView)findViewById(R.id.not_share)).setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.all_select)).setVisibility(View.INVISIBLE);
			((ImageView)findViewById(R.id.share)).setVisibility(View.VISIBLE);
		}
		// Only these three rows are wired to onClick.
		findViewById(R.id.ll_all).setOnClickListener(this);
		findViewById(R.id.ll_share).setOnClickListener(this);
		findViewById(R.id.ll_not_share).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Ids are "" for 全部, "1" for 共享 and "0" for 未共享, the same values initShareState reads
		// back.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.ll_all:
			intent.putExtra("Id", "");
	    	intent.putExtra("Name", "全部");
			break;
		case R.id.ll_share:
			intent.putExtra("Id", "1");
	    	intent.putExtra("Name", "共享");
			break;
		case R.id.ll_not_share:
			intent.putExtra("Id", "0");
	    	intent.putExtra("Name", "未共享");
			break;
		}
		setResult(6, intent);
		finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initShareState looks up its views.
		setContentView(R.layout.custom_supplier_share_select);
			
		initShareState();
	}

}
