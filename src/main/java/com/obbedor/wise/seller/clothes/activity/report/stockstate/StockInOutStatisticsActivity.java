/*
 * Shows a read-only stock in/out summary for one product, built only from intent extras supplied
 * by the caller; it makes no network request. onCreate inflates the layout, and initViews binds
 * the product header (name, period, image, branch and warehouse labels) and then the count fields.
 * Which rows appear depends on the product type, function permissions, the IsAllTime extra and the
 * shared BaseActivity.IsOpenIO flag. Tapping stock_running forwards the product, period, branch,
 * warehouse and SOBId extras to the stock running list through the
 * ActivityNames.stockRunningActivity action.
 */
package com.obbedor.wise.seller.clothes.activity.report.stockstate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

//商品出入库统计页面
public class StockInOutStatisticsActivity extends BaseActivity implements View.OnClickListener,AsyncImageLoader.ImageLoadListener {

    /**
     * Set from the "ProductImg" extra in bindProductInfo; onClick reads its own local copy from
     * the intent instead of this field.
     */
    String productImg = "";   //商品图标名称
    String localImg = ""; //本地文件保存路径

    /**
     * Callback passed to AsyncImageLoader.loadDrawable; a null drawable shows the no_photo
     * placeholder, so a failed load does not leave the view empty.
     */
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
        // stock_running is the only view registered with this listener, in initViews.
        if (v.getId() == R.id.stock_running) {
            Intent intent = new Intent();
            // The incoming StartTime and EndTime extras are forwarded under the StartDate and
            // EndDate keys, which StockRunningActivity.requestData reads.
            String startTime = CommonUtil2.getIntentString(getIntent(), "StartTime");
            String endTime = CommonUtil2.getIntentString(getIntent(), "EndTime");
            String productId = CommonUtil2.getIntentString(getIntent(), "ProductId");
            String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
            String barcode = CommonUtil2.getIntentString(getIntent(), "Barcode");
            String unitName = CommonUtil2.getIntentString(getIntent(), "UnitName");
            String productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
            String localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
            // These five use getStringExtra directly, so an absent extra is forwarded as null
            // instead of going through CommonUtil2.getIntentString.
            String branchId = getIntent().getStringExtra("BranchId");
            String warehouseId = getIntent().getStringExtra("WarehouseId");
            String branchName = getIntent().getStringExtra("BranchName");
            String warehouseName = getIntent().getStringExtra("WarehouseName");
            String sobId = getIntent().getStringExtra("SOBId");
            TextView duration = (TextView) findViewById(R.id.duration);
            intent.putExtra("ProductName", productName);
            intent.putExtra("Barcode", barcode);
            // Duration is taken from the on-screen text set in bindProductInfo, so the next screen
            // shows the same period label as this one.
            intent.putExtra("Duration", duration.getText().toString());
            intent.putExtra("ProductId", productId);
            intent.putExtra("StartDate", startTime);
            intent.putExtra("EndDate", endTime);
            intent.putExtra("UnitName", unitName);
            intent.putExtra("ProductImg", productImg);
            intent.putExtra("LocalImg", localImg);
            intent.putExtra("BranchId", branchId);
            intent.putExtra("BranchName", branchName);
            intent.putExtra("WarehouseId", warehouseId);
            intent.putExtra("WarehouseName", warehouseName);
            intent.putExtra("SOBId", sobId);
            // Target is resolved by action string, not by class.
            intent.setAction(ActivityNames.stockRunningActivity);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_in_out_statistics);
        // Must follow setContentView, because every bind step looks views up by id in the inflated
        // layout.
        initViews();
    }
    
    /**
     * Binds the header before the counts; bindStockCounts can change init_stock_count visibility
     * after bindProductInfo has set it.
     */
    private void initViews(){
    	TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle("商品出入库统计");
        
        findViewById(R.id.stock_running).setOnClickListener(this);
        this.bindProductInfo();
        this.bindStockCounts();
    }
    
    private void bindProductInfo(){
        String productName = CommonUtil2.getIntentString(getIntent(), "ProductName");
        String duration = CommonUtil2.getIntentString(getIntent(), "Duration");
        productImg = CommonUtil2.getIntentString(getIntent(), "ProductImg");
        localImg = CommonUtil2.getIntentString(getIntent(), "LocalImg");
        TextView product_name =(TextView)findViewById(R.id.product_name);
        ImageView imageView = (ImageView) findViewById(R.id.product_image);
        imageView.setOnClickListener(new StockInOutImageListener(this));

        TextView tv_duration =(TextView)findViewById(R.id.duration);

        product_name.setText(productName);
        tv_duration.setText(duration);

        AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
        Drawable drawable = null;
        // A load starts only when the remote name or the local path is non-blank; otherwise the
        // image view keeps its layout default.
        if(StringUtil.isNotBlank(productImg) || StringUtil.isNotBlank(localImg)){
            drawable = asyncImageLoader.loadDrawable(imageView,productImg, localImg, this, false);
        }
        // A non-null return is applied at once; a later asynchronous result arrives through
        // imageLoaded.
        if(drawable!=null){
            imageView.setImageDrawable(drawable);
        }

        String branch_name = CommonUtil2.getIntentString(getIntent(),"BranchName");
        String warehouse_name = CommonUtil2.getIntentString(getIntent(),"WarehouseName");

        LinearLayout branchLL = (LinearLayout) this.findViewById(R.id.branchLL);
        TextView branch_v = (TextView)this.findViewById(R.id.branch);
        TextView warehouse_v = (TextView)this.findViewById(R.id.warehousename);
        // The branch row appears only for product type 42, and then only when the session is a sys
        // branch or has the typeSeparator7 permission; the inner !isSysBranch test is implied by
        // the ||, so the condition reduces to isSysBranch or permission.
        if(CommonUtil2.getProductType() == 42
                && (UserSession.getInstance().isSysBranch() || (!UserSession.getInstance().isSysBranch() && CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator7)))) {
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
            branchLL.setVisibility(View.GONE);
            findViewById(R.id.ll_warehouse).setVisibility(View.GONE);
            if(43 != CommonUtil2.getProductType()){
                // bindStockCounts runs after this and sets init_stock_count visibility again from
                // IsAllTime and the product type.
                findViewById(R.id.init_stock_count).setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Reads counts already formatted as strings and appends UnitName to the quantity fields; no
     * arithmetic happens here.
     */
    private void bindStockCounts(){
    	String StockCount = CommonUtil2.getIntentString(getIntent(), "StockCount");
        String ProductCost = CommonUtil2.getIntentString(getIntent(), "ProductCost");
        String ProductAmt = CommonUtil2.getIntentString(getIntent(), "ProductAmt");
        String InitStockCount = CommonUtil2.getIntentString(getIntent(), "InitStockCount");
        String OutputStockCount = CommonUtil2.getIntentString(getIntent(), "OutputStockCount");
        String InputStockCount = CommonUtil2.getIntentString(getIntent(), "InputStockCount");
        String wInStockCountStr = CommonUtil2.getIntentString(getIntent(), "WInStockCountStr");
        String wOutStockCountStr = CommonUtil2.getIntentString(getIntent(), "WOutStockCountStr");
        String availableStockStr = CommonUtil2.getIntentString(getIntent(), "AvailableStockStr");
        // Absent IsAllTime is treated as true, which selects the whole-period layout.
        boolean isAllTime = getIntent().getBooleanExtra("IsAllTime", true);
        String UnitName = CommonUtil2.getIntentString(getIntent(), "UnitName");

        FormEditText stock_count_rt = (FormEditText)findViewById(R.id.stock_count);
        FormEditText cur_stock_count_fet = (FormEditText)findViewById(R.id.cur_stock_count);
        FormEditText cost_rt = (FormEditText)findViewById(R.id.cost_price);
        FormEditText all_amt_ret = (FormEditText)findViewById(R.id.all_amt);
        FormEditText init_stock_count = (FormEditText)findViewById(R.id.init_stock_count);
        FormEditText out_count_t = (FormEditText)findViewById(R.id.out_count);
        FormEditText in_count_t = (FormEditText)findViewById(R.id.in_count);
        FormEditText awaiting_out_stock_fet = (FormEditText)findViewById(R.id.awaiting_out_stock);
        FormEditText awaiting_in_stock_fet = (FormEditText)findViewById(R.id.awaiting_in_stock);
        FormEditText cost_price2_fet = (FormEditText)findViewById(R.id.cost_price2);

        // Cost and amount values appear only with the typeSeparator5 permission; without it all
        // three cost fields show their empty value.
        if(CommonUtil2.hasFunctionPermission(CommonUtil2.typeSeparator5)){
        	cost_rt.setText(ProductCost);
        	cost_price2_fet.setText(ProductCost);
            all_amt_ret.setText(ProductAmt);
        }else{
            cost_price2_fet.showEmptyValue();
        	cost_rt.showEmptyValue();
            all_amt_ret.showEmptyValue();
        }

        // The awaiting quantities go through normalizeMoney and then formatStockQuantity; they are
        // displayed only when IsOpenIO is 1 and the period is all-time.
        wInStockCountStr = StringUtil.normalizeMoney(wInStockCountStr);
        wInStockCountStr = StringUtil.formatStockQuantity(wInStockCountStr);

        wOutStockCountStr = StringUtil.normalizeMoney(wOutStockCountStr);
        wOutStockCountStr = StringUtil.formatStockQuantity(wOutStockCountStr);

        // Plain concatenation: an InitStockCount of "12" with UnitName "件" shows "12件", and a
        // blank unit leaves the bare number.
        init_stock_count.setText(InitStockCount + UnitName);
        out_count_t.setText(OutputStockCount + UnitName);
        in_count_t.setText(InputStockCount + UnitName);

        // The all-time layout shows total stock, cost and amount; a limited period hides them and
        // shows cost_price2 in their place.
        if(isAllTime){
            stock_count_rt.setVisibility(View.VISIBLE);
            cost_rt.setVisibility(View.VISIBLE);
            all_amt_ret.setVisibility(View.VISIBLE);
            // For type 43, the all-time branch leaves this field's visibility as it already was.
            if(43 != CommonUtil2.getProductType()){
                init_stock_count.setVisibility(View.VISIBLE);
            }
            cost_price2_fet.setVisibility(View.GONE);
        }else{
            stock_count_rt.setVisibility(View.GONE);
            cost_rt.setVisibility(View.GONE);
            all_amt_ret.setVisibility(View.GONE);
            init_stock_count.setVisibility(View.GONE);
            cost_price2_fet.setVisibility(View.VISIBLE);
        }

        //启用【出入库管理】
        if(BaseActivity.IsOpenIO ==1 ){
            // With in/out management on, the stock_count row is relabelled as available stock, and
            // the total on hand moves to cur_stock_count.
            stock_count_rt.setLabel("可用库存");
            stock_count_rt.setText(availableStockStr + UnitName);
            cur_stock_count_fet.setText(StockCount + UnitName);
            cur_stock_count_fet.setVisibility(View.VISIBLE);

            // Uses the same extra and the same default of true as isAllTime above, so both give
            // the same result.
            boolean isAlltime = getIntent().hasExtra("IsAllTime") ?
                    getIntent().getBooleanExtra("IsAllTime",true) : true;

            if(isAlltime){
                awaiting_out_stock_fet.setVisibility(View.VISIBLE);
                awaiting_in_stock_fet.setVisibility(View.VISIBLE);
                awaiting_in_stock_fet.setText(wInStockCountStr + UnitName);
                awaiting_out_stock_fet.setText(wOutStockCountStr + UnitName);
            }else{
                awaiting_out_stock_fet.setVisibility(View.GONE);
                awaiting_in_stock_fet.setVisibility(View.GONE);
            }
        }else{
            // Without in/out management, stock_count shows StockCount under the 库存数量 label, and
            // the rows that only apply to in/out management are hidden.
            stock_count_rt.setLabel("库存数量");
            stock_count_rt.setText(StockCount + UnitName);
            cur_stock_count_fet.setVisibility(View.GONE);
            awaiting_out_stock_fet.setVisibility(View.GONE);
            awaiting_in_stock_fet.setVisibility(View.GONE);
        }
        
    }
}
