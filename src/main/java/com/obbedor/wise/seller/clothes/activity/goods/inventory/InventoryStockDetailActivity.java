/*
 * Shows one product's stock spread over branches and warehouses. initData starts the stock query
 * from loadStock, and the reply arrives asynchronously in handle. On success bindStockResult
 * groups the returned rows by BranchName and adds one section per branch with one row per
 * warehouse. The StockType extra chooses which count field each row shows, and product type 42
 * also shows each branch's total in its section header.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.StockWarehouseItemView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ReportRequest2;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存详情
 */
public class InventoryStockDetailActivity extends BaseActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener{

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
		titleBarView.setTitle("库存分布");
		
		//请求库存数据
		loadStock();
		
	}
	/**
	 * 根据分店进行分组
	 */
	public Map groupByBranch(JSONArray list){
		Map<String,List<JSONObject>> result = new HashMap<String,List<JSONObject>>();
            
        if(list!=null){
		   for(int i=0;i<list.length();i++){
               try{
                   JSONObject jo = list.getJSONObject(i);
                   String branchName = jo.getString("BranchName");
                   if(result.containsKey(branchName)){
                       List<JSONObject> branchList = result.get(branchName);
                       branchList.add(jo);
                   }else{
                       List<JSONObject> branchList = new ArrayList<JSONObject>();
                       branchList.add(jo);
                       result.put(branchName,branchList);
                   }
               }catch (JSONException e) {
				e.printStackTrace();
               }
           }
        }
		return result;
	}
	
	/**
	 * 加载库存
	 */
	public void loadStock(){
	 	try {
	 		String merchandiseId = getIntent().getStringExtra("ProductId");
	 		String branchId = getIntent().getStringExtra("BranchId");
	 		String warehouseId = getIntent().getStringExtra("WarehouseId");
			stockService.queryMerchandiseStockDetail(merchandiseId, branchId, warehouseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绑定库存数据
	 * @param holder
	 * @throws JSONException 
	 */
	public void bindStockResult(ResponseHolder holder)throws JSONException{
		JSONArray jsonArray = holder.getJson().getJSONArray(ResponseHolder.keyData);
	 	String allCountLabel = getIntent().getStringExtra("AllCountLabel");
 		int stockType = getIntent().getIntExtra("StockType", 1);
 		String allCount = getIntent().getStringExtra("AllCount");
 		
 		//主单位
 		String mainUnitName = getIntent().getStringExtra("MainUnitName");
		//基本单位比率
 		String curUnitRatio = CommonUtil2.getIntentString(getIntent(), "UnitRatio");
		//当前单位名称
 		String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
		
		Map groupMap = groupByBranch(jsonArray);
		
		TextView allCountLabelTextView = (TextView) findViewById(R.id.all_count_label);
		TextView allCountTextView = (TextView) findViewById(R.id.all_count);
		
		LinearLayout listView = (LinearLayout) findViewById(R.id.list_view);
		
		allCountLabelTextView.setText(allCountLabel);
		allCountTextView.setText(allCount);
		
		// Each iteration builds one branch section whose key is the branch name.
		Iterator iter = groupMap.entrySet().iterator();
		while (iter.hasNext()) {
			StockWarehouseItemView stockWarehouseItemView = new StockWarehouseItemView(InventoryStockDetailActivity.this);
			Map.Entry entry = (Map.Entry) iter.next();
		    String key = (String)entry.getKey();
		    List<JSONObject> entryList = (List<JSONObject>)entry.getValue();
		    
		    LinearLayout viewLinearLayout = stockWarehouseItemView.getWareouseStockView();
		  
		    String stockCount = "0";
		    // Summed per branch from the counts shown in that branch's rows.
		    double stockCountDouble = 0;
		    for(int i=0;i< entryList.size();i++){
		    	JSONObject obj = entryList.get(i);
		    	// StockType 1 (the default) to 4 select AvailableStockCount, StockCount,
		    	// WInStockCount or WOutStockCount; any other value shows "0".
		    	switch (stockType) {
				case 1:
					stockCount = obj.getString("AvailableStockCount");
					break;
				case 2:
					stockCount = obj.getString("StockCount");
					
					break;
				case 3:
					stockCount = obj.getString("WInStockCount");
					break;
				case 4:
					stockCount = obj.getString("WOutStockCount");
					break;
				default:
					stockCount = "0";
					break;
				}
		    	
		    	String warehouseName = obj.getString("WarehouseName");
		    	String stopStr = obj.getString("IsStop");
		    	MenuView menuView = new MenuView(this);
		    	
		    	// 仓库停用
		    	if("1".equals(stopStr)){
		    		menuView.setDefaultBackground();
		    	}
		    	// The first row of each section hides its divider line.
		    	if(i==0){
		    		menuView.setLineVisiable(View.GONE);
		    	}
		    	menuView.setLabel(warehouseName);
		    	
		    	menuView.showTips(stockCount,getResources().getColor(R.color.text_color_two));
		    	menuView.setArrowVisible(false);
		    	
		    	viewLinearLayout.addView(menuView);
		    	// Example: rows "3" and "2.5" add up to 5.5, which normalizeMoney formats for the
		    	// header.
		    	stockCountDouble += StringUtil.parseDoubleSafe(stockCount);
		    }

			// Only product type 42 puts the branch name and total in the header; other types get a
			// generic label and no total.
			if((42 == CommonUtil2.getProductType())){
				
				String stockCountDoubleStr = StringUtil.normalizeMoney(stockCountDouble + "");
			
				stockWarehouseItemView.setStockInfo(key + "(停用的仓库已置灰)", stockCountDoubleStr, "");
			}else{
				stockWarehouseItemView.setStockInfo("仓库列表(停用的仓库已置灰)", "", "");
			}
		    
		    listView.addView(stockWarehouseItemView);
		}
	}

	@Override
	public void handle(Object data, ResultCode code) {
		try {
			if(data instanceof ResponseHolder)
			{
				ResponseHolder holder = (ResponseHolder)data;
				// A failed reply shows the server message in a dialog, whatever action it belongs
				// to.
				boolean isSuccess = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
				String actionName = holder.getText();
				if(isSuccess){
					/********** 商品库存成功 ************/
					if(ReportRequest2.queryMerchandiseStockDetailAction.equals(actionName))
					{
						bindStockResult(holder);
					}
				}else{
					sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * A null drawable shows the no-photo placeholder.
	 */
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String bitmap) {
		if (imageDrawable != null) {
			imageView.setImageDrawable(null);
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageResource(R.drawable.no_photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_stock_detail);
		
		initData();
	}
}
