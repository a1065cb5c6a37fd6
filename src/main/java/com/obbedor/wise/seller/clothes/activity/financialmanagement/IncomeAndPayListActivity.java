/*
 * Shows two paged lists of daily money records, income on tab 0 and expense on tab 1, with a
 * sliding search menu and a summed total per tab. onCreate builds the views and menu, then
 * onDataChanged reads every filter in the menu and asks FinanceRequest for the current tab's page.
 * All network replies come back through handle, which routes on the request name to list filling,
 * total calculation, refresh after void or write-back, or account-set state. Tab switches reset
 * the filters and reload, and list clicks open the edit screen or offer to void a record.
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
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.RunningAccountAdapter;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收支单据列表
 */
public class IncomeAndPayListActivity extends BaseTabListActivity implements View.OnClickListener {
    /**
     * Passed to every CommonUtil2.hasMenuField check in this screen, so view, add and write-back
     * rights are all looked up under this one code.
     */
    private String permissionCode = "110101"; //权限码
    /**
     * Issues the income and expense list query; its replies arrive in handle, keyed by
     * FinanceRequest.queryIncomeAndPay and the other action names.
     */
    FinanceRequest queryService = null;
    SaleStorageRequest operationService = null;

    /**
     * Selects the active tab, 0 or 1; almost every method branches on it to choose the tab's data
     * list, keys, flags and views.
     */
    int tabIndex = 0;
    private ImageView inSelectIcon;
    private ImageView outSelectIcon;
    private View menuView = null;
    private ViewPager viewPager;

    /**
     * Stays true once the total for the current query has been written, so later pages of the same
     * search do not overwrite it; resetList clears it.
     */
    private boolean allMoneyLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist first because onDataChanged reads its filter values from the menu that
        // setupViews installs.
        setupViews();
        onDataChanged();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews(){
        // menuView is taken from the sliding menu here, and updateTabStyle and every filter read
        // depend on it, so this must stay the first step.
        slidingMenu = initSlidingMenu(R.layout.running_account_list_menu);
        menuView = slidingMenu.getMenu();

        // Without the view right a toast is shown and the activity is asked to finish.
        if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permView))
        {
            CommonUtil.showToast(this,getResources().getString(R.string.no_perm),Toast.LENGTH_LONG);
            this.finish();
        }

        queryService = new FinanceRequest(this);
        operationService = new SaleStorageRequest(this);

        TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);

        titleBar.setTitle("日常收支");

        // The branch filter is shown only when the product type is 42 and the session reports a
        // system branch; in every other case it is hidden.
        if (42 == CommonUtil2.getProductType()) {
            if (!UserSession.getInstance().isSysBranch()) {
                menuView.findViewById(R.id.branch).setVisibility(View.GONE);
            }else{
                menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
            }
        } else {
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
        }

        // The add button appears only with the add right; its caption follows tabIndex as it
        // stands when setup runs.
        if(CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permAdd))
        {
            titleBar.setRightFirstButton(R.drawable.title_add_btn, new IncomeAndPayAddListener(this),
                    tabIndex == 0 ? "新增收入" : "新增支出"
            );
        }

        titleBar.setRightSecondButton(R.drawable.title_filter_btn,new IncomeAndPayMenuListener(this), "收支搜索");

        // Called after menuView is set, since it changes the project and account pickers inside
        // the menu.
        updateTabStyle();

        inSelectIcon = (ImageView)findViewById(R.id.in_select);
        outSelectIcon = (ImageView)findViewById(R.id.out_select);

        Button inBtn = (Button)findViewById(R.id.in_btn);
        Button outBtn = (Button)findViewById(R.id.out_btn);

        inBtn.setOnClickListener(this);
        outBtn.setOnClickListener(this);

        Button finishBtn = (Button)menuView.findViewById(R.id.finish_btn);
        // The finish button and its surrounding layout share one listener, so a tap on either one
        // runs the same search.
        finishBtn.setOnClickListener(finishClickListener);

        LinearLayout llFinishBtn = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
        llFinishBtn.setOnClickListener(finishClickListener);

        findViewById(R.id.clear_btn).setOnClickListener(this);
        // Same product-type test as above, but for users without a system branch, whose account
        // and user pickers get select type "1".
        if (42 == CommonUtil2.getProductType() && !UserSession.getInstance().isSysBranch()) {
            ((SearchDropDownView)menuView.findViewById(R.id.account_search)).setSelectType("1");
            ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setQueryCreateUser("1");
            ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelectType("1");
            ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelectType("1");
        }
    }

    /**
     * Colours the selected tab's button and points the project picker and account label at income
     * or expense; a tabIndex other than 0 or 1 changes nothing.
     */
    private void updateTabStyle(){
        if (tabIndex == 0) {
            ((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
            ((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.black));
            ((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("11");
            ((SearchDropDownView)menuView.findViewById(R.id.account_search)).setLabel("收入账户");
        }
        else if (1 == tabIndex)
        {
            ((Button)findViewById(R.id.in_btn)).setTextColor(getResources().getColor(R.color.black));
            ((Button)findViewById(R.id.out_btn)).setTextColor(getResources().getColor(R.color.tab_select_line));
            ((SearchDropDownView)menuView.findViewById(R.id.projectName)).setViewType("12");
            ((SearchDropDownView)menuView.findViewById(R.id.account_search)).setLabel("支出账户");
        }
    }

    @Override
    public void initData() {
        // Stores the starting tab in currentTab so the pager below opens on it.
        if (tabIndex == 0)
            setPageIndex(0);
        else
            setPageIndex(1);

        viewPager = (ViewPager) findViewById(R.id.vPager);

        LayoutInflater mInflater = getLayoutInflater();

        // Two identical pages are inflated, one per tab; later code finds each tab's total field
        // by index 0 or 1 in pageViews.
        pageViews.add(mInflater.inflate(R.layout.running_account_inner_list, null));
        pageViews.add(mInflater.inflate(R.layout.running_account_inner_list, null));

        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentTab);

        // Swipes go through PageChangeListener, which keeps tabIndex and the filters in step with
        // the shown page.
        viewPager.setOnPageChangeListener(new IncomeAndPayListActivity.PageChangeListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.running_account_list;
    }

    /**
     * Rebuilds the pull-down list views before resetList starts a fresh query for the current tab.
     */
    private void reloadList(){
        initPullDownViews();
        resetList();
    }
    /**
     * Built when the object is created, so it already exists when setupViews attaches it to the
     * finish buttons.
     */
    private View.OnClickListener finishClickListener =new IncomeAndPayRefreshListener(this);

    @Override
    public void resetList(){
        // Clearing the flag here lets the first reply of the new search write a fresh total.
        allMoneyLoaded = false;

        String createStartDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
        String createEndDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
        if(StringUtil.isNotBlank(createStartDate)&&StringUtil.isNotBlank(createEndDate))
        {
            // Dates are compared as text, so the check holds only when both use the same
            // fixed-width form; equal dates give 0 and pass, and a start text that sorts after the
            // end text stops the search with an alert.
            if(createStartDate.compareTo(createEndDate)>=1)
            {
                alert("创建开始日期不能大于结束日期");
                // Returning here skips super.resetList, so no query is sent while the range is
                // invalid.
                return;
            }
        }
        String busiStartDate = ((SearchDropDownView)menuView.findViewById(R.id.busiStartDate)).getText();
        String busiEndDate = ((SearchDropDownView)menuView.findViewById(R.id.busiEndDate)).getText();
        if(StringUtil.isNotBlank(busiStartDate)&&StringUtil.isNotBlank(busiEndDate))
        {
            if(busiStartDate.compareTo(busiEndDate)>=1)
            {
                alert("业务开始日期不能大于结束日期");
                return;
            }
        }

        // Reached only when each range is empty on one side or correctly ordered.
        super.resetList();
    }

    @Override
    public void onDataChanged() {
        // Each filter is read fresh from the menu on every query, so whatever the user left in the
        // menu is what gets sent.
        String createStartDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
        String createEndDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
        String busiStartDate = ((SearchDropDownView)menuView.findViewById(R.id.busiStartDate)).getText();
        String busiEndDate = ((SearchDropDownView)menuView.findViewById(R.id.busiEndDate)).getText();
        String projectName = ((SearchDropDownView)menuView.findViewById(R.id.projectName)).getSelectValue();
        String branch = ((SearchDropDownView)menuView.findViewById(R.id.branch)).getSelectValue();
        String accountName = ((SearchDropDownView)menuView.findViewById(R.id.account_search)).getSelectValue();
        String operatorName = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();
        String createUser = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
        String remark = ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).getText().toString();
        String writeBack = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();

        // The two branches differ only in the type sent, "1" for tab 0 and "2" for tab 1, and in
        // which page counter and reset flag are used.
        if (tabIndex == 0){
            // Marks tab 0 as already loaded so a later swipe back to it does not force another
            // reload.
            resetFlag0 = true;
            try {
                queryService.queryIncomeAndPay(writeBack, remark, projectName, branch, accountName, operatorName, createUser, busiStartDate,busiEndDate, "1", createStartDate, createEndDate, tabPage0, AppConfig.pageSizeMedium);
            } catch (JSONException e) {
                // A JSONException while building the request is only printed, so no query is sent
                // for this call.
                e.printStackTrace();
            }
        }
        else {
            resetFlag1 = true;
            try {
                queryService.queryIncomeAndPay(writeBack, remark, projectName, branch, accountName, operatorName, createUser, busiStartDate,busiEndDate, "2", createStartDate, createEndDate, tabPage1, AppConfig.pageSizeMedium);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Asks for the account-set state as well; its reply is handled in parseState through
        // handle.
        querySOBState();

        super.onDataChanged();
    }


    @Override
    public ArrayAdapter createAdapter() {
        // Each tab gets its own adapter over its own data list, so the two tabs never share rows.
        if(tabIndex == 0)
           return new RunningAccountAdapter(this,tabData0);
        else
            return new RunningAccountAdapter(this,tabData1);
    }

    /**
     * Mirrors the in and out button taps for swipes, except that a tab is reloaded only when its
     * reset flag shows it has not been queried yet.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    // tabIndex is set before the filters are reset and the list reloaded, because
                    // the query and the style both read it.
                    tabIndex = 0;

                    setPageIndex(0);
                    inSelectIcon.setVisibility(View.VISIBLE);
                    outSelectIcon.setVisibility(View.GONE);
                    resetSearchFields();
                    if(!resetFlag0) reloadList();

                    updateTabStyle();
                    // currentTab already equals the selected page here, so this keeps the pager on
                    // the page just chosen.
                    viewPager.setCurrentItem(currentTab);
                    break;
                case 1:
                    tabIndex = 1;

                    setPageIndex(1);
                    inSelectIcon.setVisibility(View.GONE);
                    outSelectIcon.setVisibility(View.VISIBLE);
                    resetSearchFields();
                    if(!resetFlag1) reloadList();

                    updateTabStyle();
                    viewPager.setCurrentItem(currentTab);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets only currentTab; callers set tabIndex themselves.
     */
    public void setPageIndex(int index){
        currentTab = index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search menu is open, Back closes it and consumes the key instead of leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        // Both tabs register the same twelve keys, each into its own key list, so rows read the
        // same fields whichever tab is shown.
        if(tabIndex == 0){
            tabKeys0.add(RunningAccountAdapter.busiTimeKey);
            tabKeys0.add(RunningAccountAdapter.capitalNoKey);
            tabKeys0.add(RunningAccountAdapter.projectIdKey);
            tabKeys0.add(RunningAccountAdapter.projectNameKey);
            tabKeys0.add(RunningAccountAdapter.projectTypeNameKey);
            tabKeys0.add(RunningAccountAdapter.capitalAmtKey);
            tabKeys0.add(RunningAccountAdapter.idKey);
            tabKeys0.add(RunningAccountAdapter.writebackKey);
            tabKeys0.add(RunningAccountAdapter.operatorNameKey);
            tabKeys0.add(RunningAccountAdapter.busiDateStringKey);
            tabKeys0.add(RunningAccountAdapter.projectTypeKey);
            tabKeys0.add(RunningAccountAdapter.remarkKey);
        }
        else{
            tabKeys1.add(RunningAccountAdapter.busiTimeKey);
            tabKeys1.add(RunningAccountAdapter.capitalNoKey);
            tabKeys1.add(RunningAccountAdapter.projectIdKey);
            tabKeys1.add(RunningAccountAdapter.projectNameKey);
            tabKeys1.add(RunningAccountAdapter.projectTypeNameKey);
            tabKeys1.add(RunningAccountAdapter.capitalAmtKey);
            tabKeys1.add(RunningAccountAdapter.idKey);
            tabKeys1.add(RunningAccountAdapter.writebackKey);
            tabKeys1.add(RunningAccountAdapter.operatorNameKey);
            tabKeys1.add(RunningAccountAdapter.busiDateStringKey);
            tabKeys1.add(RunningAccountAdapter.projectTypeKey);
            tabKeys1.add(RunningAccountAdapter.remarkKey);
        }
    }

    @Override
    public void handle(Object result, ResultCode resultCode) {
        try {
            // Replies that are not a ResponseHolder are ignored.
            if (result instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder) result;

                // A reply flagged as failed shows its message in a dialog whatever action it
                // belongs to.
                if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if(FinanceRequest.queryIncomeAndPay.equals(holder.getText())){
                        // The list is filled from the reply first; the total below is worked out
                        // only for the first reply after a reset.
                        this.handleListData(holder, "busidatestring");
                        LogUtil.logError("isAlreadyGetAllMoney", allMoneyLoaded + "isAlreadyGetAllMoney");
                        if (!allMoneyLoaded) {
                            JSONArray dataArr = holder.getJson().getJSONArray(ResponseHolder.keyData);

                            if(tabIndex == 0) {
                                ((FormEditText)(((View) pageViews.get(0)).findViewById(R.id.totalAmt))).setLabel("收入合计");
                            } else {
                                ((FormEditText)(((View) pageViews.get(1)).findViewById(R.id.totalAmt))).setLabel("支出合计");
                            }

                            // The total is the sum of capitalamt over the records in this reply
                            // only; for example rows of 10.5, 20 and 4.5 give 35.0, shown as
                            // "35.0" because a double is joined to a string.
                            if (dataArr.length() > 0) {
                                double allMoney = 0;
                                for (int i = 0; i < dataArr.length(); i++) {
                                    allMoney += dataArr.getJSONObject(i).getDouble("capitalamt");
                                }

                                if(tabIndex == 0) {
                                    ((FormEditText)(((View) pageViews.get(0)).findViewById(R.id.totalAmt))).setText(allMoney + "");
                                } else {
                                    ((FormEditText)(((View) pageViews.get(1)).findViewById(R.id.totalAmt))).setText(allMoney + "");
                                }
                            } else {
                                // An empty reply writes "0" so an old total from an earlier search
                                // does not stay on screen.
                                if(tabIndex == 0) {
                                    ((FormEditText)(((View) pageViews.get(0)).findViewById(R.id.totalAmt))).setText("0");
                                } else {
                                    ((FormEditText)(((View) pageViews.get(1)).findViewById(R.id.totalAmt))).setText("0");
                                }
                            }

                            allMoneyLoaded = true;
                        }
                        // Closes the search menu once results arrive, so a search started from the
                        // menu lands back on the list.
                        if (slidingMenu.isMenuShowing()) {
                            slidingMenu.toggle();
                        }
                    } else if(FinanceRequest.removeIncomeAndPay.equals(holder.getText())) {
                        CommonUtil.showToast(this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        // After a void or write-back the list is queried again so the changed
                        // record shows its new state.
                        resetList();
                    } else if(FinanceRequest.writeBackIncomeAndPay.equals(holder.getText())) {
                        CommonUtil.showToast(this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        resetList();
                    } else if (SaleStorageRequest.storeReserveSobStateAction.equals(holder.getText())) {
                        parseState(holder);
                    } else if (CommonBusinessQuery.openSobAction.equals(holder.getText())){
                        CommonUtil.showToast(baseAct,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        // A successful account-set open stores state 1 both here and in the user
                        // session.
                        state = 1;
                        UserSession.getInstance().setSobState(state);
                    }
                } else {
                    sendMessageToActivity(holder.getJson().getString(
                            ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the screen keeps whatever it showed before.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        String writeBackFlag;
        // Returning true while a pull-down refresh runs consumes the press and does nothing.
        if(isPullingDown())
        {
            return true;
        }
        if(!CommonUtil2.hasMenuField(permissionCode,CommonUtil2.permWb))
        {
            return false;
        }

        if (tabIndex == 0){
            // Positions past the loaded rows return false without any action.
            if(position >= tabData0.size()) return false;
            // String.valueOf turns a missing flag into the text "null", so the isZero check below
            // sees a string in every case.
            writeBackFlag = String.valueOf(((Map) tabData0.get(position)).get(SaleListAdapter.writeBack));
            // Stored on the activity, which is the object handed to the delete listener.
            selectedBillId = String.valueOf(((Map) tabData0.get(position)).get(RunningAccountAdapter.idKey));
        } else {
            if(position >= tabData1.size()) return false;
            writeBackFlag = String.valueOf(((Map) tabData1.get(position)).get(SaleListAdapter.writeBack));
            selectedBillId = String.valueOf(((Map) tabData1.get(position)).get(RunningAccountAdapter.idKey));
        }
        // Only records whose write-back flag isZero accepts can be voided; for any other record
        // the press is not consumed.
        if(!isZero(writeBackFlag))
        {
            return false;
        }
        confirm("确定要作废这条单据么？", new IncomeAndPayDeleteListener(this));
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String objId,writeBack;
        // Taps are ignored during a pull-down refresh.
        if(isPullingDown())
        {
            return ;
        }

        if (tabIndex == 0){
            if(position >= tabData0.size()) return;
            // The record id and write-back value are sent as text extras to the edit screen.
            objId = ((Map) tabData0.get(position)).get(RunningAccountAdapter.idKey).toString();
            writeBack = ((Map) tabData0.get(position)).get(RunningAccountAdapter.writebackKey).toString();
        } else {
            if(position >= tabData1.size()) return;
            objId = ((Map) tabData1.get(position)).get(RunningAccountAdapter.idKey).toString();
            writeBack = ((Map) tabData1.get(position)).get(RunningAccountAdapter.writebackKey).toString();

        }
        Intent intent = new Intent();
        intent.setAction(ActivityNames.incomeAndPaySaveActivity);
        intent.putExtra("Id",objId);
        intent.putExtra("WriteBack",writeBack);
        // Tells the edit screen whether the record came from the income tab.
        intent.putExtra("is_in",tabIndex==0);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, as from a cancelled picker, changes nothing.
        if(data!=null)
        {
            // Each request code fills one menu picker: 2 the branch, 4 the operator, 5 the
            // creator, 31 the project and 32 the account.
            if(2 == requestCode)
            {
                if(data.hasExtra("Id"))
                {
                    ((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection(
                            data.getStringExtra("Id")
                            ,data.getStringExtra("Name"));
                }
            }
            else if(4 == requestCode)
            {
                if(data.hasExtra("Id"))
                {
                    ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection(
                            data.getStringExtra("Id")
                            ,data.getStringExtra("Name"));
                }
            }
            else if(5 == requestCode)
            {
                if(data.hasExtra("Id"))
                {
                    ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection(
                            data.getStringExtra("Id")
                            ,data.getStringExtra("Name"));
                }
            }
            else if(31 == requestCode)
            {
                if(data.hasExtra("Id"))
                {
                    String id = data.getStringExtra("Id");
                    String name = data.getStringExtra("Name");
                    ((SearchDropDownView)menuView.findViewById(R.id.projectName)).setSelection(id,name);
                }
            } else if(32 == requestCode) {
                if(data.hasExtra("Id"))
                {
                    ((SearchDropDownView)menuView.findViewById(R.id.account_search)).setSelection(
                            data.getStringExtra("Id")
                            ,data.getStringExtra("Name"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.in_btn:
                // Unlike a swipe, a tap always resets the filters and reloads, whatever the tab's
                // reset flag says.
                currentTab = 0;

                tabIndex = 0;
                outSelectIcon.setVisibility(View.GONE);
                inSelectIcon.setVisibility(View.VISIBLE);
                resetSearchFields();
                reloadList();

                updateTabStyle();
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.out_btn:
                currentTab = 1;

                tabIndex = 1;
                outSelectIcon.setVisibility(View.VISIBLE);
                inSelectIcon.setVisibility(View.GONE);
                resetSearchFields();
                reloadList();

                updateTabStyle();
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.clear_btn:
                // Clearing only empties the filters; a new search starts when the finish button is
                // pressed.
                resetSearchFields();
                break;
        }
    }

    /**
     * Id of the record last chosen for voiding; empty until the first long press.
     */
    String selectedBillId = "";

    /**
     * Empties every filter; the write-back filter is set to "0" instead of empty, so a reset
     * search still carries that value.
     */
    private void resetSearchFields() {

        ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.busiStartDate)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.busiEndDate)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.projectName)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.branch)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.account_search)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setSelection("","");
        ((SearchDropDownView)menuView.findViewById(R.id.create_user)).setSelection("","");
        ((SearchRemarkEditText)menuView.findViewById(R.id.remark)).setText("");
        ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");
    }

    //处理开启帐套后的主界面数据
    public void parseState(ResponseHolder holder) throws JSONException {
        // The integer in the reply's data field replaces the stored state, which the open-account
        // reply in handle also sets.
        state = holder.getJson().getInt(ResponseHolder.keyData);
    }

    @Override
    public void showEmptyState(boolean isErr) {
        // Shows either the current tab's list or its empty view and hides the other, leaving the
        // other tab untouched.
        if(isErr){
            if (tabIndex == 0){
                pullDownView0.setVisibility(View.GONE);
                noDataView0.setVisibility(View.VISIBLE);
            } else {
                pullDownView1.setVisibility(View.GONE);
                noDataView1.setVisibility(View.VISIBLE);
            }
        }else{
            if (tabIndex == 0){
                pullDownView0.setVisibility(View.VISIBLE);
                noDataView0.setVisibility(View.GONE);
            } else {
                pullDownView1.setVisibility(View.VISIBLE);
                noDataView1.setVisibility(View.GONE);
            }
        }
    }
}
