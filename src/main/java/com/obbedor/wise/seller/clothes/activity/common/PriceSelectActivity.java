/*
 * Lets the user pick a price for a product. On creation it reads Type and SeletcedId from the
 * intent, shows a tip for that type and asks SaleStorageRequest for the product's recent prices.
 * The reply reaches handle, which, on success for action ACT_queryProductNearPrice, adds one
 * PriceSelectItem for each allowed price entry. Each item's click listener stores selectedId and
 * selectedPrice in this activity and then calls returnResult. That call sends result code 3 with
 * the chosen values and finishes the screen.
 */
package com.obbedor.wise.seller.clothes.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.PriceSelectItem;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择价格
public class PriceSelectActivity extends BaseActivity{
	/**
	 * Id of the chosen price kind. Items highlight themselves when it is "1", "2" or "3", and
	 * initView replaces the default with the intent's SeletcedId.
	 */
	String selectedId = "1";
	String selectedPrice = "";
	/**
	 * Price context from the intent's Type extra. "1" lists retail, wholesale and recent sale
	 * prices, and "3" lists reference and recent purchase prices. It also picks the result action
	 * in returnResult.
	 */
	private String type = "1";
	SaleStorageRequest nearPriceQuery = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_select);
		initView();
	}
	
	private void initView(){
		selectedId = getIntent().getStringExtra("SeletcedId");
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		TextView tipsText = (TextView) findViewById(R.id.tips);
		titleBarView.setTitle("选择价格");
		
		// Only types "1" and "3" get a tip text; for any other value the tip keeps its layout
		// default.
		type = getIntent().getStringExtra("Type");
		if("1".equals(type)){
			tipsText.setText("最近售价记录了该客户最近的销售价格");
		}else if("3".equals(type)){
			tipsText.setText("最近进货价记录了该供应商最近的进货价格");
		}
		
		// The request is built with this activity; handle picks out its reply by the action name
		// ACT_queryProductNearPrice.
		nearPriceQuery = new SaleStorageRequest(this);
		requestPrices();
	}
	
	private void showPriceList(ResponseHolder holder){
		LinearLayout listView = (LinearLayout) findViewById(R.id.list_view);
		try {
			// Each entry needs Price and Type strings. A missing key throws JSONException, which
			// ends the loop at that entry and keeps any items already added.
			JSONArray prices = holder.getJson().getJSONArray(ResponseHolder.keyData);
			if(prices != null && prices.length() > 0){
				int length = prices.length();
				for(int i=0; i<length; i++){
					JSONObject price = prices.getJSONObject(i);
					String priceString = price.getString("Price");
					String typeString = price.getString("Type");
					// Type codes map to labels: 1 retail, 2 wholesale, 3 reference purchase, 4
					// recent sale and 5 recent purchase. Codes 1 to 3 also need a function
					// permission, and other codes are skipped. For example, with type "3", only
					// codes 3 and 5 can appear.
					switch(Integer.parseInt(typeString)){
					case 1:
						if("1".equals(type) && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator1)){
							PriceSelectItem priceSelectItem = new PriceSelectItem(PriceSelectActivity.this);
							priceSelectItem.setLabel("零售价");
							priceSelectItem.setText(priceString);
							if(selectedId.equals("1"))
								priceSelectItem.setPriceSelected(true);
							priceSelectItem.setOnClickListener(new PriceModeOneListener(this, priceString));
							listView.addView(priceSelectItem);
						}
						break;
					case 2:
						if("1".equals(type) && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator2)){
							PriceSelectItem priceSelectItem = new PriceSelectItem(PriceSelectActivity.this);
							priceSelectItem.setLabel("批发价");
							priceSelectItem.setText(priceString);
							if(selectedId.equals("2"))
								priceSelectItem.setPriceSelected(true);
							priceSelectItem.setOnClickListener(new PriceModeTwoListener(this, priceString));
							listView.addView(priceSelectItem);
						}
						break;
					case 3:
						if("3".equals(type) && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator3)){
							PriceSelectItem priceSelectItem = new PriceSelectItem(PriceSelectActivity.this);
							priceSelectItem.setLabel("参考进货价");
							priceSelectItem.setText(priceString);
							// The reference purchase price shares id "1" with retail, since the
							// two are only listed under different types; its listener sets
							// selectedId back to "1".
							if(selectedId.equals("1"))
								priceSelectItem.setPriceSelected(true);
							priceSelectItem.setOnClickListener(new RefPriceClickListener(this, priceString));
							listView.addView(priceSelectItem);
						}
						break;
					case 4:
						if("1".equals(type)){
							PriceSelectItem priceSelectItem = new PriceSelectItem(PriceSelectActivity.this);
							priceSelectItem.setLabel("最近售价");
							priceSelectItem.setText(priceString);
							// Recent sale and recent purchase both use id "3", and wholesale uses
							// "2".
							if(selectedId.equals("3"))
								priceSelectItem.setPriceSelected(true);
							priceSelectItem.setOnClickListener(new RecentSalePriceClickListener(this, priceString));
							listView.addView(priceSelectItem);
						}
						break;
					case 5:
						if("3".equals(type)){
							PriceSelectItem priceSelectItem = new PriceSelectItem(PriceSelectActivity.this);
							priceSelectItem.setLabel("最近进货价");
							priceSelectItem.setText(priceString);
							if(selectedId.equals("3"))
								priceSelectItem.setPriceSelected(true);
							priceSelectItem.setOnClickListener(new RecentPurchasePriceClickListener(this, priceString));
							listView.addView(priceSelectItem);
						}
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Result action: type "1" or "4" returns to the sale product screen, and any other type
	 * returns to the purchase screen. The listeners set selectedId and selectedPrice before
	 * calling, so the SeletcedId and Price extras reflect the clicked row.
	 */
	void returnResult(String refPrice){
		Intent intent = new Intent();
		if(type.equals("1") || type.equals("4"))
			intent.setAction(ActivityNames.saleSelectProductActivity);
		else
			intent.setAction(ActivityNames.buySelectProductActivity);
		
		intent.putExtra("SeletcedId", selectedId);
		intent.putExtra("RefPrice", refPrice);
		intent.putExtra("Price", selectedPrice);
		// Result code 3 is what the caller receives together with the three extras.
		setResult(3, intent);
		finish();
	}
	
	private void requestPrices(){
		// The ContactName extra is passed as the customer argument, and the unit and product id go
		// along with type to queryProductNearPrice.
		String customId = getIntent().getStringExtra("ContactName");
		String unit = getIntent().getStringExtra("ProductUnit");
		String productId = getIntent().getStringExtra("ProductId");
		
		try {
			nearPriceQuery.queryProductNearPrice(type, unit, productId, customId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handle(Object arg0, ResultCode arg1) {
		try {
			if(arg0 instanceof ResponseHolder){
				ResponseHolder saleHolder = (ResponseHolder)arg0;
				if(saleHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					String actionName = saleHolder.getText();
					if("ACT_queryProductNearPrice".equals(actionName)){
						showPriceList(saleHolder);
					}
				}else{
					sendMessageToActivity(saleHolder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
