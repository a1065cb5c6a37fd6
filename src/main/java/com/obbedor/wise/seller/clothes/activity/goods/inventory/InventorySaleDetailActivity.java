/*
 * Lists the prices of every unit of one product, read from a JSON array in the UnitList extra, one
 * read-only PriceInputView row per unit. PriceType 1, the default, shows each unit's SalePrice;
 * any other value shows its PFPrice. Rows for units that are not the main unit also show their
 * ratio to the main unit named in the UnitName extra.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.PriceInputView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest2;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售价详情
 */
public class InventorySaleDetailActivity extends BaseActivity{

	/**
	 * 库存查询接口
	 */
	ReportRequest2 stockService = null;
	
	SaleStorageRequest priceService = null;
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		priceService = new SaleStorageRequest(this);
		stockService = new ReportRequest2(this);
		
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("多单位价格");
		
		try{
			// A malformed UnitList stops the fill at the failing entry; rows already added stay on
			// screen.
			fillUnitPrices();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 填充单位价格
	 */
	public void fillUnitPrices()throws JSONException{
		String jsonArrayStr = getIntent().getStringExtra("UnitList");
		// A blank or missing UnitList leaves the list empty.
		if(StringUtil.isNotBlank(jsonArrayStr)){
			JSONArray jsonArray = new JSONArray(jsonArrayStr);
			int priceType = getIntent().getIntExtra("PriceType", 1);
			if(jsonArray != null){
				LinearLayout listView = (LinearLayout) findViewById(R.id.list_view);
				
				for(int i=0;i<jsonArray.length();i++){
					String mainUnit = getIntent().getStringExtra("UnitName");
					JSONObject obj = jsonArray.getJSONObject(i);
					// Keys are read case-insensitively, so either key spelling in the JSON works.
					String unitName = CommonUtil2.getJsonStringIgnoreCase(obj, "UnitName");
					String isMainUnit = CommonUtil2.getJsonStringIgnoreCase(obj, "IsMainUnit");
					String unitRatio = CommonUtil2.getJsonStringIgnoreCase(obj, "UnitRatio");
					PriceInputView unitItemView = new PriceInputView(this);
					/*
					 * 设置售价
					 */
					if (priceType == 1){
						String priceStr = CommonUtil2.getJsonStringIgnoreCase(obj, "SalePrice");
						
						unitItemView.setUnitName("单位："+unitName);
						// Prices are formatted as yuan with digit grouping before display.
						priceStr = StringUtil.formatYuanWithGrouping(priceStr);
						unitItemView.setSalePrice(priceStr);
					}
					/*
					 * 批发价
					 */
					else{
						
						String priceStr = CommonUtil2.getJsonStringIgnoreCase(obj, "PFPrice");
						
						unitItemView.setUnitName("单位："+unitName);
						priceStr = StringUtil.formatYuanWithGrouping(priceStr);
						unitItemView.setPFPrice(priceStr);
					}
					// Each row is read-only; the screen only displays prices.
					unitItemView.setFormEnable(false);
					
					/*
					 * 如果是非主单位，设置换算
					 */
					if("0".equals(isMainUnit)){
						// Example: unitRatio "12" and main unit "pcs" give the ratio text "12pcs".
						String unitTime = unitRatio + mainUnit;
						unitItemView.setUnitTime(unitTime);
					}
					
					/*
					 * 如果主单位，则不显示换算
					 */
					if("1".equals(isMainUnit)){
						unitItemView.setUnitTimeVisiable(false);
					}else{
						unitItemView.setUnitTimeVisiable(true);
					}
					listView.addView(unitItemView);
				}
			}	
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_sale_detail);
		
		initData();
	}
}
