/*
 * Shows purchase statistics for a single product, taking every displayed value from the extras of
 * the Intent that started it. onCreate inflates the layout and then calls initView, which wires
 * the detail button and runs fillProductInfo and fillBuyStatistics in that order. The product
 * image goes through AsyncImageLoader, and this activity is the load listener, so imageLoaded
 * supplies either the drawable or a no_photo fallback. A click on the detail button copies the
 * same identifying extras, plus the duration text now on screen, into a new Intent that is
 * dispatched by action name.
 */
package com.obbedor.wise.seller.clothes.activity.report.buy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

public class BuyProductStatisticsActivity extends BaseActivity implements
		View.OnClickListener,AsyncImageLoader.ImageLoadListener {
	
	/**
	 * Must run after setContentView, because every lookup here uses the inflated
	 * buy_report_product_statistics layout.
	 */
	private void initView(){
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("商品进货统计");
		findViewById(R.id.buy_running).setOnClickListener(this);
		
		fillProductInfo();
		fillBuyStatistics();
	}
	
	private void fillProductInfo(){
		TextView tvProName = (TextView) findViewById(R.id.product_name);
		String proname = CommonUtil2.getIntentString(getIntent(), "ProductName");
		// A blank name only hides the view; setText below still runs with the blank value.
		if(StringUtil.isBlank(proname)){
			tvProName.setVisibility(View.GONE);
		}
		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		String productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
		String localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
		ImageView productImgView = (ImageView) findViewById(R.id.product_image);
		TextView productDuration = (TextView) findViewById(R.id.duration);
		tvProName.setText(proname);
		productDuration.setText(duration);
		//设置网络图片
		Drawable drawable = null;
		// The loader is given this activity as listener, and its imageLoaded sets the final
		// drawable or the no_photo fallback; a non-null return from loadDrawable is applied at
		// once below.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		// The click handler and the load are set up only when there is a remote URL or a local
		// path; with neither, the image view keeps whatever the layout gives it.
		if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)){
			productImgView.setOnClickListener(new ProductStatisticsImageListener(
					this,productImg,localImg));
			drawable = asyncImageLoader.loadDrawable(productImgView,
					productImg,localImg,this,false);
		}
		
		if (drawable != null){
			productImgView.setImageDrawable(drawable);
		}

    TextView tvProperty = (TextView) findViewById(R.id.product_property);
    TextView tvproductCode = (TextView) findViewById(R.id.productCode);
    // Reads the raw extra rather than going through CommonUtil2; a blank property name hides the
    // whole ll_property row, not just the text.
    if (StringUtil.isNotBlank(getIntent().getStringExtra("PropertyName"))) {
      tvProperty.setText(getIntent().getStringExtra("PropertyName"));
    } else {
      findViewById(R.id.ll_property).setVisibility(View.GONE);
    }
		tvproductCode.setText(getIntent().getStringExtra("ProductCode"));

		String branchname = CommonUtil2.getIntentString(getIntent(), "BranchName");
		String warehousename = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
		LinearLayout llbranch = (LinearLayout) findViewById(R.id.branchLL);
		TextView tvbranchname = (TextView) findViewById(R.id.branch);
		TextView tvwarehousename = (TextView) findViewById(R.id.warehousename);

    // There are three layout cases by product type: 42 with a system branch shows the branch row
    // and fills branch and warehouse with fixed "all" texts when blank; 43 hides both the branch
    // and warehouse rows; every other case hides only the branch row and still fills the warehouse
    // name.
    if(42 == CommonUtil2.getProductType() && UserSession.getInstance().isSysBranch()){
			llbranch.setVisibility(View.VISIBLE);
			if(StringUtil.isNotBlank(branchname))
				tvbranchname.setText(branchname);
			else
				tvbranchname.setText("全部门店");
      if(StringUtil.isNotBlank(warehousename))
        tvwarehousename.setText(warehousename);
      else
        tvwarehousename.setText("全部仓库");
		}else if(43 == CommonUtil2.getProductType()){
			llbranch.setVisibility(View.GONE);
			findViewById(R.id.warehousenameLL).setVisibility(View.GONE);
		}else{
			llbranch.setVisibility(View.GONE);
      if(StringUtil.isNotBlank(warehousename))
        tvwarehousename.setText(warehousename);
      else
        tvwarehousename.setText("全部仓库");
		}
	}
	
	/**
	 * Formats the passed purchase figures into read-only form fields; the values arrive already
	 * computed and nothing is recalculated here.
	 */
	private void fillBuyStatistics(){
		String buycount = CommonUtil2.getIntentString(getIntent(),"BuyCount");
		String buyamt = CommonUtil2.getIntentString(getIntent(),"BuyAmt");
		String buyaverage = CommonUtil2.getIntentString(getIntent(),"BuyAverage");
		@SuppressWarnings("unused")
		String returnCount = CommonUtil2.getIntentString(getIntent(),"ReturnCount");
		@SuppressWarnings("unused")
		String returnAmt = CommonUtil2.getIntentString(getIntent(),"ReturnAmt");
		String unitName = CommonUtil2.getIntentString(getIntent(),"UnitName");
		String buyreturnAmount = CommonUtil2.getIntentString(getIntent(), "BuyReturnAmount");
		String buyreturnrate = CommonUtil2.getIntentString(getIntent(), "BuyReturnRate");

		FormEditText et_buycount = (FormEditText)findViewById(R.id.buy_count);
		FormEditText et_buyamt = (FormEditText)findViewById(R.id.buy_amt);
		FormEditText et_buyaverage = (FormEditText)findViewById(R.id.buy_average__amt);
		FormEditText et_buyreturncount = (FormEditText)findViewById(R.id.return_count);
		FormEditText et_buyreturnrate = (FormEditText) findViewById(R.id.return_rate);


		// Quantities are suffixed with the unit name, for example BuyCount "12" and UnitName "pcs"
		// give "12pcs".
		et_buycount.setText(buycount + unitName);
		et_buyamt.setText(buyamt);
		// When the count is exactly the string "0", the average is shown without the currency
		// sign; otherwise it is prefixed with "￥", so "35.5" becomes "￥35.5".
		if(buycount.equals("0"))
			et_buyaverage.setText(buyaverage);
		else
			et_buyaverage.setText("￥" + buyaverage);
		// The return row shows the BuyReturnAmount extra with the unit, not the ReturnCount extra
		// read above.
		et_buyreturncount.setText(buyreturnAmount + unitName);
		// The rate is normalized as money, an empty result falls back to "0", and "%" is appended,
		// so an empty extra shows "0%".
		et_buyreturnrate.setText(StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(buyreturnrate),"0")+"%");
	}


	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable means the load produced nothing, so the bundled no_photo image is shown
		// instead of leaving the view blank.
		if (imageDrawable != null){
			imageView.setImageDrawable(imageDrawable);
		}else{
			imageView.setImageResource(R.drawable.no_photo);
		}
		
	}

	@Override
	public void onClick(View view) {
		// Only the buy_running view is registered with this listener, so other ids are ignored.
		if (view.getId() == R.id.buy_running){
			Intent intent = new Intent();
			String startDate = CommonUtil2.getIntentString(getIntent(), "StartDate");
			String endDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
			String proId = CommonUtil2.getIntentString(getIntent(), "ProductId");
			String proname = CommonUtil2.getIntentString(getIntent(), "ProductName");
			String barcode = CommonUtil2.getIntentString(getIntent(), "Barcode");
			String unitName = CommonUtil2.getIntentString(getIntent(),"UnitName");
			String prodcutImg = CommonUtil2.getIntentString(getIntent(),"ProductImg");
			String localImg = CommonUtil2.getIntentString(getIntent(),"LocalImg");
			String branchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
			String SOBId = CommonUtil2.getIntentString(getIntent(), "SOBId");
			String isAll = CommonUtil2.getIntentString(getIntent(), "IsAll");
			TextView tvDuration = (TextView) findViewById(R.id.duration);
			String warehouseId = CommonUtil2.getIntentString(getIntent(), "WarehouseId");
			String branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");
			String warehouseName = CommonUtil2.getIntentString(getIntent(), "WarehouseName");
			intent.putExtra("WarehouseName", warehouseName);
			intent.putExtra("BranchName", branchName);
			intent.putExtra("ProductName", proname);
			intent.putExtra("Barcode", barcode);
			// Duration is read from the on-screen TextView, which fillProductInfo filled from the
			// Duration extra.
			intent.putExtra("Duration", tvDuration.getText().toString());
			intent.putExtra("ProductId", proId);
			intent.putExtra("StartDate", startDate);
			intent.putExtra("EndDate", endDate);
			intent.putExtra("UnitName",unitName);
			intent.putExtra("ProductImg", prodcutImg);
			intent.putExtra("LocalImg", localImg);
			intent.putExtra("IsAll",isAll);
			intent.putExtra("BranchId",branchId);
			intent.putExtra("WarehouseId",warehouseId);
			String YSId = CommonUtil2.getIntentString(getIntent(), "YSId");
			String CMId = CommonUtil2.getIntentString(getIntent(), "CMId");
			intent.putExtra("YSId", YSId);
			intent.putExtra("CMId", CMId);
			intent.putExtra("SOBId", SOBId);
			intent.putExtra("ProductCode",CommonUtil2.getIntentString(getIntent(),"ProductCode"));
			intent.putExtra("PropertyName",CommonUtil2.getIntentString(getIntent(),"PropertyName"));
			// The target screen is resolved by the action string from ActivityNames, not by an
			// explicit class.
			intent.setAction(ActivityNames.buyProductDetailListActivity);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, which looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_report_product_statistics);
		initView();
	}


}
