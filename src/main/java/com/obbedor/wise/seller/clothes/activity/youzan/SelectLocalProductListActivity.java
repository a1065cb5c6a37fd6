/*
 * Lets the user pick a local product to link with the product passed in through the YZProductInfo
 * extra, and returns the combined link data to the caller. On creation it sets up the title and
 * search bar and creates a SaleStorageRequest. It then sends the product-class query and the first
 * filtered product page; every reply comes back through handle, which uses the action text to
 * update either the class strip or the paged list. Tapping a row opens SelectedProductYCActivity
 * with request code 2. When that screen returns result code 1 with RelateObj, the data is merged
 * with the YZProductInfo fields and passed back with setResult(1). The search text, the classId
 * field and pageIndex together decide what each product query asks for.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.SelectProductAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.SystemConfigRequest;
import com.obbedor.wise.seller.clothes.views.BusiProductClassView;
import com.obbedor.wise.seller.clothes.views.CommonSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocalProductListActivity extends BaseListActivity implements CommonSearchView.RequeryListener{

    /**
     * Created in initBusiness; it sends both the class-list query and the product-list query, and
     * their replies come back through handle.
     */
    SaleStorageRequest business = null;

    private TitleBarView titleBarView = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    final void closeActivity(){
        finish();
    }

    /**
     * The class filter sent with every product query; an empty value is what the "all classes"
     * entry starts with.
     */
    String classId = "";

    List classViews = new ArrayList();

    /**
     * Clears the class strip and rebuilds it from the reply array, always putting a preselected
     * "all" entry first, then one view per array element in reply order.
     */
    private void renderClassList(JSONArray jsonArray){
        LinearLayout classLayout = (LinearLayout)findViewById(R.id.product_class_list);
        classLayout.removeAllViews();

        BusiProductClassView pcAllView = new BusiProductClassView(this);
        pcAllView.setText("全部分类");
        pcAllView.setItemIsSelected(true);
        pcAllView.setMainOnClickListener(new SelectLocalProductAllClassListener(this,pcAllView));

        classLayout.addView(pcAllView);
        classViews.add(pcAllView);

        // If one element cannot be read, only that element is skipped; the rest of the strip still
        // gets built.
        int classCount = jsonArray.length();
        for(int k = 0;k< classCount;k++){
            try {
                JSONObject classObj = jsonArray.getJSONObject(k);

                String className = CommonUtil2.getJsonStringIgnoreCase(classObj, "ClassName");
                // This local classId shadows the field: each listener gets its own row's id, and
                // nothing in this loop changes the filter itself.
                String classId = CommonUtil2.getJsonStringIgnoreCase(classObj, "ClassId");

                BusiProductClassView pcView = new BusiProductClassView(this);
                pcView.setText(className);
                pcView.setMainOnClickListener(new SelectLocalProductClassClickListener(this,classId,pcView));

                classLayout.addView(pcView);
                classViews.add(pcView);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initBusiness(){
        // Keeps the base class's pageSize equal to the page size that requestData actually sends,
        // so the paging arithmetic matches the server pages.
        pageSize = AppConfig.pageSizeSmall;
        business = new SaleStorageRequest(this);
    }

    /**
     * Sends the class query through loadNextPage, then the first product page. Both are
     * asynchronous, so the class strip and the list can fill in either order.
     */
    private void loadData2(){
        loadNextPage();
        requestData();
        SystemConfigRequest request = new SystemConfigRequest(this);
        try {
            request.containsAction(UserSession.getInstance().getContactId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    CommonSearchView searchView = null;

    /**
     * Must run before loadData2, because requestData reads searchView for the search key.
     */
    private void initViews(){
        titleBarView = (TitleBarView)findViewById(R.id.titleBar);
        titleBarView.getBackLinearLayout().setOnClickListener(new SelectLocalProductClickListener(this));
        titleBarView.setTitle("选择关联商品");

        searchView = (CommonSearchView)findViewById(R.id.seack_key_view);
        // The search bar starts collapsed, and query events are sent to this activity's onQuery.
        searchView.expanded = false;
        searchView.setRequeryData(this);
        searchView.setActivity(this);
    }

    /**
     * Shows either the pull-down list or the empty placeholder, never both. The base class calls
     * this after a page arrives.
     */
    @Override
    public void setNoDataVisible(boolean isempty){
        if(isempty){
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }else{
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQuery(String queryStr) {
        reloadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_local_product_list;
    }

    @Override
    public void requestData() {
        try {
            String usercontactid = UserSession.getInstance().getContactId();
            String sobId = UserSession.getInstance().getSobId();

            String searchStr = searchView.getSearchKeyStr();

            business.queryProductListWithFilter(searchStr, classId, "1", usercontactid, sobId,
                    pageIndex, AppConfig.pageSizeSmall, SaleCart.orderId,
                    "", 0, "1", "", "", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when building the request threw, so the base class state still moves forward.
        super.requestData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new SelectProductAdapter(this,dataList);
    }

    @Override
    public void beforeInitView(){
        fieldNames.add(SelectProductAdapter.currentStockCountKey);
        fieldNames.add(SelectProductAdapter.canUseStockCountKey);
        fieldNames.add(SelectProductAdapter.buyPriceKey);
        fieldNames.add(SelectProductAdapter.productIdKey);
        fieldNames.add(SelectProductAdapter.productImgKey);
        fieldNames.add(SelectProductAdapter.localImgKey);
        fieldNames.add(SelectProductAdapter.productNameKey);
        fieldNames.add(SelectProductAdapter.salePricesKey);
        fieldNames.add(SelectProductAdapter.selectCountKey);
        fieldNames.add(SelectProductAdapter.unitNameKey);
        fieldNames.add(SelectProductAdapter.pfPriceKey);
        fieldNames.add(SelectProductAdapter.lowerPriceKey);
        fieldNames.add(SelectProductAdapter.productCodeKey);
        fieldNames.add(SelectProductAdapter.childCountKey);
        fieldNames.add(SelectProductAdapter.productUnitKey);

        fieldNames.add(SelectProductAdapter.lowerStockKey);
        fieldNames.add(SelectProductAdapter.highStockKey);

    }

    @Override
    public void handle(Object data,ResultCode resultCode){
        try{
            if(data instanceof ResponseHolder){
                ResponseHolder holder = (ResponseHolder)data;
                if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    if(SaleStorageRequest.productClassListAction.equals(holder.getText())){
                        renderClassList(holder.getJson().getJSONArray(ResponseHolder.keyData));
                    }else if(SaleStorageRequest.productListAction.equals(holder.getText())){

                        // Clears the searching state as soon as a product page arrives, including
                        // pages that come from paging rather than a search.
                        searchView.setIsSearching(false);

                        //数据格式处理
                        JSONObject retJson = holder.getJson();
                        JSONObject data1 = retJson.getJSONObject(ResponseHolder.keyData);
                        // The reply's data is an object that wraps ProductList. Putting that array
                        // directly under keyData gives handleListResponse an array to read. For
                        // example, {data:{ProductList:[a,b]}} becomes {data:[a,b]}.
                        retJson.put(ResponseHolder.keyData, data1.getJSONArray("ProductList"));

                        handleListResponse(holder, "");
                    }
                }else{
                    searchView.setIsSearching(false);
                    sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this loads the full class list: page 1 with Integer.MAX_VALUE as the page
     * size, so every class arrives in one reply.
     */
    public void loadNextPage(){
        try {
            business.queryProductClassList("", 1, Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlocks row taps for any returning request, including cancelled ones, so the user can
        // open another product.
        clickLocked = false;
        // Only request code 2 with result code 1 and non-null data counts as a chosen link; any
        // other result just returns to the list.
        if(requestCode == 2){
            if(resultCode == 1){
                if(null != data){
                    String relyObj = data.getStringExtra("RelateObj");

                    try {
                        JSONObject relyJson = new JSONObject(relyObj);

                        String yzProductInfo = CommonUtil2.getIntentString(getIntent(),"YZProductInfo");
                        JSONObject yzProObj = new JSONObject(yzProductInfo);

                        //补充有赞关联信息
                        String yzProId = CommonUtil2.getJsonStringIgnoreCase(yzProObj,"productid");
                        // Copies the local ProductId to relationproductid before productid is
                        // written, so that lookup runs while only the local key exists. For
                        // example, ProductId P1 with YZProductInfo productid Y9 and yzycid C3
                        // gives relationproductid P1, productid Y9 and yzycid C3.
                        relyJson.put("relationproductid",CommonUtil2.getJsonStringIgnoreCase(relyJson,"ProductId"));
                        relyJson.put("productid",yzProId);
                        relyJson.put("yzycid",CommonUtil2.getJsonStringIgnoreCase(yzProObj,"yzycid"));

                        data.putExtra("RelateObj",relyJson.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Still finishes with result 1 if the merge threw; in that case RelateObj
                    // keeps whatever the detail screen returned.
                    setResult(1,data);
                    finish();
                }
            }
        }else if(requestCode == 0){
            if(resultCode == Activity.RESULT_OK){
                final String result = data.getStringExtra("SCAN_RESULT");
                searchView.setText(result);

                reloadData();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaleCart.state = 6;
        // Views come first, then the request objects, then loading, because loadData2 depends on
        // both.
        initViews();
        initBusiness();
        loadData2();
    }

    /**
     * Set when a row opens the detail screen and cleared in onActivityResult, so a quick double
     * tap cannot start two detail screens.
     */
    boolean clickLocked = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores positions past the data, for example a footer row that the list may add.
        if(position < dataList.size()){
            if(!clickLocked){
                clickLocked = true;


                Map itemMap = dataList.get(position);
                StringUtil.parseDoubleSafe(CommonUtil2.getMapValueIgnoreCase(itemMap,"ChildCount")).doubleValue();

                // Only string extras taken from the row map are passed on. The detail screen reads
                // them back by the same keys, and the product is identified by ProductId.
                Intent intent = new Intent(this, SelectedProductYCActivity.class);
                String productId = CommonUtil2.getMapValueIgnoreCase(itemMap,"ProductId");
                String productName = CommonUtil2.getMapValueIgnoreCase(itemMap,"ProductName");
                String productCode = CommonUtil2.getMapValueIgnoreCase(itemMap,"ProductCode");
                String stockCount = CommonUtil2.getMapValueIgnoreCase(itemMap,"StockCount");
                String canUseStockCount = CommonUtil2.getMapValueIgnoreCase(itemMap,SelectProductAdapter.canUseStockCountKey);
                String unitName = CommonUtil2.getMapValueIgnoreCase(itemMap,SelectProductAdapter.unitNameKey);
                String productUnit = CommonUtil2.getMapValueIgnoreCase(itemMap,SelectProductAdapter.productUnitKey);
                String productImg = CommonUtil2.getMapValueIgnoreCase(itemMap,"ProductImg");
                String localImg = CommonUtil2.getMapValueIgnoreCase(itemMap,"LocalImg");

                intent.putExtra("CanUseStockCount",canUseStockCount);
                intent.putExtra("ProductId",productId);
                intent.putExtra("ProductName",productName);
                intent.putExtra("ProductCode",productCode);
                intent.putExtra("StockCount",stockCount);
                intent.putExtra("UnitName",unitName);
                intent.putExtra(SelectProductAdapter.productUnitKey,productUnit);
                intent.putExtra("ProductImg",productImg);
                intent.putExtra("LocalImg",localImg);

                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeActivity();
            ret = true;
        }else{
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

}
