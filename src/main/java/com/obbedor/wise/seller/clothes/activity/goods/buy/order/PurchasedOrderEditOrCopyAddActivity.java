/*
 * Lets the user edit a purchase order (Type extra 1, the default) or start a new order copied from
 * one (Type 2). It uses the static SaleCart as the shared store for the order's products and their
 * single-item rows. onCreate builds the views and requests the supplier list, plus a fresh bill
 * number for a copy. It then parses the BuyDetail extra and merges its rows into SaleCart,
 * dropping stopped products. Server replies arrive in handle, which dispatches on the action
 * string; product views call back here so each change is written into SaleCart and totals are
 * redrawn, and leaving the screen resets the cart.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormCanEditSpinner;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.activity.common.CommonSelectProductActivity;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductYCItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for its own buttons and ProductInfoView.ProductEventListener, so
 * every product view built in refreshProductList reports deletions, row edits and quantity changes
 * back to this activity.
 */
public class PurchasedOrderEditOrCopyAddActivity extends BaseActivity implements View.OnClickListener, ProductInfoView.ProductEventListener {

    /**
     * Created in initData and created again by loadSupplierData; both are built with this activity
     * as argument.
     */
    SaleStorageRequest request = null;
    CommonBusinessQuery dataHelper = null;
    private FormCanEditSpinner supplierSpinner = null;
    private TitleBarView titleBar = null;
    /**
     * Text field inside supplierSpinner, kept so loadBuyDetail and onActivityResult can switch its
     * focusability around setSelected.
     */
    AutoCompleteTextView supplierValueView = null;

    /**
     * Parsed from the BuyDetail extra; goSettlement adds the bill number to it and passes it on as
     * a string.
     */
    private JSONObject buyDetailJson = null;
    private LinearLayout productListLayout = null;

    /**
     * Mirrors the ProductInfoView instances currently in productListLayout; refreshProductList
     * clears and refills it.
     */
    private List productViews = new ArrayList();
    /**
     * 1 is edit mode (rows keep their IdKey and the stored bill number is shown), 2 is copy-add
     * (rows get no IdKey and a new bill number is requested).
     */
    private int orderType = 1;
    /**
     * Set by mergeBillDetails whenever a row is skipped; refreshView shows one toast and clears
     * it.
     */
    private boolean hasDisabledProduct = false;
    /**
     * Snapshot of SaleCart.products taken before the product picker or scanner opens; restored
     * when the picker returns anything but result code 2.
     */
    private List originalProducts = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the shared static cart with state 5 before any product is merged into it.
        SaleCart.state = 5;

        // initViews must run before initData: it reads orderType and binds supplierSpinner and
        // titleBar, which initData and loadBuyDetail rely on.
        setContentView(R.layout.buy_order_edit_or_copy_add);
        initViews();
        initData();
    }

    /**
     * 组织商品列表结构对象
     * @param saleDetail
     */
    private void mergeBillDetails(JSONArray saleDetail)
    {
        // Each row is one single item of a product, and rows sharing a productid end up under one
        // cart product. E.g. rows A/YS1/CM1 and A/YS1/CM2 give product A with two entries in
        // SingleProductList, while a row for B adds a second product.
        int count = saleDetail.length();
        for (int i = 0; i < count; i ++)
        {
            // The try sits inside the loop, so a JSONException drops only the current row and the
            // loop continues.
            try {
                JSONObject productObj = saleDetail.getJSONObject(i);
                int productstate = productObj.getInt(BuyItemAdapter.ProductStateKey);
                if(productstate==0)//商品状态 1启用0停用
                {
                    hasDisabledProduct=true;
                    continue;
                }
                // org.json returns the string "null" for a JSON null, which is treated here as 0,
                // the active state.
                String ycStop = productObj.getString("ycisstop").equals("null") ? "0":productObj.getString("ycisstop");
                if(1==Integer.valueOf(ycStop))//业次状态 0启用1停用
                {
                    hasDisabledProduct=true;
                    continue;
                }
                String productId = productObj.getString("productid");

                boolean hasProduct = false;

                // Linear search of the cart for the same ProductId (key read case-insensitively);
                // the first match takes the row and the inner loop stops.
                int productCount = SaleCart.products.size();
                for (int index = 0; index < productCount; index++) {
                    Map productMap = (Map) SaleCart.products.get(index);
                    String prodId = CommonUtil2.getMapValueIgnoreCase(productMap, "ProductId");
                    if (prodId.equals(productId)) {
                        hasProduct = true;

                        List singleProductList = (List) productMap.get("SingleProductList");
                        Map singlePrduct = new HashMap();
                        String ysId = CommonUtil2.getJsonStringIgnoreCase(productObj,"YSId");
                        String ysName = CommonUtil2.getJsonStringIgnoreCase(productObj,"YSName");
                        String cMId = CommonUtil2.getJsonStringIgnoreCase(productObj,"CMId");
                        String cMName = CommonUtil2.getJsonStringIgnoreCase(productObj,"CMName");
                        String count2 = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.BuyCountKey);
                        String price = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.BuyPriceKey);
                        String amt = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.BuyAmtKey);
                        String refPrice = CommonUtil2.getJsonStringIgnoreCase(productObj,"RefPrice");
                        String productUnit = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.ProductUnitKey);
                        // Only edit mode copies the row's IdKey; rows of a copied order carry
                        // none.
                        if(orderType==1){
                            String id = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.IdKey);
                            singlePrduct.put(BuyItemAdapter.IdKey, id);
                        }
                        // A new UUID per row identifies it on this screen; onDecreaseCount passes
                        // it to the single-item editor.
                        singlePrduct.put("UUID", UUID.randomUUID().toString());
                        singlePrduct.put("YSId", ysId);
                        singlePrduct.put("YSName", ysName);
                        singlePrduct.put("CMId", cMId);
                        singlePrduct.put("CMName", cMName);
                        singlePrduct.put("Count", count2);
                        singlePrduct.put("Price", price);
                        singlePrduct.put("Amt", amt);
                        singlePrduct.put("RefPrice",refPrice);
                        singlePrduct.put(BuyItemAdapter.ProductUnitKey, productUnit);

                        singleProductList.add(singlePrduct);
                        // Writes the extended list back under the product id.
                        SaleCart.setSingleProductList(productId, singleProductList);
                        break;
                    }
                }

                //购物车中没有这种商品，添加到购物车
                if (!hasProduct) {

                    // First row of a product: product-level fields (price floor, images, unit
                    // name, code, stock) come from this row, while later rows for the same product
                    // only add single items.
                    String lowerPrice = CommonUtil2.getJsonStringIgnoreCase(productObj,"LowerPrice");
                    String picPath = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.ProductImgKey);
                    String localPath = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.LocalImgKey);
                    String unitName = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.ProductUnitNameKey);
                    String productName = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.ProductNameKey);
                    String productCode = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.ProductCodeKey);
                    String stockCount = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.StockCountKey);
                    List singleProductList = new ArrayList();
                    Map singlePrduct = new HashMap();
                    String ysId = CommonUtil2.getJsonStringIgnoreCase(productObj,"YSId");
                    String ysName = CommonUtil2.getJsonStringIgnoreCase(productObj,"YSName");
                    String cMId = CommonUtil2.getJsonStringIgnoreCase(productObj,"CMId");
                    String cMName = CommonUtil2.getJsonStringIgnoreCase(productObj,"CMName");
                    String count2 = CommonUtil2.getJsonStringIgnoreCase(productObj,"BuyCount");
                    String price = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.BuyPriceKey);
                    String amt = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.BuyAmtKey);
                    String refPrice = CommonUtil2.getJsonStringIgnoreCase(productObj,"RefPrice");
                    String productUnit = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.ProductUnitKey);
                    if(orderType==1){
                        String id = CommonUtil2.getJsonStringIgnoreCase(productObj,BuyItemAdapter.IdKey);
                        singlePrduct.put(BuyItemAdapter.IdKey, id);
                    }
                    singlePrduct.put("UUID", UUID.randomUUID().toString());
                    singlePrduct.put("YSId", ysId);
                    singlePrduct.put("YSName", ysName);
                    singlePrduct.put("CMId", cMId);
                    singlePrduct.put("CMName", cMName);
                    singlePrduct.put("Count", count2);
                    singlePrduct.put("Price", price);
                    singlePrduct.put("Amt", amt);
                    singlePrduct.put("RefPrice",refPrice);
                    singlePrduct.put(BuyItemAdapter.ProductUnitKey, productUnit);

                    singleProductList.add(singlePrduct);
                    // Adds the product to the cart without a sale price, with this one row as its
                    // list.
                    SaleCart.addProductNoSalePrice(lowerPrice,picPath, localPath,
                            unitName, productId, productName, productCode, stockCount,
                            singleProductList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查帐套是否是冻结状态
     */
    private void checkAccountState(ResponseHolder holder) throws JSONException {
        // state is an inherited field; the reply's data value is stored there before branching: 0
        // normal, 2 books closed, 3 locked by an inventory count.
        JSONObject response = holder.getJson();
        int data = response.getInt(ResponseHolder.keyData);
        state = data;
        if(data == 0 ){//正常状态不处理
            if(canChangeStore()){//检查是否能操作

            }
        } else if(data == 2){//封账状态 不能操作
            alert("当前账套为封账状态，不能使用该功能", new OrderEditCancelListener(this));
        } else if (3 == data) {
            // Users allowed to add inventory are offered an unlock (OrderEditSobListener) or exit;
            // others only get an alert with OrderEditCloseAllListener.
            boolean canAddInv = CommonUtil2.canAddInventory();
            if (canAddInv) {
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消", new OrderEditSobListener(this), new OrderEditExitListener(this));
            } else {
                alert("当前账套为锁定状态，不能进行该操作",new OrderEditCloseAllListener(this));
            }
        }
    }

    private void loadSupplierData() {
        request = new SaleStorageRequest(this);
        String userId = UserSession.getInstance().getContactId();
        String sobId = UserSession.getInstance().getSobId();
        try {
            // The reply to this request is routed by handle to fillBusiNo; a JSONException while
            // building it is only logged.
            request.queryBillNo("24", userId, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充单据编号
     */
    private void fillBusiNo(ResponseHolder holder){
        JSONObject response = holder.getJson();
        try {
            // Expects data to be an object holding BillNoKey; any parse error leaves the bill
            // number field unchanged.
            String billNo = response.getJSONObject(ResponseHolder.keyData).getString(BuyItemAdapter.BillNoKey);
            FormEditText busiNoEditText = (FormEditText) findViewById(R.id.busi_no);
            busiNoEditText.setText(billNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新商品总数量
     */
    private void updateAllCount() {
        TextView allCount = (TextView)findViewById(R.id.all_count);
        // Shows the total string from SaleCart as is; refreshView parses the same string to decide
        // whether the list is empty.
        allCount.setText(SaleCart.getTotalCount());
    }

    /**
     * 更新订单总金额
     */
    private void updateAllAmt() {
        TextView allAmt = (TextView)findViewById(R.id.all_amt);
        allAmt.setText(StringUtil.formatYuan(SaleCart.getTotalAmount()));
    }

    final void goSettlement() {
        // Checks run in order, quantities first and supplier second, so only the first failure is
        // reported.
        if (SaleCart.hasZeroOrInvalidCount()) {
            CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
        } else if (StringUtil.isBlank(this.supplierSpinner.getText()))
        {
            CommonUtil.showToast(this, "供应商不能为空", Toast.LENGTH_LONG);
        }
        else {
            // Copies the supplier text into the shared cart before the settlement screen opens.
            saveSupplierName();

            Intent intent = new Intent(this, BuyOrderSettlementActivity.class);
            FormEditText billNo = (FormEditText)findViewById(R.id.busi_no);
            String busiBillNo = billNo.getText();
            try {
                // The bill number shown on this screen, typed or filled from the server, overrides
                // the one in the parsed detail.
                buyDetailJson.put(BuyItemAdapter.BuyNoKey,busiBillNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("Type",orderType);
            intent.putExtra("BuyDetail",buyDetailJson.toString());
            // Request 44: a result of 1 from settlement sets the reload flag and finishes this
            // screen in onActivityResult.
            startActivityForResult(intent, 44);
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        // A missing Type defaults to 1, the edit mode.
        orderType = intent.getIntExtra("Type",1);
        supplierSpinner = (FormCanEditSpinner)findViewById(R.id.supplierId);
        if(CommonUtil2.isServiceAvailable()){
            showTimeoutDialog();
        }
        supplierSpinner = (FormCanEditSpinner)findViewById(R.id.supplierId);
        // Without add/edit permission on supplierMenuId the spinner is made non-editable.
        boolean depImp = CommonUtil2.hasMenuField(supplierMenuId, CommonUtil2.permAddEdit);
        if(!depImp){
            supplierSpinner.setCanEdit(false);
        }

        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        if(orderType==2){
            titleBar.setTitle("复制新增进货订单");
        }else{
            titleBar.setTitle("编辑进货订单");
        }
        // refreshView later toggles this right button with setBtnRightFirst according to whether
        // the cart total is above zero.
        titleBar.setRightFirstText("下一步",new OrderEditStepOneListener(this),"结算");
        titleBar.setBtnLeftOnClickListener(new OrderEditStepTwoListener(this));
        supplierSpinner.setShowTip(false);
        supplierSpinner.setBtnEnabled(true);

        findViewById(R.id.code_btn).setOnClickListener(this);
        findViewById(R.id.add_product).setOnClickListener(this);
        findViewById(R.id.busi_no_ll).setOnClickListener(this);

        supplierSpinner.setOnClickListener(this);
        supplierValueView = supplierSpinner.getValueView();

    }

    private void initData() {
        request = new SaleStorageRequest(this);
        dataHelper = new CommonBusinessQuery(this);

        // The supplier list is requested in both modes; only a copy asks for a new bill number,
        // since an edit shows the stored one set in loadBuyDetail.
        loadBusiParams();

        if(orderType == 2){
            loadSupplierData();
        }

        // Without a non-blank BuyDetail extra nothing is merged and the list stays empty; a parse
        // error is only logged.
        if (getIntent().hasExtra("BuyDetail"))
        {
            String buyDetailStr = getIntent().getStringExtra("BuyDetail");
            if(StringUtil.isNotBlank(buyDetailStr)){
                try {
                    buyDetailJson = new JSONObject(buyDetailStr);
                    loadBuyDetail();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // A parsed total of zero or less counts as no products: the list is hidden.
        boolean hasProduct = StringUtil.parseLongSafe(SaleCart.getTotalCount()) > 0;
        if (hasProduct) {
            findViewById(R.id.listView).setVisibility(View.VISIBLE);
            // Both branches keep the soft keyboard hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            refreshProductList();
            titleBar.setBtnRightFirst(true);
        } else {
            findViewById(R.id.listView).setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            titleBar.setBtnRightFirst(false);
        }

        updateAllCount();
        updateAllAmt();


        // The toast appears on the first refresh after a merge that skipped rows; clearing the
        // flag keeps later refreshes from repeating it.
        if(hasDisabledProduct){
            CommonUtil.showToast(this, "已为您过滤原单据中停用的商品。", Toast.LENGTH_LONG);
        }
        hasDisabledProduct =false;

    }

    /**
     * 刷新商品列表
     */
    private void refreshProductList() {
        // Every row is rebuilt from SaleCart on each call, so the views and productViews follow
        // the cart's order.
        productListLayout = (LinearLayout) findViewById(R.id.listView);
        productListLayout.removeAllViews();
        productViews.clear();
        if (SaleCart.products != null) {
            int productCount = SaleCart.products.size();
            for (int index = 0; index < productCount; index++) {
                Map product = (Map) SaleCart.products.get(index);
                ProductInfoView productView = new ProductInfoView(this);
                productView.setDeleteProductBtnVisiable(true);
                productView.setData(product);
                //未默认展开
                productView.selectedIndex = -1;
                // Each view reports back to this activity through the ProductEventListener methods
                // below.
                productView.setProductNotifyUpdate(this);
                productListLayout.addView(productView);
                productViews.add(productView);
            }
        }
    }

    private boolean checkSupplierSelected() {
        boolean success = true;
        // Guards the picker and scanner buttons in onClick; a blank supplier shows a toast and
        // returns false.
        if (!StringUtil.isNotBlank(supplierSpinner.getText())) {
            Toast.makeText(baseAct, "请先输入/选择供应商信息", Toast.LENGTH_LONG).show();
            success = false;
        }
        return success;
    }

    final void confirmExit()
    {
        // An empty cart exits without asking, after clearing the shared cart; otherwise the user
        // confirms, with a message that depends on orderType.
        if (StringUtil.parseLongSafe(SaleCart.getTotalCount()) <= 0) {
            SaleCart.reset();
            finish();
        }else {
            String tip = "";
            if(orderType==1){
                tip = "确认放弃编辑么?";
            }else{
                tip = "当前订单未完成，确认离开？";
            }
            confirm(tip, "确认", "取消", new OrderEditClearListener(PurchasedOrderEditOrCopyAddActivity.this), new OrderEditNoopListener(PurchasedOrderEditOrCopyAddActivity.this));
        }
    }

    private void saveSupplierName(){
        SaleCart.memberId = supplierSpinner.getText();
    }

    private void backupProducts(){
        originalProducts.clear();
        // A new list holding the references from SaleCart.products, so later additions or removals
        // in the cart do not change the snapshot.
        originalProducts = new ArrayList(SaleCart.products);
    }

    /**
     * 加载进货订单
     * @throws JSONException
     */
    public void loadBuyDetail() throws JSONException {

        // Rows are merged first so the cart is filled before refreshView draws it at the end.
        mergeBillDetails(buyDetailJson.getJSONArray("billdetail"));
        if(orderType==1){
            //编辑单据编码
            String billNo = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson ,BuyItemAdapter.BuyNoKey);
            FormEditText busiNoEditText = (FormEditText)findViewById(R.id.busi_no);
            busiNoEditText.setText(billNo);
        }

        //供应商Id和名称
        String memberId = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson,BuyItemAdapter.SupplierIdKey);
        String memberName = CommonUtil2.getJsonStringIgnoreCase(buyDetailJson,BuyItemAdapter.SupplierNameKey);

        // Focus is enabled on the text field before the order's supplier id and name are selected.
        this.supplierValueView.setFocusable(true);
        this.supplierValueView.setFocusableInTouchMode(true);
        this.supplierSpinner.setSelected(memberId, memberName);

        refreshView();
    }

    public void loadSupplierSpinner(ResponseHolder holder) throws JSONException {
        JSONObject response = holder.getJson();
        JSONArray data = response.getJSONArray(ResponseHolder.keyData);
        // One entry per supplier: index 0 the id, index 1 the name. An empty data array yields an
        // empty list for the spinner.
        String value[][] = new String[data.length()][2];
        for (int i = 0; i < data.length(); i++) {
            String[] items = new String[2];
            JSONObject obj = data.getJSONObject(i);
            items[0] = obj.getString(BuyItemAdapter.SupplierIdKey);
            items[1] = obj.getString(BuyItemAdapter.SupplierNameKey);
            value[i] = items;
        }
        FormCanEditSpinner spinner = (FormCanEditSpinner) findViewById(R.id.supplierId);
        spinner.setDataArray(value);
    }

    /**
     * 删除商品列表中的商品
     */
    @Override
    public void onDeleteProduct(ProductInfoView productView, Map product) {
        // The whole product is removed from the cart by id; refreshView then rebuilds the list.
        productViews.remove(productView);
        SaleCart
                .removeProduct(CommonUtil2.getMapValueIgnoreCase(product, "ProductId"));
        refreshView();
    }

    /**
     * 删除商品下的单品
     */
    @Override
    public void onIncreaseCount(BusiProductYCItem item, Map yCMap, ProductInfoView productView,
                                Map product) {
        // Despite its name this handler deletes one single item. With only one item view left the
        // product itself is removed: a product with rows S and M loses just the tapped row, while
        // one with only S disappears from the list.
        int viewCount = productView.productListView.getChildCount();
        //如果商品下只有一个单品需将商品从购物车删除
        if (viewCount == 1){
            productListLayout.removeView(productView);
            productViews.remove(productView);
            SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(product, "ProductId"));
        }else{
            productView.removeItem(item, yCMap);
            // The view's updated productList is written back so the cart matches what is shown.
            SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(product, "ProductId"), productView.productList);
        }
        refreshView();
    }

    /**
     * 编辑商品列表中的单品
     */
    @Override
    public void onDecreaseCount(BusiProductYCItem item, Map yCMap, ProductInfoView productView,Map product)
    {
        // Opens the single-item editor for this row, identified by the UUID set in
        // mergeBillDetails; the result returns as request 3.
        String prodId = CommonUtil2.getMapValueIgnoreCase(product, "ProductId");
        String ysId = CommonUtil2.getMapValueIgnoreCase(yCMap, "YSId");
        String cmId = CommonUtil2.getMapValueIgnoreCase(yCMap, "CMId");
        String uuId = CommonUtil2.getMapValueIgnoreCase(yCMap, "UUID");
        Intent intent = new Intent(this, PurchasedProductOrderEdit.class);
        intent.putExtra("ProductId",prodId);
        intent.putExtra("YSId",ysId);
        intent.putExtra("CMId",cmId);
        intent.putExtra("IsCopyAdd", true);
        intent.putExtra("UUID", uuId);
        startActivityForResult(intent, 3);
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 修改商品列表中商品数量和金额
     */
    @Override
    public void onProductUpdated(Map product) {
        // Unlike deletions, this redraws only the totals; the product views are not rebuilt.
        SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(product, "ProductId")
                , (List)product.get("SingleProductList"));
        updateAllCount();
        updateAllAmt();
    }

    public void loadBusiParams()
    {
        try {
            // The reply arrives in handle under querySupplierAction and fills the spinner through
            // loadSupplierSpinner.
            request.querySupplierList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();

    }

    @Override
    public void handle(Object data, ResultCode resultCode) {
        try {
            if (data instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder) data;
                JSONObject root = holder.getJson();
                // Only successful replies are dispatched by action string; failures show the
                // server message in a dialog.
                boolean result = root.getBoolean(ResponseHolder.keyIsSuccess);
                if (result) {
                    String action = holder.getText();
                    if(SaleStorageRequest.queryBillNoAction.equals(action)){
                        fillBusiNo(holder);
                    }else if (SaleStorageRequest.storeReserveSobStateAction.equals(action)) {
                        checkAccountState(holder);
                    }else if (SaleStorageRequest.querySupplierAction.equals(action)){
                        loadSupplierSpinner(holder);
                    }else if (CommonBusinessQuery.openSobAction.equals(action)) {
                        JSONObject response = holder.getJson();
                        String msg = response.getString(ResponseHolder.keyMessage);
                        CommonUtil.showToast(this, msg, Toast.LENGTH_LONG);
                        // Opening the account set marks state 1 both here and in the user session.
                        state = 1;
                        UserSession.getInstance().setSobState(state);
                    }else if(SaleStorageRequest.unlockSobAction.equals(action)){
                        // Unlocking updates only the local state field, not the session.
                        state = 1;
                        CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
                    }
                } else {
                    String errorMessage = root.getString(ResponseHolder.keyMessage);
                    this.sendMessageToActivity(errorMessage,
                            ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 is the single-item editor: result 1 redraws, result 2 closes this screen as
        // well. Request 5 with result 1 passes result 1 upward and closes.
        if (requestCode == 3 && resultCode == 1) {
            refreshView();
        }else if (requestCode == 3 && resultCode == 2){
            finish();
            this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }else if(5 == requestCode && resultCode == 1){
            setResult(1);
            finish();
            this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        // Evaluated independently of the chain above: request 11 with RelateId selects the
        // returned supplier while the text field is not focusable, then makes it focusable again.
        if (data != null) {
            if (11 == requestCode && data.hasExtra("RelateId")) {
                this.supplierValueView.setFocusable(false);
                this.supplierValueView.setFocusableInTouchMode(false);
                this.supplierSpinner.setSelected(data.getStringExtra("RelateId"), data.getStringExtra("RelateName"));
                this.supplierValueView.setFocusableInTouchMode(true);
                this.supplierValueView.setFocusable(true);
            }
        }
        // Request 33 is the product picker: any result but 2 puts back the snapshot from
        // backupProducts, dropping the picker's changes. Request 12, the scanner, keeps whatever
        // it added and only redraws.
        if (requestCode == 33) {
            if (resultCode != 2) {
                SaleCart.products = new ArrayList(originalProducts);
            }
            refreshView();
        }else if(requestCode==12){
            refreshView();
        }else if(requestCode==44){
            if(resultCode==1){
                // Sets the static reload flag on BaseListActivity before finishing.
                BaseListActivity.needReload=true;
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_product:
                if (checkSupplierSelected()) {
                    // The snapshot is taken just before the picker opens, so a result other than 2
                    // rolls the cart back to this point.
                    backupProducts();
                    Intent intent5 = new Intent(this, CommonSelectProductActivity.class);
                    intent5.putExtra("IsCopyAdd", true);
                    startActivityForResult(intent5,33);
                }
                break;
            case R.id.code_btn:
                if (checkSupplierSelected()) {
                    backupProducts();
                    // The scanner is started by an intent action string and returns as request 12.
                    Intent intent7 = new Intent("com.obbedor.wise.seller.clothes.action.SaleAddCaptureActivity");
                    intent7.putExtra("IsBusiScan",true);
                    intent7.putExtra("IsCopyAdd", true);
                    startActivityForResult(intent7, 12);
                }
                break;
            case R.id.busi_no_ll:
                ImageView arrowImg = (ImageView) findViewById(R.id.arrow);
                // Toggles the extra base-info panel and flips the arrow to match.
                if(findViewById(R.id.base_info_more_ll).getVisibility()==View.VISIBLE){
                    findViewById(R.id.base_info_more_ll).setVisibility(View.GONE);
                    arrowImg.setImageResource(R.drawable.arrow_down);
                }else{
                    findViewById(R.id.base_info_more_ll).setVisibility(View.VISIBLE);
                    arrowImg.setImageResource(R.drawable.arrow_up);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // SaleCart is static, so it is reset here; otherwise the next screen using the cart would
        // still see this order's products.
        SaleCart.reset();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back always goes through confirmExit and the key is consumed, so the system never
        // finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
