/*
 * Shows one editable grid of colour by size opening quantities per warehouse. The list comes
 * either from the caller's InitStock extra or from a server query. The query's reply arrives in
 * handle, is normalised by setWarehouseList, then drawn by refreshWarehouseViews, which keeps each
 * view in cmViews. A system-config reply decides whether leaving a quantity field triggers a
 * negative-stock check, which restores the old value when the server says it would go negative.
 * Saving rebuilds stockList from the views and returns it with result code 1.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.app.core.views.WarehouseItemView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputInitialValueActivity extends BaseActivity implements View.OnClickListener,
        WarehouseItemView.InitStockFocusCallback {
    private TitleBarView titleBar = null;
    private LinearLayout warehouseListLayout;
    /**
     * WarehouseItemView instances in display order; collectWarehouseStocks reads them back, so
     * only warehouses that were displayed are returned.
     */
    private List cmViews = new LinkedList();
    SaleStorageRequest warehouseService = null;
    String unitName = "";

    SaleStorageRequest initStockService = null;

    JSONArray stockList = null;
    /**
     * Size and colour lists from the intent; each warehouse grid is their cross product.
     */
    JSONArray cmList = new JSONArray();
    JSONArray ysList = new JSONArray();

    /**
     * Mutates and returns the same warehouse. Two colours and three sizes give six entries with
     * ids and names but no InitStock. A JSON error before the final put leaves the warehouse
     * without a list.
     */
    private JSONObject attachDetailList(JSONObject warehouse) {
        JSONArray jsonArray = new JSONArray();

        try {
            int yslen = ysList.length();
            for (int i = 0; i < yslen; i++) {
                JSONObject YsInfo1 = ysList.getJSONObject(i);
                String YsId = CommonUtil2.getJsonStringIgnoreCase(YsInfo1,
                        MerchandiseListAdapter.ycId);
                String YsName = CommonUtil2.getJsonStringIgnoreCase(YsInfo1,
                        MerchandiseListAdapter.ycName);
                int cmlen = cmList.length();
                for (int j = 0; j < cmlen; j++) {
                    JSONObject CmInfo1 = cmList.getJSONObject(j);
                    String CmId = CommonUtil2.getJsonStringIgnoreCase(CmInfo1,
                            MerchandiseListAdapter.ycId);
                    String CmName = CommonUtil2.getJsonStringIgnoreCase(CmInfo1,
                            MerchandiseListAdapter.ycName);
                    JSONObject initStockDetail = new JSONObject();
                    initStockDetail.put("YSId", YsId);
                    initStockDetail.put("CMId", CmId);
                    initStockDetail.put("YSName", YsName);
                    initStockDetail.put("CMName", CmName);
                    jsonArray.put(initStockDetail);
                }
            }

            warehouse.put("InitStockDetailList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return warehouse;
    }

    private String productId = "";// 商品id

    /**
     * A non-null cedit marks a check in flight; further focus changes are ignored until the reply
     * clears it.
     */
    private EditText cedit = null;
    private String oldValue = "";

    // true 时不判断负库存，false 时修改期初库存前检查是否会导致负库存
    private boolean forbidNegativeStock = true;

    @Override
    public void onInitStockFocusChange(String warehouseId, String branchId, String amount,
                                       EditText cedit, String oldValue) {
        // The server is asked only when checking is enabled, no check is pending and productId is
        // not blank.
        if (!forbidNegativeStock) {
            if (this.cedit == null && StringUtil.isNotBlank(productId)) {
                this.cedit = cedit;
                this.oldValue = oldValue;

                try {
                    initStockService.queryIsLeadToNegativeStock(
                            productId, warehouseId, branchId, amount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches on the reply's action text: warehouse detail, negative-stock answer or system
     * config. A failed reply shows its message in a dialog.
     */
    @Override
    public void handle(Object action1, ResultCode action2) {
        try {
            if (action1 instanceof ResponseHolder) {
                ResponseHolder result = (ResponseHolder) action1;
                if (result.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if (SaleStorageRequest.initStockDetailAction.equals(result.getText())) {
                        JSONArray warehouses = result.getJson()
                                .getJSONObject(ResponseHolder.keyData)
                                .getJSONArray("InitStockList");

                        setWarehouseList(warehouses);

                        // Views are appended to warehouseListLayout, not replacing earlier ones.
                        refreshWarehouseViews();
                    } else if ("ACT_queryIsLeadToNegtiveStock".equals(result.getText())) {
                        // 会导致负库存时恢复原值并提示
                        boolean isLeadToNegtiveStock = result.getJson()
                                .getBoolean(ResponseHolder.keyData);
                        if (isLeadToNegtiveStock) {
                            cedit.setText(oldValue);
                            CommonUtil.showToast(InputInitialValueActivity.this,
                                    "当前未开启负库存，修改商品期初库存将导致该商品库存为负", Toast.LENGTH_LONG);
                        }
                        // Cleared whether or not the value was restored, releasing the next check.
                        cedit = null;
                    }else if("SystemConfig.SysConfig".equals(result.getText())){
                	//负库存配置
                	int forbidNegativeStockState = result.getJson().getJSONObject(ResponseHolder.keyData).getInt("ConfigValue");
                	// ConfigValue 0 enables the check; any other value disables it.
                	if(forbidNegativeStockState==0){
                		forbidNegativeStock = false;
                	}else
                		forbidNegativeStock = true;
                }
	    }else{
		    sendMessageToActivity(result.getJson().getString(ResponseHolder.keyMessage),
		        ResultCode.SHOW_DIALOG);
	    }
	}
    } catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    private void initViews() {
	initStockService = new SaleStorageRequest(this);

	subclassType = getIntent().getStringExtra("ClassType");

	unitName = getIntent().getStringExtra("unitName");

	isDetail = getIntent().getBooleanExtra("IsDetail", false);

	productId = CommonUtil2.getIntentString(getIntent(), "ProductId");

	warehouseService = new SaleStorageRequest(this);
	warehouseListLayout = (LinearLayout) findViewById(R.id.warehouseList);
	titleBar = (TitleBarView) findViewById(R.id.titleBar);

	if (isDetail) {
	    titleBar.setTitle("期初库存详细");
	} else {
	    titleBar.setTitle("期初库存设置");
	    titleBar.setRightFirstButton(R.drawable.title_finish_btn,new InputInitialValueClickListener(this),"保存");
	    if ("EditMerchandise".equals(subclassType)) {
		// The alert is only informational; refreshWarehouseViews makes the views read-only on the
		// same state.
		if (state == 3) // 盘点状态下，不可录入期初库存。
		    alert("当前为盘点状态，仅能查看期初库存");
	    }
	}

	readIntentLists();

	// With a caller-supplied list the server is not queried and the views are drawn at once.
	if (getIntent().hasExtra("InitStock")) {
	    String initStocks = getIntent().getStringExtra("InitStock");

	    try {
		stockList = new JSONArray(initStocks);
		refreshWarehouseViews();
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	} else {
	    loadWarehouses();
	}

	// 查询负库存配置
	 SystemConfigRequest systemConfigService = new SystemConfigRequest(this);
	 try {
		systemConfigService.containsAction(UserSession.getInstance()
			.getContactId());
	} catch (JSONException e) {
		e.printStackTrace();
	}
    }

    /**
     * If parsing fails, the list that failed keeps its earlier value, an empty array from the
     * field initialiser, and its grid dimension is empty.
     */
    private void readIntentLists() {

	try {
	    String YSList = CommonUtil2.getIntentString(getIntent(), "YSList");
	    ysList = new JSONArray(YSList);

	    String CMList = CommonUtil2.getIntentString(getIntent(), "CMList");
	    cmList = new JSONArray(CMList);
	} catch (JSONException e) {
	    e.printStackTrace();
	}

    }

    /**
     * Warehouses skipped during display are absent from the rebuilt list; each detail list comes
     * from the view's getInitStock.
     */
    final void collectWarehouseStocks() {

	stockList = new JSONArray();
	int len = cmViews.size();
	for (int i = 0; i < len; i++) {
	    String BranchId = ((WarehouseItemView) cmViews.get(i)).getBranchId();
	    String warehouseId = ((WarehouseItemView) cmViews.get(i)).getWarehouseId();
	    String warehouseName = ((WarehouseItemView) cmViews.get(i)).getWarehouseName();
	    JSONArray initStock = ((WarehouseItemView) cmViews.get(i)).getInitStock();
	    String BranchName = ((WarehouseItemView) cmViews.get(i)).getBranchName();
	    String warehouseIsStop = ((WarehouseItemView) cmViews.get(i)).getWarehouseIsStop();

	    JSONObject warehouse = new JSONObject();
	    try {
		warehouse.put("BranchId", BranchId);
		warehouse.put("WarehouseId", warehouseId);
		warehouse.put("WarehouseName", warehouseName);
		warehouse.put("BranchName", BranchName);
		warehouse.put("IsStop", warehouseIsStop);
		warehouse.put("InitStockDetailList", initStock);

		stockList.put(warehouse);
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	finishWithResult();

    }

    private void loadWarehouses() {
	try {
	    String branchId = UserSession.getInstance().getBranchId();

	    String pid = "";
	    // Add and edit screens send "0"; other types send an empty string.
	    if ("AddMerchandise".equals(subclassType) || "EditMerchandise".equals(subclassType)) {
		pid = "0";
	    }

	    initStockService.queryInitStockDetail(productId, branchId,
			    pid);

	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    private boolean isDetail = false;

    public void refreshWarehouseViews() {

	// Incremented only on the read-only path, so the no-data check below is meaningful only there.
	int showCount = 0;

	if (stockList != null) {
	    int len = stockList.length();
	    for (int i = 0; i < len; i++) {
		WarehouseItemView warehouseView = new WarehouseItemView(this);

		try {
		    JSONObject warehouse = stockList.getJSONObject(i);

		    String isStop = CommonUtil2.getJsonStringIgnoreCase(warehouse, "IsStop");// 是否停用，1 为已停用

		    // 查看
		    if (isDetail
			    || ("EditMerchandise".equals(subclassType) && state == 3)) {
			if (!warehouse.has("InitStockDetailList")) {
			    continue;
			} else {
			    JSONArray detaillist = warehouse.getJSONArray("InitStockDetailList");
			    if (!hasNonZeroStock(detaillist)) {
				continue;
			    }

			    showCount++;
			}
		    }

		    // 如果是已停用仓库且停用时期初为0,则跳过。
		    if (("1".equals(isStop))
			    && ("AddMerchandise".equals(subclassType) || ("EditMerchandise"
				    .equals(subclassType) && !(warehouse.has("InitStockDetailList") ? hasNonZeroStock(warehouse
				    .getJSONArray("InitStockDetailList")) : false)))) {
			continue;
		    }

		    // A missing detail list gets an all-blank grid so the view still has rows.
		    if (!warehouse.has("InitStockDetailList"))
			warehouse = attachDetailList(warehouse);

		    if (isDetail
			    || ("EditMerchandise".equals(subclassType) && state == 3)) { // 详情不可以录入.
			warehouseView.setFormEnabled(false);
		    } else {
			warehouseView.setFormEnabled(true);
		    }

		    // 如果为停用仓库，显示其停用标示
		    if ("1".equals(isStop)) {
			warehouseView.showStopState();
		    }

		    // Leaving a quantity field calls back into onInitStockFocusChange.
		    warehouseView.setInitStockOnFocusChangeListener(this);
		    warehouseView.setAllText(warehouse);

		    cmViews.add(warehouseView);
		    warehouseListLayout.addView(warehouseView);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }
	}

	if (showCount == 0
		&& (isDetail || ("EditMerchandise".equals(subclassType) && state == 3))) { // 只读时没有期初库存则显示无数据
	    findViewById(R.id.all).setVisibility(View.GONE);
	    findViewById(R.id.llNoDataRoot).setVisibility(View.VISIBLE);
	}
    }

    /**
     * Returns true at the first non-zero InitStock; quantities "0", "0", "2" return true at the
     * third. An unreadable entry is logged and skipped.
     */
    private boolean hasNonZeroStock(JSONArray detaillist) {

	int detailLen = detaillist.length();
	for (int j = 0; j < detailLen; j++) {
	    try {
		String initStockAmt = CommonUtil2.getJsonStringIgnoreCase(
				detaillist.getJSONObject(j), "InitStock");

		if (StringUtil.parseDoubleSafe(initStockAmt) != 0) {
		    return true;
		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	return false;
    }

    /**
     * Copies the server's lower-case keys onto the capitalised names used elsewhere, editing the
     * reply objects in place. A missing key throws out to handle. A null list yields an empty
     * stockList.
     */
    public void setWarehouseList(JSONArray warehouseList) throws JSONException {
	stockList = new JSONArray();

	int size = 0;
	if (warehouseList == null) {
	    size = 0;
	} else {
	    size = warehouseList.length();
	}

	for (int i = 0; i < size; i++) {
	    JSONObject warehouse = new JSONObject();
	    warehouse = warehouseList.getJSONObject(i);
	    warehouse.put("WarehouseId", warehouseList.getJSONObject(i).get("warehouseid"));
	    warehouse.put("WarehouseName", warehouseList.getJSONObject(i).get("warehousename"));

	    warehouse.put("BranchId", warehouseList.getJSONObject(i).get("branchid"));
	    warehouse.put("BranchName", warehouseList.getJSONObject(i).get("branchname"));

	    // Every warehouse takes the price passed in by the caller, with its amount set to "0".
	    warehouse.put(MerchandiseListAdapter.initPrice,
			    CommonUtil2.getIntentString(getIntent(), MerchandiseListAdapter.initPrice));
	    warehouse.put("InitAmt", "0");

	    // A detail list in the reply is kept; only a missing one gets an empty grid.
	    if (!warehouse.has("InitStockDetailList"))
		warehouse = attachDetailList(warehouse);

	    stockList.put(warehouse);
	}
    }

    /**
     * Result code 1 is the value InitStockActivity checks before taking the list.
     */
    public void finishWithResult() {
	Intent intent = new Intent();
	intent.putExtra("InitStock", stockList.toString());
	setResult(1, intent);
	finish();
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {

	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.input_initial_value);

	initViews();
    }

}
