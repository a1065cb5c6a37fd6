/*
 * Lets the user pick an inventory-count state filter and returns it to the caller as result code
 * 30, with extras Id ("" for all, "1", "2" or "3") and Name. The current choice arrives in the Id
 * extra and is marked with a check image when the screen opens.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class InventoryTakingStateSelectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 标题栏对象
	 */
	private TitleBarView titleBarView = null;

	/**
	 * Current filter id from the caller; blank means "全部".
	 */
	private String stateId = "";

	private void initView(){
		stateId = getIntent().getStringExtra("Id");

		titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("盘点状态");

		// All four rows use this activity as the click listener, so onClick receives each of them.
		findViewById(R.id.all_ll).setOnClickListener(this);
		findViewById(R.id.draft_ll).setOnClickListener(this);
		findViewById(R.id.has_overage_shortage_ll).setOnClickListener(this);
		findViewById(R.id.no_overage_shortage_ll).setOnClickListener(this);

		showSelectedState();
	}

	/**
	 * A blank id marks the all row; ids other than "1" to "3" mark no row.
	 */
	private void showSelectedState(){
		if(StringUtil.isBlank(stateId)){
			((ImageView)findViewById(R.id.all_select)).setVisibility(View.VISIBLE);
		} else if("1".equals(stateId)){
			((ImageView) findViewById(R.id.draft_select_img)).setVisibility(View.VISIBLE);
		} else if("2".equals(stateId)){
			((ImageView) findViewById(R.id.has_overage_shortage_select_img)).setVisibility(View.VISIBLE);
		}else if("3".equals(stateId)){
			((ImageView) findViewById(R.id.no_overage_shortage_select_img)).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// The ids and names here must match the ones showSelectedState recognises, so a value
		// returned now is marked when the screen reopens.
		Intent result = new Intent();

		switch (view.getId()) {
			case R.id.all_ll:
				result.putExtra("Id","");
				result.putExtra("Name","全部");
				break;
			case R.id.draft_ll:
				result.putExtra("Id","1");
				result.putExtra("Name","草稿");
				break;
			case R.id.has_overage_shortage_ll:
				result.putExtra("Id","2");
				result.putExtra("Name","有盈亏");
				break;
			case R.id.no_overage_shortage_ll:
				result.putExtra("Id","3");
				result.putExtra("Name","无盈亏");
				break;
		}

		// Result code 30 is sent for every tap, and finish() follows so the caller receives it at
		// once.
		setResult(30,result);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_taking_state_select);

		initView();
	}
}
