/*
 * Shows one paged list of opening receivables, for either clients or logistics companies, chosen
 * once in onCreate by whether the launching intent carries a "client" extra. The mode sets the
 * title, which search listener the title bar gets, which request requestData sends and which reply
 * handle accepts. Search listeners write searchKeyword and reload, and successful replies go to
 * handleListResponse, which reads rows through the keys set in beforeInitView. Tapping a row opens
 * the client detail screen or the logistics screen for that row's id.
 */
package com.obbedor.wise.seller.clothes.activity.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ClientListAdapter;
import com.obbedor.wise.seller.clothes.adapter.ExpressAdapter;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.ExpressRequest;


import org.json.JSONException;
import org.json.JSONObject;

/**
 *  初始欠款(应收账款)
 *
 *  初始量入口：（客户菜单）客户名称(列表展示)+期初欠款
 *  初始量入口：（物流菜单）物流名称(列表展示)+期初欠款
 */
public class InitReceiveListActivity extends BaseListActivity {
    private String logTag5 = "InitReceiveListActivity";
    /**
     * Both request objects are created in loadNextPage in either mode; requestData uses only the
     * one the mode selects.
     */
    CustomerRequest receiveService = null;
    ExpressRequest logisticsService = null;
    /**
     * Written by the two search listeners and trimmed before each query, so a keyword of "  ab "
     * is sent as "ab".
     */
    String searchKeyword = "";
    /**
     * Stays null until loadNextPage finds it, so onKeyDown and the search listeners depend on
     * onCreate having run first.
     */
    TitleBarView titleBar = null;

    //是客户模块？
    boolean isClientMode = false;

    /**
     * Creates the request objects and sets the title text and search button for the current mode.
     * onCreate calls it after isClientMode is set and before the first requestData, which needs
     * the services.
     */
    private void loadNextPage(){
        receiveService = new CustomerRequest(this);
        logisticsService = new ExpressRequest(this);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);

        if(isClientMode){
            titleBar.setTitle("客户期初欠款");
            titleBar.setRightFirstButton(R.drawable.title_search_btn, new ReceiveClientSearchListener(this),"查询客户");
        }else{
            titleBar.setTitle("物流期初欠款");
            titleBar.setRightFirstButton(R.drawable.title_search_btn, new ReceiveLogisticsSearchListener(this),"查询物流");
        }
    }

    @Override
    public void setNoDataVisible(boolean isVisible){
        // Swaps the pull-down list and the empty-state view so that exactly one of them is
        // visible.
        if(isVisible) {
            pullDownView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }else {
            pullDownView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.init_custom_supplier_list;
    }


    @Override
    public void requestData() {
        try {
            if(isClientMode){
                receiveService.queryInitCustom(searchKeyword.trim(),pageIndex, AppConfig.pageSizeMedium);
            }else{
                logisticsService.queryInitExpress(searchKeyword.trim(),pageIndex, AppConfig.pageSizeMedium);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base request step runs after the mode query, even when building that query threw a
        // JSONException, which is only printed.
        super.requestData();
    }

    @Override
    public ArrayAdapter createAdapter() {
        return new ClientListAdapter(this, dataList);
    }

    @Override
    public void beforeInitView() {
        // Cleared first so that a repeated call does not add every key twice.
        fieldNames.clear();

        fieldNames.add(ClientListAdapter.clientNameKey);
        fieldNames.add(ClientListAdapter.clientIdKey);
        fieldNames.add(ClientListAdapter.clientCodeKey);
        fieldNames.add(ClientListAdapter.clientLinkKey);
        fieldNames.add(ClientListAdapter.classNameKey);
        fieldNames.add(ClientListAdapter.initReceAmtKey);
        fieldNames.add(ClientListAdapter.clientTelKey);
        fieldNames.add(ClientListAdapter.clientEmailKey);
        fieldNames.add(ClientListAdapter.areaNameKey);

        //添加物流的字段
        fieldNames.add(ExpressAdapter.expressName);
        fieldNames.add(ExpressAdapter.expressId);
        fieldNames.add(ExpressAdapter.linkman);
        fieldNames.add(ExpressAdapter.linkPhone);
        fieldNames.add(ExpressAdapter.receivables);
    }

    @Override
    public void handle(Object obj, ResultCode errCode) {
        try {
            if (obj instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder) obj;
                JSONObject json = holder.getJson();
                // A failed reply shows its message in a dialog. A successful reply is used only if
                // its text names the current mode's query, so a reply to the other request kind is
                // dropped.
                if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
                    if(isClientMode) {
                        if (CustomerRequest.queryInitCustom.equals(holder.getText())) {
                            handleListResponse(holder,"");
                        }
                    }else{
                        if (ExpressRequest.queryInitExpress.equals(holder.getText())) {
                            handleListResponse(holder,"");
                        }
                    }
                } else {
                    sendMessageToActivity(holder.getJson().getString(
                            ResponseHolder.keyMessage),ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the key's presence is checked, so a launch with an empty client name still selects
        // client mode; any launch without the key gets logistics mode.
        if(getIntent().hasExtra("client")){
            isClientMode = true;
        }

        loadNextPage();

        requestData();
    }


    @Override
    public void onItemClick(AdapterView parent, final View view, final int index,long rowId)
    {
        try {
            if(!isRefreshingOrPulled()) {
                Intent intent = new Intent();
                Object id;
                if(isClientMode) {
                    id = dataList.get(index).get(ClientListAdapter.clientIdKey);
                    intent.setAction(ActivityNames.customSupplierDetailActivity);
                }else{
                    id = dataList.get(index).get(ClientListAdapter.logisticsIdKey);
                    intent.setAction(ActivityNames.logisticsAddActivity);
                }

                // If a row has no id, toString throws, the empty catch swallows the exception and
                // the tap does nothing.
                intent.putExtra("Id", id.toString());
                intent.putExtra("is_custom", true);
                intent.putExtra("CanOperate", true);
                startActivity(intent);
            }
        }catch(Exception ex){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes an open search box and consumes the key; only the next
            // back press reaches the base handling.
            if (titleBar.getSearchIsShow()) {
                titleBar.hideSearch();
                flag = true;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
