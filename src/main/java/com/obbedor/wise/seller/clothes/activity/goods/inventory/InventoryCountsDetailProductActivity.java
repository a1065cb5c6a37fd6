/*
 * Shows one counted product of a stock-take bill, identified by the TakId extra that the bill
 * detail screen puts in its intent. onCreate sets the layout, and initView sends a single query.
 * handle passes the reply to showProductInfo only when it succeeded and carries the
 * product-by-TakId action. showProductInfo fills the name, code, form, attributes and counts, and
 * starts the product image load, whose late result comes back through imageLoaded.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.InventoryCountDetailAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountsDetailProductActivity extends BaseActivity implements AsyncImageLoader.ImageLoadListener{
	private String tag = InventoryCountsDetailProductActivity.class.getSimpleName();
	SaleStorageRequest inventoryCountService = null;
	private TitleBarView titleBar = null;
	String emptyText = "";
	String takId = "";
	String imageUrl = "";  //供货商url
	String thumbUrl = "";  //本地缩略图路径
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_counts_detail_product_detail);
		initView();
	}

	private void initView(){
		// The request object must exist before the query below; the TakId is passed on as read
		// from the intent.
		inventoryCountService = new SaleStorageRequest(this);
		titleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		takId = getIntent().getStringExtra("TakId");
		
		titleBar.setTitle("盘点商品");
		
		try {
			inventoryCountService.queryProductByTakId(takId);
		} catch (JSONException e1) {
			e1.printStackTrace();  
		}
		findViewById(R.id.product_image).setOnClickListener(new DetailProductImageClickListener(this));
	}
	
	private void showProductInfo(ResponseHolder response){
		// Any getString with a missing key throws JSONException, which ends the filling at that
		// point and is only printed.
		try {
			JSONObject json = response.getJson();
			JSONObject dataObj = json.getJSONObject(ResponseHolder.keyData);
			String product_name = dataObj.getString(BuyItemAdapter.ProductNameKey);
			TextView productNameView = (TextView)findViewById(R.id.product_name);
			productNameView.setText(product_name);
			
			String product_barCode = dataObj.getString(BuyItemAdapter.BarCodeKey);
			TextView productBarCodeView = (TextView)findViewById(R.id.product_barCode);
			productBarCodeView.setText(StringUtil.emptyIfNull(product_barCode));
			
			String product_form = dataObj.getString(BuyItemAdapter.ProductFormKey);
			TextView productForm = (TextView)findViewById(R.id.product_form);
			productForm.setText(StringUtil.emptyIfNull(product_form));
			
			String attribute_txt = "";
			// Product type 43 hides the attribute row. Otherwise the property list, if present,
			// goes through filterNonEmpty and is shown; without that key the row shows empty text.
			if(CommonUtil2.getProductType() == 43)
			{
				this.findViewById(R.id.attribute_ll).setVisibility(View.GONE);
			}
			else
			{
				if(dataObj.has(BuyItemAdapter.PropertyListKey)){
					String attribute = dataObj.getString(BuyItemAdapter.PropertyListKey);
					attribute_txt = CommonUtil2.filterNonEmpty(attribute);
				}
				
				this.findViewById(R.id.attribute_ll).setVisibility(View.VISIBLE);
				TextView attribute = (TextView)findViewById(R.id.attribute);
				attribute.setText(StringUtil.emptyIfNull(attribute_txt));
			}
			
			String unitName = dataObj.getString(InventoryCountDetailAdapter.UnitNameKey);
			String takSaveCount = dataObj.getString(InventoryCountDetailAdapter.TakSaveCountKey);
			String takRealCount = dataObj.getString(InventoryCountDetailAdapter.TakRealCountKey);
			String gains = dataObj.getString(InventoryCountDetailAdapter.OverageKey);
			String losses = dataObj.getString(InventoryCountDetailAdapter.ShortageKey);
			FormEditText takSaveCountView = (FormEditText)findViewById(R.id.takSaveCount);
			// The unit name is appended directly after the number, so a saved count of 10 with
			// unit box shows as 10box. The real count is formatted the same way.
			takSaveCountView.setText(takSaveCount + unitName);
			FormEditText takRealCountView = (FormEditText)findViewById(R.id.takRealCount);
			takRealCountView.setText(takRealCount + unitName);
			FormEditText takOverageCountView = (FormEditText)findViewById(R.id.takOverageCount);
			takOverageCountView.setVisibility(View.GONE);
			findViewById(R.id.ll_one).setOnClickListener(new CountsDetailType3ClickListener(this));
			findViewById(R.id.ll_two).setOnClickListener(new CountsDetailType1ClickListener(this));
			findViewById(R.id.ll_three).setOnClickListener(new CountsDetailType2ClickListener(this));
			
			imageUrl = dataObj.getString(BuyItemAdapter.ProductImgKey);
			thumbUrl = dataObj.getString(BuyItemAdapter.LocalImgKey);
			ImageView imageView = (ImageView)findViewById(R.id.product_image);
			// The loader starts only when the supplier URL or the local thumbnail path is
			// non-blank. A non-null return is set at once; otherwise this activity, passed as
			// listener, receives the drawable later in imageLoaded.
			if(StringUtil.isNotBlank(imageUrl) || StringUtil.isNotBlank(thumbUrl))
			{
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
				Drawable cachedImage = asyncImageLoader.loadDrawable(imageView, imageUrl, thumbUrl,
						this, false);
				if (cachedImage != null)
					imageView.setImageDrawable(cachedImage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object result, ResultCode resultCode) {
		// Only a successful reply carrying the product-by-TakId action reaches showProductInfo,
		// and other successful replies are ignored. A failed reply's message is shown as a dialog.
		try{
			if(result instanceof ResponseHolder){
				ResponseHolder response = (ResponseHolder) result;
				if(response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if("ACT_StoreReserve_QueryProductByTakId".equals(response.getText())){//详情
						showProductInfo(response);
					}
				}else{
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage),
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
		if (imageDrawable != null)
			imageView.setImageDrawable(imageDrawable);
	}
	
}
