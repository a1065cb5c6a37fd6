/*
 * Shows the seller's paged product list and lets the user filter it by keyword, scanned barcode,
 * product class and an advanced side menu, sort it, open a product's detail, or delete one by long
 * press. Every query goes through requestData, which reads the side-menu stop filter, the current
 * sort field, scanCode and classId, then calls the sale-storage service. Results come back
 * asynchronously in handle, which feeds the shared list handler and updates the unfinished-product
 * banner. Ledger lock state is loaded once in onCreate and checked before deletion, and reloadData
 * restarts paging from page one.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchandiseListActivity extends BaseListActivity {
	SaleStorageRequest merchandiseService = null;

	CommonBusinessQuery dialogHelper = null;

	/**
	 * Static, so a scanned filter outlives this instance; onDestroy clears it so the next list
	 * opened does not start already filtered.
	 */
	public static String scanCode = "";// 扫描条码结果

	public EditText searchEdit;

	public String keyword = "";

	String classId = "";

	private View menuView = null;
    String[] selectedItems;

    /**
     * Menu permission key checked for view, add/edit and delete rights.
     */
    String permissionCode = "140101";

	/**
	 * Only the first non-blank of these three sort fields is used by requestData, so a name or
	 * code sort applies only while createDateSort is blank.
	 */
	String createDateSort = "desc";
	String productNameFilter;
	String productCodeFilter;

	/**
	 * One listener is shared by the finish layout and the finish button in the side menu, so both
	 * refresh the list.
	 */
	private View.OnClickListener finishClickListener = new MerchandiseListRefreshListener(this);

	/**
	 * Must run before requestData, because it creates merchandiseService and menuView, which
	 * requestData reads.
	 */
	private void initViews()
	{
		pageSize = AppConfig.pageSizeSmall;
		if (!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permView))
		{
			CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm),1);
			finish();
		}

		slidingMenu = this.initSlidingMenu(R.layout.merchandise_list_menu);
		menuView = slidingMenu.getMenu();

		merchandiseService = new SaleStorageRequest(this);// 基础资料服务类
		dialogHelper = new CommonBusinessQuery(this);

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
		titleBarView.setTitle("商品列表");

		// The add button is only shown to users with add/edit rights.
		if(CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permAddEdit))
			titleBarView.setRightFirstButton(R.drawable.title_add_btn, new AddMerchandiseClickListener(this),"新增商品");

		titleBarView.setRightSecondButton(R.drawable.classes, new ClassSelectListener(this),"商品分类搜索");

		titleBarView.setRightThirdButton(R.drawable.title_filter_btn, new SearchMenuOpenListener(this),"高级搜索");

		LinearLayout searchLayout = (LinearLayout)findViewById(R.id.ll_search);
		searchLayout.setAddStatesFromChildren(true);

		searchEdit = (EditText) findViewById(R.id.search_key);
		// Product type 43 gets a different search hint; the search behaviour itself is the same.
		if(43 == CommonUtil2.getProductType()) {
			searchEdit.setHint("货号、名称、颜色、尺码");
		}
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

		SelectRank srany = (SelectRank) findViewById(R.id.select_rank);
		srany.setViewGone(3);
		srany.setNumTxt("货号");
		srany.setNameTxt("品名");
		srany.setrank(new RankSelectionListener(this, srany));

		findViewById(R.id.ll_search_rank).setOnClickListener(new SearchPanelOpenListener(this,
                srany, searchLayout));
		findViewById(R.id.iv_rank).setOnClickListener(new SearchPanelCloseListener(this,
                srany, searchLayout));

		findViewById(R.id.btn_clear_search).setOnClickListener(new SearchClearListener(this));

		findViewById(R.id.btn_bar).setOnClickListener(new MerchandiseActionClickListener(this));

		LinearLayout finishLayout = (LinearLayout) menuView.findViewById(R.id.ll_finish_btn);
		finishLayout.setOnClickListener(finishClickListener);
		finishLayout.setAddStatesFromChildren(true);

		Button finishBtn = (Button) menuView.findViewById(R.id.finish_btn);
		finishBtn.setOnClickListener(finishClickListener);

		menuView.findViewById(R.id.clear_btn).setOnClickListener(new MerchandiseRefreshClickListener(this));
		findViewById(R.id.ll_nofinish_product_count_view).setOnClickListener(new MerchandiseListOpenListener(this));
	}

    /**
     * Sets the stop dropdown back to "0", which is the value requestData sends as its stop
     * argument.
     */
    final void resetStopCount()// 重置停用筛选条件
    {
        SearchDropDownView sStopSearch = (SearchDropDownView)menuView.findViewById(R.id.product_stop_search);

        sStopSearch.setText("0");
    }

	/**
	 * Stores the integer under the response's data key as the ledger state; onItemLongClick treats
	 * 3 as locked.
	 */
	public void loadState(ResponseHolder data) throws JSONException {
		state = data.getJson().getInt(ResponseHolder.keyData);
	}

	/**
	 * Exactly one of the list and the empty placeholder is visible at any time.
	 */
	@Override
	public void setNoDataVisible(boolean visible) {
		if (visible) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * A fresh adapter is set and dataList emptied before the query, so rows from the old filter
	 * never mix with page one of the new one.
	 */
	@Override
	public void reloadData() {
		pageIndex = 1;
		adapter = createAdapter();
		listView.setAdapter(adapter);
		dataList.clear();

		CommonUtil.toggleSoftInput(this);

		requestData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.merchandise_list;
	}

	@Override
	public void requestData() {
        // The stop filter is read from the side menu on every request, so changes there take
        // effect on the next load.
        SearchDropDownView sStopSearch = (SearchDropDownView)menuView.findViewById(R.id.product_stop_search);
        String stop = sStopSearch.getText();

        String orderColumn = "";
        String order = "";
        // Example: with the default createDateSort "desc", orderColumn becomes CreateDate and
        // order "desc", whatever the name and code sort fields hold.
        if (StringUtil.isNotBlank(createDateSort)) {
            orderColumn = "CreateDate";
            order = createDateSort;
        } else if (StringUtil.isNotBlank(productNameFilter)) {
            orderColumn = "ProductName";
            order = productNameFilter;
        } else if (StringUtil.isNotBlank(productCodeFilter)) {
            orderColumn = "ProductCode";
            order = productCodeFilter;
        }
		try {
				// The page size is passed as AppConfig.pageSizeSmall, which is the same value
				// initViews gives pageSize.
				merchandiseService.queryMerchandiseList(stop, scanCode.trim(),
						classId, pageIndex, AppConfig.pageSizeSmall,
						orderColumn, order);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new MerchandiseListAdapter(this, dataList);
	}

	@Override
	public void beforeInitView() {
		// Keys kept for each row; onItemClick reads productId back from these maps.
		fieldNames.add(MerchandiseListAdapter.productId);
		fieldNames.add(MerchandiseListAdapter.productState);
		fieldNames.add(MerchandiseListAdapter.productName);
		fieldNames.add(MerchandiseListAdapter.productCode);
		fieldNames.add(MerchandiseListAdapter.pfPrice);
		fieldNames.add(MerchandiseListAdapter.productImage);
		fieldNames.add(MerchandiseListAdapter.localImage);
		fieldNames.add("productimgold");
	}

	@Override
	public void handle(Object data, ResultCode resultCode) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) data;
				if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					// The response type is told apart by the action text, so one handler serves
					// list, delete, ledger-open and ledger-state replies.
					if (SaleStorageRequest.merchandiseListAction.equals(holder.getText())) {
						JSONObject jsonObject = holder.getJson().getJSONObject(ResponseHolder.keyData);
						JSONArray jsonArray = jsonObject.getJSONArray("ProductList");
						// The banner is shown with the count when it is positive and hidden
						// otherwise; a count of 0 hides it.
						int count = jsonObject.getInt(MerchandiseListAdapter.unfinishedProductCount);
						if(count > 0) {
							findViewById(R.id.ll_nofinish_product_count_view).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.tv_count)).setText(count+"");
						}
						if(count <= 0) {
							findViewById(R.id.ll_nofinish_product_count_view).setVisibility(View.GONE);
						}

						// The "Data" entry is replaced with the ProductList array so the shared
						// list handler sees a plain array.
						holder.getJson().put("Data", jsonArray);
						// 处理一个一个列表的默认实现
						handleListResponse(holder,"");

						isSearching = false;

						// A finished search also closes the side menu if it was open.
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					} else if ("ACT_RemoveMerchandise".equals(holder.getText())) {

						CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), 1);

						// After a successful delete the list reloads from page one so positions
						// match dataList again.
						reloadData();
					} else if(CommonBusinessQuery.openSobAction.equals(holder
							.getText()))
					{
						CommonUtil.showToast(this, holder.getJson().getString(
								ResponseHolder.keyMessage), 1);
						// Opening the ledger marks the state as 1 both here and in the user
						// session.
						state = 1;
						UserSession.getInstance().setSobState(state);
					} else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
						loadState(holder);
					}
				} else {
					// On failure the searching flag is still cleared so later searches are not
					// blocked, and the server message is shown as a dialog.
					isSearching = false;

					sendMessageToActivity(
							holder.getJson().getString(
									ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 carries a scan result under SCAN_RESULT, request 1 a chosen class under
		// ClassId; request 1 expects result code 1 rather than RESULT_OK.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String sCan = data.getStringExtra("SCAN_RESULT");
				searchEdit.setText(sCan);
				// scanCode is taken from the edit box after setText, so the filter matches what is
				// shown.
				scanCode = searchEdit.getText().toString();
				reloadData();
			}
		} else if (requestCode == 1) {
			if (resultCode == 1) {
					classId = data.getStringExtra("ClassId");
					reloadData();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		// The ledger state is requested before the first list query, so the lock check in
		// onItemLongClick can use it.
		querySOBState();
		requestData();
	}

	@Override
	public void onDestroy(){
		scanCode = "";
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Taps are ignored while the list is refreshing or being pulled.
		if (isRefreshingOrPulled())
			return;
		// Positions past the loaded rows are ignored.
		if(arg2 < dataList.size()){
			Object productId = ((Map<String, Object>)dataList.get(arg2)).get(MerchandiseListAdapter.productId);

			Intent intent = new Intent();
			intent.setAction(ActivityNames.addMerchandise);

			// The detail screen opens in view mode for this product id.
			intent.putExtra("ProductId",productId.toString());
			intent.putExtra("classType","ViewMerchandiseDetail");
			intent.putExtra("FromType","NotFromAddProduct");

			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Returning true swallows the long press during a refresh so no click follows it.
		if (isRefreshingOrPulled())
			return true;

		if (!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permDelete))
			return false;

		if(arg2 < dataList.size())
		{
			  // 状态3：账套已锁定
			  if(state == 3){
				  // Users who may add inventory are offered an unlock; everyone else only gets an
				  // alert.
				  if(CommonUtil2.canAddInventory())
				  {
					  confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消", new ChangeSobDialogListener(this),new ExitActivityDialogListener(this));
				  }else{
					  alert("当前账套为锁定状态，不能进行该操作", new FinishAppDialogListener(this));
				  }
			  }
			  else{
				  // The confirm listener receives the position, so it deletes the row that was
				  // pressed.
				  confirm("确定要删除选中的商品吗？", new ItemSaveDialogListener(this, arg2));
			  }
		}
		else
			return false;
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the side menu first and only leaves the screen when the menu is already
		// closed.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.toggle();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The flag is cleared before reloading so one request leads to one reload.
		if (needReload) {
			needReload = false;
			reloadData();
		}
	}

}
