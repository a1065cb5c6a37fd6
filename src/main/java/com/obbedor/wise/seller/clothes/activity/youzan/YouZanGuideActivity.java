/*
 * Guide screen for the linked store. It shows the store name and offers a settings entry, product
 * linking, an order check and a help page. Each onResume re-queries the store info and the
 * connection status through YouZanService, so changes made in the settings screen show up on
 * return. The store-info reply sets hasAccount and hasWarehouse, and both must be true before the
 * linking and order buttons open their screens. The connection-status reply fills the
 * hasConnectedYouZan, youzanAccessToken and yzOpenIO fields, which this class uses without
 * declaring them.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.YouZanService;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanGuideActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    private boolean hasAccount = false;
    private boolean hasWarehouse = false;
    /**
     * Built during field initialisation with this activity as its context, before onCreate runs.
     */
    private YouZanService youZanBusiness = new YouZanService(this);

    private void loadYouZanInfo(){
        try {
            youZanBusiness.queryYouZanInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each flag is true only when its id is not blank. A missing key throws partway through, and
     * handle catches it; for example, if WarehouseId is absent, hasAccount is updated but
     * hasWarehouse keeps its previous value.
     */
    private void showYouZanInfo(JSONObject jsonObject) throws JSONException {
        ((TextView) findViewById(R.id.tv_store)).setText(jsonObject.getString("YZName"));
        hasAccount = StringUtil.isNotBlank(jsonObject.getString("AccountId"));

        hasWarehouse = StringUtil.isNotBlank(jsonObject.getString("WarehouseId"));
    }

    private void loadConnectionStatus(){
        try {
            youZanBusiness.queryHasConnectedYouZan();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object data, ResultCode resultCode) {
        try {
            if(data instanceof ResponseHolder){
                ResponseHolder holder = (ResponseHolder)data;
                if(holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
                    if("ACT_queryYouZanInfo".equals(holder.getText())){
                        if(holder.getJson().has(ResponseHolder.keyData)){
                            showYouZanInfo(holder.getJson().getJSONObject(ResponseHolder.keyData));
                        }
                    } else if ("ACT_queryHasConnectedYouZan".equals(holder.getText())) {
                        LogUtil.logError("MainActivity", "检查有赞是否已绑定:" +holder.getJson().has(ResponseHolder.keyData));
                        // The status fields are filled only when data is present. Each token field
                        // is read only if its key exists, so an absent key leaves that field
                        // unchanged.
                        if (holder.getJson().has(ResponseHolder.keyData)) {
                            hasConnectedYouZan = true;
                            JSONObject jsonObject = holder.getJson().getJSONObject(ResponseHolder.keyData);
                            if (jsonObject.has("AccessToken")) {
                                youzanAccessToken = jsonObject.getString("AccessToken");
                            }

                            if (jsonObject.has("YZOpenIO")) {
                                yzOpenIO = StringUtil.parseIntSafe(jsonObject.getString("YZOpenIO"));
                            }
                        }
                    }
                }else{
                    sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.handle(data, resultCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_setting:
                startActivity(new Intent(this, YouZanMyStoreActivity.class));
                break;
            case R.id.tv_connection:
                // Both ids must be set. Until the info reply has arrived, the flags are still
                // false, so the user gets the settings toast.
                if(hasAccount && hasWarehouse){
                    startActivity(new Intent(baseContext, YZMerchandiseListActivity.class));
                }else{
                    CommonUtil.showToast(this,"请先完成店铺参数设置",Toast.LENGTH_LONG);
                }
                break;
            case R.id.tv_check:
                if(hasAccount&&hasWarehouse) {
                    startActivity(new Intent(this, YouZanOrderListActivity.class));
                }else{
                    CommonUtil.showToast(this,"请先完成店铺参数设置",Toast.LENGTH_LONG);
                }
                break;
            // Opens the help page in an external viewer through ACTION_VIEW.
            case R.id.tv_detail:
                Uri uri = Uri.parse("http://help.example/news/389/3198.html");
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.you_zan_guide);

        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("有赞向导");

        findViewById(R.id.tv_setting).setOnClickListener(this);
        findViewById(R.id.tv_connection).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Querying on every resume, not only in onCreate, keeps the gating flags current after the
        // user returns from the settings screen.
        super.onResume();
        loadYouZanInfo();
        loadConnectionStatus();
    }
}
