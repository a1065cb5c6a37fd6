/*
 * Shows one line of a sale or return bill read-only: the intent names the bill, product and detail
 * line, one query is sent, and the reply dispatched through handle fills the fields. The Type
 * extra picks the labels and which price, count and amount keys are read, "1" for sale and "2" for
 * return. The product image is loaded through AsyncImageLoader, and imageLoaded applies images
 * that arrive after the first call.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.AsyncImageLoader.ImageLoadListener;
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

public class SaleDetailProductActivity extends BaseActivity implements ImageLoadListener{
	
	SaleStorageRequest saleService = null;
	private TitleBarView titleBar = null;	
	String productId = "";
	String billId = "";
	String busiDetailId = "";
	int saleType = 0;
	String type = "1";
	private int isOpenIO = 0;
	
	/**
	 * Stay empty when the reply lacks the image keys, in which case no loader is created.
	 */
	String imageUrl = "";
	String thumbUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.purchased_detail_product_detail);
		
		initView();
		

	}
	
	/**
	 * Reads every identifier from the intent before sending the query, since the query needs type,
	 * bill, product and detail id.
	 */
	private void initView()
	{
		saleService = new SaleStorageRequest(this);
		
		titleBar = (TitleBarView) findViewById(R.id.titleBar);

		billId = this.getIntent().getStringExtra("BillId");
		saleType = this.getIntent().getIntExtra("SaleType", 0);
		type = this.getIntent().getStringExtra("Type");		
		productId = this.getIntent().getStringExtra("ProductId");
		busiDetailId = this.getIntent().getStringExtra("BusiDetailId");
		this.isOpenIO = this.getIntent().getIntExtra("IsOpenIO", 0);
		// Types other than "1" and "2" keep the layout's default titles.
		if("1".equals(type))
		{
			titleBar.setTitle("销售商品");
			((TextView)findViewById(R.id.title)).setText("销售信息");
		}
		else if("2".equals(type))
		{
			titleBar.setTitle("退货商品");
			((TextView)findViewById(R.id.title)).setText("退货信息");
		}
		
		((TextView)findViewById(R.id.refer_price_label)).setText("批发价：");
		
		
		try {
			saleService.querySaleProductByProductIdAndBillId(type, billId, productId, busiDetailId);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		findViewById(R.id.product_image).setOnClickListener(new ProductImageClickListener(this));
	}	
	
	

	/**
	 * Reads the Detail object inside the reply data; a missing required key throws JSONException
	 * and leaves the fields after it unfilled.
	 */
	private void showProductDetail(ResponseHolder rHolder)
	{
		try {
			JSONObject product = rHolder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("Detail");
			
			String productName  = product.getString(SaleMerchandiseAdapter.productName);
			((TextView)findViewById(R.id.product_name)).setText(productName);
			
			String code = product.getString(SaleMerchandiseAdapter.productCode);
			((TextView)findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(code));
			
			String property = "";
			if (product.has(SaleMerchandiseAdapter.propertyList)) {
				property = product.getString(SaleMerchandiseAdapter.propertyList);
			}
			findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.attribute)).setText(StringUtil.
					emptyIfNull(CommonUtil2.filterNonEmpty(property)));
			
			String unitName = product.getString(SaleMerchandiseAdapter.productUnitName);

			// The cost row is visible only with permission for typeSeparator2, but its value is
			// filled either way.
			if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2))
				findViewById(R.id.ll_cost_price).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.ll_cost_price).setVisibility(View.GONE);
			String costPrice = CommonUtil2.getJsonStringIgnoreCase(product,SaleMerchandiseAdapter.productPfPrice);
			((TextView)findViewById(R.id.cost_price)).setText(StringUtil.formatYuanWithGrouping(costPrice) + (StringUtil.isNotBlank(unitName)?"/"+unitName:""));
			
			String stockCount = product.getString(SaleMerchandiseAdapter.stockCount);
			((TextView)findViewById(R.id.product_stockCount)).setText(stockCount + productName);
			
			((FormEditText)findViewById(R.id.unitName)).setUnitText(product.getString(SaleMerchandiseAdapter.productUnitName));
			// Sale lines read the sale price, count and amount keys; any other type reads the
			// return keys.
			if("1".equals(type)){
				((FormEditText)findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(product.getString(SaleMerchandiseAdapter.salePrice)));
				((TextView)findViewById(R.id.count)).setText(product.getString(SaleMerchandiseAdapter.saleCount));
				((FormEditText)findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(product.getString(SaleMerchandiseAdapter.saleAmt)));
				
				//有退货时显示退货数量
				if(getIntent().hasExtra("HasReturn")){
					String returnCount = CommonUtil2.getJsonStringIgnoreCase(product,BuyItemAdapter.ReturnCountKey);
					findViewById(R.id.ll_ruturn_count).setVisibility(View.VISIBLE);
					((FormEditText)findViewById(R.id.return_count)).setText(StringUtil.isBlank(returnCount)?"0":returnCount);
				}
			}else{
				((FormEditText)findViewById(R.id.price)).setText(StringUtil.formatYuanWithGrouping(product.getString(BuyItemAdapter.ReturnPriceKey)));
				((TextView)findViewById(R.id.count)).setText(product.getString(BuyItemAdapter.ReturnCountKey));
				((FormEditText)findViewById(R.id.totalAmt)).setText(StringUtil.formatYuanWithGrouping(product.getString(BuyItemAdapter.ReturnAmtKey)));
			}
			
			if(product.has(SaleMerchandiseAdapter.productImg)) {
				imageUrl = product.getString(SaleMerchandiseAdapter.productImg);
			}
			if(product.has(SaleMerchandiseAdapter.localImg)) {
				thumbUrl = product.getString(SaleMerchandiseAdapter.localImg);
			}

			ImageView imageView = (ImageView) findViewById(R.id.product_image);

			// A loader is created when either URL is set; a cached drawable is shown at once,
			// otherwise imageLoaded sets it later.
			if (StringUtil.isNotBlank(imageUrl) ||
					StringUtil.isNotBlank(thumbUrl)) {
				AsyncImageLoader imageLoader = new AsyncImageLoader(this);
				Drawable cachedImage = imageLoader.loadDrawable(imageView,
						imageUrl,
						thumbUrl, this,
						false);

				if (cachedImage != null)
					imageView.setImageDrawable(cachedImage);

			}
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the product query reply is acted on; failure messages are shown as a dialog.
	 */
	@Override
	public void handle(Object data,ResultCode resultCode){
		try {
			if(data instanceof ResponseHolder){
				ResponseHolder rHolder = (ResponseHolder)data;
				if(rHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess))
				{	
					if("ACT_querySaleProductByProductIdAndBillId".equals(rHolder.getText()))
					{
						showProductDetail(rHolder);
					}
				}
				else
				{
					sendMessageToActivity(rHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback from AsyncImageLoader; a null drawable leaves the current image in place.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		if(imageDrawable!=null){
			imageView.setImageDrawable(imageDrawable);
    	}
	}

}
