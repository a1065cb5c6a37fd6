/*
 * Handles a tap on one product row of YZMerchandiseListAdapter, with the behaviour set by the
 * static YZMerchandiseListActivity.batchMode. In batch mode, a tap on a product item toggles its
 * selection and posts a what=4 message. Otherwise, a tap toggles the row's expanded area and
 * records the new state through YZMerchandiseListActivity.setRelationState; on expanding, it also
 * posts a what=1 message carrying the product's related fields. Messages go to owner.handler only
 * when it is non-null, while the visibility changes happen either way.
 */
package com.obbedor.wise.seller.clothes.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.youzan.YZMerchandiseListActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 每个商品项的点击或展开监听器
class ProductItemClickListener implements OnClickListener {
	ProductItemClickListener(YZMerchandiseListAdapter owner, String productFlag,
			LinearLayout childLayout, ImageView checkIcon, String productId,
			LinearLayout expandLayout, Map productMap, View itemView) {
		this.owner = owner;
		this.productFlag = productFlag;
		this.childLayout = childLayout;
		this.checkIcon = checkIcon;
		this.productId = productId;
		this.expandLayout = expandLayout;
		this.productMap = productMap;
		this.itemView = itemView;
	}
	
	final YZMerchandiseListAdapter owner;
	final String productFlag;
	final LinearLayout childLayout;
	final ImageView checkIcon;
	final String productId;
	final LinearLayout expandLayout;
	final Map productMap;
	final View itemView;

	@Override
	public void onClick(View view) {
		boolean isAddProduct = false;

		if (YZMerchandiseListActivity.batchMode) { // 选择模式
			// In batch mode, only items whose productFlag is "0" react; taps on other rows do
			// nothing.
			if ("0".equals(productFlag)) { // 商品项
				// The selection state lives in childLayout's visibility, where GONE means
				// unselected. Selecting switches it to INVISIBLE, which keeps it hidden while
				// recording the choice, and sets checked_s.
				if (childLayout.getVisibility() == View.GONE) {
					isAddProduct = true;
					childLayout.setVisibility(View.INVISIBLE);
					checkIcon.setImageResource(R.drawable.checked_s);
				} else {
					childLayout.setVisibility(View.GONE);
					checkIcon.setImageResource(R.drawable.checked_n);
				}

				JSONObject json = new JSONObject();
				try {
					json.put("IsAddProduct", isAddProduct);
					json.put("ProductId", productId);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (owner.handler != null) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = json;

					owner.handler.sendMessage(msg);
				}
			}
		} else { // 编辑及查看模式
			if (expandLayout.getVisibility() == View.VISIBLE) {
				YZMerchandiseListActivity.setRelationState(false, productId);
				expandLayout.setVisibility(View.GONE);
			} else {
				YZMerchandiseListActivity.setRelationState(true, productId);
				expandLayout.setVisibility(View.VISIBLE);

				// This local productId, read from the map, shadows the field. The message's
				// productid therefore comes from the map, while setRelationState above used the id
				// passed to the constructor.
				String productId = CommonUtil2.getMapValueIgnoreCase(productMap, "productid");
				String relationproductid = CommonUtil2.getMapValueIgnoreCase(productMap, "relationproductid");
				String relationproductname = CommonUtil2.getMapValueIgnoreCase(productMap, "relationproductname");
				String ysname = CommonUtil2.getMapValueIgnoreCase(productMap, "ysname");
				String cmname = CommonUtil2.getMapValueIgnoreCase(productMap, "cmname");
				JSONArray arr = new JSONArray();
				// Without a childList entry, an empty JSONArray is sent, so the handler always
				// receives an array.
				if (productMap.containsKey("childList")) {
					arr = (JSONArray) productMap.get("childList");
				}

				JSONObject json = new JSONObject();
				try {
					json.put("relationproductid", relationproductid);
					json.put("relationproductname", relationproductname);
					json.put("ysname", ysname);
					json.put("cmname", cmname);
					json.put("productid", productId);
					// The tapped row's View object is placed inside the JSON, handing it to the
					// handler along with the data.
					json.put("View", itemView);
					json.put("childList", arr);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (owner.handler != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = json;

					owner.handler.sendMessage(msg);
				}
			}
		}
	}
}
