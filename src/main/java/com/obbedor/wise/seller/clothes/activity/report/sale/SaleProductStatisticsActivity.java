/*
 * Shows sale statistics for one product, taken almost entirely from intent extras, plus a sales
 * line chart loaded from the server. onCreate sets the layout, then initView binds the header and
 * figures, starts the chart request, and may show a guide dialog once per app version. The chart
 * response comes back through handle, which builds a SaleLineChart and adds it to chart_view.
 * Tapping sale_running forwards the product, date and filter extras to the product detail list
 * activity, which reads the same keys.
 */
package com.obbedor.wise.seller.clothes.activity.report.sale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.app.core.views.WizardDialog;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest;
import com.obbedor.wise.seller.clothes.views.SaleLineChart;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleProductStatisticsActivity extends BaseActivity implements
		OnClickListener, ImageLoadListener {
	/**
	 * Prefix of a preference flag; showGuideDialog appends the app version name and prefixes
	 * suffix, so the guide can appear again after the version changes.
	 */
	public static String isFirstToMainKey = "IS_FIRST_TO_MAIN_SPSA";
	
	/**
	 * Header and figures are bound synchronously; the chart only appears once the request started
	 * by loadSaleChart is answered in handle.
	 */
	private void initView() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("商品销售统计");
		findViewById(R.id.sale_running).setOnClickListener(this);

		bindProductInfo();
		bindSaleStatistics();
		loadSaleChart();
		showGuideDialog();
	}
	
	private void bindProductInfo() {
		TextView product_name = (TextView) findViewById(R.id.product_name);
		String productName = CommonUtil2.getIntentString(getIntent(),
				"ProductName");

		// A blank name hides the view, while the setText below still runs on it.
		if (StringUtil.isBlank(productName)) {
			product_name.setVisibility(View.GONE);
		}

		String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
		String productImg = CommonUtil2.getIntentString(getIntent(),
				"ProductImg");
		String localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");

		ImageView product_image = (ImageView) findViewById(R.id.product_image);
		TextView product_duration = (TextView) findViewById(R.id.duration);

		product_name.setText(productName);
		product_duration.setText(duration);

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		Drawable drawable = null;
		// Click handling and loading happen only when a remote or local path exists. A non-null
		// return is shown at once; otherwise imageLoaded receives the result.
		if (StringUtil.isNotBlank(productImg)
				|| StringUtil.isNotBlank(localImg)) {
			product_image
					.setOnClickListener(new StatisticsProductImageClickListener(
							SaleProductStatisticsActivity.this, productImg,
							localImg));
			drawable = asyncImageLoader.loadDrawable(product_image, productImg,
					localImg, this, false);
		}

		if (drawable != null)
			product_image.setImageDrawable(drawable);
		String branchName = CommonUtil2.getIntentString(getIntent(),"BranchName");
		String warehouseName = CommonUtil2.getIntentString(getIntent(),"WarehouseName");
		
		TextView product_property = (TextView) findViewById(R.id.product_property); 
		TextView productCode = (TextView) findViewById(R.id.productCode); 
		
		// Without a PropertyName the property row is hidden.
		if(StringUtil.isNotBlank(getIntent().getStringExtra("PropertyName"))){
			product_property.setText(getIntent().getStringExtra("PropertyName"));
		}else{
			findViewById(R.id.ll_property).setVisibility(View.GONE);
		}
		
		productCode.setText(getIntent().getStringExtra("ProductCode"));
		LinearLayout branchLL = (LinearLayout) findViewById(R.id.branchLL);
		TextView branch =(TextView) findViewById(R.id.branch);
		TextView warehousename =(TextView) findViewById(R.id.warehousename);
		
		// Product type 42 with a system-branch session shows the branch row with fixed
		// all-stores/all-warehouses fallbacks. Type 43 hides branch and warehouse rows. Other
		// types hide only the branch row.
		if(CommonUtil2.getProductType() == 42  && UserSession.getInstance().isSysBranch()){
			branchLL.setVisibility(View.VISIBLE);
			if(StringUtil.isNotBlank(branchName)){
				branch.setText(branchName);
			}
			else
				branch.setText("全部门店");
			
			if(StringUtil.isNotBlank(warehouseName)){
				warehousename.setText(warehouseName);
			}
			else
				warehousename.setText("全部仓库");
		}
		else if(CommonUtil2.getProductType() == 43){
			branchLL.setVisibility(View.GONE);
			findViewById(R.id.warehousenameLL).setVisibility(View.GONE);
		}else{
			branchLL.setVisibility(View.GONE);
			if(StringUtil.isNotBlank(warehouseName)){
				warehousename.setText(warehouseName);
			}
			else
				warehousename.setText("全部仓库");
		}
	}

	/**
	 * Values are shown as received from the caller; nothing is computed here apart from suffixes
	 * and fallbacks.
	 */
	private void bindSaleStatistics() {
		String SaleCount = CommonUtil2.getIntentString(getIntent(), "SaleCount");
		String SaleAmt = CommonUtil2.getIntentString(getIntent(), "SaleAmt");
		String SaleAverage = CommonUtil2.getIntentString(getIntent(),"SaleAverage");
		String SaleProfit = CommonUtil2.getIntentString(getIntent(),"SaleProfit");
		String SaleProfitRate = CommonUtil2.getIntentString(getIntent(),"SaleProfitRate");
		String ReturnCount = CommonUtil2.getIntentString(getIntent(),"ReturnCount");
		CommonUtil2.getIntentString(getIntent(),"ReturnAmt");
		String ReturnRate = CommonUtil2.getIntentString(getIntent(),"ReturnRate");
		String UnitName = CommonUtil2.getIntentString(getIntent(), "UnitName");

		FormEditText sale_count = (FormEditText) findViewById(R.id.sale_count);
		FormEditText sale_amt = (FormEditText) findViewById(R.id.sale_amt);
		FormEditText sale_average_amt = (FormEditText) findViewById(R.id.sale_average_amt);
		FormEditText sale_profit = (FormEditText) findViewById(R.id.sale_profit);
		FormEditText sale_profit_rate = (FormEditText) findViewById(R.id.sale_profit_rate);
		FormEditText return_count = (FormEditText) findViewById(R.id.return_count);
		FormEditText return_rate = (FormEditText) findViewById(R.id.return_rate);

		// The count and unit are joined with no separator; for example, SaleCount "12" and
		// UnitName "pcs" display "12pcs".
		sale_count.setText(SaleCount + UnitName);
		return_count.setText(ReturnCount);
		// The rate is passed through normalizeMoney, an empty result becomes "0", and "%" is
		// appended; for example, an empty ReturnRate shows "0%".
		return_rate.setText(StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(ReturnRate), "0")+"%");
		sale_amt.setText(SaleAmt);
		sale_average_amt.setText(SaleAverage);
		
		// Profit figures need the typeSeparator5 function permission. Without it the rate shows
		// "-" and the profit field shows its empty value.
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
			sale_profit.setText(SaleProfit);
			sale_profit_rate.setText(StringUtil.defaultIfEmpty(StringUtil.normalizeMoney(SaleProfitRate), "0")+"%");
		}
		else {
			sale_profit_rate.setText("-");
			sale_profit.showEmptyValue();
		}
	}
	
	/**
	 * Uses the same filter extras as the list screen; the answer is matched in handle by its
	 * ACT_ProductSaleChartReport text.
	 */
	private void loadSaleChart(){
		String StartDate = CommonUtil2.getIntentString(getIntent(), "StartDate");
		String EndDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
		String warehouseId = CommonUtil2.getIntentString(getIntent(), "WarehouseId");
		String productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
		String BranchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
		String SOBId = CommonUtil2.getIntentString(getIntent(), "SOBId");
		String YSId = CommonUtil2.getIntentString(getIntent(), "YSId");
		String CMId = CommonUtil2.getIntentString(getIntent(), "CMId");
		
		ReportRequest request = new ReportRequest(this);
		try {
			// If building the request throws a JSONException, the error is only logged and no
			// chart is added.
			request.queryProductSaleChartReport(productId, StartDate, EndDate, warehouseId,BranchId,SOBId,YSId,CMId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set only when the guide is shown. Its all_ll view dismisses it through
	 * DialogDismissClickListener.
	 */
	WizardDialog guideDialog = null;
	
	private void showGuideDialog(){
		SharedPreferences prefs = getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
		String key = isFirstToMainKey+CommonUtil.getVersionName(SaleProductStatisticsActivity.this);
		// The flag is written before the dialog is shown, so even a guide that is closed at once
		// is not offered again under the same key.
		boolean haveShow = prefs.getBoolean(suffix+key, false);
		if(!haveShow){
			prefs.edit().putBoolean(suffix+key, true).commit();
			guideDialog = WizardDialog.showWizard(SaleProductStatisticsActivity.this, 0, 20);
			guideDialog.findViewById(R.id.all_ll).setOnClickListener(new DialogDismissClickListener(this));
			guideDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.sale_running) {
			Intent intent = new Intent();
			String StartDate = CommonUtil2.getIntentString(getIntent(), "StartDate");
			String EndDate = CommonUtil2.getIntentString(getIntent(), "EndDate");
			String productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
			String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
			String Barcode = CommonUtil2.getIntentString(getIntent(), "Barcode");
			String UnitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
			String ProductImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
			String LocalImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
			String BranchId = CommonUtil2.getIntentString(getIntent(), "BranchId");
			String SOBId = CommonUtil2.getIntentString(getIntent(), "SOBId");
			String IsAll = CommonUtil2.getIntentString(getIntent(), "IsAll");
			
			TextView durationView = (TextView)findViewById(R.id.duration);
			// This holds the WarehouseId extra and is forwarded under the WarehouseId key; the
			// display name travels separately as WarehouseName.
			String warehousename = CommonUtil2.getIntentString(getIntent(), "WarehouseId");
			String branchName = CommonUtil2.getIntentString(getIntent(), "BranchName");
			
			intent.putExtra("WarehouseName", CommonUtil2.getIntentString(getIntent(), "WarehouseName"));
			
			intent.putExtra("BranchName", branchName);
			intent.putExtra("ProductName", productName);
			intent.putExtra("Barcode", Barcode);
			// Duration is taken from the displayed text, which bindProductInfo set from the
			// Duration extra.
			intent.putExtra("Duration", durationView.getText().toString());
			intent.putExtra("ProductId", productId);
			intent.putExtra("StartDate", StartDate);
			intent.putExtra("EndDate", EndDate);
			intent.putExtra("UnitName", UnitName);
			intent.putExtra("WarehouseId", warehousename);
			intent.putExtra("ProductImg", ProductImg);
			intent.putExtra("LocalImg", LocalImg);
			intent.putExtra("IsAll", IsAll);
			intent.putExtra("BranchId", BranchId);
			intent.putExtra("SOBId", SOBId);
			intent.putExtra("YSId", CommonUtil2.getIntentString(getIntent(), "YSId"));
			intent.putExtra("CMId", CommonUtil2.getIntentString(getIntent(), "CMId"));
			intent.putExtra("ProductCode", CommonUtil2.getIntentString(getIntent(), "ProductCode"));
			intent.putExtra("PropertyName", CommonUtil2.getIntentString(getIntent(), "PropertyName"));
			
			// The target list reads these same keys, including the filter ids it needs for paging
			// and the header fields it displays.
			intent.setAction(ActivityNames.saleProductDetailListActivity);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product_statistics);
		initView();
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) data;
				if (response.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// Each matching response appends a new chart view to chart_view.
					if ("ACT_ProductSaleChartReport".equals(response.getText())) {
						JSONObject jsonObject = response.getJson().getJSONObject(ResponseHolder.keyData);
						SaleLineChart chart = new SaleLineChart(this);
						chart.showChart(jsonObject);
						((LinearLayout)findViewById(R.id.chart_view)).addView(chart);
					}
				} else {
					sendMessageToActivity(response.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// super.handle runs for every response after the local handling, whether it succeeded,
		// failed, or raised a JSONException.
		super.handle(data, resultCode);
	}
	
	
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable means loading failed, so the no_photo placeholder is shown instead.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
		
	}
	
}
