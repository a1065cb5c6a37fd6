/*
 * Handler for the merchandise list that receives row actions as messages carrying a JSONObject in
 * msg.obj and responds on the activity. Row details are drawn as YZColorSizeItemView children. The
 * delete and relation actions first check the relation permission in BaseActivity.yzMenuTwo, then
 * go through dialogs whose listeners, RelationDeleteListener and OpenProductSelectListener, hold
 * this handler to reach the activity.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.views.YZColorSizeItemView;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches list actions by msg.what. 1 rebuilds a row's detail rows, 2 confirms deleting a
 * relation, 3 opens local product selection, and 4 adds a product to or takes it off the batch-copy
 * selection.
 */
class MerchandiseListHandler extends Handler {

	final YZMerchandiseListActivity activity;

	MerchandiseListHandler(YZMerchandiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				JSONObject jsonData = (JSONObject)msg.obj;
				String relationProductId = CommonUtil2.getJsonStringIgnoreCase(jsonData, "relationproductid");
				String storeProductId = CommonUtil2.getJsonStringIgnoreCase(jsonData, "productid");
				String productName = CommonUtil2.getJsonStringIgnoreCase(jsonData,"relationproductname");
				String size = CommonUtil2.getJsonStringIgnoreCase(jsonData,"ysname");
				String color = CommonUtil2.getJsonStringIgnoreCase(jsonData,"cmname");
				try {
                    // Each row JSON carries its own View under the key View. If that key is
                    // absent, get throws and the detail area is left as it was.
                    View view = (View) jsonData.get("View");
                    LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.more_info);
					linearLayout.removeAllViews();
					// getJSONArray throws when childList is missing. Because removeAllViews has
					// already run, the detail area then stays empty.
					JSONArray relationList = jsonData.getJSONArray("childList");
					// An empty childList is replaced by one entry built from the row's own fields
					// with HasYC false, so the row still shows one line.
					if (relationList == null || relationList.length() <= 0){
						relationList = new JSONArray();

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("productid", storeProductId);
						jsonObject.put("relationproductid", relationProductId);
						jsonObject.put("relationproductname", productName);
						jsonObject.put("theproductname", productName);
						jsonObject.put("ysname", size);
						jsonObject.put("cmname",color);
						jsonObject.put("HasYC", false);
						relationList.put(jsonObject);
					}
					if (relationList != null && relationList.length() > 0)	{
						int cnt = relationList.length();
						for (int i = 0; i < cnt; i++) {
							JSONObject child = relationList.getJSONObject(i);
							// Each detail view gets activity.itemHandler, not this handler, so its
							// clicks go to the activity's item handler.
							YZColorSizeItemView sizeItemView = new YZColorSizeItemView(activity, activity.itemHandler);
							sizeItemView.setData(child);
							linearLayout.addView(sizeItemView);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 2:
				if (!CommonUtil2.hasMenuField(BaseActivity.yzMenuTwo, CommonUtil2.permRelation)) {
					CommonUtil.showToast(activity, activity.getResources().getString(R.string.no_perm), 1);
					return;
				}
				JSONObject toDeleteData = (JSONObject)msg.obj;
				// The listener keeps the JSON, including its View, until the user confirms.
				activity.confirm("确认删除关联吗？", new RelationDeleteListener(this, toDeleteData));
				break;
			case 3:
				if (!CommonUtil2.hasMenuField(BaseActivity.yzMenuTwo, CommonUtil2.permRelation)) {
					CommonUtil.showToast(activity, activity.getResources().getString(R.string.no_perm), 1);
					return;
				}
				JSONObject toDeleteData2 = (JSONObject)msg.obj;
				try {
					// The row view is stored on the activity before the selection starts. A lookup
					// failure is logged and leaves the previous value in place.
					activity.selectedRelationView = (View) toDeleteData2.get("View");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SharedPreferences sp =  activity.getSharedPreferences(AppConfig.settingsPrefsName, Context.MODE_PRIVATE);
				boolean isFirst = true;
                // The flag is kept per BaseActivity.suffix, so each suffix sees the notice once,
                // and a missing key counts as first.
                String firstKey = "FIRST_RELATION_KEY" + BaseActivity.suffix;
				if (sp.contains(firstKey)) {
					isFirst = sp.getBoolean(firstKey, true);
				}
				// The stock replacement notice is shown only on the first relation
				if (isFirst) {
					activity.confirm("有赞商品与智慧商贸关联后，智慧商贸库存将会替换有赞库存。", "确认并继续", "取消", new OpenProductSelectListener(this, toDeleteData2), new CancelClickListener(this));
					// The flag is cleared when the notice is shown, not when it is confirmed, so
					// cancelling still skips the notice next time.
					sp.edit().putBoolean(firstKey, false).commit();
				} else {
					Intent intent = new Intent(activity, SelectLocalProductListActivity.class);
					if (toDeleteData2 != null){
						intent.putExtra("YZProductInfo", toDeleteData2.toString());
					}
					// Request code 2 matches OpenProductSelectListener, so both paths end in the
					// same result handling.
					activity.startActivityForResult(intent, 2);
				}

				break;
			case 4:
				JSONObject pauseOrActiveData = (JSONObject)msg.obj;
				// The message object is handed on unchanged to pauseOrActiveProduct.
				activity.pauseOrActiveProduct(pauseOrActiveData);
				break;
			default:
				break;
		}
	}
}
