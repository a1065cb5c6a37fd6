/*
 * Picker for an order processing-state filter. It offers all (""), not audited ("0"), audited
 * ("1") and transferred ("2"), and the transferred label says sales or purchase depending on the
 * IsSale extra. The current choice from the "Id" extra is marked with a check image. A tap returns
 * the chosen Id and Name extras with result 107 and closes.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class OrderAuditStateSelect extends BaseActivity implements View.OnClickListener {
	
	private TitleBarView titleBar = null;
	private String selectedId = null; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_audit_state);
		initViews();
	}
	
	private void initViews(){
		// Null when the caller passes no "Id", and then no option is marked.
		selectedId = getIntent().getStringExtra("Id");
		
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("选择处理状态");
		// The transferred row's label follows IsSale, and onClick returns the same text as the
		// Name.
		if(getIntent().getBooleanExtra("IsSale", false)){
			((TextView)findViewById(R.id.tv_turn_label)).setText("已转销售");
		}else{
			((TextView)findViewById(R.id.tv_turn_label)).setText("已转进货");
		}
		
		findViewById(R.id.none_audit).setOnClickListener(this);
		findViewById(R.id.already_audit).setOnClickListener(this);
		findViewById(R.id.all_audit).setOnClickListener(this);
		findViewById(R.id.ll_turn).setOnClickListener(this);
		
		// Compared as "".equals(...) and similar, so a null selectedId matches none of the four
		// cases without throwing.
		if("".equals(selectedId)){
			((ImageView)findViewById(R.id.all_audit_select_img)).setVisibility(View.VISIBLE);
		}else if("0".equals(selectedId)){
			((ImageView)findViewById(R.id.none_audit_select_img)).setVisibility(View.VISIBLE);
		}else if("1".equals(selectedId)){
			((ImageView)findViewById(R.id.already_audit_select_img)).setVisibility(View.VISIBLE);
		}else if("2".equals(selectedId)){
			((ImageView)findViewById(R.id.turn_select_img)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.none_audit:
				intent.putExtra("Id", "0");
				intent.putExtra("Name", "未审核");
				break;
			case R.id.already_audit:
				intent.putExtra("Id", "1");
				intent.putExtra("Name", "已审核");
				break;
			case R.id.all_audit:
				intent.putExtra("Id","");
				intent.putExtra("Name", "全部");
				break;
			case R.id.ll_turn:
				intent.putExtra("Id","2");
				if(getIntent().getBooleanExtra("IsSale", false)){
					intent.putExtra("Name", "已转销售");
				}else{
					intent.putExtra("Name", "已转进货");
				}
				break;
		}
		// Every option returns result code 107; the caller tells the options apart by the Id
		// extra.
		setResult(107, intent);
		finish();
	} 
}
