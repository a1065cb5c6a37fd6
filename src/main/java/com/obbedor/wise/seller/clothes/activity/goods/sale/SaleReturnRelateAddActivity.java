/*
 * Builds a sales return tied to an existing sale. On create it asks the server for the sale's
 * detail and for a new bill number. The detail's lines are merged into the shared SaleCart, and
 * the product list is rebuilt from that cart. Edits from the product views, and results from the
 * edit and settlement screens, write back to the cart and refresh the list. Every server reply
 * arrives through handle and is routed by its action text, so the two start-up replies may come
 * back in either order.
 */
package com.obbedor.wise.seller.clothes.activity.goods.sale;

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
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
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

public class SaleReturnRelateAddActivity extends BaseActivity implements View.OnClickListener, ProductInfoView.ProductEventListener{
    /**
     * Request object for this screen's server calls; requestBillInfo replaces it with a new
     * instance after initData has used it.
     */
    SaleStorageRequest saleReturnService = null;
    CommonBusinessQuery requestHelper = null;
    private TitleBarView titleBarView = null;
    /**
     * Stays empty until onSaleDetailLoaded reads it; syncSaleGlobals copies it into
     * SaleCart.orderId before settlement.
     */
    private String warehouseId = "";//关联的订单的仓库Id
    String branchId = "";
    String clientName = "";
    String clientId = "";
    /**
     * Holds the SaleDetail object from the saleByIdAction reply; goToSettlement adds ReturnNo to
     * it and passes it on, so it must be loaded first.
     */
    private JSONObject saleDetail = null;

    /*
   *已添加商品的列表容器，动态增减ProductInfoView
   */
    private LinearLayout productListView = null;
    /*
     *已添加商品对应的视图列表
     */
    private List productItemViews = new ArrayList();
    /**
     * Bill type of the related sale: 0 retail, 1 wholesale, 2 photo sale; stays 0 when the detail
     * has no bill type.
     */
    private int saleType = 0;
    /**
     * 根据账套状态进行相应处理
     * */
    private void checkAccountState(ResponseHolder response) throws JSONException{
        // The reply's data is an int state code that is kept in the state field; codes other than
        // 0, 2 and 3 trigger nothing here.
        state = response.getJson().getInt(ResponseHolder.keyData);
        if(state == 0){
            // For state 0 the branch only returns early when canChangeStore is false; either way
            // nothing else follows.
            if(!canChangeStore()){
                return;
            }
        }else if(state == 2){//封账
            alert("当前账套为封账状态，不能使用该功能", new RelateAddCancelListener(this));
        }else if(3 == state){//锁定
            // In state 3 an unlock choice is offered only when CommonUtil2.canAddInventory allows
            // it; otherwise a plain alert is shown.
            if(CommonUtil2.canAddInventory()){
                confirm("盘点单元锁定了帐套，无法进行该业务操作，请先解锁。", "解锁", "取消", new ChangeSobListener(this),new RelateAddFinishListener(this));
            }else{
                alert("当前账套为锁定状态，不能进行该操作", new SaleReturnRelateFinishListener(this));
            }
        }
    }

    /**
     * Turns each returnable line of the sale into a cart detail row, either appended to a product
     * already in SaleCart or added as a new product.
     */
    private void mergeBillDetails(JSONArray billDetailArray){
        int detailLen = billDetailArray.length();

        for(int i=0;i<detailLen;i++){
            try {
                JSONObject chooseItem = billDetailArray.getJSONObject(i);
                String chooseProductId = chooseItem.getString(SaleMerchandiseAdapter.productId);
                // JSONObject.get throws when the key is absent, so a line without a returnable
                // count is dropped by the catch below and the loop goes on.
                double noReturnCount = StringUtil.parseDoubleSafe(chooseItem.get(SaleMerchandiseAdapter.noReturnCount).toString());//可退数量
                if(noReturnCount > 0){//跳过可退数量为0或负值的明细
                    // The quantity defaults to the full returnable count and is replaced by
                    // needReturnCount when present, e.g. returnable 3 with needReturnCount "2"
                    // gives 2.0; a result of 0 or less skips the line.
                    double returnCount = noReturnCount;
                    if(chooseItem.has(SaleMerchandiseAdapter.needReturnCount))
                        returnCount = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.needReturnCount).toString());//默认退货数量
                    if(returnCount <= 0){
                        continue;
                    }

                    boolean result = false;
                    int productLen = SaleCart.products.size();

                    // Linear search of the cart by product id; the break ensures that only the
                    // first matching product gets the row.
                    for(int j=0;j<productLen;j++){
                        Map productItem = (Map)SaleCart.products.get(j);
                        String productId = CommonUtil2.getMapValueIgnoreCase(productItem, SaleMerchandiseAdapter.productId);
                        if(productId.equals(chooseProductId)) {
                            // Appends to the product's existing SingleProductList and stores it
                            // back in the cart under the same product id.
                            List mergeProductList = (List)productItem.get("SingleProductList");
                            Map returnItem = new HashMap();
                            String ysId = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.ysId);
                            String ysName = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.ysName);
                            String cmId = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.cmId);
                            String cmName = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.cmName);
                            String count = returnCount + "";
                            count = StringUtil.stripIntegerDecimal(count);
                            String price = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.salePrice);
                            // Amount is returnCount times the sale price through multiply2; e.g. 2
                            // and "15.5" multiply to 31.
                            String amt = "" + StringUtil.multiply2(returnCount, StringUtil.parseDoubleSafe(price));
                            String refPrice = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.refPrice);
                            String productUnit = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.productUnit);
                            String itemId = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.itemId);
                            
                            returnItem.put(SaleMerchandiseAdapter.itemId, itemId);
                            // Each row gets a fresh random UUID; onDecreaseCount passes it to the
                            // edit screen so that it can find this exact row.
                            returnItem.put(SaleMerchandiseAdapter.uuid, UUID.randomUUID().toString());
                            returnItem.put(SaleMerchandiseAdapter.ysId, ysId);
                            returnItem.put(SaleMerchandiseAdapter.ysName, ysName);
                            returnItem.put(SaleMerchandiseAdapter.cmId, cmId);
                            returnItem.put(SaleMerchandiseAdapter.cmName, cmName);
                            returnItem.put(SaleMerchandiseAdapter.count, count);
                            returnItem.put(SaleMerchandiseAdapter.needReturnCount, count);
                            returnItem.put(SaleMerchandiseAdapter.price, price);
                            returnItem.put(SaleMerchandiseAdapter.amt, amt);
                            returnItem.put(SaleMerchandiseAdapter.refPrice, refPrice);
                            returnItem.put(SaleMerchandiseAdapter.productUnit, productUnit);

                            mergeProductList.add(returnItem);
                            SaleCart.setSingleProductList(chooseProductId, mergeProductList);

                            result = true;
                            break;
                        }
                    }

                    // No cart product had this id, so a new product is created whose single detail
                    // row is built from the same fields.
                    if(!result)//如果未找到相同的商品则添加一条数据
                    {
                        String lowerPrice = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.lowerPrice);
                        String productImg = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.productImg);
                        String localImg = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.localImg);
                        String unitName = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.unitName);
                        String productName = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.productName);
                        String barCode = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.productCode);//商品编码
                        String stockCount = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.stockCount);

                        List requestItems = new ArrayList();
                        Map returnItem = new HashMap();
                        String ysId = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.ysId);
                        String ysName = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.ysName);
                        String cmId = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.cmId);
                        String cmName = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.cmName);
                        String count = returnCount + "";
                        count = StringUtil.stripIntegerDecimal(count);
                        String price = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.salePrice);
                        String amt = StringUtil.multiply2(returnCount, StringUtil.parseDoubleSafe(price)) + "";
                        String refPrice = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.refPrice);
                        String productUnit = CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.productUnit);

                        // Here the row keys are written as literal strings rather than through the
                        // adapter constants used in the branch above.
                        returnItem.put("Id", CommonUtil2.getJsonStringIgnoreCase(chooseItem, SaleMerchandiseAdapter.itemId));
                        returnItem.put("UUID", UUID.randomUUID().toString());
                        returnItem.put("YSId", ysId);
                        returnItem.put("YSName", ysName);
                        returnItem.put("CMId", cmId);
                        returnItem.put("CMName", cmName);
                        returnItem.put("Count", count);
                        returnItem.put("NeedReturnCount", count);
                        returnItem.put("Price", price);
                        returnItem.put("Amt", amt);
                        returnItem.put("RefPrice", refPrice);
                        returnItem.put("ProductUnit", productUnit);

                        requestItems.add(returnItem);
                        // Adds the product with its one-row list; the lower price, images, unit
                        // name, code and stock count come from the sale line.
                        SaleCart.addProductNoSalePrice(lowerPrice, productImg, localImg, unitName, chooseProductId, productName, barCode, stockCount, requestItems);
                    }
                }
            } catch (JSONException e) {
                // The try wraps a single line, so a bad line is skipped and the loop continues
                // with the others.
                e.printStackTrace();
            }
        }

    }

    /**
     * Requests a new bill number of type code thirteen for the current contact and account set;
     * the reply reaches showBusiNo through handle.
     */
    private void requestBillInfo()
    {
        saleReturnService = new SaleStorageRequest(this);
        String contactId = UserSession.getInstance().getContactId();
        String sobId = UserSession.getInstance().getSobId();
        try {
            String type = CommonBusinessQuery.typeCodeThirteen;
            saleReturnService.queryBillNo(type, contactId, sobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

  /**
   * Writes the billNo from the reply data into the busi_no field; a reply without it changes
   * nothing.
   */
  private void showBusiNo(ResponseHolder response){
      JSONObject json = response.getJson();
      try {
          JSONObject data = json.getJSONObject(ResponseHolder.keyData);
          String billNo = data.getString(SaleMerchandiseAdapter.billNo);
          FormEditText busi_no = (FormEditText)findViewById(R.id.busi_no);
          busi_no.setText(billNo);
      } catch (JSONException e) {
          e.printStackTrace();
      }
    }

  /**
   * Opens settlement only when no cart line has a zero or invalid count; otherwise it shows a
   * toast and stays on this screen.
   */
  final void goToSettlement(){
      boolean isHasZeroCount = SaleCart.hasZeroOrInvalidCount();
      if (isHasZeroCount) {
          CommonUtil.showToast(this, "数量不能为空", Toast.LENGTH_LONG);
          return;
      } else {
          // Cart globals are synced before the intent is built, so settlement sees this sale's
          // warehouse and client.
          syncSaleGlobals();
          Intent intent = new Intent(this, SaleReturnSettlementActivity.class);
          FormEditText busi_no = (FormEditText)findViewById(R.id.busi_no);
          String busiNo = busi_no.getText();
          try {
              // The bill number as currently shown, possibly edited, is stored in saleDetail under
              // ReturnNo and sent along as a JSON string.
              saleDetail.put("ReturnNo",busiNo);
          } catch (JSONException e) {
              e.printStackTrace();
          }
          intent.putExtra("IsSaleReturnRelateAdd",true);

          intent.putExtra("SaleDetail",saleDetail.toString());
          // Request code 44: a result of 1 makes onActivityResult mark the list for reload and
          // close this screen.
          startActivityForResult(intent, 44);
      }
  }

    /**
     * Wires the title bar: the right button labelled 完成 and the left button each get a listener
     * that takes this activity, and tapping the bill-number row toggles the extra info panel in
     * onClick.
     */
    private void initTitleBar(){
        if(CommonUtil2.isServiceAvailable())
            showTimeoutDialog();

        titleBarView = (TitleBarView)findViewById(R.id.titleBar);
        titleBarView.setTitle("销售退货");
        titleBarView.setRightFirstButton(R.drawable.title_finish_btn, new RelateAddButtonClickListener(this),"完成");
        titleBarView.setBtnLeftOnClickListener(new RelateAddRefreshClickListener(this));
        findViewById(R.id.busi_no_ll).setOnClickListener(this);
    }

  /**
   * Starts both start-up requests: the related sale's detail, using the SaleId extra, and then a
   * new bill number.
   */
  private void initData(){
      saleReturnService = new SaleStorageRequest(this);
      requestHelper = new CommonBusinessQuery(this);
        Intent intent = this.getIntent();
        String saleId = intent.getStringExtra("SaleId");

        try {
            saleReturnService.querySaleDetail(saleId, "1", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBillInfo();
  }

  /**
   * Shows and rebuilds the list and switches the right title button on when the cart total parsed
   * as a long is above 0; otherwise it hides the list and switches the button off.
   */
  private void refreshProductList(){
      long totalCount = StringUtil.parseLongSafe(SaleCart.getTotalCount());
      if(totalCount > 0){
          findViewById(R.id.listView).setVisibility(View.VISIBLE);
          // Both branches keep the soft keyboard hidden whenever the list changes.
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
          fillProductViews();

          titleBarView.setBtnRightFirst(true);
      }else{
          findViewById(R.id.listView).setVisibility(View.GONE);
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

          titleBarView.setBtnRightFirst(false);
      }
  }

    /**
     * Rebuilds all product views from SaleCart.products: old children and the view list are
     * cleared first, so the two always match the cart one to one.
     */
    private void fillProductViews(){
        productListView = (LinearLayout)findViewById(R.id.listView);
        productListView.removeAllViews();
        productItemViews.clear();

        if(SaleCart.products != null){
            int productLen = SaleCart.products.size();
            ProductInfoView productItemView = null;
            Map productInfo = null;
            for(int i=0;i<productLen;i++){
                productInfo = (Map)SaleCart.products.get(i);
                productItemView = new ProductInfoView(this);
                // Only photo sales, type 2, show the product image.
                if(saleType == 2) productItemView.setIsShowProductImg(true);
                productItemView.setDeleteProductBtnVisiable(true);

                productItemView.setData(productInfo);
                // Registers this activity as the view's listener, so delete, row and update events
                // come back to the callbacks below.
                productItemView.setProductNotifyUpdate(this);
                productListView.addView(productItemView);
                productItemViews.add(productItemView);
            }
        }
    }

    /**
     * With an empty cart it resets the cart and closes at once; otherwise it asks first and leaves
     * the rest to the two listeners.
     */
    final void confirmDiscard() {
        long totalCount = StringUtil.parseLongSafe(SaleCart.getTotalCount());
        if(totalCount <= 0){
            SaleCart.reset();
            finish();
            return;
        }
        confirm("确认放弃开单么？","确认","取消",new ClearAndExitListener(this),new EmptyDialogListener(this));
    }

    /**
     * Copies the warehouse id into SaleCart.orderId and the client name into SaleCart.memberId for
     * the settlement screen.
     */
    private void syncSaleGlobals() {
        SaleCart.orderId = warehouseId;
        SaleCart.memberId = clientName;
    }

  /**
   * Runs when the sale detail reply arrives; throws JSONException when billdetail is missing,
   * which handle catches.
   */
  public void onSaleDetailLoaded() throws JSONException{
        JSONArray billDetailArray = saleDetail.getJSONArray("billdetail");
        // Lines are merged into the cart before the warehouse check, so the cart already holds
        // them when the screen closes for a stopped warehouse.
        mergeBillDetails(billDetailArray);

        String whIsStop = CommonUtil2.getJsonStringIgnoreCase(saleDetail, "warehouseisstop");
        // A warehouseisstop value of "1" means the related warehouse is stopped: a toast is shown
        // and the screen closes before any field is filled.
        if("1".equals(whIsStop)) {
            CommonUtil.showToast(this, "该单据关联的仓库已停用，不能退货", Toast.LENGTH_LONG);
            finish();
            return;
        }

        warehouseId = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.wareHouseId);
        String warehouseName = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.warehouseName);
        branchId = CommonUtil2.getJsonStringIgnoreCase(saleDetail, "branchid");

            if(saleDetail.has(SaleMerchandiseAdapter.billType))
                saleType = saleDetail.getInt(SaleMerchandiseAdapter.billType);
            // The bill type is copied into SaleCart.status even when it is missing, in which case
            // the earlier value of saleType is used.
            SaleCart.status = saleType;

        String busiNo = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleListAdapter.saleNo);
        clientName = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.clientName);
        clientId = CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.clientId);

        FormEditText relateBusiNo = (FormEditText) findViewById(R.id.relate_busi_no);
        relateBusiNo.setText(busiNo);

        FormEditText warehouse = (FormEditText) findViewById(R.id.warehouse);
        warehouse.setText(warehouseName);

        FormEditText saleTypeEt = (FormEditText) findViewById(R.id.sale_type);
        // Bill types other than 0, 1 and 2 leave the sale type field unchanged.
        if(saleType == 0){//零售
            saleTypeEt.setText("零售");
        }else if(saleType == 1){//批发
            saleTypeEt.setText("批发");
        }else if(saleType == 2){//拍照销售
            saleTypeEt.setText("拍照销售");
        }

        double receAmt = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.faReceAmt));
        double realReceAmt = StringUtil.parseDoubleSafe(CommonUtil2.getJsonStringIgnoreCase(saleDetail, SaleMerchandiseAdapter.receAmt));
        // Warns when the amount received is below the amount due, e.g. due 100 and received 80, so
        // the user can adjust the refund.
        if(realReceAmt < receAmt)
            CommonUtil.showToast(this, "当前关联销售单有欠款，请注意实退金额。", Toast.LENGTH_LONG);

        FormEditText clientNameEt = (FormEditText) findViewById(R.id.client_name);
        clientNameEt.setText(clientName);

        // The product list is built only after every field has been filled.
        refreshProductList();
    }



    @Override
    public void onDeleteProduct(ProductInfoView view, Map product) {
        // With a single product left, deletion waits for confirmation and nothing is removed here;
        // ExitConfirmListener handles the answer.
        if(SaleCart.products.size() == 1)//仅剩1个商品时需确认
        {
            confirm("当前为最后一个商品，确认删除?", "确认删除", "取消",
                    new ExitConfirmListener(this),null);
            return;
        }

        // The view is dropped from the list and the product from the cart; refreshProductList then
        // rebuilds every view from the cart.
        productItemViews.remove(view);
        String productId = CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId);
        SaleCart.removeProduct(productId);

        refreshProductList();
    }

    @Override
    public void onIncreaseCount(BusiProductYCItem yc_item,Map data,ProductInfoView view, Map product) {
        // Removes one detail row despite the method name; when the cart holds a single item,
        // confirmation goes to ConfirmFinishListener and nothing is removed here.
        if(SaleCart.isSingleItem()){
            confirm("当前为最后一个商品，确认删除?", "确认删除", "取消",
                    new ConfirmFinishListener(this),null);
            return;
        }
        // If this row is the product's only row, the whole product is removed from the view, the
        // list and the cart.
        if(view.productListView.getChildCount() == 1){//仅剩1条时删除本条
            productListView.removeView(view);
            productItemViews.remove(view);
            String productId = CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId);
            SaleCart.removeProduct(productId);
        }
        else//否则仅移除该条明细
        {
            // Otherwise only the row is removed from the view, and the view's remaining
            // productList is written back to the cart.
            view.removeItem(yc_item,data);
            String productId = CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId);
            SaleCart.setSingleProductList(productId, view.productList);
        }

        refreshProductList();
    }

    @Override
    public void onDecreaseCount(BusiProductYCItem yc_item,Map data,ProductInfoView view, Map product) {
        // Opens the edit screen for one detail row, identified by product id, YSId, CMId and the
        // row UUID.
        String productId = CommonUtil2.getMapValueIgnoreCase(product,SaleMerchandiseAdapter.productId);
        String ysId = CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.ysId);
        String cmId = CommonUtil2.getMapValueIgnoreCase(data,SaleMerchandiseAdapter.cmId);
        Intent intent = new Intent(this,SaleReturnProductEditActivity.class);
        String UUIDNo = CommonUtil2.getMapValueIgnoreCase(data, SaleMerchandiseAdapter.uuid);

        intent.putExtra("ProductId", productId);
        intent.putExtra("YSId", ysId);
        intent.putExtra("CMId", cmId);
        intent.putExtra("IsRelate",true);
        intent.putExtra("UUID",UUIDNo);
        // Request code 3: result 1 refreshes the list and result 2 closes this screen.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }

    /**
     * Saves the view's current SingleProductList into the cart under the product id, so the cart
     * matches what the view shows.
     */
    @Override
    public void onProductUpdated(Map product)
    {
        String productId = CommonUtil2.getMapValueIgnoreCase(product, SaleMerchandiseAdapter.productId);
        List productList = (List)product.get("SingleProductList");
        SaleCart.setSingleProductList(productId, productList);
    }


    /**
     * Routes each reply by its action text; a failed reply shows its message as a dialog, and JSON
     * errors are printed and dropped.
     */
    @Override
    public void handle(Object handleResult, ResultCode actionCode) {
        try{
        if(handleResult instanceof ResponseHolder) {
            ResponseHolder response = (ResponseHolder) handleResult;
            JSONObject json = response.getJson();
            boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);
            if (isSuccess){
                if(SaleStorageRequest.queryBillNoAction.equals(response.getText())) //单号生成
                    showBusiNo(response);
                else if(SaleStorageRequest.storeReserveSobStateAction.equals(response.getText()))
                    checkAccountState(response);
                else if(SaleStorageRequest.saleByIdAction.equals(response.getText())) {
                    JSONObject data = response.getJson().getJSONObject(ResponseHolder.keyData);
                    saleDetail = data.getJSONObject("SaleDetail");
                    onSaleDetailLoaded();
                }else if(CommonBusinessQuery.openSobAction.equals(response.getText())){
                    CommonUtil.showToast(this, response.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                    // Opening the account set marks the state as 1 both here and in the user
                    // session.
                    state = 1;
                    UserSession session = UserSession.getInstance();
                    session.setSobState(state);
                }else if(SaleStorageRequest.unlockSobAction.equals(response.getText())){
                    // Unlocking sets only the local state to 1; the session is left as it is.
                    state = 1;
                    CommonUtil.showToast(baseContext, "解锁账套成功", Toast.LENGTH_LONG);
                }
            }else{
                String message = json.getString(ResponseHolder.keyMessage);
                sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
            }
        }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 根据requestCode识别返回的Activity，根据resultCode识别返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)  {

        // Two separate chains test the request code; the codes differ, so at most one branch in
        // all runs.
        if (requestCode == 3 && resultCode == 1) {
            refreshProductList();
        }else if(requestCode == 3 && resultCode == 2)
        {
            finish();
            overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
        }else if(5 == requestCode && resultCode == 1){
            setResult(1);
            finish();
            overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
        }
        if(requestCode == 33 && resultCode == 1) {
            refreshProductList();
        }else if(requestCode == 12){
            refreshProductList();
        }else if(requestCode == 44 && resultCode == 1){//结算成功返回，列表刷新
            // After a successful settlement the list screen is marked for reload and this screen
            // closes with result 1.
            BaseListActivity.needReload = true;
            setResult(1);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Shows or hides the extra base-info panel and sets the arrow to match: down when hidden,
        // up when shown.
        if(v.getId() == R.id.busi_no_ll){
            ImageView arrow = (ImageView)findViewById(R.id.arrow);
            if(findViewById(R.id.base_info_more_ll).getVisibility() == View.VISIBLE){
                findViewById(R.id.base_info_more_ll).setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.arrow_down);
            }else{
                findViewById(R.id.base_info_more_ll).setVisibility(View.VISIBLE);
                arrow.setImageResource(R.drawable.arrow_up);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cart state is set before any request starts.
        SaleCart.state = 1;
      // The layout must be set before initTitleBar looks up views, and the title bar must exist
      // before initData, because replies call refreshProductList, which uses titleBarView.
      setContentView(R.layout.sale_return_relate_add);
      initTitleBar();
      initData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {

            default:
                result = super.onKeyDown(keyCode, event);
                break;
            // Back goes through confirmDiscard, and the event counts as handled because result
            // stays true.
            case KeyEvent.KEYCODE_BACK:
                confirmDiscard();
                break;
        }
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
