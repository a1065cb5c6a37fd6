/*
 * Opens the opening-balance query menu. onCreate sets the layout, then initViews sets the title
 * and wires five menu rows to one shared BeginningDataClickListener that holds this activity.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class BeginningDataQueryActivity extends BaseActivity {

	private String TAG = "BeginningDataQueryActivity";
	/**
	 * Created when the field is initialised, so a single listener instance serves all five rows.
	 */
	private View.OnClickListener clickListener = new BeginningDataClickListener(this);

	private void initViews()
	{
		((TitleBarView)findViewById(R.id.titleBar)).setTitle("期初查询");
		findViewById(R.id.init_product).setOnClickListener(clickListener);
		findViewById(R.id.init_client).setOnClickListener(clickListener);
		findViewById(R.id.init_supplier).setOnClickListener(clickListener);
		findViewById(R.id.init_logistics).setOnClickListener(clickListener);
		findViewById(R.id.init_account).setOnClickListener(clickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, since the views it looks up exist only once this layout is
		// set.
		setContentView(R.layout.beginning_data_query);
		
		this.initViews();
	}
}
