/*
 * Shows one product line of a purchase or return bill. initView reads the bill, line and product
 * ids and the Type extra from the intent, titles the screen by type and requests the line detail;
 * handle passes a successful product reply to fillProductDetail, which fills the fields and starts
 * the image load. The activity is its own image listener, so a picture that is not ready at once
 * is set later by imageLoaded. Type "1" shows purchase figures and the returned count, and any
 * other value shows return figures.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedDetailProductActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener {
	private String productTag = "PurchasedDetailProductActivity";
	SaleStorageRequest buyService = null;
	private TitleBarView titleBar = null;
	/**
	 * Ids sent with the detail request, read from the BillId, ProductId and BusiDetailId extras.
	 */
	String productId = "",billId = "";
	String busiDetailId = "";
	/**
	 * From the Type extra: "1" is a purchase line and "2" a return line; a missing extra leaves
	 * null, which sets no title and takes the return branch in fillProductDetail.
	 */
	String itemType = "1";
	private int ioOpenFlag = 0;
	/**
	 * imagePath comes from ProductImgKey when that key is present and imageUrl from LocalImgKey;
	 * either one being non-blank starts a load.
	 */
	String imagePath="",imageUrl="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchased_detail_product_detail);
		initView();
	}

	
	

	private void initView() {
		buyService = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		billId = getIntent().getStringExtra("BillId");
		itemType = getIntent().getStringExtra("Type");
		productId =  getIntent().getStringExtra("ProductId");
		ioOpenFlag = getIntent().getIntExtra("IsOpenIO",0);
		busiDetailId = getIntent().getStringExtra("BusiDetailId");
		if ("1".equals(itemType))
		{
			titleBar.setTitle("进货商品");
			((TextView) findViewById(R.id.title)).setText("进货信息");
		}
		else if ("2".equals(itemType))
		{
			titleBar.setTitle("退货商品");
			((TextView) findViewById(R.id.title)).setText("退货信息");
		}
		
		try {
			// Asynchronous; the reply comes back through handle.
			buyService.queryBillProductDetail(billId, busiDetailId, productId,itemType);
		}catch(JSONException e){
			e.printStackTrace();
		} 
		// The cost price row is hidden without the typeSeparator3 function permission, but
		// fillProductDetail still fills its value either way.
		if (CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3))
		{
			findViewById(R.id.ll_cost_price).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.ll_cost_price).setVisibility(View.GONE);
		}
		findViewById(R.id.product_image).setOnClickListener(new PurchasedDetailProductImageListener(this));
	}

	/**
	 * Reads data.Detail. Properties default to an empty string and go through filterNonEmpty, and
	 * the cost price gets a "/" plus unit suffix only when the unit name is not blank. A
	 * JSONException on any required key is printed and stops the filling, so fields after that key
	 * keep their layout defaults and no image is loaded.
	 */
	private void fillProductDetail(ResponseHolder holder) {
		try {
			JSONObject productDetail = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("Detail");
			String name = productDetail.getString(BuyItemAdapter.ProductNameKey);
			((TextView) findViewById(R.id.product_name)).setText(name);
			String itemCode = productDetail.getString(SaleMerchandiseAdapter.productCode);
			((TextView) findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(itemCode));
			String property="";
			if(productDetail.has(SaleMerchandiseAdapter.propertyList)){
				property = productDetail.getString(SaleMerchandiseAdapter.propertyList);
			}
			findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(CommonUtil2.filterNonEmpty(property)));
			String count = productDetail.getString(BuyItemAdapter.StockCountKey);
			((TextView) findViewById(R.id.product_stockCount)).setText(count + productDetail.getString(BuyItemAdapter.ProductUnitNameKey));
			String costPrice = productDetail.getString(BuyItemAdapter.ProductCostPriceKey);
			((TextView) findViewById(R.id.cost_price)).setText(StringUtil.formatYuanWithGrouping(costPrice)
					+ (StringUtil.isNotBlank(productDetail.getString(BuyItemAdapter.ProductUnitNameKey)) ? "/"
							+ productDetail.getString(BuyItemAdapter.ProductUnitNameKey) : ""));
			((FormEditText)findViewById(R.id.unitName)).setUnitText(productDetail.getString(BuyItemAdapter.ProductUnitNameKey));
			// For a purchase line a missing AlreadyReturnCount counts as 0, and the returned-count
			// row appears only when it is above 0, shown with the unit name appended.
			if ("1".equals(itemType))
			{
				double alreadyReturnCount = 0;
				if (productDetail.has("AlreadyReturnCount"))
				{
					alreadyReturnCount = StringUtil.parseDoubleSafe(productDetail.getString("AlreadyReturnCount"));
				}
				((TextView) findViewById(R.id.count)).setText(productDetail.getString(BuyItemAdapter.BuyCountKey));
				((FormEditText) findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(productDetail.getString(BuyItemAdapter.BuyPriceKey)));
				((FormEditText) findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(productDetail.getString(BuyItemAdapter.BuyAmtKey)));
				if (alreadyReturnCount > 0)
				{
					findViewById(R.id.ll_ruturn_count).setVisibility(View.VISIBLE);
					((FormEditText) findViewById(R.id.return_count)).setText(productDetail.getString("AlreadyReturnCount")+productDetail.getString(BuyItemAdapter.ProductUnitNameKey));
				}
				else
				{
					findViewById(R.id.ll_ruturn_count).setVisibility(View.GONE);
				}
			}
			else
			{
				((FormEditText) findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(productDetail.getString(BuyItemAdapter.ReturnPriceKey)));
				((TextView) findViewById(R.id.count)).setText(productDetail.getString(BuyItemAdapter.ReturnCountKey));
				((FormEditText) findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(productDetail.getString(BuyItemAdapter.ReturnAmtKey)));
				findViewById(R.id.ll_ruturn_count).setVisibility(View.GONE);
			}
			if(productDetail.has(BuyItemAdapter.ProductImgKey)){
				imagePath = productDetail.getString(BuyItemAdapter.ProductImgKey);
			}
			imageUrl = productDetail.getString(BuyItemAdapter.LocalImgKey);
			ImageView productImage = (ImageView)findViewById(R.id.product_image);
			// A drawable returned by loadDrawable is shown at once; otherwise imageLoaded sets it
			// when the load finishes. With both paths blank the layout's own image stays.
			if(StringUtil.isNotBlank(imagePath) || StringUtil.isNotBlank(imageUrl)){
				AsyncImageLoader imageLoader = new AsyncImageLoader(this);
				Drawable cacheImage = imageLoader.loadDrawable(productImage,
						imagePath,imageUrl, this, false);
				if (cacheImage != null) {
					productImage.setImageDrawable(cacheImage);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		} 
	
	}

	@Override
	public void handle(Object result,ResultCode rc){
		try{
			if (result instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder)result;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) 
				{
					if (SaleStorageRequest.buyProductAction.equals(holder.getText())) {
						fillProductDetail(holder);
					}
				}else {
					// Any failed reply shows the server message in a dialog.
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}			
			}
		}catch(JSONException e){
			e.printStackTrace();
		} 		
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable leaves the current image in place.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
}
