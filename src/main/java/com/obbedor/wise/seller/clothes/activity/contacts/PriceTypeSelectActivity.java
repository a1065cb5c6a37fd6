/*
 * Lets the user pick a price level and returns it to the caller. The current level arrives as the
 * Id extra, and the matching row shows its check mark. Each of the five rows, when tapped, sends
 * back its Id and Chinese display name with result code 31 and closes the screen. The "all" row,
 * Id 0, is made visible here only when the caller passes a ShowTotal extra; only that extra's
 * presence is checked, not its value.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class PriceTypeSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private String tag = "PriceTypeSelectActivity";
	private String typeId = "";
	private TitleBarView titleBar = null;

	private void initViews() {
		typeId = getIntent().getStringExtra("Id");
		if (getIntent().hasExtra("ShowTotal"))
			findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("价格等级");
		showSelectedType();
		findViewById(R.id.ll_total).setOnClickListener(this);
		findViewById(R.id.ll_one).setOnClickListener(this);
		findViewById(R.id.ll_three).setOnClickListener(this);
		findViewById(R.id.ll_four).setOnClickListener(this);
		findViewById(R.id.ll_two).setOnClickListener(this);
	}

	/**
	 * Shows at most one check mark; a blank id shows the same mark as 2, the wholesale price, so
	 * level 2 is the default, and an id outside 0 to 4 shows none.
	 */
	private void showSelectedType() {
		if ("1".equals(typeId)) {
			findViewById(R.id.one).setVisibility(View.VISIBLE);
		} else if ("2".equals(typeId) || StringUtil.isBlank(typeId))
			findViewById(R.id.two).setVisibility(View.VISIBLE);
		else if ("3".equals(typeId))
			findViewById(R.id.three).setVisibility(View.VISIBLE);
		else if ("4".equals(typeId))
			findViewById(R.id.four).setVisibility(View.VISIBLE);
		else if ("0".equals(typeId))
			findViewById(R.id.iv_total).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Every registered row matches one case, so the returned intent always carries both Id and
		// Name.
		Intent i = new Intent();
		switch (view.getId()) {
		case R.id.ll_one:
			i.putExtra("Id", "1");
			i.putExtra("Name", "零售价");
			break;
		case R.id.ll_two:
			i.putExtra("Id", "2");
			i.putExtra("Name", "批发价");
			break;
		case R.id.ll_three:
			i.putExtra("Id", "3");
			i.putExtra("Name", "批发价1");
			break;
		case R.id.ll_four:
			i.putExtra("Id", "4");
			i.putExtra("Name", "批发价2");
			break;
		case R.id.ll_total:
			i.putExtra("Id", "0");
			i.putExtra("Name", "全部");
			break;
		}
		// Result code 31 is the same for every row, so callers tell levels apart by the Id extra;
		// for example, tapping ll_three returns Id 3 with Name 批发价1.
		setResult(31, i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_type_select);
		initViews();
	}

}
