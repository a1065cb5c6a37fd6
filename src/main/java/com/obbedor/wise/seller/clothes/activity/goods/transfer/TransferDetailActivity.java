/*
 * Shows one stock transfer document. On creation it checks the view permission, sets up the copy
 * and delete buttons from the add and delete permissions and the "CanOperate" extra, then requests
 * the transfer named by the "TranId" extra. Responses arrive in handle, which routes them by
 * action text. A query result fills the header fields and turns each detail row into a map in
 * productList, and loadNextPage then renders those rows 15 at a time into listLayout. A state
 * response either only stores state or, while pendingDelete is set, opens the add screen with a
 * copy of transferData.
 */
package com.obbedor.wise.seller.clothes.activity.goods.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditCanRunText;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.adapter.TransferListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferDetailActivity extends BaseActivity implements View.OnClickListener {
	private String tag = "TransferDetailActivity";
	/**
	 * Permission code given to every hasMenuField check here, for the view, add and delete rights
	 * alike.
	 */
	private String permissionCode = "100302";
	SaleStorageRequest transferBusiness = null;
	/**
	 * One map per detail row, holding every JSON key with its value passed through
	 * StringUtil.formatValue; showTransferDetail appends to it and loadNextPage reads it by index.
	 */
	public List productList = new ArrayList();
	private TitleBarView titleBar = null;
	/**
	 * Every inflated row view is added here; the list is recreated in initViews.
	 */
	List productViews = null;
	JSONObject detailJson = null;
	String tranId = "";
	private boolean canOperate = true;
	/**
	 * Data object of the query response; null until showTransferDetail runs, then serialized whole
	 * by startCopyTransfer.
	 */
	JSONObject transferData = null;
	String tranNo = "";
	/**
	 * While true, the next successful state response launches the copy screen instead of only
	 * storing state; it is cleared after that launch and on any failed response.
	 */
	boolean pendingDelete = false;
	public boolean hasMore = false;
	LinearLayout listLayout = null;
	/**
	 * Number of 15-row pages rendered so far; 0 until the first loadNextPage call.
	 */
	int pageIndex = 0;

	private void initViews() {
		// finish() only schedules closing, so the setup below still runs after the toast.
		if (!CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permView)) {
			CommonUtil.showToast(TransferDetailActivity.this,
					getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
			this.finish();
		}

		listLayout = (LinearLayout) findViewById(R.id.listView);
		productViews = new ArrayList();
		// Clears any rows from the layout so it holds only rows added by loadNextPage.
		listLayout.removeAllViews();
		
		findViewById(R.id.load_more).setOnClickListener(this);
	
		// handle stores state from the response to this query unless pendingDelete is set.
		querySOBState();

		// Defaults to true when the extra is absent; when false, no copy button is added and the
		// delete button is hidden.
		canOperate = getIntent().getBooleanExtra("CanOperate", true);
		transferBusiness = new SaleStorageRequest(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("调拨详细");

		if(canOperate) {
			if(CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permAdd))
				titleBar.setRightFirstButton(R.drawable.title_copy_btn, new QuerySobClickListener(this), "复制新增");
			
			if(!CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permDelete))
				findViewById(R.id.delete_tran).setVisibility(View.GONE);
		}else{
			findViewById(R.id.delete_tran).setVisibility(View.GONE);
		}

		tranId = getIntent().getStringExtra("TranId");
		try {
			// The answer is processed in handle under the action text
			// "ACT_Transfer_QueryTransferById".
			transferBusiness.queryTransferById(tranId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void updateLoadMoreVisibility() {
		if(hasMore)
			findViewById(R.id.load_more).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.load_more).setVisibility(View.GONE);
	}

	/**
	 * Each call renders the next 15 rows. With 40 rows: the first call has tempCount 15, and 40 >
	 * 15 sets hasMore and limits rendering to rows 0–14; the second renders rows 15–29; the third
	 * has tempCount 45, 40 <= 45 clears hasMore, and it renders rows 30–39 and hides load-more.
	 * With an empty list, 0 <= 15, so no rows are rendered and the button is hidden.
	 */
	private void loadNextPage() {
		pageIndex++;

		// 15 items per page
		int tempCount = pageIndex * 15;
		
		int count = productList.size();
		if (count <= tempCount) {
			hasMore = false;
		} else {
			hasMore = true;
			count = tempCount;
		}
		
		updateLoadMoreVisibility();
		
		for (int index = (pageIndex-1)*15; index < count; ++index) {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(
					R.layout.tran_product_list_item, null);
			productViews.add(view);

			
			Map map = (Map) productList.get(index);
			// Only the first row of the whole list hides its top separator; rows on later pages
			// keep theirs.
			if(index == 0)
				view.findViewById(R.id.top_line).setVisibility(View.GONE);
			else
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			
			
			((TextView)view.findViewById(R.id.productName)).setText(String.valueOf(map.get(SaleMerchandiseAdapter.productName)));
			((TextView)view.findViewById(R.id.tv_property)).setText(CommonUtil2.getMapValueIgnoreCase(map,SaleMerchandiseAdapter.propertyList));
			
			TextView tv = (TextView)view.findViewById(R.id.product_id);
			String productId = map.get(TransferListAdapter.productId).toString();
			tv.setText(productId);
			
			StringUtil.parseDoubleSafe(map.get(TransferListAdapter.tranCount).toString()).doubleValue();
			
			String c = map.get(TransferListAdapter.tranCount).toString();
			((TextView)view.findViewById(R.id.count)).setText(c + StringUtil.emptyIfNull((String)map.get(TransferListAdapter.unitName)));
			
			 // The row's click listener receives its map and productId.
			 view.findViewById(R.id.item_main).setOnClickListener( new OpenBusiDetailClickListener(this,map,productId));
			 
			listLayout.addView(view);
		}
	}
	
	/**
	 * Appends the response rows to productList, fills the header, then renders the first page.
	 * getString throws JSONException on a missing key; handle catches it, so the fields after that
	 * key stay unfilled.
	 */
	public void showTransferDetail(ResponseHolder holder) throws JSONException {
		transferData = holder.getJson()
				.getJSONObject(ResponseHolder.keyData);
		
		JSONArray tranList = transferData.getJSONArray(TransferListAdapter.tranDetails);
		for(int i=0;i<tranList.length();i++){
			JSONObject tranJson = tranList.getJSONObject(i);
			
			Map tranMap = new HashMap();
			Iterator it = tranJson.keys();
			while(it.hasNext()){
				String key = (String) it.next();
				tranMap.put(key, StringUtil.formatValue(tranJson.get(key)));
			}
			
			productList.add(tranMap);
		}
		
		
		tranNo = transferData.getString(TransferListAdapter.tranNo);
		((FormEditText)findViewById(R.id.tranNo)).setText(transferData.getString(TransferListAdapter.tranNo));
		((FormEditCanRunText)findViewById(R.id.out_warehouse)).setText(
				CommonUtil2.formatWithSeparator(transferData.getString(TransferListAdapter.outBranchName),
						transferData.getString(TransferListAdapter.outWarehouseName)));
		((FormEditCanRunText)findViewById(R.id.in_warehouse)).setText(
				CommonUtil2.formatWithSeparator(transferData.getString(TransferListAdapter.inBranchName),
						transferData.getString(TransferListAdapter.inWarehouseName)));
		
		((FormEditText)findViewById(R.id.busiDate)).setText(transferData.getString(TransferListAdapter.tranDate));
		((FormEditText)findViewById(R.id.operUser)).setText(transferData.getString(TransferListAdapter.tranUserName));
		((FormEditText)findViewById(R.id.createUser)).setText(transferData.getString(TransferListAdapter.createUserName));
		((FormEditText)findViewById(R.id.createDate)).setText(transferData.getString(TransferListAdapter.createDate));
		((EditText) findViewById(R.id.remark)).setText(StringUtil.emptyIfNull(transferData.getString(TransferListAdapter.tranRemark)));
		
		// The delete button is offered only when writeBack is "0", canOperate is true and delete
		// permission is held; in every other case it is hidden.
		if("0".equals(transferData.getString(TransferListAdapter.writeBack)) && canOperate){
			if(CommonUtil2.hasMenuField(permissionCode, CommonUtil2.permDelete)) {
				findViewById(R.id.delete_tran).setOnClickListener(this);
				findViewById(R.id.delete_tran).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.delete_tran).setVisibility(View.GONE);
			}
		}else
			findViewById(R.id.delete_tran).setVisibility(View.GONE);
		
		// Case-insensitive lookups; OtherFee is shown formatted as yuan with grouping.
		String account = CommonUtil2.getJsonStringIgnoreCase(transferData, "AccountName");
		String otherFee = CommonUtil2.getJsonStringIgnoreCase(transferData, "OtherFee");
		((FormEditText)findViewById(R.id.account)).setText(account);
		((FormEditText)findViewById(R.id.otherAmt)).setText(StringUtil.formatYuanWithGrouping(otherFee));
		
		// Renders the first 15 rows; later pages come from the load-more button.
		loadNextPage();
	}
	
	/**
	 * Stores state from the response, then lets canChangeStore decide whether the copy may
	 * proceed. The add screen receives the source TranId and the whole transferData as a JSON
	 * string.
	 */
	public void startCopyTransfer(ResponseHolder holder) throws JSONException {
		state = holder.getJson().getInt(ResponseHolder.keyData);
		if(canChangeStore(TransferDetailActivity.this, false)){
			Intent i = new Intent();
			i.setAction(ActivityNames.transferAddActivity);
			i.putExtra("TranId", tranId);
			i.putExtra("TranDetail", transferData.toString());
			startActivity(i);
		}
	}
	
	@Override
	public void handle(Object obj, ResultCode code) {
		try {
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// Responses are dispatched by their action text.
					if ("ACT_Transfer_QueryTransferById".equals(holder.getText())){
						showTransferDetail(holder);
					}else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
						// pendingDelete separates a state answer requested for copying from the
						// one queried in initViews.
						if(pendingDelete){
							startCopyTransfer(holder);
							pendingDelete = false;
						}else
							state = holder.getJson().getInt(ResponseHolder.keyData);
					}else if("ACT_Transfer_RemoveTransfer".equals(holder.getText())){
						// Hides the delete button so the voided document cannot be voided again,
						// and sets the flag that tells the list screen to reload.
						CommonUtil.showToast(TransferDetailActivity.this, holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						findViewById(R.id.delete_tran).setVisibility(View.GONE);
						BaseListActivity.needReload=true;
					}
				}else{
					// Clearing the flag on failure stops a later state response from launching the
					// copy screen.
					pendingDelete = false;
					sendMessageToActivity(holder.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more:
			loadNextPage();
			break;
		case R.id.more_btn:
		{
			Button more_btn = (Button) findViewById(R.id.more_btn);
			LinearLayout more_info = (LinearLayout) findViewById(R.id.more_info);
			more_info.setVisibility(View.VISIBLE);
			more_btn.setVisibility(View.GONE);
		}
			break;
		case R.id.delete_tran:
			// The no-argument canChangeStore check must pass before the confirmation dialog is
			// shown.
			if(canChangeStore())
				confirm("确定要作废这条单据么？", new ReloadDetailDialogListener(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, because initViews looks up views in it.
		setContentView(R.layout.transfer_detail);
		initViews();
	}
}
