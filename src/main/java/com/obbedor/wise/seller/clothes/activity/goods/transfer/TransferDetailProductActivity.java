/*
 * Shows one product line of a transfer. initViews reads the BusiId, BusiDetailId and ProductId
 * extras and requests that line's detail. handle passes a successful
 * "ACT_Transfer_QueryTransferDetailProductDetail" response to showProductDetail, which fills in
 * the name, code, properties, unit and count and starts the image load. The picture is set at once
 * from the loader's cache or later through imageLoaded, because this activity is passed as the
 * loader's listener.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.obbedor.wise.seller.clothes.adapter.TransferListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferDetailProductActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener{
	
	private String tag = "TransferDetailProductActivity";
	SaleStorageRequest transferBusiness = null;
	private TitleBarView titleBar = null;
	/**
	 * Identifiers read from the launching intent in initViews.
	 */
	String productId = "", busiId = "",busiDetailId = "";
	private  String isOpenIo;
	/**
	 * Both stay empty until the detail response arrives.
	 */
	String imageUrl="",thumbUrl="";

	private void initViews() {
		transferBusiness = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		busiDetailId = getIntent().getStringExtra("BusiDetailId");
		busiId = getIntent().getStringExtra("BusiId");
		productId = getIntent().getStringExtra("ProductId");
		
		titleBar.setTitle("调拨商品");

		try {
			// The line is identified by the pair busiId and busiDetailId.
			transferBusiness.queryTransferProductDetail(busiId,busiDetailId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The image's click handling is given to ProductImageClickListener, which receives this
		// activity.
		findViewById(R.id.product_image).setOnClickListener(new ProductImageClickListener(this));
	}

	private void showProductDetail(ResponseHolder holder) {
		try {
			JSONObject json = holder.getJson().getJSONObject(
					ResponseHolder.keyData);
			
			String productName = json.getString(BuyItemAdapter.ProductNameKey);
			((TextView)findViewById(R.id.product_name)).setText(productName);
			
			String productForm = json.getString(BuyItemAdapter.ProductCodeKey);
			((TextView)findViewById(R.id.product_form)).setText(StringUtil.emptyIfNull(productForm));
			
			// PropertyList is optional: when it is absent the text is empty, otherwise it passes
			// through filterNonEmpty.
			String productProperty = json.has(BuyItemAdapter.PropertyListKey)? 
					CommonUtil2.filterNonEmpty(json.getString(BuyItemAdapter.PropertyListKey)):"";
			((TextView)findViewById(R.id.attribute)).setText(StringUtil.emptyIfNull(productProperty));
			((FormEditText)findViewById(R.id.unitName)).setText(json.getString(BuyItemAdapter.ProductUnitNameKey));
			// The count is read under the transfer adapter's tranCount key and shown unformatted.
			String PurchaseCount = json.getString(TransferListAdapter.tranCount);
			((TextView)findViewById(R.id.count)).setText(PurchaseCount);
			isOpenIo = json.getString("IsOpenIO");
			
			imageUrl = json.getString(BuyItemAdapter.ProductImgKey);
			thumbUrl = json.getString(BuyItemAdapter.LocalImgKey);
			ImageView imageView = (ImageView) findViewById(R.id.product_image);
			// A load is attempted when either URL is non-blank; otherwise the view keeps its
			// layout image.
			if (StringUtil.isNotBlank(imageUrl)|| StringUtil.isNotBlank(thumbUrl)) {
				AsyncImageLoader imageLoader = new AsyncImageLoader(this);
				// A non-null drawable is set immediately; otherwise it is expected through
				// imageLoaded.
				Drawable cacheImage = imageLoader.loadDrawable(imageView,imageUrl,thumbUrl, this, false);
				if (cacheImage != null) {
					imageView.setImageDrawable(cacheImage);
				}
			}

		} catch (JSONException e) {
			// A missing required key stops filling at that field; later fields keep their layout
			// values.
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transfer_detail_product_detail);

		initViews();
	}

	@Override
	public void handle(Object obj, ResultCode code) {
		try {
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if ("ACT_Transfer_QueryTransferDetailProductDetail".equals(holder
							.getText())) {
						showProductDetail(holder);
					}
				} else { 
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
		// A null drawable is ignored, so the view keeps whatever image it already shows.
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
}
