/*
 * Lists sale orders, with date header rows, from maps of mixed values. A map holding
 * ResponseHolder.keyShowHead becomes a common_header row captioned with createdatestr. Other maps
 * become you_zan_list_item rows showing a status badge, the client, the sale number, the total and
 * a joined list of product names taken from the details JSONArray. Every call inflates a new view.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleOrderListAdapter extends ArrayAdapter {
	private Context context = null;
	
	public SaleOrderListAdapter(Context context, List data) { 
		super(context, 0, data);
		this.context = context;
	}

	// 列表项视图Holder
	private class ViewHolder {
		private TextView stateView;
		private TextView clientView;//客户
		private TextView saleNoView;//单号
		private TextView totalPriceView;//金额
		private TextView productListView;//商品清单
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> data = (Map<String, Object>)getItem(position);
		
		View view = null;
		if(data.containsKey(ResponseHolder.keyShowHead)){
			//添加额外的head view
			view = LayoutInflater.from(context).inflate(R.layout.common_header, null);
			TextView tv = (TextView)view.findViewById(R.id.Head_Name);
			tv.setText(data.get("createdatestr").toString());
		}else{
			ViewHolder holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.you_zan_list_item, null);
			holder.stateView = (TextView)view.findViewById(R.id.tv_order_state);
			holder.clientView = (TextView)view.findViewById(R.id.tv_client_name);
			holder.saleNoView = (TextView)view.findViewById(R.id.tv_sale_no);
			holder.totalPriceView = (TextView)view.findViewById(R.id.tv_total_price);
			holder.productListView = (TextView)view.findViewById(R.id.tv_product_list);
			
			String status = (String)data.get("orderstatusstr");
			holder.stateView.setText(status);
			// The status text "待发货" (awaiting shipment) gets the tip_text_bg badge, "已发货"
			// (shipped) gets bottom_bg, and any other status hides the badge.
			if ("待发货".equals(status)) {
				holder.stateView.setBackgroundResource(R.drawable.tip_text_bg);
				holder.stateView.setVisibility(View.VISIBLE);
			} else if ("已发货".equals(status)) {
				holder.stateView.setBackgroundResource(R.drawable.bottom_bg);
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
			
			holder.clientView.setText((String) data.get("clientlink"));
			holder.saleNoView.setText((String) data.get("saleno"));
			
			String productNames = "";
			double total = 0d;
			JSONArray details = (JSONArray) data.get("details");
			int t = details.length();
			// Names are joined with "、", which is placed before every name after the first. For
			// example, details [{productname: A}, {productname: B}] give "A、B".
			for (int i = 0; i < t; i++) {
				try {
					if (i != 0) {
						productNames += "、";
					}
					
					// The total is taken from saleamt, cast to Double, inside the loop, so an
					// order whose details array is empty shows 0.
					total = (Double) data.get("saleamt");
					JSONObject json = (JSONObject) details.get(i);
					productNames += json.getString("productname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			holder.totalPriceView.setText(StringUtil.formatNumber(StringUtil.formatTwoDecimals(total)));
			holder.productListView.setText(productNames);
		}
		return view;
	}
	
}
