/*
 * Screen for choosing a collection account and handing it back to the opener. onCreate wires the
 * drop-down to ActionClickListener and the title save button to SaveClickListener.
 * onActivityResult records a pick that arrives under request code 2, and save returns the current
 * id and name and closes.
 */
package com.obbedor.wise.seller.clothes.activity.goods;

import android.content.Intent;
import android.os.Bundle;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

/**
 * Chooses the logistics collection account. The pick comes back from the common select screen
 * under request code 2; save returns it as Id/Name with result code 2.
 */
public class LogisticsActivity extends BaseActivity {

	/**
	 * Starts from the SelectedId extra. selectedName is not filled from extras, so saving before
	 * picking returns that id with an empty name.
	 */
	String selectedId = "";
	private String selectedName = "";
	private DropDownView accountView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_activity);
		if (getIntent().hasExtra("SelectedId"))
			selectedId = getIntent().getStringExtra("SelectedId");
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("物流方式");
		titleBar.setRightFirstButton(R.drawable.title_finish_btn, new SaveClickListener(this), "保存");
		accountView = (DropDownView) findViewById(R.id.account);
		accountView.setOnClickListener(new ActionClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code with non-null data is accepted; a return without data keeps the previous
		// choice.
		if (requestCode == 2 && data != null) {
			selectedId = data.getStringExtra("Id");
			selectedName = data.getStringExtra("Name");
			accountView.setSelection(selectedId, selectedName);
		}
	}

	void save() {
		Intent intent = new Intent();
		intent.putExtra("Id", selectedId);
		intent.putExtra("Name", selectedName);
		// Result code 2 carries Id and Name. Both are empty when nothing was chosen and no
		// SelectedId extra was given.
		setResult(2, intent);
		finish();
	}

	/**
	 * Left empty; this class issues no request whose reply needs handling.
	 */
	@Override
	public void handle(Object result, ResultCode resultCode) {
	}
}
