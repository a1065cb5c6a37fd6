/*
 * Shows one product picked from the list, using the values passed in as intent extras, and lists
 * that product's detail entries. It can then be closed with a bottom slide animation. onCreate
 * reads ProductId first, fills the header from the extras, and asks PropertyLabelBusiness for the
 * detail list. handle stores the returned array and redraws one YcSelectItemView per entry, each
 * with its own SelectedProductYCConfirmListener for its relate button.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.YcSelectItemView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedProductYCActivity extends BaseActivity implements View.OnClickListener {

    SaleStorageRequest productBusiness = null;
    PropertyLabelBusiness ycBusiness = null;

    private String productId = "";
    /**
     * Holds the most recent detail array. It stays null until a reply with data arrives, and
     * nothing is drawn while it is null.
     */
    private JSONArray ycArray = null;

    private List ycListViews = new ArrayList();

    private List pendingViews = new ArrayList();

    private List detailViews = new ArrayList();

    JSONObject relateJson = null;

    /**
     * Reads the header values from the launching intent. The stock field shows CanUseStockCount,
     * not StockCount.
     */
    private void bindProductInfo(){
        String productName = CommonUtil2.getIntentString(getIntent(),"ProductName");
        String productCode = CommonUtil2.getIntentString(getIntent(),"ProductCode");
        String stockCount = CommonUtil2.getIntentString(getIntent(),"StockCount");
        String canUseStockCount = CommonUtil2.getIntentString(getIntent(),"CanUseStockCount");
        String unitName = CommonUtil2.getIntentString(getIntent(),"UnitName");

        TextView nameTV = (TextView)findViewById(R.id.product_name);
        TextView codeTV = (TextView)findViewById(R.id.product_code);
        TextView stockTV = (TextView)findViewById(R.id.stock_count);
        TextView unitTV = (TextView)findViewById(R.id.unit_name);

        nameTV.setText(productName);
        codeTV.setText(productCode);
        stockTV.setText(canUseStockCount);
        unitTV.setText(unitName);

        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    private void loadDetails(){
        queryDetails();
    }

    private void queryDetails(){
        ycBusiness.queryYCDetailListByProductId(productId);
    }

    /**
     * Must run before loadDetails, because the query uses productId read from the intent here.
     */
    private void initBusiness(){
        productBusiness = new SaleStorageRequest(this);
        ycBusiness = new PropertyLabelBusiness(this);
        productId = CommonUtil2.getIntentString(getIntent(),"ProductId");
    }

    /**
     * Rebuilds the whole list on every call and clears detailViews together with the layout, so
     * repeated replies never leave duplicate rows.
     */
    private void renderDetailList(){
        if(ycArray != null){
            LinearLayout detailListLL = (LinearLayout)findViewById(R.id.yc_listview);
            detailListLL.removeAllViews();

            detailViews.clear();
            int ycCount = ycArray.length();
            for(int k = 0;k < ycCount;k++){
                JSONObject ycJsonObj = null;
                try {
                    ycJsonObj = ycArray.getJSONObject(k);
                    YcSelectItemView detailView = new YcSelectItemView(this);
                    detailView.setData(ycJsonObj);

                    // Only the first row hides its top line, so there is no divider above the
                    // first entry.
                    if(k == 0){
                        detailView.setTopLineVisiable(false);
                    }
                    // Each row's relate button gets a listener tied to that row's own view.
                    detailView.setRelateBtnClickListener(new SelectedProductYCConfirmListener(this,detailView));

                    detailListLL.addView(detailView);
                    detailViews.add(detailView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles the soft keyboard, finishes, and plays the bottom slide animation. Both the close
     * button and the back key use this.
     */
    final void closeWithAnimation(){
        CommonUtil.toggleSoftInput(this);
        finish();
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }

    @Override
    public void handle(Object data,ResultCode resultCode){
        try{
            if(data instanceof ResponseHolder){
                ResponseHolder holder = (ResponseHolder)data;
                if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    // A successful reply with no data key keeps the earlier ycArray, so the list
                    // is redrawn from that earlier array, or stays empty if there was none.
                    if("queryYCDetailListByProductId".equals(holder.getText())){
                        JSONObject jsonObject = holder.getJson();
                        if(jsonObject.has(ResponseHolder.keyData)){
                            ycArray = jsonObject.getJSONArray(ResponseHolder.keyData);
                        }

                        renderDetailList();
                    }
                }else{
                    // Failures only show the server message; the current list is left unchanged.
                    sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.close_btn:
                closeWithAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecte_product_yc);

        initBusiness();
        bindProductInfo();
        loadDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed and closes the screen the same way the close button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
