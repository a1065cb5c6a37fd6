/*
 * Builds a new stock-count bill or edits a draft one. The user picks a warehouse and scans
 * barcodes, and each looked-up product opens a dialog where its counted quantity is entered.
 * Counted products live as Map rows in the static inventoryList, which refreshView and
 * fillProductList redraw in full after every change. Server replies all come back through
 * handle(), which dispatches on the action name to loaders for the account state, default
 * warehouse, bill number, draft detail and scan result. initViews starts with the account-state
 * query and then follows either the new-bill path or the draft path. submitInventory recomputes
 * takingStatus and sends the whole list, guarded by the submitting flag.
 */
package com.obbedor.wise.seller.clothes.activity.goods.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.InventoryCountAdapter;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountsNewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public static flags that outlive the activity instance. In this class they are only read and
	 * reset in onRestart: needRefresh makes the next restart redraw the list, and pendingScan also
	 * reopens the scanner before that redraw.
	 */
	public static boolean needRefresh = false, pendingScan = false;

	/**
	 * Raw list of Map rows, one per counted product, holding productId, book count (TakSaveCount),
	 * real count, Overage and Shortage. It is static, so it persists across instances and must be
	 * emptied or nulled on leaving. The save-success reply sets it to null, which is why several
	 * sites test for null before using it.
	 */
	public static List inventoryList = new ArrayList();

	SaleStorageRequest saleStorageRequest = null;
	CommonBusinessQuery commonBusinessQuery = null;

	private DropDownView warehouseView = null, takingDetailView = null;

	private LinearLayout scanLayout = null,
			productListLayout = null,
			continueScanLayout = null;

	/**
	 * Empty until handleBillNo (new bill) or loadDraftDetail (edit) fills it from a server reply.
	 */
	private String billNo = "";

	/**
	 * Set by the warehouse picker result, by loadDefaultWarehouse when still blank, or by
	 * loadDraftDetail; a blank value blocks the first scan in onClick.
	 */
	String warehouseId = "", warehouseName = "";
	private String branchId = "";
	String branchName = "";

	InventoryProductDialog productDialog = null;

	TitleBarView titleBar = null;

	private String busiDate = "";
	private String remark = "";
	private String operatorName = "";
	String operatorId = "";
	String takeBillId = "";
	/**
	 * Sent as the bill status on save; refreshStatusFlag overwrites it with "2" or "3" unless it
	 * is "1".
	 */
	String takingStatus = "2";

	/**
	 * True from the moment saveInventory is sent until handle receives a reply, so a second tap on
	 * save only shows a toast instead of posting twice.
	 */
	private boolean submitting = false;

    @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.inventorycount_add);
                initViews();
        }


    /**
     * Records a counted quantity for a scanned product, either updating its existing row or
     * appending a new one, then redraws. The difference real minus book becomes Overage when
     * positive and Shortage when negative: real "12" against book "10" gives Overage "2" and
     * Shortage "0", while real "7" against "10" gives Overage "0" and Shortage "3". A repeated
     * scan replaces the real count rather than adding to it.
     */
    final void addScannedProduct(String TakRealCount, JSONObject dataObject) {

        boolean exists = false;
        // Both start at 0, so only the side picked by the sign of the difference ends up nonzero.
        int shortageBox = 0;
        int overageBox = 0;
        if (inventoryList != null && inventoryList.size() != 0) {
            // Read once from the scan data and compared with each row's productId as a string.
            String productId = CommonUtil2.getJsonStringIgnoreCase(dataObject,
                    MerchandiseListAdapter.productId);
            for (int i = 0; i < inventoryList.size(); i++) {
                if (productId
                        .equals(((Map) inventoryList.get(i))
                                .get(MerchandiseListAdapter.productId)
                                .toString())) {
                    exists = true;
                    // The comparison uses the book count saved when the row was first added, not
                    // the store count in the new scan data.
                    String TakSaveCount = CommonUtil2
                            .getMapValueIgnoreCase((Map) inventoryList.get(i),
                                    "TakSaveCount");
                    int currentStoreNum = StringUtil
                            .parseIntSafe(TakRealCount)
                            - StringUtil.parseIntSafe(TakSaveCount);
                    if (currentStoreNum > 0) {
                        overageBox = currentStoreNum;
                    } else if (currentStoreNum < 0) {
                        // Negated so Shortage is always stored as a non-negative number, e.g. -3
                        // becomes 3.
                        shortageBox = currentStoreNum * -1;
                    }  else {
                        overageBox = 0;
                        shortageBox = 0;
                    }
                    ((Map) inventoryList.get(i)).put("Overage",
                            StringUtil.formatInt(overageBox));
                    ((Map) inventoryList.get(i)).put("Shortage",
                            StringUtil.formatInt(shortageBox));
                    ((Map) inventoryList.get(i)).put("TakRealCount",
                            TakRealCount);
                    // Stops at the first match; rows stay unique per productId because a row is
                    // only appended when no match is found.
                    break;
                }
            }
        }
        if (!exists) {
            // The list can be null here after a successful save has nulled it.
            if (inventoryList == null) {
                inventoryList = new ArrayList();
            }
            Map map = new HashMap();
            map.put(MerchandiseListAdapter.productId, CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.productId));
            String TakUnitId = "";
            // Takes the unit id from the productUnit key when present and otherwise falls back to
            // "UnitId", so both response shapes yield a unit.
            if(dataObject.has(MerchandiseListAdapter.productUnit)){
                TakUnitId = CommonUtil2
                        .getJsonStringIgnoreCase(dataObject,
                        MerchandiseListAdapter.productUnit);
            }else{
                TakUnitId =  CommonUtil2
                        .getJsonStringIgnoreCase(dataObject,"UnitId");
            }
            map.put(MerchandiseListAdapter.productUnit, TakUnitId);
            map.put("TakRealCount", TakRealCount);
            String currentStore = CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.currentStoreCount);
            // This book count is frozen into the row, and every later rescan of the same product
            // compares against it.
            map.put("TakSaveCount", CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.currentStoreCount));


            // Same overage/shortage split as the update branch, but against the store count just
            // read from the scan data.
            int currentStoreNum = StringUtil
                    .parseIntSafe(TakRealCount)
                    - StringUtil.parseIntSafe(currentStore);
            if (currentStoreNum > 0) {
                overageBox = currentStoreNum;
            } else if (currentStoreNum < 0) {
                shortageBox = currentStoreNum * -1;
            } else {
                overageBox = 0;
                shortageBox = 0;
            }

            map.put("Overage", StringUtil.formatInt(overageBox));
            map.put("Shortage", StringUtil.formatInt(shortageBox));

            map.put(MerchandiseListAdapter.productName, CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.productName));
            map.put("UnitName", CommonUtil2.getJsonStringIgnoreCase(dataObject,
                    "UnitName"));
            map.put(MerchandiseListAdapter.productForm, CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.productForm));
            map.put(MerchandiseListAdapter.propertyList, CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.propertyList));

            map.put(MerchandiseListAdapter.productImage, CommonUtil2
                    .getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.productImage));
            map.put(MerchandiseListAdapter.localImage,
                    CommonUtil2.getJsonStringIgnoreCase(dataObject,
                            MerchandiseListAdapter.localImage));

            map.put("IsMain", CommonUtil2.getJsonStringIgnoreCase(dataObject,
                    "IsMain"));
            map.put("curBarCode", CommonUtil2.getJsonStringIgnoreCase(
                    dataObject, "curBarCode"));
            map.put("curUnitName", CommonUtil2.getJsonStringIgnoreCase(
                    dataObject, "curUnitName"));
            map.put("curUnitRatio", CommonUtil2.getJsonStringIgnoreCase(
                    dataObject, "curUnitRatio"));
            // Every row gets a unit ratio of "1", as draft rows do in loadDraftDetail.
            map.put("UnitRatio", "1");
            map.put("curUnitId", CommonUtil2.getJsonStringIgnoreCase(
                    dataObject, "curUnitId"));
            inventoryList.add(map);
        }
        refreshView();
    }

    /**
     * Takes the full lookup response. When its data reports HasData, the dialog is shown for it.
     * Otherwise it shows a "no product scanned" toast and reopens the scanner with request code 2,
     * so the next barcode comes back through onActivityResult. ProductNum is the current row
     * count, or -1 when the list is null.
     */
    private void handleScanResult(JSONObject dataJson) {
            try {
                           boolean hasData = dataJson
                                           .getJSONObject(ResponseHolder.keyData).getBoolean("HasData");
                            if (hasData) {
                                   JSONObject obj = dataJson
                                                    .getJSONObject(ResponseHolder.keyData);
                                    showProductDialog(dataJson);
                            } else {
                                   CommonUtil.showToast(this, "未扫描到商品", Toast.LENGTH_LONG);
                                    Intent intent = new Intent(ActivityNames.scan);
                                    intent.putExtra(
                                                    "ProductNum",
                                                                 inventoryList == null ? -1 : inventoryList.size());
                                    intent.putExtra("IsAddInventory", true);
                                    intent.putExtra("WarehouseId", warehouseId);
                                    startActivityForResult(intent, 2);
                            }
                    } catch (JSONException e) {
                            e.printStackTrace();
                        }
            }

	/**
	 * Leaves the page. A null list finishes at once. A non-empty list asks for confirmation first,
	 * with ignoreDone passed on to the leave listener. An empty list finishes and then clears; the
	 * clear still runs because finish() does not end this method.
	 */
	void exitPage(boolean ignoreDone) {
		if (inventoryList == null) {
                          finish();
                     } else if (inventoryList.size() > 0) {

            confirm("您的数据未保存，确定离开?", "确定","取消",
                    new CountsNewLeaveConfirmListener(this,ignoreDone),
                    new CountsNewDismissListener(this));
        } else {
            finish();
            inventoryList.clear();
        }
    }

	private void initViews() {
		 // For any product type other than 43, a timeout dialog is shown when the service check
		 // passes; for type 43 the warehouse picker is hidden instead.
		 if(43 !=CommonUtil2.getProductType()){
	            if(CommonUtil2.isServiceAvailable()){
	            	this.showTimeoutDialog();
	            }
	        }else{
	        		findViewById(R.id.warehouse).setVisibility(View.GONE);
	        }

		saleStorageRequest = new SaleStorageRequest(this);
		commonBusinessQuery = new CommonBusinessQuery(this);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
        // The save button is registered now but hidden right away; refreshView shows it only once
        // the list has rows.
        titleBar.setRightFirstButton(R.drawable.title_finish_btn,new CountsNewSaveClickListener(this),"保存");
        titleBar.setBtnRightFirst(false);

		titleBar.setBtnLeftOnClickListener(new CountsNewRefreshClickListener(this));

		warehouseView = (DropDownView) findViewById(R.id.warehouse);
		takingDetailView = (DropDownView) findViewById(R.id.taking_detail_info);
		takingDetailView.setHint("");
		scanLayout = (LinearLayout) findViewById(R.id.scan_inventory);
		productListLayout = (LinearLayout) findViewById(R.id.product_list);
		continueScanLayout = (LinearLayout) findViewById(R.id.continue_scan_inventory);

		warehouseView.setOnClickListener(this);
		takingDetailView.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		continueScanLayout.setOnClickListener(this);

        try {
            // The reply is routed to handleAccountState, which may block the page depending on the
            // account state.
            saleStorageRequest.queryStoreReserveSobState(UserSession.getInstance().getSobId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The presence of this extra selects edit mode for an existing draft; without it the page
        // creates a new bill.
        if(getIntent().hasExtra(InventoryCountAdapter.TakBillIdKey)){
            takeBillId = getIntent().getStringExtra(InventoryCountAdapter.TakBillIdKey);
        }

        if(StringUtil.isBlank(takeBillId)){
            titleBar.setTitle("新增盘点");
            // New-bill path: the branch defaults reply fills the default warehouse, a bill number
            // is requested, and the operator defaults to the logged-in user. All of these replies
            // arrive later, in handle.
            try {
                saleStorageRequest.queryBranchSystemDefault(UserSession.getInstance().getBranchId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestBillNo();
            operatorId = UserSession.getInstance().getUserId();
            operatorName = UserSession.getInstance().getUserName();
        }else{
            titleBar.setTitle("编辑盘点");

            try {
                // Edit path: the reply goes to loadDraftDetail, which fills every header field and
                // the rows.
                saleStorageRequest.queryInventoryDraftDetail(takeBillId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The menu is built here but hidden until refreshView finds rows.
        initMoreMenu();
		titleBar.setBtnRightThird(false);
	}

	/**
	 * The dialog is created and initialised once and reused. fillProductDialog rebinds every
	 * listener on each call, so the buttons always act on the product just scanned.
	 */
	private void showProductDialog(JSONObject dataJsonObject) {
		if (productDialog == null) {
			productDialog =  InventoryProductDialog.create(this);
			productDialog.initViews();
		}

		fillProductDialog(dataJsonObject);
		productDialog.show();
	}

	/**
	 * Empties the shared list before opening the list screen; this page itself is not finished
	 * here.
	 */
	final void clearAndOpenCountsList() {
		inventoryList.clear();

		Intent it = new Intent();
		it.setAction(ActivityNames.inventoryCountsListActivity);
		startActivity(it);
	}

	/**
	 * Fills the dialog from the lookup data and binds its buttons. It relies on productDialog
	 * already existing, which holds because it is only called from showProductDialog. The
	 * displayed count is the store count with the unit name appended, e.g. "10" and "pcs" give
	 * "10pcs".
	 */
	private void fillProductDialog(JSONObject dataJsonObject) {
		try {
			JSONObject productObject = dataJsonObject
					.getJSONObject(ResponseHolder.keyData);
			String productName = CommonUtil2.getJsonStringIgnoreCase(
					productObject, MerchandiseListAdapter.productName);
			String productForm = CommonUtil2.getJsonStringIgnoreCase(
					productObject, MerchandiseListAdapter.productForm);
			String propertyList = CommonUtil2
					.getJsonStringIgnoreCase(productObject,
							MerchandiseListAdapter.propertyList);
			propertyList = CommonUtil2.filterNonEmpty(propertyList);
			String currentCount = CommonUtil2
					.getJsonStringIgnoreCase(productObject,
							MerchandiseListAdapter.currentStoreCount);
			String unitName = CommonUtil2.getJsonStringIgnoreCase(
					productObject, "UnitName");
			currentCount += unitName;

			String isMain = CommonUtil2.getJsonStringIgnoreCase(productObject, "IsMain");
			String barCode = "";
			// A product with IsMain "0" is shown with its barcode, a ratio row and a count tip,
			// and "(基本单位)" (base unit) is appended to the count. With curUnitName "box",
			// curUnitRatio "12" and unitName "pcs", the ratio line reads "1box=12pcs". In every
			// other case the barcode stays empty and the ratio views are hidden.
			if("0".equals(isMain)){
				barCode = CommonUtil2.getJsonStringIgnoreCase(productObject, "curBarCode");
				String curUnitName = CommonUtil2.getJsonStringIgnoreCase(productObject, "curUnitName");
				String curUnitRatio = CommonUtil2.getJsonStringIgnoreCase(productObject, "curUnitRatio");
				productDialog.findViewById(R.id.ratio_info).setVisibility(View.VISIBLE);
				productDialog.findViewById(R.id.tips_ahout_count).setVisibility(View.VISIBLE);
				currentCount += "(基本单位)";
				((TextView)productDialog.findViewById(R.id.vice_unit_name)).setText(curUnitName);
				((TextView)productDialog.findViewById(R.id.Unit_ratio)).setText("1" + curUnitName + "=" + curUnitRatio + unitName);
			} else {
				productDialog.findViewById(R.id.ratio_info).setVisibility(View.GONE);
				productDialog.findViewById(R.id.tips_ahout_count).setVisibility(View.GONE);
			}
		
			((TextView) productDialog
					.findViewById(R.id.barcode_text)).setText(barCode);

			String imageUrl = CommonUtil2
					.getJsonStringIgnoreCase(productObject,
							MerchandiseListAdapter.productImage);
			String localImage = CommonUtil2
					.getJsonStringIgnoreCase(productObject,
							MerchandiseListAdapter.localImage);

			// The raw store count is passed alongside the display string, which has the unit name
			// appended.
			String currentStore = CommonUtil2
                    .getJsonStringIgnoreCase(productObject,
                            MerchandiseListAdapter.currentStoreCount);
			productDialog.setProductInfo(productName, productForm, propertyList,
					currentCount, currentStore, imageUrl, localImage);

			productDialog.getMinusCountLayout().setOnClickListener(
					new DecreaseCountListener(this));

			productDialog.getPlusCountLayout().setOnClickListener(
					new IncreaseCountListener(this));

			// Both the save and cancel buttons get the current product JSON, so whichever is
			// pressed works on this product.
			productDialog.getSaveButton().setOnClickListener(
					new AddInventoryClickListener(this, productObject));

			productDialog.getCancelButton().setOnClickListener(
					new ConfirmCountClickListener(this, productObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * One listener in lst1 and one label in lst2, the "save as draft" entry, handed together to
	 * the title bar's overflow menu.
	 */
	private void initMoreMenu() {
        List lst1 = new LinkedList();
        lst1.add(new HandlerSelectListener(this));
        List lst2 = new LinkedList();

        lst2.add("保存为草稿");

        titleBar.setRightThirdMenu(R.drawable.title_more_btn,lst1,lst2,"更多");
    }

	/**
	 * Applies the branch defaults reply. When no branch is set, it falls back to the session's
	 * branch. The default warehouse is applied only while warehouseId is still blank, so a
	 * warehouse already chosen or loaded from a draft is kept. The shown label joins the session
	 * branch name with the warehouse name.
	 */
	private void loadDefaultWarehouse(JSONObject dataJson) {
		try {
			if (StringUtil.isBlank(branchId)) {
				branchId = UserSession.getInstance().getBranchId();
				branchName = UserSession.getInstance().getBranchName();
			}

			// A reply without a default warehouse leaves the selection empty, and the user must
			// pick one before the first scan.
			if (!dataJson.has("defaultwarehouse")) {
				return;
			}

			JSONObject dw = dataJson.getJSONObject("defaultwarehouse");
			if (dw != null) {
				if (StringUtil.isBlank(warehouseId)) {
					warehouseId = dw.getString("warehouseid");
					warehouseName = dw.getString("warehousename");
					String warehouse = CommonUtil2.formatWithSeparator(
							UserSession.getInstance().getBranchName(),
							warehouseName);
					warehouseView.setSelection(warehouseId, warehouse);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Derives the bill status from the rows unless it is already "1". It starts at "3" and becomes
     * "2" when any row has a nonzero Overage or Shortage. For example, rows with (0,0) and (0,2)
     * give "2", and rows that are all zeros give "3".
     */
    private void refreshStatusFlag() {
        if(!takingStatus.equals("1")){
            takingStatus = "3";
            if (inventoryList != null && inventoryList.size() != 0) {
                for (int i = 0; i < inventoryList.size(); i++) {
                    Map infoMap = (Map) inventoryList
                            .get(i);
                    double Overage = StringUtil
                            .parseDoubleSafe(CommonUtil2
                                    .getMapValueIgnoreCase(
                                            infoMap, "Overage"));
                    double Shortage = StringUtil
                            .parseDoubleSafe(CommonUtil2
                                    .getMapValueIgnoreCase(infoMap,
                                            "Shortage"));

                    if(Overage != 0 || Shortage != 0){
                        takingStatus = "2";
                    }
                }
            }
        }
    }

	/**
	 * Asks asynchronously for a new bill number of kind "7" for the current contact and account
	 * set; handleBillNo stores the reply.
	 */
	private void requestBillNo() {
		try {
			String contactId = UserSession.getInstance().getContactId();
			String sobId = UserSession.getInstance().getSobId();

			commonBusinessQuery.queryBillNo("7",contactId,
					sobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches the page between two layouts based on whether the list has rows. With rows, the
	 * warehouse picker is hidden, so the warehouse cannot be changed once counting has begun. The
	 * detail header, product list, continue-scan bar and title buttons are shown in its place.
	 * With no rows the reverse applies. It reads inventoryList.size() directly.
	 */
	final void refreshView() {
		if (inventoryList.size() > 0) {
			warehouseView.setVisibility(View.GONE);
			takingDetailView.setVisibility(View.VISIBLE);
			productListLayout.setVisibility(View.VISIBLE);
			scanLayout.setVisibility(View.GONE);
			continueScanLayout.setVisibility(View.VISIBLE);
			getWindow()
					.setSoftInputMode(
							android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The list is rebuilt only in the non-empty layout; when empty, the old rows stay
			// inside the hidden container.
			fillProductList();
			findViewById(R.id.use_guide).setVisibility(View.GONE);

            titleBar.setBtnRightFirst(true);
            titleBar.setBtnRightThird(true);
		} else {

			warehouseView.setVisibility(View.VISIBLE);
			takingDetailView.setVisibility(View.GONE);
			productListLayout.setVisibility(View.GONE);
			scanLayout.setVisibility(View.VISIBLE);
			continueScanLayout.setVisibility(View.GONE);
			findViewById(R.id.use_guide).setVisibility(View.VISIBLE);
			getWindow()
					.setSoftInputMode(
							android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            titleBar.setBtnRightFirst(false);
            titleBar.setBtnRightThird(false);
		}
	}

	/**
	 * Rebuilds every row view from scratch on each call, which keeps row indexes in step with
	 * inventoryList. The first row hides its top divider. Overage is shown green and shortage
	 * orange when nonzero; otherwise that block is hidden.
	 */
	private void fillProductList() {
		LinearLayout listView = (LinearLayout) findViewById(R.id.listView);
		listView.removeAllViews();
		int len = inventoryList.size();
		for (int i = 0; i < len; i++) {

			View layout = getLayoutInflater().inflate(
					R.layout.inventory_product_list_item, null);
			Map infoMap = (Map) inventoryList.get(i);

			if (i == 0) {
				layout.findViewById(R.id.top_line).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}

			TextView productName = (TextView) layout
					.findViewById(R.id.productName);
			productName.setText(CommonUtil2.getMapValueIgnoreCase(infoMap,
					MerchandiseListAdapter.productName));

			TextView TakSaveCount = (TextView) layout
					.findViewById(R.id.count_in_db);

			TakSaveCount.setText(CommonUtil2.getMapValueIgnoreCase(infoMap,
					"TakSaveCount"));

			TextView TakRealCount = (TextView) layout
					.findViewById(R.id.real_count);

			TakRealCount.setText(CommonUtil2.getMapValueIgnoreCase(infoMap,
					"TakRealCount"));

			String Overage = CommonUtil2.getMapValueIgnoreCase(infoMap,
					"Overage");
			TextView Overage_V = (TextView) layout
					.findViewById(R.id.overage_count);
			Overage_V.setText(Overage);
			if (StringUtil.parseDoubleSafe(Overage) != 0) {
				Overage_V.setTextColor(getResources().getColor(R.color.green));
			} else {
				layout.findViewById(R.id.overage_count_ll).setVisibility(
						View.GONE);
			}

			String Shortage = CommonUtil2.getMapValueIgnoreCase(infoMap,
					"Shortage");
			TextView Shortage_V = (TextView) layout
					.findViewById(R.id.shortage_count);
			Shortage_V.setText(Shortage);
			if (StringUtil.parseDoubleSafe(Shortage) != 0) {
				Shortage_V
						.setTextColor(getResources().getColor(R.color.orange));
			} else {
				layout.findViewById(R.id.shortage_count_ll).setVisibility(
						View.GONE);
			}

			// A click gets both the row map and its index, while a long press gets only the index,
			// so the listeners address the list by position.
			layout.findViewById(R.id.item_main).setOnClickListener(
					new CountsNewItemDetailClickListener(
							this, infoMap, i));

			layout.findViewById(R.id.item_main).setOnLongClickListener(
					new CountsNewItemLongClickListener(this, i));

			listView.addView(layout);
		}
	}

    @Override
    public void onClick(View event) {
        // Each target uses its own request code, and onActivityResult branches on it: 1 for the
        // warehouse picker, 2 for the scanner, 3 for the bill details.
        switch (event.getId()) {
        case R.id.warehouse:
            Intent intent = new Intent();
            intent.putExtra("SelectedId", warehouseId);
            intent.putExtra("ActionType", "1");
            intent.setAction(ActivityNames.commonHasHeadSelect);
            startActivityForResult(intent, 1);
            break;
        case R.id.taking_detail_info:

            Intent tdi = new Intent();
            tdi.setAction(ActivityNames.inventoryInfoDetailActivity);
            tdi.putExtra("BusiDate", busiDate);
            tdi.putExtra("BusiNo", billNo);
            tdi.putExtra("WarehouseName", warehouseName);
            tdi.putExtra("WarehouseId", warehouseId);
            tdi.putExtra("BranchName", branchName);
            tdi.putExtra("OperatorId", operatorId);
            tdi.putExtra("OperatorName", operatorName);
            tdi.putExtra("Remark", remark);
            tdi.putExtra("BranchId", branchId);
            startActivityForResult(tdi, 3);
            break;
        case R.id.scan_inventory:
            // The first scan needs a chosen warehouse, because the warehouse is sent with the scan
            // and the barcode lookup.
            if(StringUtil.isNotBlank(warehouseId)){
                Intent scanIntent = new Intent(ActivityNames.scan);
                scanIntent
                        .putExtra(
                                "ProductNum",
                                inventoryList == null ? -1 : inventoryList
                                        .size());
                scanIntent.putExtra("IsAddInventory", true);
                scanIntent.putExtra("WarehouseId", warehouseId);
                startActivityForResult(scanIntent, 2);
            }else{
                CommonUtil.showToast(this,"请先选择仓库",Toast.LENGTH_LONG);
            }

            break;
        case R.id.continue_scan_inventory:
            // No warehouse check here: refreshView shows this bar only when the list already has
            // rows.
            Intent scanIntent = new Intent(ActivityNames.scan);
            scanIntent.putExtra("WarehouseId", warehouseId);
            scanIntent
                    .putExtra(
                            "ProductNum",
                            inventoryList == null ? -1 : inventoryList
                                    .size());
            scanIntent.putExtra("IsAddInventory", true);
            startActivityForResult(scanIntent, 2);
            break;
        }
    }

	/**
	 * Sends the whole bill. An empty or null list only shows an alert. Otherwise the status is
	 * recalculated, a blank business date defaults to today, and the save is posted once. The
	 * submitting flag stays set until handle gets the reply, and any further taps only show a
	 * toast.
	 */
	public void submitInventory() {
		if (inventoryList == null || inventoryList.size() == 0) {
			alert("当前盘点单没有选择任何的商品");
		} else {
            refreshStatusFlag();
            try {
                if(StringUtil.isBlank(busiDate)){
                    busiDate = CommonUtil3.currentDate();
                }
                if(!submitting){
                    submitting = true;
                    saleStorageRequest
                        .saveInventory(takeBillId, billNo, busiDate,
                            takingStatus, operatorId, remark,
                            warehouseId,
                            inventoryList,branchId);
                }else{
                    CommonUtil.showToast(this, getResources().getString(R.string.same_submit_tip),Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
	}

	/**
	 * Loads a draft reply. It copies the header fields and turns each InvDetailList entry into a
	 * row map, copying every key and value as sent by the server. Rows are appended, not swapped
	 * in, so anything already in the static list stays. It then sets the warehouse label and
	 * redraws.
	 */
	@SuppressWarnings("rawtypes")
	public void loadDraftDetail(ResponseHolder rh) throws JSONException {
		if (inventoryList == null) {
			inventoryList = new ArrayList();
		}
		JSONObject objectJson = rh.getJson();
		objectJson = objectJson.getJSONObject(ResponseHolder.keyData);

		JSONArray listjSONArray = objectJson.getJSONArray("InvDetailList");

		billNo = CommonUtil2.getJsonStringIgnoreCase(objectJson,InventoryCountAdapter.TakBillNoKey);
		warehouseName = CommonUtil2.getJsonStringIgnoreCase(objectJson,InventoryCountAdapter.WarehouseNameKey);
		warehouseId = CommonUtil2.getJsonStringIgnoreCase(objectJson,"WarehouseId");
		branchId = CommonUtil2.getJsonStringIgnoreCase(objectJson,"BranchId");
		branchName = CommonUtil2.getJsonStringIgnoreCase(objectJson,"BranchName");
		busiDate = CommonUtil2.getJsonStringIgnoreCase(objectJson,InventoryCountAdapter.TakingDateKey);
        operatorId = CommonUtil2.getJsonStringIgnoreCase(objectJson,"OperatorId");
        operatorName = CommonUtil2.getJsonStringIgnoreCase(objectJson,"OperatorName");
		remark = CommonUtil2.getJsonStringIgnoreCase(objectJson,"BillRemark");

		for (int i = 0; i < listjSONArray.length(); i++) {
			JSONObject obj = listjSONArray.getJSONObject(i);
			Map map = new HashMap();
			Iterator iterator = obj.keys();
			while (iterator.hasNext()) {

				String key = (String) iterator.next();
				map.put(key, obj.get(key));

			}
			map.put("UnitRatio","1");
			inventoryList.add(map);
		}

		warehouseView.setSelection(warehouseId, warehouseName);
		refreshView();

	}

    /**
     * On a successful unlock reply, the inherited state becomes 1 if the account set is still
     * locked and 3 otherwise.
     */
    public void handleLockCheck(ResponseHolder rh) throws JSONException{
        JSONObject json = rh.getJson();
        boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);
        if(isSuccess){
            if(this.isLock()){
                state = 1;
            }else{
                state = 3;
            }
        }
    }

    /**
     * Stores the account-set state in the inherited state field and reacts to it. State 0 offers
     * to open the accounts, 2 shows an alert whose listener closes the page, and 1 asks the user
     * to lock the account set now or cancel. Any other value shows no dialog, and the page stays
     * usable.
     */
    public void handleAccountState(ResponseHolder rh)throws JSONException{

        JSONObject json = rh.getJson();
        state = json.getInt(ResponseHolder.keyData);

        if(state == 0){
                showOpenOsDialog("当前账套为期初状态，请先进行开账操作！");
        } else if (state == 2){
                this.alert("当前账套为封账状态，不能使用该功能",
                        new CountsNewCloseListener(this));
        } else if (1 == state) {
                this.confirm("当前账套未锁定，请先锁定账套。现在锁定？"
                        ,"去锁定","取消", new CountsNewOpenAndFinishListener(this),new CountsNewFinishListener(this));
        }
    }

    public void handleBillNo(ResponseHolder rh) throws JSONException {
        JSONObject json = rh.getJson();
        JSONObject data = json.getJSONObject(ResponseHolder.keyData);
        // The number is kept for the details screen and for the save request.
        billNo = data.getString("BillNo");
    }

    /**
     * Single callback for every server reply, dispatched on the action name returned by
     * rh.getText(). A failed reply for any action resets submitting and shows the server message
     * as a dialog. A JSONException at any step is only printed.
     */
    @Override
    public void handle(Object obj, ResultCode code) {
        try {
            if(obj instanceof ResponseHolder){
                ResponseHolder rh = (ResponseHolder)obj;
                JSONObject json = rh.getJson();
                boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);
                if(isSuccess){
                    // After a successful save it shows the message, flags the list screen to
                    // reload, finishes, and nulls the shared list so a later instance starts
                    // empty.
                    if("ACT_StoreReserve_SaveReserve".equals(rh.getText())){
                        Toast.makeText(this, json.getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG).show();
                        BaseListActivity.needReload = true;
                        finish();
                        inventoryList = null;
                        submitting = false;
                    }else if(SaleStorageRequest.merchandiseByBarCodeAction.equals(rh.getText())){
                        handleScanResult(json);
                    }else if("ACT_StoreReserve_queryInventoryDraftDetail".equals(rh.getText())){
                        loadDraftDetail(rh);
                        String mes = rh.getJson().getString(ResponseHolder.keyMessage);
                        // After a draft loads, any non-blank server message is also shown as a
                        // dialog.
                        if(StringUtil.isNotBlank(mes)){
                            sendMessageToActivity(rh.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                        }
                    }else if(CommonBusinessQuery.queryBillNoAction.equals(rh.getText())){
                        handleBillNo(rh);
                    }else if(SaleStorageRequest.systemDefaultAction.equals(rh.getText())){
                        loadDefaultWarehouse(rh.getJson().getJSONObject(ResponseHolder.keyData));
                    }else if(SaleStorageRequest.storeReserveSobStateAction.equals(rh.getText())){
                        handleAccountState(rh);
                    }else if(SaleStorageRequest.unlockSobAction.equals(rh.getText())){
                        handleLockCheck(rh);
                    }
                }else{
                    submitting = false;
                    sendMessageToActivity(json.getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// A null data intent is ignored, so pickers that were backed out of leave every field
		// unchanged.
		if (data != null) {
			if (1 == requestCode) {
				// Warehouse picker result: it sets the warehouse and label. When the branch
				// changes, the operator resets to the logged-in user if the new branch is the
				// session's own branch; otherwise the operator is cleared.
				warehouseId = data.getStringExtra("Id");
				branchName = data.getStringExtra("BranchName");
				warehouseName = data.getStringExtra("Name");
				
				warehouseView.setValueWithArrow(CommonUtil2.formatWithSeparator(branchName, warehouseName),true);

				if (!branchId.equals(data.getStringExtra("BranchId"))) {
					branchId = data.getStringExtra("BranchId");

					if(branchId.equals(UserSession.getInstance().getBranchId())){
                        operatorId = UserSession.getInstance().getUserId();
                        operatorName = UserSession.getInstance().getUserName();
                    }else{
                        operatorId = "";
                        operatorName = "";
                    }
				}
			} else if (2 == requestCode) {
				String SCAN_RESULT = data
						.getStringExtra("SCAN_RESULT");
				// A non-blank barcode from the scanner starts a product lookup in the chosen
				// warehouse; a blank one is dropped.
				if (StringUtil.isNotBlank(SCAN_RESULT)) {
					try {
						saleStorageRequest.searchInventoryProduct(
								SCAN_RESULT,
								warehouseId,
								"1",
								"1"
						);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (3 == requestCode) {
				// The details screen result overwrites operator, date and remark, and these values
				// are sent on the next save.
				operatorId = data.getStringExtra("OperatorId");
				operatorName = data.getStringExtra("OperatorName");
				busiDate = data.getStringExtra("BusiDate");
				remark = data.getStringExtra("Remark");
			}

		}

	}

    @Override
    public void showOpenOsDialog(String message){

       // Offers to open the accounts, with separate listeners for the confirm and cancel choices.
       confirm(message,"开账","取消",
                new CountsNewExportListener(this),
                new CountsNewExitListener(this));
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back goes through exitPage(false), so unsaved rows trigger a confirmation; all other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage(false);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onRestart() {
		// A lookup response left by QueryInventoryProductActivity takes priority over needRefresh
		// and is consumed once. It is cleared after use, and it opens the product dialog only when
		// it reports HasData.
		if(QueryInventoryProductActivity.lastResponse != null){
            try {
                if(QueryInventoryProductActivity.lastResponse.getJSONObject(ResponseHolder.keyData).getBoolean("HasData")){
                    handleScanResult(QueryInventoryProductActivity.lastResponse);
                }
                QueryInventoryProductActivity.lastResponse = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Without a pending response, needRefresh triggers a redraw, and pendingScan also
            // reopens the scanner first. Both flags are reset so each request runs once.
            if(needRefresh){
                if(pendingScan){
                    pendingScan = false;
                    Intent scanIntent = new Intent(ActivityNames.scan);
                    scanIntent.putExtra("WarehouseId", warehouseId);
                    scanIntent
                            .putExtra(
                                    "ProductNum",
                                    inventoryList == null ? -1 : inventoryList
                                            .size());
                    scanIntent.putExtra("IsAddInventory", true);
                    startActivityForResult(scanIntent, 2);
                }

                needRefresh = false;
                refreshView();
            }
        }

		super.onRestart();
	}
}
