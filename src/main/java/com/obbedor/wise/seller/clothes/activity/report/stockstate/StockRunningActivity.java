/*
 * Lists the paged stock movement records for one product and opens the source document of a tapped
 * row. onCreate runs the BaseListActivity setup, then initTitleBar creates the ReportRequest and
 * issues the first requestData, then loadNextPage fills the product header from intent extras.
 * requestData sends queryInventoryDetail with the current pageIndex, the date range, product,
 * keyword, branch, SOB and warehouse. handle turns the BillList array into the response data and
 * passes it to handleListResponse, which fills dataList. onItemClick reads the tapped row from
 * dataList, checks the viewing permission and dispatches on billType and businessType to a
 * read-only detail screen or a message.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.InventoryCountAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.StockStateAdapter;
import com.obbedor.wise.seller.clothes.api.ReportRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存流水列表
 */
public class StockRunningActivity extends BaseListActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener  {
    /**
     * Created in initTitleBar just before the first requestData; requestData dereferences it, so
     * no request may be sent before that point.
     */
    ReportRequest dataLoader = null;
    /**
     * Starts empty and is trimmed on every query; StockRunningSearchListener receives this
     * activity for the search button.
     */
    String keyword = "";
    /**
     * Despite its name, this only binds the header views from extras; it sends no request.
     */
    private void loadNextPage(){
        String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
        String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
        String productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
        String localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
        TextView product_name =(TextView)findViewById(R.id.product_name);
        TextView tv_duration =(TextView)findViewById(R.id.duration);
        ImageView imageView = (ImageView) findViewById(R.id.product_image);

        product_name.setText(productName);
        tv_duration.setText(duration);

        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
        Drawable drawable = null;
        // Unlike the statistics screen, the image click listener is attached only when a remote
        // name or local path exists, and it receives both values.
        if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)){
            imageView.setOnClickListener(new StockRunningImageListener(this,productImg, localImg));
            drawable = asyncImageLoader.loadDrawable(imageView,productImg, localImg, this, false);
        }
        if(drawable!=null){
            imageView.setImageDrawable(drawable);
        }

        String branch_name = CommonUtil2.getIntentString(getIntent(),"BranchName");
        String warehouse_name = CommonUtil2.getIntentString(getIntent(),"WarehouseName");

        LinearLayout branchLL = (LinearLayout) this.findViewById(R.id.branchLL);
        TextView branch_v = (TextView)this.findViewById(R.id.branch);
        TextView warehouse_v = (TextView)this.findViewById(R.id.warehousename);
        // Same visibility rule as the statistics screen: the branch row appears only for type 42
        // with a sys branch session or the typeSeparator7 permission.
        if(CommonUtil2.getProductType() == 42
                && (UserSession.getInstance().isSysBranch() || (!UserSession.getInstance().isSysBranch() && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7)))){
            branchLL.setVisibility(View.VISIBLE);

            if(StringUtil.isNotBlank(branch_name)){
                branch_v.setText(branch_name);
            }else{
                // A blank branch name falls back to the 全部门店 label, and a blank warehouse name to
                // 全部仓库.
                branch_v.setText("全部门店");
            }

            if(StringUtil.isNotBlank(warehouse_name)){
                warehouse_v.setText(warehouse_name);
            }else{
                warehouse_v.setText("全部仓库");
            }
        } else if(41 == CommonUtil2.getProductType()){
            branchLL.setVisibility(View.GONE);
            if(StringUtil.isNotBlank(warehouse_name)){
                warehouse_v.setText(warehouse_name);
            }else{
                warehouse_v.setText("全部仓库");
            }
        } else {
            findViewById(R.id.ll_warehouse).setVisibility(View.GONE);
            branchLL.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the title and search button, this creates dataLoader and sends the first page
     * request, so onCreate must call it before anything else that requests data.
     */
    private void initTitleBar(){
        TitleBarView titleBarView =(TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle("库存流水");
        titleBarView.setRightFirstButton(R.drawable.title_search_btn,
                new StockRunningSearchListener(this,titleBarView),
                "搜索");

        dataLoader = new ReportRequest(this);

        requestData();
    }



    @Override
    public int getLayoutId() {
        return R.layout.stock_running;
    }

    @Override
    public void requestData() {
        // StartDate and EndDate are the keys StockInOutStatisticsActivity writes when it opens
        // this screen.
        String duration = CommonUtil2.getIntentString(getIntent(), "StartDate");
        String duration2 = CommonUtil2.getIntentString(getIntent(), "EndDate");
        String productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
        String branchId = getIntent().getStringExtra("BranchId");
        String warehouseId = getIntent().getStringExtra("WarehouseId");
        String sobId = getIntent().getStringExtra("SOBId");
        // A JSONException while building the request is only printed, and super.requestData still
        // runs afterwards.
        try {
            dataLoader.queryInventoryDetail(pageIndex, AppConfig.pageSizeMedium, duration, duration2,productId,keyword.trim(),branchId,sobId,warehouseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.requestData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        // True when the BranchId extra is blank; the adapter receives this flag.
        boolean isOnlyHeadBranch = StringUtil.isBlank(CommonUtil2.getIntentString(getIntent(),"BranchId"));
        return new StockStateAdapter(StockRunningActivity.this,dataList,isOnlyHeadBranch);
    }

    @Override
    public void beforeInitView(){
        // These are the record keys requested for each row; onItemClick later reads writeBack,
        // businessId, businessCode, businessType, billType, ioId, createUserId, busiUserId and
        // branchId from dataList rows.
        fieldNames.add(StockStateAdapter.writeBack);
        fieldNames.add(StockStateAdapter.businessId);
        fieldNames.add(StockStateAdapter.businessCode);
        fieldNames.add(StockStateAdapter.businessDate);
        fieldNames.add(StockStateAdapter.businessType);
        fieldNames.add(StockStateAdapter.stockCount);
        fieldNames.add(StockStateAdapter.businessInCount);
        fieldNames.add(StockStateAdapter.businessOutCount);
        fieldNames.add(StockStateAdapter.crName);
        fieldNames.add(StockStateAdapter.unitName);
        fieldNames.add(StockStateAdapter.businessName);
        fieldNames.add(StockStateAdapter.billType);
        fieldNames.add(StockStateAdapter.ioNo);
        fieldNames.add(StockStateAdapter.createUserId);
        fieldNames.add(StockStateAdapter.busiUserId);
        fieldNames.add(StockStateAdapter.ioId);
        fieldNames.add(StockStateAdapter.branchName);
        fieldNames.add(StockStateAdapter.branchId);

    }

    @Override
    public void handle(Object msgObj, ResultCode what) {
        try {
            if (msgObj instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder) msgObj;
                JSONObject json = holder.getJson();
                // A failed response shows its message in a dialog; a success is processed only
                // when the holder text is ACT_InventoryDetail.
                if (json.getBoolean(ResponseHolder.keyIsSuccess)) {

                    if ("ACT_InventoryDetail".equals(holder.getText())) {

                        JSONArray dataArr = holder.getJson()
                                .getJSONObject(ResponseHolder.keyData)
                                .getJSONArray("BillList");
                        // Replaces the data object with its BillList array, so
                        // {keyData:{BillList:[a,b]}} becomes {keyData:[a,b]} before
                        // handleListResponse, which is given businessDate as its key.
                        holder.getJson().put(ResponseHolder.keyData, dataArr);

                        this.handleListResponse(holder,StockStateAdapter.businessDate);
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
    public void imageLoaded(ImageView imageView, Drawable imageDrawable,
                            String imageUrl) {
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView.setImageResource(R.drawable.no_photo);
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){

       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        loadNextPage();

    }

    @Override
    public void reloadData() {
        super.reloadData();
    }

    /**
     * Taps are ignored while a refresh or pull is in progress, and positions at or past
     * dataList.size() do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        if(isRefreshingOrPulled()){
            return;
        }
        if(arg2 < dataList.size()){
            String businessId = "";
            String businessType = "";
            String writeBack = "";
            String businessCode ="";
            String createUserId="";
            String billType = "";
            String busiUserId = "";
            String billBranchId = "";

            if(!("0").equals(businessType)){
                // Row values are looked up case-insensitively by the keys registered in
                // beforeInitView.
                businessId = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.businessId);
                businessType = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.businessType);
                writeBack = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.writeBack);
                businessCode = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.businessCode);
                createUserId = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.createUserId);
                billType = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.billType);
                busiUserId = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.busiUserId);
                billBranchId = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.branchId);
            }

            // Rows whose businessType is "0" skip the check; any other row needs checkPermission
            // to pass for its business user, creator and bill branch.
            if(!("0").equals(businessType) && !CommonUtil2.checkPermission(busiUserId,createUserId,billBranchId)){
                CommonUtil.showToast(this, "对不起，您当前无权限查看他人单据", Toast.LENGTH_LONG);
                return;
            }

            Intent nextActivity = new Intent();
            String tipmsg = "";
            boolean isTip = false;
            // When IsOpenIO is 1, billType 1 or 2 decides the target before businessType is
            // considered, and the row's ioId is passed on.
            if("1".equals(billType) && BaseActivity.IsOpenIO == 1){//【出入库】入库流水，单据类型（1入库单，2，出库单）
                String ioId = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.ioId);
                nextActivity.putExtra(IoInListAdapter.ioId,ioId);
                nextActivity.putExtra(IoInListAdapter.busiType,businessType);
                nextActivity.setAction(ActivityNames.ioInDetailActivity);
                nextActivity.putExtra("CanOperate", false);
                startActivity(nextActivity);
                return;
            }else if("2".equals(billType) && BaseActivity.IsOpenIO == 1){//【出入库】出库流水，单据类型（1入库单，2，出库单）
                String ioId = CommonUtil2.getMapValueIgnoreCase(dataList.get(arg2),StockStateAdapter.ioId);
                nextActivity.putExtra(IoInListAdapter.ioId,ioId);
                nextActivity.putExtra(IoInListAdapter.busiType,businessType);
                nextActivity.setAction(ActivityNames.ioOutDetailActivity);
                nextActivity.putExtra("CanOperate", false);
                startActivity(nextActivity);
                return;
            }else if("1".equals(businessType)){//采购入库流水
                nextActivity.putExtra("BuyId",businessId);
                nextActivity.putExtra("WriteBack",writeBack);
                nextActivity.putExtra("BuyNo",businessCode);
                nextActivity.putExtra("CanOperate", false);
                nextActivity.setAction(ActivityNames.buyDetailActivity);
                startActivity(nextActivity);
                return;
            }else if("3".equals(businessType)){//销售出库流水
                nextActivity.putExtra("SaleId",businessId);
                nextActivity.putExtra("WriteBack",writeBack);
                nextActivity.putExtra("SaleNo",businessCode);
                nextActivity.putExtra("CanOperate", false);
                nextActivity.setAction(ActivityNames.saleDetailActivity);
                startActivity(nextActivity);
                return;
            }else if("2".equals(businessType)){//进货退货出库流水
                nextActivity.setAction(ActivityNames.buyReturnDetailActivity);
                nextActivity.putExtra("CanOperate", false);
                nextActivity.putExtra("ReturnId",businessId);
                startActivity(nextActivity);
                return;
            }else if("4".equals(businessType)){//销售退货入库流水
                nextActivity.putExtra("ReturnId",businessId);
                nextActivity.putExtra("CanOperate", false);
                nextActivity.setAction(ActivityNames.saleReturnDetailActivity);
                startActivity(nextActivity);
                return;
            }else if("5".equals(businessType)){//盘点库存变更
                nextActivity.setAction(ActivityNames.inventoryCountsDetailActivity);
                nextActivity.putExtra("IsWriteBack",writeBack);
                nextActivity.putExtra(InventoryCountAdapter.ProductIdKey,businessId);
                startActivity(nextActivity);
                return;
            }else if("6".equals(businessType)){//组装拆卸流水
                // Types 6, 8, 9, 10 and 11 open no screen; they set isTip so a message is shown
                // below.
                tipmsg = "组装拆卸";
                isTip = true;
            }else if("7".equals(businessType)){//调拨流水
                nextActivity.setAction(ActivityNames.transferDetailActivity);
                nextActivity.putExtra("TranId",businessId);
                nextActivity.putExtra("CanOperate",false);
                startActivity(nextActivity);
                return;
            }else if("8".equals(businessType)){//借入流水
                tipmsg = "借入";
                isTip = true;
            }else if("9".equals(businessType)){//借出流水
                tipmsg = "借出";
                isTip = true;
            }else if("10".equals(businessType)){//借入归还流水
                tipmsg = "借入归还";
                isTip = true;
            }else if("11".equals(businessType)){//借出归还流水
                tipmsg = "借出归还";
                isTip = true;
            } else if("12".equals(businessType)){
                nextActivity.setAction(ActivityNames.saleDetailActivity);
                nextActivity.putExtra("SaleId",businessId);
                nextActivity.putExtra("WriteBack",writeBack);
                nextActivity.putExtra("SaleNo",businessCode);
                nextActivity.putExtra("CanOperate",false);
                startActivity(nextActivity);
                return;
            } else if("13".equals(businessType)){
                nextActivity.putExtra("BuyId",businessId);
                nextActivity.putExtra("WriteBack",writeBack);
                nextActivity.putExtra("BuyNo",businessCode);
                nextActivity.putExtra("CanOperate",false);
                nextActivity.setAction(ActivityNames.buyDetailActivity);
                startActivity(nextActivity);
            }

            // The type label is prefixed to a fixed suffix, so type 8 shows 借入 followed by the web
            // version notice in an alert; unmatched types reach here with isTip false and do
            // nothing.
            if(isTip){
                tipmsg += "功能请在软件网页版中查看。\n（网页版登录地址：http://web.example/）";
                alert(tipmsg);
                return;
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        // Returns true, consuming the long press, while refreshing or for any position inside
        // dataList.
        return isRefreshingOrPulled() || arg2 < dataList.size();
    }

    @Override
    public void setNoDataVisible(boolean noData) {
        // Shows exactly one of the pull-down list and the no-data view.
        if(noData){
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }else{
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

}
