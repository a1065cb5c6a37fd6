/*
 * Builds a purchase-return order tied to an earlier purchase bill. It loads that bill by the
 * "BuyId" extra, copies each returnable detail row into the shared static SaleCart, shows the cart
 * as ProductInfoView rows and hands the result to BuyReturnSettlementActivity. Both network
 * queries are sent in initData and answered asynchronously through handle(), which routes each
 * ResponseHolder by its action name, so the bill number and the bill detail may arrive in either
 * order. The visible list is built only from SaleCart: addProductsToCache fills it, row edits,
 * deletes and child screens change it, and refreshListVisibility redraws from it.
 */
package com.obbedor.wise.seller.clothes.activity.goods.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.ProductInfoView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.BuyItemAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleMerchandiseAdapter;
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

public class BuyReturnRelateAddActivity extends BaseActivity implements ProductInfoView.ProductEventListener, View.OnClickListener {

    /**
     * Used for the bill-detail and bill-number queries, and recreated in requestRelateData, so the
     * instance in use after initData is the second one.
     */
    SaleStorageRequest buyService = null;
    CommonBusinessQuery requestHelper = null;
    private TitleBarView titleBar = null;
    /**
     * Empty until onBuyDetailLoaded reads it from the bill; setGlobalFields copies it into
     * SaleCart.orderId.
     */
    private String warehouseId = "";//仓库Id
    String refBusiId = "";//原单ID
    /**
     * Filled from the loaded bill, shown in the supplier field and copied into SaleCart.memberId
     * before settlement.
     */
    String supplierName= "";//供应商
    String contactName = "";//联系人

    /**
     * The "BuyDetail" object from the buyByIdAction reply, null until that reply arrives;
     * goToSettlement adds the return number to it before passing it on as a string.
     */
    private JSONObject buyDetail = null;
    private LinearLayout listContainer = null;
    /**
     * Mirrors the ProductInfoView children of listContainer; rebuildProductList clears and refills
     * both together.
     */
    private List productItemViews = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the layout and the requests, so SaleCart.state is already 3 when any reply
        // reaches the cart.
        SaleCart.state = 3;

        setContentView(R.layout.buy_return_relate_add);
        initTitleBar();
        // initTitleBar must run first, because refreshListVisibility, reached from the bill reply,
        // uses titleBar.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The right "完成" button gets the save listener and the left button the refresh listener; the
     * bill-number row toggles the extra header fields through onClick.
     */
    private void initTitleBar() {
        if(CommonUtil2.isServiceAvailable())
            showTimeoutDialog();

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("进货退货");
        titleBar.setRightFirstButton(R.drawable.title_finish_btn,
                new BuyReturnRelateSaveClickListener(this),"完成");
        titleBar.setBtnLeftOnClickListener(new BuyReturnRelateRefreshClickListener(this));

        findViewById(R.id.busi_no_ll).setOnClickListener(this);
    }

    private void initData() {
        buyService = new SaleStorageRequest(this);
        requestHelper = new CommonBusinessQuery(this);

        // The source bill id comes from the launching intent; the reply reaches handle() as
        // buyByIdAction.
        String buyId = getIntent().getStringExtra("BuyId");
        try {
            buyService.queryBuyById(buyId,"1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent straight after the detail query without waiting for it.
        requestRelateData();
    }

    /**
     * Asks for a new bill number of type typeCodeTwelve for the session's contact id and SobId;
     * showBusiNo displays the reply.
     */
    private void requestRelateData()
    {
        buyService = new SaleStorageRequest(this);
        String contactId = UserSession.getInstance().getContactId();
        String sid = UserSession.getInstance().getSobId();
        try {
            String typeBusiCode= CommonBusinessQuery.typeCodeTwelve;
            buyService.queryBillNo(typeBusiCode, contactId, sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads BillNoKey inside the reply's data object; a missing key only logs the JSONException
     * and leaves the field as it was.
     */
    private void showBusiNo(ResponseHolder holder)
    {
        JSONObject json = holder.getJson();
        try {
            String busiNo = json.getJSONObject(ResponseHolder.keyData).getString(BuyItemAdapter.BillNoKey);
            ((FormEditText)findViewById(R.id.busi_no)).setText(busiNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: buyDetail must already hold the loaded bill, since it is written to here. A
     * zero or invalid cart count only shows a toast; otherwise the typed return number is stored
     * under ReturnNoKey and the whole bill is sent as JSON text with request code 44, whose result
     * 1 onActivityResult handles.
     */
    final void goToSettlement() {
        if (SaleCart.hasZeroOrInvalidCount())//空单
        {
            CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
        }else{
            // Must come before the launch, so the settlement screen finds the warehouse id and
            // supplier name in SaleCart.orderId and SaleCart.memberId.
            setGlobalFields();
            Intent buySettlement = new Intent(this, BuyReturnSettlementActivity.class);
            String billNo=((FormEditText)findViewById(R.id.busi_no)).getText();
            try {
                buyDetail.put(BuyItemAdapter.ReturnNoKey,billNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            buySettlement.putExtra("IsBuyReturnRelateAdd",true);
            buySettlement.putExtra("BuyDetail", buyDetail.toString());
            startActivityForResult(buySettlement,44);
        }
    }

    private void setGlobalFields() {
        SaleCart.orderId = warehouseId;
        SaleCart.memberId = supplierName;
    }

    /**
     * Runs once handle() has set buyDetail. The billdetail array is read before the stop check, so
     * a bill without it throws a JSONException back to handle() and nothing is shown. When
     * "WarehouseIsStop" is "1", the screen closes before anything enters the cart. Otherwise rows
     * are cached first, then header fields are filled, and refreshListVisibility draws the list.
     */
    public void onBuyDetailLoaded() throws JSONException {
        JSONArray lstDetail = buyDetail.getJSONArray("billdetail");
        if("1".equals(CommonUtil2.getJsonStringIgnoreCase(buyDetail,"WarehouseIsStop"))){
            CommonUtil.showToast(this,"该单据关联的仓库已停用，不能退货",Toast.LENGTH_LONG);
            finish();
            return;
        }
        addProductsToCache(lstDetail);

        warehouseId = CommonUtil2.getJsonStringIgnoreCase(buyDetail,SaleMerchandiseAdapter.wareHouseId);
        String warehouseName = CommonUtil2.getJsonStringIgnoreCase(buyDetail,SaleMerchandiseAdapter.warehouseName);
        refBusiId  = CommonUtil2.getJsonStringIgnoreCase(buyDetail,BuyItemAdapter.keyRefBusiId);
        String relateBusiNo = CommonUtil2.getJsonStringIgnoreCase(buyDetail,BuyItemAdapter.keyRelateBusiNo);//原单编号

        supplierName = CommonUtil2.getJsonStringIgnoreCase(buyDetail,BuyItemAdapter.SupplierNameKey);
        contactName = CommonUtil2.getJsonStringIgnoreCase(buyDetail,BuyItemAdapter.keyContactName);

        ((FormEditText)findViewById(R.id.relate_busi_no)).setText(relateBusiNo);
        ((FormEditText)findViewById(R.id.warehouse)).setText(warehouseName);
        ((FormEditText)findViewById(R.id.supplier_name)).setText(supplierName);

        try {
            // Both values go through parseDoubleSafe; the warning shows when realTotalAmt is below
            // deptAmt, e.g. 300 against 500. Any failure here, such as a missing key, is only
            // logged and loading continues.
            double deptAmt = StringUtil.parseDoubleSafe(buyDetail.getString(BuyItemAdapter.keyDebtAmt));//欠款金额
            double realTotalAmt = StringUtil.parseDoubleSafe(buyDetail.getString(BuyItemAdapter.keyRealTotalAmt));//实付金额
            if(realTotalAmt<deptAmt){
                CommonUtil.showToast(BuyReturnRelateAddActivity.this,"当前关联进货单有欠款，请注意实退金额。",Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        refreshListVisibility();
    }

    /**
     * Turns each detail row into one color/size entry in SaleCart and groups rows with the same
     * ProductId under one product. The try sits inside the loop, so a JSONException skips only
     * that row.
     */
    private void addProductsToCache(JSONArray lstDetail) {
        int length = lstDetail.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObj = lstDetail.getJSONObject(i);
                String productId = jsonObj.getString(BuyItemAdapter.ProductId);//商品ID
                // Despite its name, price holds the row's return count (ReturnCountKey). That
                // count ends up in Count and NeedReturnCount and is multiplied into Amt.
                double price = StringUtil.parseDoubleSafe(jsonObj.get(BuyItemAdapter.ReturnCountKey).toString());
                double buyCount = StringUtil.parseDoubleSafe(jsonObj.getString(BuyItemAdapter.BuyCountKey));//进货数量
                double countDiff = buyCount - price;
                double count = buyCount;
                // When present and not blank, alreadyiocount replaces buyCount as the reference
                // count.
                if (jsonObj.has("alreadyiocount") && StringUtil.isNotBlank(jsonObj.getString("alreadyiocount"))) {
                    count = StringUtil.parseDoubleSafe(jsonObj.getString("alreadyiocount"));
                }

                if (price > 0 && count > 0){

                    // The cap count - countDiff equals count - buyCount + price. Example: buyCount
                    // 10, return count 4 and alreadyiocount 8 give countDiff 6 and a cap of 2, so
                    // price becomes 2. Without alreadyiocount, count equals buyCount and the cap
                    // equals price, so nothing changes.
                    if(price > count - countDiff){
                        price = count - countDiff;
                    }
                    // The cap can reach zero or below; with the numbers above and an
                    // alreadyiocount of 5, it is -1, and such rows are dropped.
                    if (price>0){
                        boolean isProductExsit = false;
                        int len = SaleCart.products.size();
                        // Linear search of the cart by ProductId, read case-insensitively. A match
                        // appends to that product's SingleProductList; otherwise a new product is
                        // added below.
                        for (int j = 0; j < len; j++)
                        {
                            Map map = (Map)SaleCart.products.get(j);
                            String mapProductId = CommonUtil2.getMapValueIgnoreCase(map, "ProductId");
                            if(mapProductId.equals(productId)){
                                List<Map> lstPro = (List<Map>) map.get("SingleProductList");
                                Map mapPro =new HashMap();

                                String ysid=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "YSId");//颜色Id
                                String ysname=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "YSName");//颜色
                                String cmid=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "CMId");//尺码Id
                                String cmname=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "CMName");//尺码

                                // The double is turned into text by concatenation, so a count of 2
                                // arrives as "2.0" before stripIntegerDecimal.
                                String countPro = StringUtil.stripIntegerDecimal(price+"");//商品数量

                                String priceStr = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.keyPrice);//商品售价
                                // Amt is the capped return count times the unit price, e.g. 2 ×
                                // 59.5 = 119; parseDoubleSafe returns an object here, hence
                                // doubleValue().
                                String amt=StringUtil.multiply2(price, StringUtil.parseDoubleSafe(priceStr).doubleValue())+"";//商品金额

                                String refPrice=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "RefPrice");//商品参考价

                                String productUnit=CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.ProductUnitKey);//商品单位

                                String productIds=CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.keyProductIds);//商品ID
                                mapPro.put(BuyItemAdapter.keyProductIds,productIds);
                                //前端唯一键
                                mapPro.put("UUID", UUID.randomUUID().toString());
                                mapPro.put("YSId", ysid);
                                mapPro.put("YSName", ysname);
                                mapPro.put("CMId", cmid);
                                mapPro.put("CMName", cmname);
                                mapPro.put("Count", countPro);
                                mapPro.put("NeedReturnCount", countPro);
                                mapPro.put("Price", priceStr);
                                mapPro.put("Amt", amt);
                                mapPro.put("RefPrice", refPrice);

                                mapPro.put("ProductUnit", productUnit);
                                lstPro.add(mapPro);
                                // Writes the extended list back under the product id, so the cart
                                // entry includes the new row.
                                SaleCart.setSingleProductList(productId,lstPro);//将商品加入缓存
                                isProductExsit = true;
                                break;
                            }
                        }

                        // New product: this row becomes its only entry, and upperPrice carries the
                        // "LowerPrice" value.
                        if (!isProductExsit){
                            String upperPrice = CommonUtil2.getJsonStringIgnoreCase(jsonObj, "LowerPrice");//下限价
                            String productImg = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.ProductImgKey);
                            String localImg = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.LocalImgKey);
                            String productCode = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.ProductCodeKey);
                            String productName = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.ProductNameKey);
                            String productTypeName = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.keyProductType);
                            String productTypeId = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.keyProductType);
                            List<Map> singleProductList = new ArrayList();
                            Map mapPro =new HashMap();
                            String ysid=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "YSId");//颜色Id
                            String ysname=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "YSName");//颜色
                            String cmid=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "CMId");//尺码Id
                            String cmname=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "CMName");//尺码

                            String countPro = StringUtil.stripIntegerDecimal(price+"");//商品数量

                            String priceStr = CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.keyPrice);//商品售价
                            String amt=""+StringUtil.multiply2(price, StringUtil.parseDoubleSafe(priceStr).doubleValue());//商品金额

                            String refPrice=CommonUtil2.getJsonStringIgnoreCase(jsonObj, "RefPrice");//商品参考价

                            String productUnit=CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.ProductUnitKey);//商品单位

                            String productIds=CommonUtil2.getJsonStringIgnoreCase(jsonObj, BuyItemAdapter.keyProductIds);//商品ID
                            mapPro.put(BuyItemAdapter.keyProductIds,productIds);
                            //前端唯一键
                            mapPro.put("UUID", UUID.randomUUID().toString());
                            mapPro.put("YSId", ysid);
                            mapPro.put("YSName", ysname);
                            mapPro.put("CMId", cmid);
                            mapPro.put("CMName", cmname);
                            mapPro.put("Count", countPro);
                            mapPro.put("NeedReturnCount", countPro);
                            mapPro.put("Price", priceStr);
                            mapPro.put("Amt", amt);
                            mapPro.put("RefPrice", refPrice);
                            mapPro.put("ProductUnit", productUnit);

                            singleProductList.add(mapPro);

                            // Later rows with the same ProductId find this product in the search
                            // above and append to it.
                            SaleCart.addProductNoSalePrice(upperPrice, productImg, localImg,
                                    productCode, productId, productName, productTypeName, productTypeId, singleProductList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The title bar's right button is enabled only when the cart total, parsed as a long, is above
     * zero; the soft keyboard stays hidden in both cases.
     */
    private void refreshListVisibility() {
        if (StringUtil.parseLongSafe(SaleCart.getTotalCount()) > 0) {
            findViewById(R.id.listView).setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The list is redrawn from SaleCart on every refresh, so callers only change the cart
            // and then call this method.
            rebuildProductList();
            titleBar.setBtnRightFirst(true);
        } else {
            findViewById(R.id.listView).setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            titleBar.setBtnRightFirst(false);
        }
    }

    private void rebuildProductList() {
        listContainer = (LinearLayout) findViewById(R.id.listView);
        // Clearing both the container and productItemViews keeps them in step before the rows are
        // added again.
        listContainer.removeAllViews();
        productItemViews.clear();
        if (SaleCart.products != null) {
            int len = SaleCart.products.size();
            for (int i = 0; i < len; ++i) {
                Map map = (Map) SaleCart.products.get(i);
                ProductInfoView item = new ProductInfoView(this);
                // Each row reports deletes and entry changes back to this activity through the
                // ProductEventListener callbacks.
                item.setDeleteProductBtnVisiable(true);

                item.setData(map);
                item.setProductNotifyUpdate(this);
                listContainer.addView(item);

                productItemViews.add(item);
            }
        }
    }

    /**
     * With nothing counted, the cart is reset and the screen closes at once; otherwise the user
     * must confirm through the two listener classes.
     */
    final void confirmDiscard() {
        if (StringUtil.parseLongSafe(SaleCart.getTotalCount()) <= 0) {
            SaleCart.reset();
            finish();
        } else {
            confirm("确认放弃开单么？", "确认", "取消", new BuyReturnRelateConfirmListener(this),new BuyReturnRelateCancelListener(this));
        }
    }

    @Override
    public void onDeleteProduct(ProductInfoView child, Map productMap) {
        // Deleting the last product needs a confirm that has no cancel handler. With more
        // products, the product leaves the cart and the redraw from the cart also drops its view.
        if (SaleCart.products.size() == 1)
            confirm("当前为最后一个商品，确认删除?", "确认删除", "取消", new BuyReturnRelateConfirmClickListener(BuyReturnRelateAddActivity.this), null);
        else {
            productItemViews.remove(child);
            SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(productMap, "ProductId"));
            refreshListVisibility();
        }
    }

    /**
     * Despite its name, this removes one color/size row. The last item of the whole cart needs a
     * confirm. A product with a single row is removed entirely. Otherwise the row leaves child's
     * list, which is written back to SaleCart before the redraw.
     */
    @Override
    public void onIncreaseCount(BusiProductYCItem parent, Map itemObj, ProductInfoView child, Map map) {
        if (SaleCart.isSingleItem()) {
            confirm("当前为最后一个商品，确认删除?", "确认删除", "取消", new BuyReturnRelateSaveListener(BuyReturnRelateAddActivity.this), null);
            return;
        }
        if (child.productListView.getChildCount() == 1) {
            this.listContainer.removeView(child);
            this.productItemViews.remove(child);
            SaleCart.removeProduct(CommonUtil2.getMapValueIgnoreCase(map, "ProductId"));
        } else {
            child.removeItem(parent, itemObj);
            SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(map, "ProductId"), child.productList);
        }
        refreshListVisibility();
    }

    @Override
    public void onProductUpdated(Map map) {
        // Keeps SaleCart in step when a row view changes a product's entries in place.
        SaleCart.setSingleProductList(CommonUtil2.getMapValueIgnoreCase(map, "ProductId"), (List<Map>) map.get("SingleProductList"));
    }

    /**
     * Opens the return edit screen for one color/size row with request code 3; the UUID tells it
     * which cart line to edit. Result 1 redraws the list from the cart, and result 2 closes this
     * screen too.
     */
    @Override
    public void onDecreaseCount(BusiProductYCItem parent, Map itemObj, ProductInfoView child, Map map) {
        String productId = CommonUtil2.getMapValueIgnoreCase(map, "ProductId");
        String YSId = CommonUtil2.getMapValueIgnoreCase(itemObj, "YSId");
        String CMId = CommonUtil2.getMapValueIgnoreCase(itemObj, "CMId");
        //购物车关联商品标识
        String UUID = CommonUtil2.getMapValueIgnoreCase(itemObj, "UUID");
        Intent showProDetail = new Intent(BuyReturnRelateAddActivity.this,PurchasedReturnProductEditActivity.class);
        showProDetail.putExtra("ProductId",productId);//商品ID
        showProDetail.putExtra("YSId",YSId);//颜色
        showProDetail.putExtra("CMId",CMId);//尺码
        showProDetail.putExtra("IsRelate",true);//是否为关联
        showProDetail.putExtra("UUID",UUID);//用于判断购物车里的哪一条商品，商品唯一标识
        startActivityForResult(showProDetail,3);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Single callback for every request of this screen. Successful replies are routed by matching
     * holder.getText() against the action names, and a failed reply's message is shown as a
     * dialog. A JSONException from any branch, including one from onBuyDetailLoaded, is only
     * logged.
     */
    @Override
    public void handle(Object results, ResultCode resultCode) {
        try {
            if (results instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder) results;

                if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if (SaleStorageRequest.queryBillNoAction.equals(holder.getText())) {
                        showBusiNo(holder);
                    } else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())) {
                        checkAccountState(holder);
                    } else if (SaleStorageRequest.buyByIdAction.equals(holder.getText())) {
                        // Must be set before onBuyDetailLoaded, which reads buyDetail throughout.
                        buyDetail = holder.getJson().getJSONObject(ResponseHolder.keyData).getJSONObject("BuyDetail");
                        onBuyDetailLoaded();
                    } else if (CommonBusinessQuery.openSobAction.equals(holder.getText()))//自动开启账套
                    {
                        CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        // An opened or unlocked account set both give state 1, but only this
                        // branch also stores it in UserSession.
                        state = 1;
                        UserSession.getInstance().setSobState(state);
                    } else if (SaleStorageRequest.unlockSobAction.equals(holder.getText()))//自动解锁账套
                    {
                        state = 1;
                        CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
                    }
                } else {
                        sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 3 comes from onDecreaseCount and code 44 from goToSettlement. The two if-chains are
        // checked one after the other, and each request code matches at most one branch.
        if(requestCode == 3 && resultCode == 1){
            refreshListVisibility();
        }else if(requestCode == 3 && resultCode == 2){
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }else if(5 == requestCode && resultCode == 1){
            setResult(1);
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
        if(requestCode == 33 && resultCode == 1)
        {
            refreshListVisibility();
        }else if(requestCode == 12){
            refreshListVisibility();
        }else if(requestCode == 44 && resultCode == 1){
            // A finished settlement marks the list screen for reload and passes result 1 on to
            // this screen's caller.
            BaseListActivity.needReload = true;
            setResult(1);
            finish();
        }
    }

    /**
     * The reply's data field is an integer stored in state. A value of 2 blocks the screen with an
     * alert. A value of 3 offers unlocking when CommonUtil2.canAddInventory allows it, and
     * otherwise only alerts.
     */
    private void checkAccountState(ResponseHolder holder) throws JSONException {
        JSONObject dataJson = holder.getJson();
        state = dataJson.getInt(ResponseHolder.keyData);
        if (state == 0) {
            if(canChangeStore())
            {
            }else{
            }
        }
        else if (state == 2) {
            //封账状态
            alert("当前账套为封账状态，不能使用该功能", new BuyReturnRelateCloseClickListener(BuyReturnRelateAddActivity.this));
        }else if(3 == state){
            //锁定状态
            boolean roleHasLockRight = CommonUtil2.canAddInventory();
            if (roleHasLockRight) {
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。"
                        , "解锁", "取消", new BuyReturnRelateSobClickListener(BuyReturnRelateAddActivity.this),
                        new BuyReturnRelateFinishClickListener(BuyReturnRelateAddActivity.this));
            }else{
                alert("当前账套为锁定状态，不能进行该操作", new BuyReturnRelateExitListener(BuyReturnRelateAddActivity.this));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superRet = false;
        // Back is consumed here and never reaches super, so a non-empty cart always needs the
        // discard confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmDiscard();//确认放弃开单么？

            return true;
        }
        if (!superRet) {
            superRet = super.onKeyDown(keyCode, event);
        }
        return superRet;
    }

    @Override
    public void onClick(View v) {
        // Toggles the extra header block under the bill number and flips the arrow icon to match.
        if(v.getId() == R.id.busi_no_ll)
        {
            ImageView arrowView = (ImageView)findViewById(R.id.arrow);
            if(findViewById(R.id.base_info_more_ll).getVisibility() == View.VISIBLE)
            {
                findViewById(R.id.base_info_more_ll).setVisibility(View.GONE);
                arrowView.setImageResource(R.drawable.arrow_down);
            }
            else
            {
                findViewById(R.id.base_info_more_ll).setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.arrow_up);
            }
        }
    }

}
