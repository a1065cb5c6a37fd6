/*
 * Lets the user pick products for a retail or wholesale sale order from a paged, searchable
 * product list and hands the picks back to SaleOrderAdd. Picks live in the static selectedProducts
 * list of maps, and the static add, update, find and remove methods change that list without
 * needing an instance. On create the screen clears the search key, builds views, then reads intent
 * settings, and asks for the product count; handle routes each server reply by its action text. If
 * the count is large, a tip and the keyboard are shown instead of loading the list. saveSelected
 * checks every picked count, appends the picks to SaleOrderAdd.selectedItems, clears the list and
 * finishes with result 1.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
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
import com.obbedor.app.core.validation.FormValidator;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseSaleOrderAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the layout, adapter, row field names and query for the base list screen, and handles
 * the save, clear-search and scan buttons itself.
 */
public class MerchandiseSaleOrderSelectList extends BaseListActivity implements View.OnClickListener {
    /**
     * Static so it outlives the instance; cleared in onCreate and by the clear button, trimmed
     * before each query.
     */
    public static String searchKey = "";
    /**
     * Raw list of maps created on the first addProduct; set to null after a save and in onDestroy,
     * so every method checks for null first.
     */
    public static List selectedProducts = null;
    /**
     * Read from the intent extra IsSaleType (default true); picks ProductSalePrice or PFPrice as
     * reference price and PriceType "1" or "2".
     */
    public static boolean isSaleType = true;
    /**
     * Static so the static validateInput and addProduct can read it; set from the intent in
     * initData.
     */
    private static int checkSalePrice = 0;// 售价，是否为销售单价低于最低售价[1:表示校验；0表示不校验]
    /**
     * Used as the request code when starting the scanner, which is why onActivityResult tests
     * requestCode == 0 for scan results.
     */
    private final int noneCode = 0;
    private final int classRequestCode = 2;//在intent中此值代表调用分类的意思
    private final int priceRequestCode = 101;//在intent中此值代表调用价格列表的意思
    /**
     * Read by applySelectedPrice when the price list returns and set back to null there; a null
     * value makes that result be ignored.
     */
    public static View pendingView = null; //等待修改的视图
    /**
     * Index into dataList used to look up the product id of the row being priced.
     */
    public static int selectedIndex;
    /**
     * "1" for retail and "2" for wholesale as set in initData, then replaced by the SeletcedId
     * extra from the price list.
     */
    public static String priceType = "1";
    /**
     * Holds the last computed count × price amount, shared by addProduct and updateItem.
     */
    private static String priceDifference;
    private SaleStorageRequest saleService = null;
    String classId = "";
    EditText searchEdit;
    TitleBarView titleBar = null;
    private String queryType = "1"; //按分类排序
    private SharedPreferences.Editor prefsEditor = null;
    public static Button saveButton = null;

    /**
     * menuTitles and menuItems are parallel: the title at each index labels the listener at the
     * same index.
     */
    private List menuTitles = new LinkedList();
    private List menuItems = new LinkedList();

    /**
     * Returns "true" or a message; a negative price is rejected first, and the minimum check runs
     * only when LowSalePrice is above 0. With price 8 and LowSalePrice 10 the message is returned;
     * with LowSalePrice 0 any price of 0 or more passes. The map must hold LowSalePrice, because
     * its value is converted with toString.
     */
    private static String checkPrice(int requestCode, String price, Map map) {
        double salePrice = StringUtil.parseDoubleSafe(price);
        String priceTip = "";
        double priceMinSale = StringUtil.parseDoubleSafe(map.get("LowSalePrice").toString());
        if (salePrice < 0) {
            priceTip = "单价不能小于0！";
        } else if (priceMinSale > 0 && salePrice < priceMinSale) {
            priceTip = "当前售价低于最低销售价";
        } else {
            return "true";
        }
        return priceTip;
    }

    /**
     * flag 0 checks the price and flag 1 checks the count; any other flag validates an empty
     * array. Returns the first error message or "true". The minimum-price check runs only for flag
     * 0 when checkSalePrice is 1.
     */
    public static String validateInput(String productId, int requestCode, String price, String saleCount, int flag, View view, Map map) {
        try {
            JSONArray array = new JSONArray();
            if (flag == 0) {
                array.put(new JSONObject().put(FormValidator.tipKey, "单价").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, price).put(FormValidator.typeKey, 4));
            }
            if (flag == 1) {
                array.put(new JSONObject().put(FormValidator.tipKey, "数量").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, saleCount).put(FormValidator.typeKey, 16));
                array.put(new JSONObject().put(FormValidator.tipKey, "数量").put(FormValidator.mustInputKey, true).put(FormValidator.valueKey, saleCount).put(FormValidator.typeKey, 6).put(FormValidator.msgKey, "该商品数量必须输入整数"));
            }
            //先校验格式
            JSONObject validateResult = FormValidator.validateForm(array);
            // Format errors stop here, so the price bound is never checked on text that failed the
            // format rules.
            if (!validateResult.getBoolean(FormValidator.canExecuteKey)) {
                return validateResult.getString(FormValidator.errorMsgKey);
            }
            if (flag == 0) {
                if (checkSalePrice == 1) {
                    String checkResult = checkPrice(requestCode, price, map);
                    if (!checkResult.equals("true")) {
                        return checkResult;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends up at the final return, so the caller receives "true".
            e.printStackTrace();
        }
        return "true";
    }

    /**
     * Copies the row's fields through case-insensitive lookups into a new selection map and always
     * appends it, without looking for an entry that has the same ProductId. findSelectedItem,
     * updateItem and removeItem then act on the first match only.
     */
    public static void addProduct(int requestCode, String productSaleCount, String salePrice, Map map) {
        String contactId = UserSession.getInstance().getContactId();
        String sobId = UserSession.getInstance().getSobId();
        String productCode = CommonUtil2.getMapValueIgnoreCase(map, "ProductCode");
        String productUnit = CommonUtil2.getMapValueIgnoreCase(map, "ProductUnit");
        String productName = CommonUtil2.getMapValueIgnoreCase(map, "ProductName");
        String productId = CommonUtil2.getMapValueIgnoreCase(map, "ProductId");
        String productUnitName = CommonUtil2.getMapValueIgnoreCase(map, "ProductUnitName");
        String curStoreCount = CommonUtil2.getMapValueIgnoreCase(map, "CurStoreCount");
        String lowSalePrice = CommonUtil2.getMapValueIgnoreCase(map, "LowSalePrice");// 最低销售价
        double lowPrice = StringUtil.parseDoubleSafe(lowSalePrice);
        double sale = StringUtil.parseDoubleSafe(salePrice);
        // Sale amount is count × price through StringUtil.multiply2; for example count 3 and price
        // 12.5 give 37.5.
        priceDifference = "" + StringUtil.multiply2(StringUtil.parseDoubleSafe(productSaleCount), sale);
        String refPrice;
        if (isSaleType) {
            refPrice = CommonUtil2.getMapValueIgnoreCase(map, "ProductSalePrice");
        } else {
            refPrice = CommonUtil2.getMapValueIgnoreCase(map, "PFPrice");
        }
        if (selectedProducts == null)
            selectedProducts = new ArrayList();

        Map selectedMap = new HashMap();
        selectedMap.put(SaleMerchandiseAdapter.refPrice, refPrice);
        selectedMap.put(SaleMerchandiseAdapter.productCode, productCode);
        selectedMap.put(SaleMerchandiseAdapter.productUnitName, productUnitName);
        selectedMap.put(SaleMerchandiseAdapter.productUnit, productUnit);
        selectedMap.put(SaleMerchandiseAdapter.productName, productName);
        selectedMap.put(SaleMerchandiseAdapter.productId, productId);
        selectedMap.put(SaleListAdapter.saleAmt, priceDifference);
        selectedMap.put(SaleMerchandiseAdapter.salePrice, salePrice);
        selectedMap.put(SaleMerchandiseAdapter.saleCount, productSaleCount);
        selectedMap.put(SaleListAdapter.contactId, contactId);
        selectedMap.put(SaleMerchandiseAdapter.sobId, sobId);
        // Every selection is recorded with a unit ratio of "1".
        selectedMap.put("UnitRatio", "1");
        selectedMap.put("CurStoreCount", curStoreCount);
        selectedMap.put("LowSalePrice", lowSalePrice);
        if (isSaleType) {
            selectedMap.put("PriceType", "1");//默认为零售价
        } else {
            selectedMap.put("PriceType", "2");//默认为批发价
        }
        selectedProducts.add(selectedMap);
        // The item has already been added; a price below the minimum only raises a toast here and
        // does not reject it.
        if (checkSalePrice == 1) {
            if (sale < lowPrice) {
                CommonUtil.showToast(BaseActivity.baseAct, "当前售价低于最低销售价", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Uses the price-list result to write the chosen price into the pending row's price box. It
     * then updates that product's selection with the new price type and reference price, using the
     * count text still shown in the row, and clears pendingView.
     */
    private void applySelectedPrice(Intent data) {
        priceType = data.getStringExtra("SeletcedId");
        String price = data.getStringExtra("Price");
        String refPrice = data.getStringExtra("RefPrice");
        EditText viewCount = (EditText) pendingView.findViewById(R.id.amount);
        EditText viewPrice = (EditText) pendingView.findViewById(R.id.price);
        viewPrice.setText(price);
        Map selectedMap = dataList.get(selectedIndex);
        String selectedId = selectedMap.get(SaleMerchandiseAdapter.productId).toString();
        // Index 0 means only the price is stored, but the amount is recomputed from both texts.
        updateItem(selectedId, viewPrice.getText().toString(), viewCount.getText().toString(), 0, true, refPrice);
        pendingView = null;
    }

    /**
     * Finds the first entry with this id. index 0 stores the price, index 1 stores the count, and
     * any other index stores neither. The amount is recomputed from the price and count arguments
     * in every case. Nothing happens when the list is null or the id is absent.
     */
    public static void updateItem(String id, String price, String count, int index, boolean isSetPriceType, String refPrice) {
        if (selectedProducts != null) {
            for (int i = 0; i < selectedProducts.size(); i++) {
                Map activeMap = (Map) selectedProducts.get(i);
                String activeId = activeMap.get(SaleMerchandiseAdapter.productId).toString();
                if (id.equals(activeId)) {
                    if (index == 0) {
                        activeMap.put(SaleMerchandiseAdapter.salePrice, price);
                    } else if (index == 1) {
                        activeMap.put(SaleMerchandiseAdapter.saleCount, count);
                    }
                    //算出销售金额
                    priceDifference = StringUtil.formatPlain("" + StringUtil.multiply2(StringUtil.parseDoubleSafe(count), StringUtil.parseDoubleSafe(price)));
                    activeMap.put(SaleListAdapter.saleAmt, priceDifference);
                    // Copies the static priceType, so applySelectedPrice must set it before
                    // calling.
                    if (isSetPriceType) {
                        activeMap.put("PriceType", priceType);
                        activeMap.put(SaleMerchandiseAdapter.refPrice, refPrice);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Returns the first map whose ProductId equals the id, or null when the list is null or holds
     * no match.
     */
    public static Map findSelectedItem(String id) {
        if (selectedProducts != null) {
            for (int i = 0; i < selectedProducts.size(); i++) {
                if (((Map) selectedProducts.get(i)).get(SaleMerchandiseAdapter.productId).equals(id))
                    return (Map) selectedProducts.get(i);
            }
        }
        return null;
    }

    /**
     * 处理商品的查询数量返回
     *
     * @param holder 返回结果
     */
    private void checkProductCount(ResponseHolder holder) {
        // If the count exceeds AppConfig.imageMaxSize the list is not loaded: the tip is shown,
        // the search box gets focus and the keyboard opens after 600 ms, so the user searches
        // first. Otherwise the list loads at once.
        try {
            int resCount = holder.getJson().getInt(ResponseHolder.keyData);
            if (resCount > AppConfig.imageMaxSize) {
                findViewById(R.id.large_tip).setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                new Timer().schedule(new ShowKeyboardTask(this), 600);
            } else {
                reloadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first match; the break stops the index loop right after the removal shifts
     * later entries.
     */
    public static void removeItem(String id) {
        if (selectedProducts != null) {
            for (int i = 0; i < selectedProducts.size(); i++) {
                Map activeMap = (Map) selectedProducts.get(i);
                String activeId = activeMap.get(SaleMerchandiseAdapter.productId).toString();
                if (activeId.equals(id)) {
                    selectedProducts.remove(activeMap);
                    break;
                }
            }
        }
    }

    public static void alertLowPrice() {
        // Uses the static BaseActivity.baseAct, so it needs no instance of this screen.
        BaseActivity.baseAct.alert("当前商品单价低于最低销售价");
    }

    /**
     * Must run before initData, which reads isSaleType set here. The plain title set below is
     * replaced by the retail or wholesale title further down.
     */
    private void initViews() {
        isSaleType = this.getIntent().getBooleanExtra("IsSaleType",true);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        searchEdit = (EditText) findViewById(R.id.search_key);
        saveButton = (Button) findViewById(R.id.btnSave);
        titleBar.setTitle("选择商品");

        if (43 == CommonUtil2.getProductType())
        {
            searchEdit.setHint("商品名称、编号、条形码、规格、备注");
        }
        saveButton.setVisibility(View.VISIBLE);

        // The add-product button appears only with add/edit permission on PRODUCT_MENU_ID.
        if (CommonUtil2.hasMenuField(PRODUCT_MENU_ID, CommonUtil2.permAddEdit))
            titleBar.setRightFirstButton(R.drawable.title_add_btn, new PayButtonListener(this), "新增商品");

		if(isSaleType)
			titleBar.setTitle("选择商品(零售)");
		else
			titleBar.setTitle("选择商品(批发)");

        // A single menu entry, the class filter; its result is handled in onActivityResult under
        // classRequestCode.
        menuTitles.add("按分类筛选");
        menuItems.add(new ClassSelectClickListener(this));

        titleBar.setRightThirdMenu(R.drawable.title_more_btn, menuItems, menuTitles, "更多");

        titleBar.backLayout.setOnClickListener(new ListCloseClickListener(this));
        saveButton.setOnClickListener(this);
        findViewById(R.id.btn_clear_search).setOnClickListener(this);
        findViewById(R.id.btn_bar).setOnClickListener(this);

        searchEdit.addTextChangedListener(new OrderSelectSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new OrderSelectSearchActionListener(this));
    }

    /**
     * Creates saleService, which onCreate needs for the count query right after this call, and
     * resets priceType to match the screen's sale type.
     */
    private void initData() {
        pageSize = AppConfig.pageSizeSmall;
        saleService = new SaleStorageRequest(this);
        checkSalePrice = this.getIntent().getIntExtra("IsCheckSalePrice", 0);
        if (isSaleType)
            priceType = "1";//零售
        else
            priceType = "2";//批发
    }

    /**
     * Opens the add-merchandise screen by its action name; nothing is expected back.
     */
    final void openAction() {
        Intent addIntent = new Intent();
        addIntent.setAction(ActivityNames.addMerchandise);
        startActivity(addIntent);
    }


    /**
     * Shows a toast when nothing is picked. Otherwise the counts are checked and the first error
     * is shown in an alert. On success the picks are appended to SaleOrderAdd.selectedItems, which
     * is created if null.
     */
    private void saveSelected() {
        if (selectedProducts == null || selectedProducts.size() <= 0) {
            CommonUtil.showToast(this, "请选择商品", 1);
        } else {
            String errTipStr = loadNextPage();
            if (!errTipStr.equals("true")) {
                this.alert(errTipStr);
            } else {
                if (SaleOrderAdd.selectedItems == null) {
                    SaleOrderAdd.selectedItems = new ArrayList();
                }
                SaleOrderAdd.selectedItems.addAll(selectedProducts);
                // The maps now belong to SaleOrderAdd.selectedItems; clearing the static list
                // makes the next opening start empty.
                selectedProducts = null;
                this.setResult(1);
                this.finish();
            }
        }
    }



    /**
     * Stores the number in the reply's data field as the screen's state.
     */
    public void parseState(ResponseHolder holder) throws JSONException {
        state = holder.getJson().getInt(ResponseHolder.keyData);
    }

    /**
     * 是否显示无数据界面，自定义无数据界面
     *
     * @param isNoData 是否显示
     */
    @Override
    public void setNoDataVisible(boolean isNoData) {
        if (isNoData) {
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        // Checked for null before use; any call to this method hides the large-count tip.
        if (findViewById(R.id.large_tip) != null)
            findViewById(R.id.large_tip).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.merchandise_list;
    }

    @Override
    public void requestData() {
        // Sends the trimmed search key, the chosen class and the current page; the reply comes
        // back to handle under productListAction.
        try {
            String contactId = UserSession.getInstance().getContactId();
            String sobId = UserSession.getInstance().getSobId();
            saleService.queryProductListWithFilter(searchKey.trim(),classId,"0", contactId, sobId,
                    pageIndex, AppConfig.pageSizeSmall, "", queryType,0,"","","" ,"" );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.requestData();
    }


    @Override
    public ArrayAdapter createAdapter() {
        // The contact name from the caller is passed on to the row adapter.
        String contactName = getIntent().getStringExtra("ContactName");
        return new MerchandiseSaleOrderAdapter(this, dataList, contactName);
    }

    @Override
    public void beforeInitView() {
        // Registers the row keys, including LowSalePrice, PFPrice and ProductSalePrice, which
        // checkPrice and addProduct read from each row map.
        fieldNames.add("ProductId");
        fieldNames.add("ProductCode");
        fieldNames.add("ProductName");
        fieldNames.add("ProductUnit");
        fieldNames.add("ProductUnitName");
        fieldNames.add("CurStoreCount");
        fieldNames.add("ProductCostPrice");
        fieldNames.add("ProductSalePrice");
        fieldNames.add("ProductForm");
        fieldNames.add("StrPropertyValue");
        fieldNames.add("AvgCostPriceStr");
        fieldNames.add("InitStockAmt");
        fieldNames.add("InitStockCount");
        fieldNames.add("LowSalePrice");
        fieldNames.add("LowStockCount");
        fieldNames.add("PropertyList");
        fieldNames.add("ProductImg");
        fieldNames.add(MerchandiseSaleOrderAdapter.LOCAL_IMG_KEY);
        fieldNames.add("PFPrice");
        fieldNames.add("BarCode");
        fieldNames.add("ProductRemark");
    }

    @Override
    public void handle(Object result, ResultCode msgWhat) {
        // Dispatches successful replies by their action text; any failed reply shows its message
        // in a dialog.
        try {
            if (result instanceof ResponseHolder) {

                ResponseHolder holder = (ResponseHolder) result;
                boolean isSuccess = holder.getJson().getBoolean(ResponseHolder.keyIsSuccess);
                if (isSuccess) {
                    if (SaleStorageRequest.productListAction.equals(holder.getText())) {
                        // 商品查询
                        handleListResponse(holder, "");
                        // Clears the searching flag once a page arrives and moves focus to the
                        // request_focus view.
                        isSearching = false;
                        this.findViewById(R.id.request_focus).requestFocus();
                    } else if (CommonBusinessQuery.openSobAction.equals(holder.getText())) {
                        this.sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                        // Opening the account set marks the state as 1 both here and in the
                        // session.
                        state = 1;
                        UserSession.getInstance().setSobState(state);
                    } else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())) {
                        // 是否己启用销售与库存对接
                        parseState(holder);
                    } else if ("ACT_Bill_QueryProductCount".equals(holder.getText())) {
                        //获取商品数量
                        checkProductCount(holder);
                    }
                } else {
                    this.sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 校验所选商品，数量小于等于0时提示：商品名+数量必须大于0
    public String loadNextPage() {
        if (selectedProducts == null || selectedProducts.size() == 0)
            return "true";
        for (int i = 0; i < selectedProducts.size(); i++) {
            Map saleMap = (Map) selectedProducts.get(i);

            String productName = saleMap.get(SaleMerchandiseAdapter.productName).toString();
            //数量是否大于0
            String currentCountStr = saleMap.get(SaleMerchandiseAdapter.saleCount).toString();
            double currentCount = StringUtil.parseDoubleSafe(currentCountStr);
            if (currentCount <= 0) {
                return productName + "商品数量必须大于0";
            }
        }
        return "true";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns at once when no data comes back, whatever the request.
        if (data == null)
            return;
        // Scanner result under request code 0: the code becomes the search key and the list
        // reloads.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            searchEdit.setText(scanResult);
            searchKey = searchEdit.getText().toString();
            reloadData();
        } else if (requestCode == classRequestCode) {
            //分类查询
            classId = data.getStringExtra("ClassId");
            reloadData();
        } else if (requestCode == priceRequestCode && resultCode == 3) {
            if (pendingView != null)
                applySelectedPrice(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                this.saveSelected();
                break;
            case R.id.btn_clear_search://删除查询
                searchEdit.setText("");
                searchKey = "";
                reloadData();
                break;
            case R.id.btn_bar:
                Intent barIntent = new Intent(ActivityNames.scan);
                startActivityForResult(barIntent, noneCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        searchKey = "";//每次打开列表的时候，都不会带着之前搜索出来的东西。
        super.onCreate(savedInstanceState);
        // initViews sets isSaleType, which initData then reads, so this order must be kept.
        initViews();
        initData();
        try {
            // The reply reaches checkProductCount, which decides whether the first page loads.
            saleService.queryProductCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseListActivity.needReload = false;
    }

    @Override
    public void onDestroy() {
        // Drops unsaved picks so they do not carry over to the next opening.
        selectedProducts = null;
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        // Adds nothing beyond the base behaviour, so returning to this screen does not reload the
        // list here.
        super.onRestart();
    }
}
