/*
 * Shows the details of one order. onCreate sets the layout, then initViews fills the header fields
 * and loadOrderDetail asks ClientOrderService for the order's lines. The header comes from the
 * launching intent's "orderNo", "Time" and "PayStatusDes" extras plus the session contact name.
 * When a ResponseHolder reply reaches handle with STATUS "1", DATA.orderDetailList goes to
 * showOrderItems, which appends one ProductOrderItemView per entry. Other replies show the
 * server's MSG or Message text. initViews must run before loadOrderDetail because it creates
 * orderApi and sets orderNo.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ClientOrderService;
import com.obbedor.wise.seller.clothes.views.ProductOrderItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity {
	private String activityName = "ReceivePayablesListActivity";
	private TitleBarView titleBar = null;

	private FormEditText contactNameView = null;
	private FormEditText orderNoView = null;
	private FormEditText timeView = null;
	private FormEditText payStatusView = null;

	private LinearLayout itemsLayout = null;
	
	String orderNo = "";
	
	private ClientOrderService orderApi;
	
	private void initViews(){
		orderApi = new ClientOrderService(this);
		titleBar = (TitleBarView)findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");

		// OrderListActivity.onItemClick puts this extra; the value is both displayed and reused as
		// the query key in loadOrderDetail.
		orderNo = getIntent().getStringExtra("orderNo");
		String time = getIntent().getStringExtra("Time");
		String payStatusDes = getIntent().getStringExtra("PayStatusDes");
		
		contactNameView = (FormEditText)findViewById(R.id.contact_name);
		orderNoView = (FormEditText)findViewById(R.id.order_no);
		timeView = (FormEditText)findViewById(R.id.time);
		payStatusView = (FormEditText)findViewById(R.id.pay_status);

		itemsLayout = (LinearLayout)findViewById(R.id.p_items);
		
		contactNameView.setText(UserSession.getInstance().getContactName());
		orderNoView.setText(orderNo);
		timeView.setText(time);
		payStatusView.setText(payStatusDes);
	}

	public void loadOrderDetail(){
		// 到服务器加载订单详情，有哪些需要缴费的内容
		try {
			// Only the order number and the order_url string resource go into the request; a
			// JSONException while building it is printed and nothing is shown.
			orderApi.queryClientOrderDetail(orderNo,
					getString(R.string.order_url));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showOrderItems(JSONArray array) throws JSONException {
		// Each element must carry name, type, startData, endDate and price. A missing key throws
		// out of the loop, and rows already added stay on screen. An empty array adds nothing. The
		// final argument is true here but false in ProductOrderActivity.
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			ProductOrderItemView itemView = new ProductOrderItemView(this);

			itemsLayout.addView(itemView.bind(data.getString("name"),
					data.getString("type"), data.getString("startData"),
					data.getString("endDate"), data.getString("price"), true));
		}
	}

	@Override
	public void handle(Object data, ResultCode result) {
		try {
			if (data instanceof ResponseHolder) {
				JSONObject json = ((ResponseHolder) data).getJson();

				// STATUS "1" means success. Any other STATUS shows MSG first, else Message, else
				// nothing. With no STATUS at all, Message must exist or the JSONException is only
				// printed.
				if (json.has("STATUS")) { // 服务器返回结果
					if ("1".equals(json.getString("STATUS"))) {

						JSONObject dataJson = json.getJSONObject("DATA");
						JSONArray orderDetailList = dataJson.getJSONArray("orderDetailList");
						
						showOrderItems(orderDetailList);

					} else if (json.has("MSG")) {
						alert(json.getString("MSG"));
					} else if (json.has("Message")) {
						alert(json.getString("Message"));
					}
				} else { // 捕获错误消息
					alert(json.getString("Message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.product_order_detail);
		initViews();
		loadOrderDetail();
	}
}
