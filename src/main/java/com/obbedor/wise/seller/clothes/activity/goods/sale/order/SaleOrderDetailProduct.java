/*
 * Shows one product line of a sale order, read-only. initViews reads BillId, ProductId,
 * BusiDetailId and SaleType from the intent and requests the line detail. handle() passes a
 * successful reply to showProductDetail, which fills the text fields, shows cost price only with
 * the permission that matches saleType, and adds the returned count when asked. The image may load
 * later, in which case imageLoaded sets it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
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
import com.obbedor.wise.seller.clothes.api.SaleOrderRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderDetailProduct extends BaseActivity implements AsyncImageLoader.ImageLoadListener {
	private SaleOrderRequest saleOrderRequest = null;
	/**
	 * 0 checks typeSeparator1 for cost-price visibility; any other value checks typeSeparator2.
	 */
	private int saleType = 0;
	/**
	 * Stay empty unless the detail reply carries the matching keys; when both are blank no image
	 * load starts.
	 */
	String productImg = "", localImg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_order_product_detail);
		initViews();

	};

	private void initViews() {
		saleOrderRequest = new SaleOrderRequest(this);
		TitleBarView titleView = (TitleBarView) findViewById(R.id.titleBar);
		Intent intent = getIntent();
		String billId = intent.getStringExtra("BillId");
		// Defaults to 0 when the extra is missing.
		saleType = intent.getIntExtra("SaleType",0);
		String productId = intent.getStringExtra("ProductId");
		String busiid = intent.getStringExtra("BusiDetailId");
		
		titleView.setTitle("销售订单商品");
		
		((TextView) findViewById(R.id.refer_price_label)).setText("批发价：");

		try {
			saleOrderRequest.querySaleOrderProductDetail(billId, productId,
					busiid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		findViewById(R.id.product_image).setOnClickListener(
				new ProductDetailImageClickListener(this));
	}

	private void showProductDetail(ResponseHolder response) {
		try {
			// The line is nested at data → "Detail"; a missing key throws, the exception is
			// printed, and fields filled before that point stay on screen.
			JSONObject detailObj = response.getJson().getJSONObject(
					ResponseHolder.keyData).getJSONObject("Detail");
			String name = detailObj.getString(SaleMerchandiseAdapter.productName);
			((TextView) findViewById(R.id.product_name)).setText(name);
			String product_code = detailObj.getString(BuyItemAdapter.ProductFormKey);
			((TextView) findViewById(R.id.product_form)).setText(StringUtil
					.emptyIfNull(product_code));
			String attr = "";
			// Attribute is optional; its row is shown either way, holding empty text when absent.
			if (detailObj.has(SaleMerchandiseAdapter.attribute))
				attr = detailObj.getString(SaleMerchandiseAdapter.attribute);
			findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.attribute)).setText(StringUtil
					.emptyIfNull(CommonUtil2.filterNonEmpty(attr)));

			if (saleType == 0) {
				if (CommonUtil2
						.hasFunctionPermission(CommonUtil2.typeSeparator1)) {
					findViewById(R.id.ll_cost_price).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.ll_cost_price).setVisibility(View.GONE);
				}
			} else {
				if (CommonUtil2
						.hasFunctionPermission(CommonUtil2.typeSeparator2)) {
					findViewById(R.id.ll_cost_price).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.ll_cost_price).setVisibility(View.GONE);
				}
			}

			String unitName = detailObj.getString(SaleMerchandiseAdapter.unitName);
			// Shown as the formatted amount alone when the unit is blank, else as "amount/unit".
			String index7 = detailObj.getString(SaleMerchandiseAdapter.costPrice);
			((TextView) findViewById(R.id.cost_price)).setText(StringUtil
					.isBlank(unitName)?StringUtil.formatYuanWithGrouping(index7):StringUtil.formatYuanWithGrouping(index7)+"/"+unitName);
			((FormEditText) findViewById(R.id.unitName)).setUnitText(detailObj
					.getString(SaleMerchandiseAdapter.unitName));
			((FormEditText) findViewById(R.id.price)).setText(StringUtil
					.formatYuan(detailObj.getString(SaleMerchandiseAdapter.salePrice)));

			((TextView) findViewById(R.id.count)).setText(detailObj
					.getString(SaleMerchandiseAdapter.saleCount));
			((FormEditText) findViewById(R.id.totalAmt))
					.setText(StringUtil.formatYuanWithGrouping(detailObj
							.getString(SaleMerchandiseAdapter.saleAmt)));
			// Only the presence of HasReturn counts; a blank returned count is shown as "0".
			if (getIntent().hasExtra("HasReturn")) {
				String ret_count = CommonUtil2.getJsonStringIgnoreCase(
						detailObj, BuyItemAdapter.turnSaleCount);
				findViewById(R.id.turn_sale_count_ll).setVisibility(
						View.VISIBLE);
				((FormEditText) findViewById(R.id.turn_sale_count))
						.setText(StringUtil.isBlank(ret_count) ? "0" : ret_count);
			}
			
			if (detailObj.has(SaleMerchandiseAdapter.productImg))
				productImg = detailObj.getString(SaleMerchandiseAdapter.productImg);
			if (detailObj.has(SaleMerchandiseAdapter.localImg))
				localImg = detailObj.getString(SaleMerchandiseAdapter.localImg);
			
			ImageView imageView = (ImageView)findViewById(R.id.product_image);
			// loadDrawable may return a drawable at once; otherwise imageLoaded is called when
			// loading finishes.
			if (StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)) {
				Drawable tmpDrawable = new AsyncImageLoader(this).loadDrawable(imageView,
						productImg, localImg, this, false);
	            if (tmpDrawable!=null)
	            {
	            	imageView.setImageDrawable(tmpDrawable);
	            }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) data;
				JSONObject json = response.getJson();
				if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
					// The action name is matched as a literal string, not through a constant.
					if ("ACT_SaleOrder_querySaleOrderProductDetail"
							.equals(response.getText())) {
						showProductDetail(response);
					}
				} else {
					sendMessageToActivity(
							json.getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable,
			String imageUrl) {
        // A null drawable leaves the current image in place.
        if (imageDrawable!=null)
        {
        	imageView.setImageDrawable(imageDrawable);
        }
	}
	
}
