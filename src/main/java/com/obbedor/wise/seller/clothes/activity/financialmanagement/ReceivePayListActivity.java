/*
 * Shows three paged lists of account balances as tabs: receivables (payType 0), payables (1) and
 * express or logistics receivables (2). payType and currentTab are kept equal and pick which page,
 * data list, adapter and request type code every method works on. onCreate runs setupViews to
 * build the title bar, filter menu and request helpers, then onDataChanged sends the first query.
 * handle fills the list from each response and sums a total once per reload. Tab buttons and
 * ViewPager swipes both end in PageChangeListener, which saves and restores each tab's overdraft
 * filter text before reloading.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonBusinessQuery;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ReceivePayListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tab list screen that also handles clicks on the three tab buttons and the clear-filter button.
 */
public class ReceivePayListActivity extends BaseTabListActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * Sends the paged receivable and payable queries whose responses come back through handle.
     */
    FinanceRequest listModel = null;
    SaleStorageRequest orderHelper = null;
	/**
	 * Active tab, 0 receive, 1 pay, 2 express; also the index into pageViews and filterValues.
	 */
	int payType = 0;
    TitleBarView titleBar = null;
    private View menuView = null;
    private ImageView receiveSelect = null;
    private ImageView paySelect = null;
    private ImageView expressSelect = null;

    /**
     * Sent trimmed as the keyword of every list query; empty by default.
     */
    String keyword = "";
    /**
     * Status flag sent with each query; clearFilter puts it back to "1".
     */
    String statusFlag = "1";
    /**
     * False after each resetList so that handle sums the total only from the first list response
     * that follows.
     */
    private boolean totalLoaded = false;
    /**
     * Shared by the menu's finish layout and its finish button, so both act the same.
     */
    private View.OnClickListener finishClickListener = new ReceivePayListTypeListener(ReceivePayListActivity.this);
    // saved overdraft filter text per tab (receive, pay, express)
    private String[] filterValues = {"0","0","0"};
    /**
     * Builds views and request helpers; onCreate calls it before the first onDataChanged because
     * that method reads menuView and listModel.
     */
    private void setupViews(){
        slidingMenu = initSlidingMenu(R.layout.receive_pay_list_menu);
        menuView = slidingMenu.getMenu();
        listModel = new FinanceRequest(this);
        orderHelper = new SaleStorageRequest(this);
        
        receiveSelect = (ImageView) findViewById(R.id.receive_select);
        paySelect = (ImageView) findViewById(R.id.pay_select);
        expressSelect = (ImageView) findViewById(R.id.express_select);
        // Picks the starting tab from the launching intent, defaulting to the receive tab.
        payType = getIntent().getIntExtra("pay_type", 0);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("往来账务");
        titleBar.setRightFirstButton(R.drawable.title_search_btn, new ReceivePayListSearchListener(this), "查询");

        //根据权限设置右侧按钮
        if(1 == payType && CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permPay))
            titleBar.setRightSecondButton(R.drawable.title_add_btn, new ReceivePayListAddListener(this), "付款新增");
        // At most one add button is set here, chosen by the tab and the matching add permission.
        if(payType == 0 && CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permRec))
            titleBar.setRightSecondButton(R.drawable.title_add_btn, new ReceivePayListAddAltListener(this), "收款新增");
        if(2 == payType && CommonUtil2.hasMenuField(expressReceiveMenuId,CommonUtil2.permRec))
            titleBar.setRightSecondButton(R.drawable.title_add_btn, new ReceivePayListAddOtherListener(this), "收款新增");

        // The third button opens the filter menu for the tab's kind of contact. Without view
        // permission a toast is shown and finish() is called.
        if(payType == 0){
            if(!CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permView)){
                CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                finish();
            }
            titleBar.setRightThirdButton(R.drawable.title_filter_btn, new ReceivePayListMenuListener(this), "客户筛选");
        }else if(1 == payType){
            if(!CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permView)){
                CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                finish();
            }
            titleBar.setRightThirdButton(R.drawable.title_filter_btn, new ReceivePayListMenuAltListener(this), "供应商筛选");
        }else{
            if(!CommonUtil2.hasMenuField(expressReceiveMenuId,CommonUtil2.permView)){
                CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                finish();
            }
            titleBar.setRightThirdButton(R.drawable.title_filter_btn, new ReceivePayListMenuOtherListener(this), "筛选物流机构");
        }
        
		// For product type 42 the branch selector is shown only to system-branch users. Otherwise
		// it is hidden, and so is the overdraft field's line.
		if (CommonUtil2.getProductType() == 42){
			if (!UserSession.getInstance().isSysBranch()){
				menuView.findViewById(R.id.branch).setVisibility(View.GONE);
				((SearchDropDownView)menuView.findViewById(R.id.show_no_overdraft)).setLineVisible(false);
			}else {
				menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
			}
		}else {
			menuView.findViewById(R.id.branch).setVisibility(View.GONE);
			((SearchDropDownView)menuView.findViewById(R.id.show_no_overdraft)).setLineVisible(false);
		}
        // Pay and express tabs switch the selection marker away from the receive one and call
        // initPullDownViews.
        if(1 == payType){
            receiveSelect.setVisibility(View.GONE);
            expressSelect.setVisibility(View.GONE);
            paySelect.setVisibility(View.VISIBLE);
            initPullDownViews();
        }else if(2 == payType){
            receiveSelect.setVisibility(View.GONE);
            paySelect.setVisibility(View.GONE);
            expressSelect.setVisibility(View.VISIBLE);
            initPullDownViews();
        }
        updateTabStyle();

        LinearLayout finish_btn_layout = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
        finish_btn_layout.setOnClickListener(finishClickListener);
        // Lets the finish layout show the pressed state of its child button.
        finish_btn_layout.setAddStatesFromChildren(true);
       ((Button)menuView.findViewById(R.id.finish_btn)).setOnClickListener(finishClickListener);
       findViewById(R.id.clear_btn).setOnClickListener(this);
        ((Button)findViewById(R.id.receive_btn)).setOnClickListener(this);
        ((Button)findViewById(R.id.pay_btn)).setOnClickListener(this);
        ((Button)findViewById(R.id.express_btn)).setOnClickListener(this);
    }

	/**
	 * Resets the overdraft text and the current tab's saved copy to "0", clears the branch, and
	 * puts statusFlag back. It does not reload the list.
	 */
	private void clearFilter(){
		((SearchDropDownView)menuView.findViewById(R.id.show_no_overdraft)).setText("0");
        filterValues[currentTab] = "0";
		((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection("", "");
		statusFlag = "1";
	}

    /**
     * Highlights the active tab's button, greys the other two and retitles the filter menu to
     * match.
     */
    private void updateTabStyle(){
        if(1 == payType) {
            ((Button) findViewById(R.id.receive_btn)).setTextColor(getResources().getColor(R.color.black));
            ((Button) findViewById(R.id.express_btn)).setTextColor(getResources().getColor(R.color.black));
            ((Button) findViewById(R.id.pay_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
            ((TextView)menuView.findViewById(R.id.search_title)).setText("筛选供应商");
        }else if(payType == 0){
            ((Button) findViewById(R.id.receive_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
            ((Button) findViewById(R.id.pay_btn)).setTextColor(getResources().getColor(R.color.black));
            ((Button) findViewById(R.id.express_btn)).setTextColor(getResources().getColor(R.color.black));
            ((TextView)menuView.findViewById(R.id.search_title)).setText("筛选客户");
        }else if(2 == payType){
            ((Button) findViewById(R.id.receive_btn)).setTextColor(getResources().getColor(R.color.black));
            ((Button) findViewById(R.id.pay_btn)).setTextColor(getResources().getColor(R.color.black));
            ((Button) findViewById(R.id.express_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
            ((TextView)menuView.findViewById(R.id.search_title)).setText("筛选物流机构");
        }
    }

    /**
     * Restores the tab's saved overdraft text before resetList, because the query reads that
     * field.
     */
    private void reloadTab(){
        initPullDownViews();
        ((SearchDropDownView)menuView.findViewById(R.id.show_no_overdraft)).setText(filterValues[currentTab]);
        resetList();
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }
	/**
	 * Stores the integer data field of the response in state.
	 */
	public void loadState(ResponseHolder holder) throws JSONException  {
		state = holder.getJson().getInt(ResponseHolder.keyData);
	}

    @Override
    public void showEmptyState(boolean isEmpty) {
        if(isEmpty) {
            if(payType ==0) {
                pullDownView0.setVisibility(View.GONE);
                noDataView0.setVisibility(View.VISIBLE);
            }else if(1 == payType) {
                pullDownView1.setVisibility(View.GONE);
                noDataView1.setVisibility(View.VISIBLE);
            }else {
                pullDownView2.setVisibility(View.GONE);
                noDataView2.setVisibility(View.VISIBLE);
            }
        }else{
            if(payType ==0) {
                pullDownView0.setVisibility(View.VISIBLE);
                noDataView0.setVisibility(View.GONE);
            }else if(1 == payType){
                pullDownView1.setVisibility(View.VISIBLE);
                noDataView1.setVisibility(View.GONE);
            }else {
                pullDownView2.setVisibility(View.VISIBLE);
                noDataView2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
		// Reads the starting tab again here, so currentTab and the ViewPager page match the
		// intent.
		payType = getIntent().getIntExtra("pay_type", 0);
        setCurrentTab(payType);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        LayoutInflater mInflater = getLayoutInflater();
        // Three identical pages, one per tab, indexed by payType.
        pageViews.add(mInflater.inflate(R.layout.receive_pay_inner_list, null));
        pageViews.add(mInflater.inflate(R.layout.receive_pay_inner_list, null));
        pageViews.add(mInflater.inflate(R.layout.receive_pay_inner_list, null));

        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentTab);
        // The listener is built after payType is set, so its lastTab starts on the opening tab.
        viewPager.setOnPageChangeListener(new ReceivePayListActivity.PageChangeListener());
    }

    @Override
    public void resetList() {
        LogUtil.logError("reLoad","reLoad+==============================");
        totalLoaded = false;
        if(payType == 0) {
            tabPage0 = 1;
            tabData0.clear();
            if (tabAdapter0 != null) {
                tabAdapter0.notifyDataSetChanged();
            }
        }else if(1 == payType){
            tabPage1 = 1;
            tabData1.clear();
            if (tabAdapter1 != null) {
                tabAdapter1.notifyDataSetChanged();
            }
        }else if(2 == payType){
            tabPage2 = 1;
            tabData2.clear();
            if (tabAdapter2 != null) {
                tabAdapter2.notifyDataSetChanged();
            }
        }
        // Toggles the soft keyboard before the new query is sent.
        CommonUtil.toggleSoftInput(ReceivePayListActivity.this);
        onDataChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.receive_pay_list;
    }
    @Override
    public void onDataChanged() {

        try {
            // An empty overdraft field is sent as "0".
            String orderNo = ((SearchDropDownView) menuView.findViewById(R.id.show_no_overdraft)).getText();
            if(orderNo.equals(""))
                orderNo = "0";
			String branchId = ((SearchDropDownView) menuView.findViewById(R.id.branch)).getSelectValue();
            // A blank branch from a non-system-branch user falls back to that user's own branch.
            if(StringUtil.isBlank(branchId) && !UserSession.getInstance().isSysBranch())
                branchId = UserSession.getInstance().getBranchId();
            // Type code "1", "2" or "3" is payType plus one, the same value onItemClick passes on
            // as pay_type.
            if(payType ==0 ) {
                listModel.queryReceivePayables(orderNo,branchId,statusFlag,keyword.trim(), "", "1","",tabPage0, AppConfig.pageSizeMedium);
            }else if(1 == payType) {
                listModel.queryReceivePayables(orderNo, branchId,statusFlag,keyword.trim(), "", "2","",tabPage1, AppConfig.pageSizeMedium);
            }else {
                listModel.queryReceivePayables(orderNo, branchId,statusFlag,keyword.trim(), "", "3","",tabPage2, AppConfig.pageSizeMedium);
            }
            querySOBState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onDataChanged();
    }
    @Override
    public ArrayAdapter createAdapter() {
        if(payType == 0) {
            return new ReceivePayListAdapter(this, tabData0);
        }else if(1 == payType){
            return new ReceivePayListAdapter(this, tabData1);
        }else{
            return new ReceivePayListAdapter(this, tabData2);
        }
    }

    @Override
    public void initViews() {
        if(payType ==0) {
            tabKeys0.add(ReceivePayListAdapter.typeKey);
            tabKeys0.add(ReceivePayListAdapter.typeNameKey);
            tabKeys0.add(ReceivePayListAdapter.idKey);
            tabKeys0.add(ReceivePayListAdapter.codeKey);
            tabKeys0.add(ReceivePayListAdapter.nameKey);
            tabKeys0.add(ReceivePayListAdapter.linkmanKey);
            tabKeys0.add(ReceivePayListAdapter.telKey);
            tabKeys0.add(ReceivePayListAdapter.receivablesKey);
            tabKeys0.add(ReceivePayListAdapter.receivablesStrKey);
            tabKeys0.add(ReceivePayListAdapter.payablesKey);
            tabKeys0.add(ReceivePayListAdapter.payablesStrKey);
            tabKeys0.add(ReceivePayListAdapter.relateIdKey);
			tabKeys0.add(ReceivePayListAdapter.curAmtKey);
            tabKeys0.add("ClientType");
        }else if(1 == payType){
            tabKeys1.add(ReceivePayListAdapter.typeKey);
            tabKeys1.add(ReceivePayListAdapter.typeNameKey);
            tabKeys1.add(ReceivePayListAdapter.idKey);
            tabKeys1.add(ReceivePayListAdapter.codeKey);
            tabKeys1.add(ReceivePayListAdapter.nameKey);
            tabKeys1.add(ReceivePayListAdapter.linkmanKey);
            tabKeys1.add(ReceivePayListAdapter.telKey);
            tabKeys1.add(ReceivePayListAdapter.receivablesKey);
            tabKeys1.add(ReceivePayListAdapter.receivablesStrKey);
            tabKeys1.add(ReceivePayListAdapter.payablesKey);
            tabKeys1.add(ReceivePayListAdapter.payablesStrKey);
            tabKeys1.add(ReceivePayListAdapter.curAmtKey);
            tabKeys1.add(ReceivePayListAdapter.relateIdKey);
		}else{
            tabKeys2.add(ReceivePayListAdapter.typeKey);
            tabKeys2.add(ReceivePayListAdapter.typeNameKey);
            tabKeys2.add(ReceivePayListAdapter.idKey);
            tabKeys2.add(ReceivePayListAdapter.nameKey);
            tabKeys2.add(ReceivePayListAdapter.linkmanKey);
            tabKeys2.add(ReceivePayListAdapter.telKey);
            tabKeys2.add(ReceivePayListAdapter.receivablesKey);
            tabKeys2.add(ReceivePayListAdapter.receivablesStrKey);
        }
    }
    @Override
    public void handle(Object result, ResultCode rc) {
        try {
            if (result instanceof ResponseHolder) {
                final ResponseHolder holder = (ResponseHolder) result;
                if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    // List data is added first, then the total, and the sliding menu is closed if
                    // it is open.
                    if (FinanceRequest.queryReceivePayables.equals(holder.getText())) {
                        handleListData(holder,"");
                        // the total amount is summed only once per reload
                        if(!totalLoaded) {
                            JSONArray data = holder.getJson().getJSONArray(ResponseHolder.keyData);
                            // Pay tab sums "payables" and the other two sum "receivables". For
                            // example, rows of 10.5 and 4.5 give 15.0, shown as "15.0" on the
                            // active page.
                            if (data.length() > 0) {
                                double total = 0;
                                if (1 == payType) {
                                    for (int i = 0; i < data.length(); i++) {
                                        total += data.getJSONObject(i).getDouble("payables");
                                    }
                                }else{
                                    for (int i = 0; i < data.length(); i++) {
                                        total += data.getJSONObject(i).getDouble("receivables");
                                    }
                                }
                                ((FormEditText) ((View) pageViews.get(payType)).findViewById(R.id.totalAmt)).setText(total + "");
                            } else {
                                ((FormEditText) ((View) pageViews.get(payType)).findViewById(R.id.totalAmt)).setText("0");
                            }
                            totalLoaded = true;
                        }
                        if(slidingMenu.isMenuShowing())
                            slidingMenu.toggle();
                    }else if(SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())){
                        // Reads the state value from a state query response.
                        loadState(holder);
                    }else if(CommonBusinessQuery.openSobAction.equals(holder.getText())){
                        // After opening, the server message is shown and state 1 is stored in the
                        // user session.
                        CommonUtil.showToast(this, holder.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
                        state=1;
                        UserSession.getInstance().setSobState(state);
                    }
                }else{
                    sendMessageToActivity(holder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			if (2 == requestCode) {
				if (data.hasExtra("Id"))
					((SearchDropDownView) menuView.findViewById(R.id.branch)).setSelection(
							data.getStringExtra("Id"), data.getStringExtra("Name"));
			}
		} 
	}

	@Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.receive_btn:
                // Without permission only a toast is shown and the tab stays as it was.
                if(!CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permView)){
                    CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                    break;
                }
                currentTab = 0;
                this.payType = 0;
                receiveSelect.setVisibility(View.VISIBLE);
                paySelect.setVisibility(View.GONE);
                expressSelect.setVisibility(View.GONE);
                updateTabStyle();
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.pay_btn:
                if(!CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permView)){
                    CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                    break;
                }
                currentTab = 1;
                this.payType = 1;
                receiveSelect.setVisibility(View.GONE);
                paySelect.setVisibility(View.VISIBLE);
                expressSelect.setVisibility(View.GONE);
                updateTabStyle();
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.express_btn:
                if(!CommonUtil2.hasMenuField(expressReceiveMenuId,CommonUtil2.permView)){
                    CommonUtil.showToast(this,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                    break;
                }
                currentTab = 2;
                this.payType = 2;
                receiveSelect.setVisibility(View.GONE);
                paySelect.setVisibility(View.GONE);
                expressSelect.setVisibility(View.VISIBLE);
                updateTabStyle();
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.clear_btn:
                // Clears the filters without sending a new query.
                clearFilter();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        onDataChanged();
    }

    @Override
    public void onItemClick(AdapterView arg0, View v, int position, long id) {
        String contactId;
		String clientType;
		String relateId= "";
		if(payType ==0) {
            // Positions past the end of the tab's data are ignored.
            if(position >= tabData0.size())
                return;
            contactId = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),ReceivePayListAdapter.idKey);
			clientType = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),"ClientType");
			relateId = CommonUtil2.getMapValueIgnoreCase((Map) tabData0.get(position),ReceivePayListAdapter.relateIdKey);
        }else if(1 == payType){
            if(position >= tabData1.size())
                return;
            contactId = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position),ReceivePayListAdapter.idKey);
			relateId = CommonUtil2.getMapValueIgnoreCase((Map) tabData1.get(position),ReceivePayListAdapter.relateIdKey);
			// Pay rows always send ClientType "0". Express rows send ClientType "0" and an empty
			// relateid.
			clientType = "0";
        }else{
            if(position >= tabData2.size())
                return;
            contactId = CommonUtil2.getMapValueIgnoreCase((Map) tabData2.get(position),ReceivePayListAdapter.idKey);
			clientType = "0";
        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.receiveDetailActivity);
		intent.putExtra("relateid",relateId);
        // Shifts 0..2 to 1..3, the same codes used in the list query.
        intent.putExtra("pay_type", payType+1);
        intent.putExtra("ContactId", contactId);
		intent.putExtra("ClientType", clientType);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter menu and consumes the key. Otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(needReload){
            needReload = false;
            resetList();
        }
    }

    /**
     * Runs the tab switch for both swipes and tab-button clicks, keeping a separate overdraft
     * filter text for each tab.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Tab whose filter text is saved on the next switch; it changes only when a switch is
         * allowed.
         */
        int lastTab = payType;
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            filterValues[lastTab] = ((SearchDropDownView)menuView.findViewById(R.id.show_no_overdraft)).getText();
            switch (arg0) {
                case 0:
                    // When permission is denied only a toast is shown, and payType, lastTab and
                    // the list stay unchanged.
                    if(!CommonUtil2.hasMenuField(receiveMenuId,CommonUtil2.permView)){
                        CommonUtil.showToast(baseContext,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                        break;
                    }
                    lastTab = 0;
                    payType = 0;
                    // payType and currentTab must be set before reloadTab, because resetList and
                    // onDataChanged pick the tab from payType.
                    setCurrentTab(arg0);
                    receiveSelect.setVisibility(View.VISIBLE);
                    paySelect.setVisibility(View.GONE);
                    expressSelect.setVisibility(View.GONE);
                    reloadTab();
                    updateTabStyle();
                    break;
                case 1:
                    if(!CommonUtil2.hasMenuField(payMenuId,CommonUtil2.permView)){
                        CommonUtil.showToast(baseContext,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                        break;
                    }
                    lastTab = 1;
                    payType = 1;
                    setCurrentTab(arg0);
                    receiveSelect.setVisibility(View.GONE);
                    paySelect.setVisibility(View.VISIBLE);
                    expressSelect.setVisibility(View.GONE);
                    reloadTab();
                    updateTabStyle();
                    break;
                case 2:
                    if(!CommonUtil2.hasMenuField(expressReceiveMenuId,CommonUtil2.permView)){
                        CommonUtil.showToast(baseContext,getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
                        break;
                    }
                    lastTab = 2;
                    payType = 2;
                    setCurrentTab(arg0);
                    receiveSelect.setVisibility(View.GONE);
                    paySelect.setVisibility(View.GONE);
                    expressSelect.setVisibility(View.VISIBLE);
                    reloadTab();
                    updateTabStyle();
                    break;
            }
        }
    }
}
