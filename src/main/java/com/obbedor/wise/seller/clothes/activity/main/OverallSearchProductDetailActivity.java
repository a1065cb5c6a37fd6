/*
 * Shows one product found by the overall search: name, code, unit, image, remark, stock counts
 * and, where permitted, retail and wholesale prices. Loading takes two requests. onCreate asks
 * whether real-time stock in/out tracking is on. handle stores that answer in IsOpenIO and then
 * requests the product detail, and showProductInfo draws the second answer. The parsed counts and
 * unit are kept in fields so that tapping a stock row can pass them to the stock detail screen
 * along with the branch and warehouse ids.
 */
package com.obbedor.wise.seller.clothes.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImageLoadListener so the async loader can report the product image back to
 * imageLoaded.
 */
public class OverallSearchProductDetailActivity extends BaseActivity implements
		View.OnClickListener ,AsyncImageLoader.ImageLoadListener{
	
	private String menuId = "140101";
	
	/**
	 * Sends the product detail query; handle recognises its answer by
	 * overallSearchProductDetailAction.
	 */
	CommonBusinessQuery stockQuery = null;
	
	/**
	 * Sends the real-time in/out setting query; handle matches its answer by realTimeIoAction.
	 */
	SaleStorageRequest productModel = null;
	
	AsyncImageLoader imageLoader = null;
	
	/**
	 * Stock figures are kept as the strings read from the detail response. They stay empty until
	 * showProductInfo runs, so a tap before then passes empty counts.
	 */
	String stockCount = "";
	
	String availableStock = "";
	
	String awaitingInCount = "";
	
	String awaitingOutCount = "";
	
	String unitName = "";
	
	String warehouseId = "";
	
	/**
	 * Stays empty for a system-branch user. For any other user, requestStock fills it from the
	 * session before the detail query.
	 */
	String branchId = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.overall_search_product_detail);
        
        initViews();
    
        // Starts the two-step load. The detail query is sent only after the in/out setting arrives
        // in handle.
        loadProductData();
    }
    
    private void initViews(){
    	// Without view permission on the product menu, the user gets a long toast and the screen
    	// is finished.
    	if(!CommonUtil2.hasMenuField(PRODUCT_MENU_ID,CommonUtil2.permView)){
    		CommonUtil.showToast(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			finish();
    	}
    	
    	productModel = new SaleStorageRequest(OverallSearchProductDetailActivity.this);
    	
    	stockQuery = new CommonBusinessQuery(this);
    	
    	imageLoader = new AsyncImageLoader(this);
    	
    	TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("搜索商品详细");
		
		// The product id from the launching intent goes to the edit button listener; onClick and
		// requestStock read the same extra again.
		String productId = getIntent().getStringExtra("ProductId");
    	
		// The edit button is only added when the user has add/edit permission on the product menu.
		if(CommonUtil2.hasMenuField(PRODUCT_MENU_ID,CommonUtil2.permAddEdit))
			titleBar.setRightFirstButton(R.drawable.title_edit_btn, new ProductDetailClickListener(this, productId),"编辑商品");
    }

	/**
	 * Each stock row opens the shared stock detail screen. It sends a StockType code, the matching
	 * count, the unit, a label, and the branch and warehouse ids. By their labels, codes 1 to 4
	 * are available, current, awaiting-in and awaiting-out stock.
	 */
	@Override
	public void onClick(View v) {
		String productId = getIntent().getStringExtra("ProductId");
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.available_stock:
			intent.setAction(ActivityNames.inventoryStockDetailActivity);
			intent.putExtra("ProductId", productId);
			intent.putExtra("StockType", 1);
			intent.putExtra("AllCount", availableStock);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("AllCountLabel", "可用库存");
			intent.putExtra("BranchId", branchId);
			intent.putExtra("WarehouseId", warehouseId);
			startActivity(intent);
			break;
		case R.id.cur_stock:
			intent.setAction(ActivityNames.inventoryStockDetailActivity);
			intent.putExtra("StockType", 2);
			intent.putExtra("AllCount", stockCount);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("ProductId", productId);
			intent.putExtra("AllCountLabel", "当前存货");
			intent.putExtra("BranchId", branchId);
			intent.putExtra("WarehouseId", warehouseId);
			startActivity(intent);
			break;
		case R.id.awaiting_in_stock:
			intent.setAction(ActivityNames.inventoryStockDetailActivity);
			intent.putExtra("StockType", 3);
			intent.putExtra("AllCount", awaitingInCount);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("ProductId", productId);
			intent.putExtra("AllCountLabel", "待入库库存");
			intent.putExtra("BranchId", branchId);
			intent.putExtra("WarehouseId", warehouseId);
			startActivity(intent);
			break;
		case R.id.awaiting_out_stock:
			intent.setAction(ActivityNames.inventoryStockDetailActivity);
			intent.putExtra("StockType", 4);
			intent.putExtra("AllCount", awaitingOutCount);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("AllCountLabel", "待出库库存");
			intent.putExtra("ProductId", productId);
			intent.putExtra("BranchId", branchId);
			intent.putExtra("WarehouseId", warehouseId);
			startActivity(intent);
			break;
		// The row shown when tracking is off reuses StockType 1 and the available count, with only
		// the label changed.
		case R.id.stock_count_close_io:
			intent.setAction(ActivityNames.inventoryStockDetailActivity);
			intent.putExtra("StockType", 1);
			intent.putExtra("AllCount", availableStock);
			intent.putExtra("UnitName", unitName);
			intent.putExtra("AllCountLabel", "库存数量");
			intent.putExtra("ProductId", productId);
			intent.putExtra("BranchId", branchId);
			intent.putExtra("WarehouseId", warehouseId);
			startActivity(intent);
			break;
		// Price rows open the sale detail screen with PriceType 1 for the retail row and 2 for the
		// wholesale row, plus the unit.
		case R.id.sale_price:
			intent.setAction(ActivityNames.inventorySaleDetailActivity);
			intent.putExtra("PriceType", 1);
			intent.putExtra("UnitName", unitName);
			startActivity(intent);
			break;
		case R.id.pf_price:
			intent.setAction(ActivityNames.inventorySaleDetailActivity);
			intent.putExtra("PriceType", 2);
			intent.putExtra("UnitName", unitName);
			startActivity(intent);
			break;
		}
	}
	

	private void loadProductData(){
		try {
			// The answer arrives in handle under realTimeIoAction, which then calls requestStock.
			productModel.queryRealTimeIo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Second step of the load, called from handle once IsOpenIO is known. A user outside the
	 * system branch is limited to the session's branch id.
	 */
	public void requestStock() {
		try {
			String productId = getIntent().getStringExtra("ProductId");
			
			if(!UserSession.getInstance().isSysBranch()){
				branchId = UserSession.getInstance().getBranchId();
			}
			stockQuery.queryProductDetail(branchId , warehouseId , productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the detail response, reading product fields from data.proinfo and stock counts from
	 * data itself, with keys matched case-insensitively. If data or proinfo is missing,
	 * getJSONObject throws and handle only prints the error, so the screen stays unfilled.
	 */
	public void showProductInfo(ResponseHolder holder) throws JSONException{
		JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);
		JSONObject proInfo = data.getJSONObject("proinfo");
		String productName = CommonUtil2.getJsonStringIgnoreCase(proInfo, "productname");
		String productUnit = "";
		String productCode = CommonUtil2.getJsonStringIgnoreCase(proInfo, "productcode");
		stockCount = CommonUtil2.getJsonStringIgnoreCase(data, "stockcount");
		availableStock = CommonUtil2.getJsonStringIgnoreCase(data, "availablestockcount");
		awaitingInCount = CommonUtil2.getJsonStringIgnoreCase(data, "winStockcount");
		awaitingOutCount = CommonUtil2.getJsonStringIgnoreCase(data, "woutstockcount");
		unitName = CommonUtil2.getJsonStringIgnoreCase(proInfo, "unitname");
		productUnit = unitName;
		String imagePath = CommonUtil2.getJsonStringIgnoreCase(proInfo, "productimg");
		String localImg = CommonUtil2.getJsonStringIgnoreCase(proInfo, "localimg");
		StringUtil.parseIntSafe(CommonUtil2.getJsonStringIgnoreCase(proInfo, "warehousecount"));
		String productRemark = CommonUtil2.getJsonStringIgnoreCase(proInfo, "productremark");

		TextView productNameTx = (TextView) findViewById(R.id.product_name);
		TextView productNoTx = (TextView) findViewById(R.id.product_no);
		TextView productUnitTx = (TextView) findViewById(R.id.product_unit);
		MenuView availableStockMenuView = (MenuView) findViewById(R.id.available_stock);
		MenuView curStockMenuView = (MenuView) findViewById(R.id.cur_stock);
		MenuView awaitingInStockMenuView = (MenuView) findViewById(R.id.awaiting_in_stock);
		MenuView awaitingOutStockMenuView = (MenuView) findViewById(R.id.awaiting_out_stock);
		MenuView salePriceMenuView = (MenuView) findViewById(R.id.sale_price);
		MenuView pfPriceMenuView = (MenuView) findViewById(R.id.pf_price);
		MenuView stockCountCloseIoMenuView = (MenuView) findViewById(R.id.stock_count_close_io);
		LinearLayout stockCountCloseIoLayout = (LinearLayout) findViewById(R.id.stock_count_close_io_ll);
		LinearLayout isOpenIoLayout = (LinearLayout) findViewById(R.id.is_open_io_ll);

		ImageView img = (ImageView)findViewById(R.id.upload_image);
		
		EditText reamrk = (EditText)findViewById(R.id.remark);

		if(43 == CommonUtil2.getProductType()){//商品类型为43时隐藏商品属性
			findViewById(R.id.product_property_ll).setVisibility(View.GONE);
		}
		// An image load is tried when either a remote path or a local image is present. A non-null
		// return from loadDrawable is shown at once; this activity is passed as listener, so
		// results that come later go through imageLoaded.
		if(StringUtil.isNotBlank(imagePath) || StringUtil.isNotBlank(localImg)){
			imageLoader = new AsyncImageLoader(OverallSearchProductDetailActivity.this);
			Drawable cacheImage = imageLoader.loadDrawable(img,imagePath,localImg,this,false);
			if (cacheImage != null) {
				img.setImageDrawable(cacheImage);
			}
		}else{
			img.setImageResource(R.drawable.no_photo);
		}
		
		productNameTx.setText(productName);
		productNoTx.setText(productCode);
		reamrk.setText(StringUtil.emptyIfNull(productRemark));
		productUnitTx.setText(productUnit);
		// With tracking on, the four-row block shows each count with the unit appended, so a
		// stockCount of 12 with unit pcs reads 12pcs. With tracking off, only the single stock
		// count row is shown.
		if(1==IsOpenIO){//开启进销存
			isOpenIoLayout.setVisibility(View.VISIBLE);
			stockCountCloseIoMenuView.setVisibility(View.GONE);
			stockCountCloseIoLayout.setVisibility(View.GONE);
			availableStockMenuView.showTips(availableStock + unitName,getResources().getColor(R.color.text_color_three));
			curStockMenuView.showTips(stockCount + unitName,getResources().getColor(R.color.text_color_three));
			awaitingInStockMenuView.showTips(awaitingInCount + unitName,getResources().getColor(R.color.text_color_three));
			awaitingOutStockMenuView.showTips(awaitingOutCount + unitName,getResources().getColor(R.color.text_color_three));
		}else{//关闭进销存
			stockCountCloseIoLayout.setVisibility(View.VISIBLE);
			isOpenIoLayout.setVisibility(View.GONE);
			
			stockCountCloseIoMenuView.setVisibility(View.VISIBLE);
			stockCountCloseIoMenuView.showTips(stockCount + unitName,getResources().getColor(R.color.text_color_three));
		}


		// Price rows follow two function permissions. With both, both rows show. With wholesale
		// only, the wholesale row also hides its own divider line. With neither, divider lines are
		// hidden: line_first and line_three when tracking is on, line_second when it is off.
		if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){
			//有查看零售价的权力
			salePriceMenuView.showTips(StringUtil.formatYuanWithGrouping(CommonUtil2.getJsonStringIgnoreCase(proInfo, "saleprice")) , getResources().getColor(R.color.text_color_three));
			salePriceMenuView.setArrowVisible(false);
			salePriceMenuView.setVisibility(View.VISIBLE);
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
				//有查看批发价的权力
				pfPriceMenuView.showTips(StringUtil.formatYuanWithGrouping(CommonUtil2.getJsonStringIgnoreCase(proInfo, "pfprice")) , getResources().getColor(R.color.text_color_three));
				pfPriceMenuView.setArrowVisible(false);
			}else{//无查看批发价的权力
				pfPriceMenuView.setVisibility(View.GONE);
			}
		}else {//无查看零售价的权力
			salePriceMenuView.setVisibility(View.GONE);
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
				//有查看批发价的权力
				pfPriceMenuView.showTips(StringUtil.formatYuanWithGrouping(CommonUtil2.getJsonStringIgnoreCase(proInfo, "pfprice")) , getResources().getColor(R.color.text_color_three));
				pfPriceMenuView.setArrowVisible(false);
				pfPriceMenuView.setLineVisiable(View.GONE);
			}else{//无查看批发价的权力
				pfPriceMenuView.setVisibility(View.GONE);
				//零售价和批发价的查看权限都没有
				if(1==IsOpenIO){//开启进销存
					findViewById(R.id.line_first).setVisibility(View.GONE);
					findViewById(R.id.line_three).setVisibility(View.GONE);
				}else{//关闭进销存
					findViewById(R.id.line_second).setVisibility(View.GONE);
				}
			}
		}
		
		// Every stock row has its arrow hidden, whatever the tracking mode.
		availableStockMenuView.setArrowVisible(false);
		curStockMenuView.setArrowVisible(false);
		awaitingInStockMenuView.setArrowVisible(false);
		awaitingOutStockMenuView.setArrowVisible(false);
		stockCountCloseIoMenuView.setArrowVisible(false);
	}
	
	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder holder = (ResponseHolder)result;
				if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(CommonBusinessQuery.overallSearchProductDetailAction.equals(holder.getText())){
						showProductInfo(holder);
					}else if(SaleStorageRequest.realTimeIoAction.equals(holder.getText())){
						IsOpenIO = holder.getJson().getInt(ResponseHolder.keyData);
						requestStock();
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl) {
		if (imageDrawable != null) {
			// Setting null first makes the view take the new drawable even when it is the instance
			// already shown, because ImageView skips setting an identical drawable.
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(imageDrawable);
		} else {
			// A failed load falls back to the no-photo placeholder.
			imageView.setImageResource(R.drawable.no_photo);
		}
	}
}
