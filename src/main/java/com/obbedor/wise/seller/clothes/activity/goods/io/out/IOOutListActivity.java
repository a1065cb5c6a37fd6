/*
 * Shows outbound stock documents on two swipeable tabs: tab 0 holds documents still waiting to go
 * out (state "0") and tab 1 holds finished ones (state "1"). The noIoTabSelected flag decides
 * which tab's data list, keys, adapter, page counter and empty view every method uses, so it must
 * be set before a reload. Filters live in a sliding side menu; onDataChanged reads them and sends
 * queryIOOutList, and handle turns the reply's "OutList" array into list rows through
 * handleListData. A long press on a finished, not-written-back row can open a void confirmation,
 * and a tap opens that document's detail screen.
 */
package com.obbedor.wise.seller.clothes.activity.goods.io.out;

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
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.IoInListAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoNotOutListAdapter;
import com.obbedor.wise.seller.clothes.adapter.IoOutListAdapter;
import com.obbedor.wise.seller.clothes.api.SaleStorageRequest;
import com.obbedor.wise.seller.clothes.api.StockIOBusiness;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOOutListActivity extends BaseTabListActivity implements View.OnClickListener {
    private String tag = "IOInListActivity";
    TitleBarView titleBar;

    StockIOBusiness ioOutRequester = null;
    CommonBusinessQuery listLoader = null;

    /**
     * True while the pending tab is active. It starts true, so the first query, adapter and key
     * list in onCreate are all for the pending tab.
     */
    boolean noIoTabSelected = true;
    private ImageView noIoOutSelectView;
    private ImageView ioOutSelectView;
    private ViewPager viewPager;
    private View menuView = null;

    /**
     * Free-text keyword sent trimmed with every query; clearSearchFields empties it, so switching
     * tabs drops any keyword.
     */
    String searchText = "";

    /**
     * Resets every filter in the side menu. Write-back goes back to "0" rather than empty, and the
     * warehouse picker's branch restriction goes back to the one set during setup.
     */
    private void clearSearchFields() {
        ((SearchDropDownView) menuView.findViewById(R.id.createStartDate))
                .setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.createEndDate))
                .setText("");

        ((SearchDropDownView) menuView.findViewById(R.id.saleStartDate))
                .setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.saleEndDate))
                .setText("");

        ((SearchDropDownView) menuView.findViewById(R.id.create_user))
                .setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.branch)).setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.busiType)).setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.operator_user))
                .setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search))
                .setText("");
        ((SearchDropDownView) menuView.findViewById(R.id.warehouse_search))
                .setBranchId(42 == CommonUtil2.getProductType()
                        && !UserSession.getInstance().isSysBranch()
                        ? UserSession.getInstance().getBranchId() : "");
        ((SearchDropDownView) menuView.findViewById(R.id.write_back_search))
                .setText("0");

        // Hiding the title-bar search together with emptying the keyword keeps the visible search
        // box and the keyword actually sent in step.
        titleBar.hideSearch();
        searchText = "";
        ((SearchRemarkEditText) menuView.findViewById(R.id.remark)).setText("");
    }

    /**
     * advancePage has to run before onDataChanged, because onDataChanged reads filters from
     * menuView and calls ioOutRequester, and both are still null until advancePage sets them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        advancePage();
        onDataChanged();
    }

    /**
     * One listener instance is shared by the finish row and the finish button inside it, so either
     * one triggers the same refresh.
     */
    private View.OnClickListener finishClickListener = new RefreshClickListener(
            this);

    /**
     * Builds the filter menu and title bar, checks the view permission and wires the tab buttons.
     * The page size set here matches AppConfig.pageSizeSmall, which onDataChanged also passes to
     * every query.
     */
    private void advancePage() {
        pageSize = AppConfig.pageSizeSmall;
        slidingMenu = initSlidingMenu(R.layout.io_out_list_menu);
        menuView = slidingMenu.getMenu();
        // Without the view permission a long toast is shown and finish() is called; finish() only
        // schedules the close, so the rest of this method still runs.
        if (!CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permView)) {
            CommonUtil.showToast(this, getResources().getString(R.string.no_perm), Toast.LENGTH_LONG);
            finish();
        }
        querySOBState();
        ioOutRequester = new StockIOBusiness(IOOutListActivity.this);
        listLoader = new CommonBusinessQuery(this);

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("出库历史");

        // When product type is 42, the branch filter shows only for system-branch users; other
        // users get it hidden and have the warehouse picker limited to their own branch. For any
        // other product type the branch filter stays hidden. clearSearchFields restores the same
        // warehouse restriction.
        if (42 == CommonUtil2.getProductType()) {
            if (!UserSession.getInstance().isSysBranch()) {
                menuView.findViewById(R.id.branch).setVisibility(View.GONE);
                ((SearchDropDownView) menuView
                        .findViewById(R.id.warehouse_search)).setBranchId(UserSession
                        .getInstance().getBranchId());
            } else {
                menuView.findViewById(R.id.branch).setVisibility(View.VISIBLE);
            }
        } else {
            menuView.findViewById(R.id.branch).setVisibility(View.GONE);
        }

        noIoOutSelectView = ((ImageView) findViewById(R.id.no_io_out_select));
        ioOutSelectView = ((ImageView) findViewById(R.id.io_out_select));
        titleBar.setRightFirstButton(R.drawable.title_search_btn,
                new SearchClickListener(this), "搜索出库单");
        titleBar.setRightSecondButton(R.drawable.title_filter_btn,
                new ListMenuClickListener(this), "出库搜索");

        ((Button) findViewById(R.id.no_io_out_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.io_out_btn)).setOnClickListener(this);

        LinearLayout ll_finish_btn = (LinearLayout) menuView
                .findViewById(R.id.ll_finish_btn);
        ll_finish_btn.setOnClickListener(finishClickListener);
        // Lets the finish row show the pressed state of the button it contains.
        ll_finish_btn.setAddStatesFromChildren(true);
        Button finish_btn = (Button) menuView.findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(finishClickListener);

        // Paints the tab labels once so they match the starting value of noIoTabSelected.
        updateTabColors();

        menuView.findViewById(R.id.clear_btn).setOnClickListener(this);

        // Sent with the user id and "1". If the server answers with a failure, handle drops it
        // without showing a dialog.
        try {
            this.listLoader.updateLastLookDate(UserSession.getInstance().getUserId(),
                    "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For non-system-branch users with product type 42, both user pickers get select type "1",
        // and the creator picker is also marked with setQueryCreateUser("1").
        if (42 == CommonUtil2.getProductType()) {
            if (!UserSession.getInstance().isSysBranch()) {
                ((SearchDropDownView) menuView.findViewById(R.id.create_user))
                        .setSelectType("1");
                ((SearchDropDownView) menuView.findViewById(R.id.operator_user))
                        .setSelectType("1");
                ((SearchDropDownView) menuView.findViewById(R.id.create_user))
                        .setQueryCreateUser("1");
            }
        }
    }

    /**
     * Gives the selected tab's label the tab_select_line colour and paints the other one black.
     */
    private void updateTabColors() {
        if (noIoTabSelected) {
            ((Button) findViewById(R.id.no_io_out_btn))
                    .setTextColor(getResources().getColor(
                            R.color.tab_select_line));
            ((Button) findViewById(R.id.io_out_btn)).setTextColor(getResources()
                    .getColor(R.color.black));
        } else {
            ((Button) findViewById(R.id.no_io_out_btn))
                    .setTextColor(getResources().getColor(R.color.black));
            ((Button) findViewById(R.id.io_out_btn))
                    .setTextColor(getResources().getColor(
                            R.color.tab_select_line));
        }
    }

    /**
     * Order matters: the pull-down views are reset first, then every filter is cleared, and only
     * then is resetList run. A tab switch therefore always reloads with no filters.
     */
    private void refreshList() {
        initPullDownViews();
        clearSearchFields();
        resetList();
    }

    /**
     * Keeps state in sync when the user swipes between pages; only onPageSelected acts. Each case
     * sets noIoTabSelected first, so the refresh inside it queries the newly shown tab.
     */
    public class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int scrollState) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    noIoTabSelected = true;
                    setCurrentPage(0);
                    noIoOutSelectView.setVisibility(View.VISIBLE);
                    ioOutSelectView.setVisibility(View.GONE);

                    // The list reloads here only when resetFlag0 is false. onDataChanged sets that
                    // flag once it queries the pending tab, so a tab already loaded since the flag
                    // was last cleared is not fetched again on swipe.
                    if (!resetFlag0) {
                        refreshList();
                    }

                    ((SearchDropDownView) menuView.findViewById(R.id.busiType))
                            .setViewType("9");
                    menuView.findViewById(R.id.write_back_search).setVisibility(
                            View.GONE);
                    ((TextView) menuView.findViewById(R.id.menu_title))
                            .setText("筛选待出库单");

                    updateTabColors();
                    break;
                case 1:
                    noIoTabSelected = false;
                    setCurrentPage(1);
                    noIoOutSelectView.setVisibility(View.GONE);
                    ioOutSelectView.setVisibility(View.VISIBLE);

                    // Same rule as the pending tab, but it checks resetFlag1. The picker then gets
                    // view type "10", and the write-back filter is shown again.
                    if (!resetFlag1) {
                        refreshList();
                    }

                    ((SearchDropDownView) menuView.findViewById(R.id.busiType))
                            .setViewType("10");
                    menuView.findViewById(R.id.write_back_search).setVisibility(
                            View.VISIBLE);
                    ((TextView) menuView.findViewById(R.id.menu_title))
                            .setText("筛选出库单");
                    updateTabColors();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Only records the tab index in currentTab; it does not move the ViewPager.
     */
    public void setCurrentPage(int page) {
        currentTab = page;
    }

    /**
     * Only the active tab's views change: with showEmpty true its pull-down list is hidden and its
     * no-data view is shown, and with false it is the other way round. The inactive tab keeps
     * whatever it showed before.
     */
    @Override
    public void showEmptyState(boolean showEmpty){
        if(showEmpty){
            if (noIoTabSelected) {
                pullDownView0.setVisibility(View.GONE);
                noDataView0.setVisibility(View.VISIBLE);
            }else{
                pullDownView1.setVisibility(View.GONE);
                noDataView1.setVisibility(View.VISIBLE);
            }
        }else{
            if (noIoTabSelected) {
                pullDownView0.setVisibility(View.VISIBLE);
                noDataView0.setVisibility(View.GONE);
            }else{
                pullDownView1.setVisibility(View.VISIBLE);
                noDataView1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both pages are inflated from the same inner-list layout. The page listener is attached after
     * setCurrentItem, so the first positioning does not run onPageSelected.
     */
    @Override
    public void initData() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        LayoutInflater mi = getLayoutInflater();
        pageViews.add(mi.inflate(R.layout.io_out_inner_list, null));
        pageViews.add(mi.inflate(R.layout.io_out_inner_list, null));

        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentTab);
        viewPager.setOnPageChangeListener(new PageChangeHandler());

    }

    /**
     * Checks both date ranges before reloading. The check is a plain string compare and runs only
     * when start and end are both non-blank; a result of 1 or more means the start sorts after the
     * end, so the method alerts and returns without reloading. Equal start and end dates pass.
     */
    @Override
    public void resetList() {
        String searchStartDate = ((SearchDropDownView) menuView.findViewById(R.id.createStartDate))
                .getText();
        String searchEndDate = ((SearchDropDownView) menuView.findViewById(R.id.createEndDate))
                .getText();

        if (StringUtil.isNotBlank(searchStartDate)
                && StringUtil.isNotBlank(searchEndDate)) {
            if (searchStartDate.compareTo(searchEndDate) >= 1) {
                alert("制单开始日期不能大于制单结束日期");
                return;
            }
        }

        searchStartDate = ((SearchDropDownView) menuView
                .findViewById(R.id.saleStartDate)).getText();
        searchEndDate = ((SearchDropDownView) menuView
                .findViewById(R.id.saleEndDate)).getText();

        if (StringUtil.isNotBlank(searchStartDate)
                && StringUtil.isNotBlank(searchEndDate)) {
            if (searchStartDate.compareTo(searchEndDate) >= 1) {
                alert("业务开始日期不能大于业务结束日期");
                return;
            }
        }
        // Reached only when both ranges pass or are partly empty.
        super.resetList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.io_out_list;
    }

    /**
     * Collects every filter from the menu and sends one query for the active tab. Apostrophes are
     * removed from the remark, which is then trimmed; for example " it's " becomes "its". The
     * pending tab also passes last_read_out_list_time and its page tabPage0. The finished tab
     * passes an empty string in that slot and uses tabPage1. The write-back value is sent for both
     * tabs, even though its filter is hidden on the pending tab.
     */
    @Override
    public void onDataChanged() {
        try {
            String writeBackState = ((SearchDropDownView) menuView
                    .findViewById(R.id.write_back_search)).getText();
            String createStartDate = ((SearchDropDownView) menuView
                    .findViewById(R.id.createStartDate)).getText();
            String createEndDate = ((SearchDropDownView) menuView
                    .findViewById(R.id.createEndDate)).getText();

            String saleStartDate = ((SearchDropDownView) menuView
                    .findViewById(R.id.saleStartDate)).getText();
            String saleEndDate = ((SearchDropDownView) menuView
                    .findViewById(R.id.saleEndDate)).getText();

            String createUserId = ((SearchDropDownView) menuView
                    .findViewById(R.id.create_user)).getSelectValue();
            String operatorUserId = ((SearchDropDownView) menuView
                    .findViewById(R.id.operator_user)).getSelectValue();
            String warehouseId = ((SearchDropDownView) menuView
                    .findViewById(R.id.warehouse_search)).getSelectValue();
            String remarkSearchText = ((SearchRemarkEditText) menuView
                    .findViewById(R.id.remark)).getText().toString()
                    .replace("'", "").trim();
            String branchId = ((SearchDropDownView) menuView
                    .findViewById(R.id.branch)).getSelectValue();
            String busiType = ((SearchDropDownView) menuView
                    .findViewById(R.id.busiType)).getSelectValue();

            if (noIoTabSelected) {
                // 未出库
                resetFlag0 = true;
                ioOutRequester.queryIOOutList(last_read_out_list_time, busiType, branchId,
                        remarkSearchText, "0", writeBackState, warehouseId,
                        searchText.trim(), createStartDate, createEndDate,
                        saleStartDate, saleEndDate, createUserId,
                        operatorUserId, tabPage0,
                        AppConfig.pageSizeSmall);
            } else {
                //已出库
                resetFlag1 = true;
                ioOutRequester.queryIOOutList("", busiType, branchId,
                        remarkSearchText, "1", writeBackState, warehouseId,
                        searchText.trim(), createStartDate, createEndDate,
                        saleStartDate, saleEndDate, createUserId,
                        operatorUserId, tabPage1,
                        AppConfig.pageSizeSmall);
            }
        } catch (JSONException e) {
            // If building the request throws a JSONException, it is only logged, and
            // super.onDataChanged below still runs.
            e.printStackTrace();
        }
        super.onDataChanged();
    }

    /**
     * A new adapter is built over the active tab's data list each time, so noIoTabSelected must
     * already point to the right tab when this is called.
     */
    @Override
    public ArrayAdapter createAdapter() {
        return noIoTabSelected ? new IoNotOutListAdapter(this, tabData0)
                : new IoOutListAdapter(this, tabData1);
    }

    /**
     * Rebuilds only the active tab's key list, clearing it first so repeated calls never add
     * duplicate keys. The pending list has one more key than the finished list: hasRead.
     */
    @Override
    public void initViews() {
        if (noIoTabSelected) {
            tabKeys0.clear();
            tabKeys0.add(IoNotOutListAdapter.ioId);
            tabKeys0.add(IoNotOutListAdapter.ioNo);
            tabKeys0.add(IoNotOutListAdapter.ioState);
            tabKeys0.add(IoNotOutListAdapter.ioDate);
            tabKeys0.add(IoNotOutListAdapter.busiNo);
            tabKeys0.add(IoNotOutListAdapter.crName);
            tabKeys0.add(IoNotOutListAdapter.crType);
            tabKeys0.add(IoNotOutListAdapter.warehouseName);
            tabKeys0.add(IoNotOutListAdapter.branchName);
            tabKeys0.add(IoNotOutListAdapter.busiType);
            tabKeys0.add(IoNotOutListAdapter.writeBack);
            tabKeys0.add(IoNotOutListAdapter.ioType);
            tabKeys0.add(IoNotOutListAdapter.hasRead);
        } else {
            tabKeys1.clear();
            tabKeys1.add(IoOutListAdapter.ioId);
            tabKeys1.add(IoOutListAdapter.ioNo);
            tabKeys1.add(IoOutListAdapter.ioState);
            tabKeys1.add(IoOutListAdapter.ioDate);
            tabKeys1.add(IoOutListAdapter.busiNo);
            tabKeys1.add(IoOutListAdapter.crName);
            tabKeys1.add(IoOutListAdapter.crType);
            tabKeys1.add(IoOutListAdapter.warehouseName);
            tabKeys1.add(IoOutListAdapter.branchName);
            tabKeys1.add(IoOutListAdapter.busiType);
            tabKeys1.add(IoOutListAdapter.writeBack);
            tabKeys1.add(IoOutListAdapter.ioType);
        }
    }

    /**
     * Dispatches replies by their action text. A successful list reply has its data object swapped
     * for the inner "OutList" array, so handleListData gets the rows as a plain array; the side
     * menu is then closed if open, so applying filters returns to the list. A successful
     * write-back shows the server message and reloads. A successful storeReserveSobStateAction
     * reply stores its integer data in state.
     */
    @Override
    public void handle(Object data, ResultCode resultCode) {
        try {
            if (data instanceof ResponseHolder) {
                ResponseHolder h = (ResponseHolder) data;
                if (h.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if (StockIOBusiness.queryIOOUTListAction.equals(h
                            .getText())) {
                        JSONObject json = h.getJson();
                        JSONArray bArray = json.getJSONObject(
                                ResponseHolder.keyData).getJSONArray(
                                "OutList");
                        json.put(ResponseHolder.keyData, bArray);
                        handleListData(h, IoOutListAdapter.ioDate);

                        if (slidingMenu.isMenuShowing()) {
                            slidingMenu.toggle();
                        }
                    } else if (StockIOBusiness.ioOutWriteBackAction.equals(h
                            .getText())) {
                        CommonUtil.showToast(
                                this,
                                h.getJson().getString(ResponseHolder.keyMessage),
                                Toast.LENGTH_LONG);
                        resetList();
                    } else if (SaleStorageRequest.storeReserveSobStateAction.equals(h
                            .getText())) {
                        state = h.getJson().getInt(ResponseHolder.keyData);
                    }
                } else { // 操作失败的情况处理
                    if (CommonBusinessQuery.updateLastLookDateAction.equals(h
                            .getText())) {
                        return;
                    }
                    sendMessageToActivity(h.getJson().getString(
                            ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a picker's returned Id and Name into the matching filter. Nothing is set when the
     * intent is null or has no "Id", and codes 29 and 30 both fill the business-type filter.
     * super.onActivityResult runs in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (2 == requestCode) { // 机构
                if (data.hasExtra("Id")) {
                    ((SearchDropDownView) menuView.findViewById(R.id.branch))
                            .setSelection(data.getStringExtra("Id"),
                                    data.getStringExtra("Name"));
                }

            } else if (3 == requestCode) {// 仓库
                if (data.hasExtra("Id")) {
                    ((SearchDropDownView) menuView
                            .findViewById(R.id.warehouse_search)).setSelection(
                            data.getStringExtra("Id"),
                            data.getStringExtra("Name"));
                }
            } else if (4 == requestCode) {// 操作人
                if (data.hasExtra("Id")) {
                    ((SearchDropDownView) menuView
                            .findViewById(R.id.operator_user)).setSelection(
                            data.getStringExtra("Id"),
                            data.getStringExtra("Name"));
                }
            } else if (5 == requestCode) {
                if (data.hasExtra("Id")) {
                    ((SearchDropDownView) menuView.findViewById(R.id.create_user))
                            .setSelection(data.getStringExtra("Id"),
                                    data.getStringExtra("Name"));
                }
            } else if (29 == requestCode || 30 == requestCode) {
                if (data.hasExtra("Id")) {
                    ((SearchDropDownView) menuView.findViewById(R.id.busiType))
                            .setSelection(data.getStringExtra("Id"),
                                    data.getStringExtra("Name"));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The clear button only resets the filters and does not reload. Each tab button sets
     * noIoTabSelected before refreshList so the reload queries that tab, then moves the pager;
     * pressing the tab that is already active still clears the filters and reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                clearSearchFields();
                break;
            case R.id.no_io_out_btn:
                currentTab = 0;
                noIoTabSelected = true;

                noIoOutSelectView.setVisibility(View.VISIBLE);
                ioOutSelectView.setVisibility(View.GONE);

                refreshList();
                setCurrentPage(0);
                updateTabColors();
                viewPager.setCurrentItem(currentTab);
                break;
            case R.id.io_out_btn:
                currentTab = 1;
                noIoTabSelected = false;
                noIoOutSelectView.setVisibility(View.GONE);
                ioOutSelectView.setVisibility(View.VISIBLE);
                refreshList();
                setCurrentPage(1);
                updateTabColors();
                viewPager.setCurrentItem(currentTab);
                break;

        }
    }

    /**
     * Taps are ignored while a pull-down is in progress. A position at or past the end of the
     * active data list returns early, which covers rows with no data behind them. The two tabs
     * differ only in the detail action they open.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int arg2,
                            long arg3) {
        try {
            if (!isPullingDown()) {
                String ioId;
                String bt;

                Intent intent = new Intent();
                if (noIoTabSelected) {
                    if (arg2 >= tabData0.size())
                        return;
                    ioId =
                            ((Map) tabData0.get(arg2)).get(IoInListAdapter.ioId)
                                    .toString();

                    // If a row lacks busiType, toString throws, and the catch below drops it, so
                    // the tap does nothing.
                    Object o = ((Map) tabData0.get(arg2)).get(IoInListAdapter.busiType);

                    bt = o.toString();
                    intent.setAction(ActivityNames.ioNotOutDetailActivity);
                } else {
                    if (arg2 >= tabData1.size())
                        return;
                    ioId =
                            ((Map) tabData1.get(arg2)).get(IoInListAdapter.ioId).toString();
                    bt =
                            ((Map) tabData1.get(arg2)).get(IoInListAdapter.busiType)
                                    .toString();
                    intent.setAction(ActivityNames.ioOutDetailActivity);
                }
                // The detail screen gets the document id as "IOId" and its business type as
                // "BusiType".
                intent.putExtra("BusiType", bt);
                intent.putExtra("IOId", ioId);
                startActivity(intent);
            }
        } catch (Exception e) {
            // 捕获异常
        }

    }

    /**
     * Void is offered only on the finished tab and only with the write-back permission. The row's
     * write-back value must also be "0" and canChangeStore must be true. Business type "31" cannot
     * be voided and shows a long toast instead. For any write-back "0" row the press is consumed
     * (true) even when canChangeStore is false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        boolean handled = false;
        try {
            if (!isPullingDown()) {
                if (!noIoTabSelected) {

                    if (!CommonUtil2.hasMenuField(outMenuId,
                            CommonUtil2.permWb)) {
                        return false;
                    }

                    if (arg2 >= tabData1.size())
                        return false;

                    String state = ((Map) tabData1.get(arg2)).get(
                            IoInListAdapter.writeBack).toString();

                    String busiType_ = ((Map) tabData1.get(arg2)).get(IoInListAdapter.busiType).toString();

                    if ("0".equals(state)) {
                        final String billId = ((Map) tabData1.get(arg2))
                                .get(IoInListAdapter.ioId).toString();

                        if (canChangeStore()) {
                            if (!"31".equals(busiType_)) {
                                confirm("确定要作废这条单据么？",
                                        new DeleteListDialogListener(this, billId));
                            } else {
                                CommonUtil.showToast(
                                        baseContext,
                                        "该单据为有赞订单,不能作废,需要在有赞批发中进行关闭操作.",
                                        Toast.LENGTH_LONG);
                            }
                        }

                        return true;
                    }
                    return false;
                } else {
                    if (arg2 >= tabData0.size())
                        return false;
                }
            }
            // Also reached while a pull-down is in progress, so long presses are consumed then. An
            // exception leaves handled false.
            handled = true;
        } catch (Exception e) {
            // 捕获异常
        }
        return handled;
    }

    /**
     * Back closes the filter menu first, then the title-bar search, and only then falls through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stateOfKey = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle();
            } else if (titleBar.getSearchIsShow()) {
                titleBar.hideSearch();
            } else {
                stateOfKey = super.onKeyDown(keyCode, event);
            }
        } else {
            stateOfKey = super.onKeyDown(keyCode, event);
        }
        return stateOfKey;
    }

    /**
     * needReload is cleared before the reload, so each time it is set it causes one reload on
     * return to this screen.
     */
    @Override
    public void onRestart() {
        if (needReload) {
            needReload = false;
            resetList();
        }
        super.onRestart();
    }

}
