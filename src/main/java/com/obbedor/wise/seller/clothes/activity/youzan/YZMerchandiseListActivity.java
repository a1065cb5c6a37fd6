/*
 * Android screen that lists a store's products from the Youzan service in three tabs (all, on
 * sale, off sale) and lets the user download them, relate them to local goods, or copy them to
 * local goods in bulk. onCreate checks the view permission, binds the views and calls
 * onDataChanged, which queries the page of the current tab. Replies come back through handle,
 * which fills the list or shows a toast and reloads. The static selection list, relation map and
 * batch flag are shared with the static helpers that rows use. currentType, relateStatus and
 * searchKeyword together decide what each query asks for.
 */
package com.obbedor.wise.seller.clothes.activity.youzan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.SaleCart;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.app.core.views.YZColorSizeItemView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.YZMerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.CustomerRequest;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;
import com.obbedor.wise.seller.clothes.api.YouZanService;
import com.obbedor.wise.seller.clothes.views.CommonSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有赞商品列表：查询、下载、批量复制至本地及关联商品
 */
public class YZMerchandiseListActivity extends BaseTabListActivity implements View.OnClickListener,
        CommonSearchView.RequeryListener {
    private  TitleBarView titleBar;
    CommonSearchView searchView = null;
    /**
     * True while the relation-state drop-down panel is showing; it is changed only by
     * setRelateExpanded, and onClick on relate_state_btn reads it to toggle the panel.
     */
    private boolean relateExpanded = false;
    /**
     * Tab selector: "0" all, "1" the on-sale tab, "2" the off-sale tab; updateTabState also has a
     * "3" branch that highlights the relation label.
     */
    private String currentType="0";
    private String searchKeyword = "";
    /**
     * Relation filter passed to every query: "" shows all, "1" the already-related option, "2" the
     * not-related option; updateRelateStateSelect mirrors it in the check marks.
     */
    private String relateStatus = "";
    private  ViewPager viewPager;
    private  ImageView allSelectIcon;
    private  ImageView onsellSelectIcon;
    private  ImageView offsellSelectIcon;
    private  ImageView relateStateSelectIcon;
    View footerView = null;
    /**
     * Static, so the static isProductSelected can read it without an instance; each entry is a map
     * holding one "ProductId". It is cleared on bind, on leaving batch mode and whenever the tab
     * or relation filter changes.
     */
    public static List selectedProducts = new ArrayList();
    /**
     * Combined with the inherited suffix, it names the preference that records whether the
     * batch-copy notice has already been shown.
     */
    private final String firstBatchCopyKey = "FIRST_BATCH_COPY_KEY";
    private final String firstRelationKey = "FIRST_RELATION_KEY";

    /**
     * Static batch-copy flag. onCreate resets it because a static value outlives a closed screen.
     * isRelationSelectable returns false while it is set.
     */
    public static boolean batchMode = false;

    /**
     * Static set of product ids kept as id-to-id entries; bindViews replaces it with an empty map
     * each time the screen is built.
     */
    public static Map relationMap = null;

    /**
     * Assigned anew on every onDataChanged. handleRightButton and onActivityResult use it, so they
     * rely on onCreate having called onDataChanged first.
     */
    YouZanService youZanService = null;
    YZColorSizeItemView colorSizeItemView = null;
    /** The row whose relate button was pressed last (set by MerchandiseListHandler). */
    View selectedRelationView = null;

    CustomerRequest customerRequest = null;
    SupplierBusiness supplierBusiness = null;
    /**
     * Passed to every list adapter built in createAdapter, so the rows' messages reach this screen
     * through it.
     */
    Handler listHandler = new MerchandiseListHandler(this);
    /** What the colour/size rows of an expanded product report to: relate (3) and remove a relation (2). */
    Handler itemHandler = new MerchandiseListHandler(this);
    /**
     * Message 4 of the list's rows in batch-copy mode (IsAddProduct, ProductId): the product joins or
     * leaves the selection that 复制至本地 copies.
     */
    void pauseOrActiveProduct(JSONObject jo)
    {
        boolean isAddProduct;
        try {
            isAddProduct = jo.getBoolean("IsAddProduct");
            String productId = CommonUtil2.getJsonStringIgnoreCase(jo, "ProductId");
            // An add appends without checking for an existing entry, so pressing the same id twice
            // stores it twice.
            if(isAddProduct)
            {
                Map m = new ArrayMap();
                m.put("ProductId",productId);
                selectedProducts.add(m);
            }else {
                if(selectedProducts != null)
                {
                    int SelectedCount = selectedProducts.size();
                    // The scan is linear and compares ids through a case-insensitive key lookup on
                    // each entry map.
                    for(int i=0;i<SelectedCount;i++)
                    {
                        Map map = (Map) selectedProducts.get(i);
                        String SProductId = CommonUtil2.getMapValueIgnoreCase(map,"ProductId");
                        if(SProductId.equals(productId))
                        {
                            // The loop stops right after removing, because the removal shifts
                            // later entries down and SelectedCount is no longer valid; only the
                            // first match is removed.
                            selectedProducts.remove(i);
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The map is created lazily on the first call. true records the id and false removes it;
     * removing an id that is absent changes nothing.
     */
    public static void setRelationState(boolean state,String productId){
        if(relationMap == null){
            relationMap = new ArrayMap();
        }
        if(state){
            relationMap.put(productId,productId);
        }else{
            relationMap.remove(productId);
        }
    }

    /**
     * The argument is the state to leave: true hides relate_state_ll, points the arrow down and
     * clears relateExpanded, while false shows the panel, points the arrow up and sets the flag.
     */
    private void setRelateExpanded(boolean expanded){
        ImageView searchArrow = (ImageView)findViewById(R.id.relate_state_arrow);
        if(expanded){
            relateExpanded = false;
            findViewById(R.id.relate_state_ll).setVisibility(View.GONE);
            searchArrow.setImageResource(R.drawable.search_arrow_down);
        }else{
            relateExpanded = true;
            findViewById(R.id.relate_state_ll).setVisibility(View.VISIBLE);
            searchArrow.setImageResource(R.drawable.search_arrow_up);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Swiping or setCurrentItem lands here. Pages 0 to 2 become the matching type, repaint
            // the tab bar and reload the list from the first page; any other position is ignored.
            switch(position) {
                case 0:
                    currentType = "0";
                    updateTabState();
                    resetList();
                    break;
                case 1:
                    currentType = "1";
                    updateTabState();
                    resetList();
                    break;
                case 2:
                    currentType = "2";
                    updateTabState();
                    resetList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only when the id was recorded through setRelationState and batch mode is off. It
     * expects relationMap to exist, which bindViews guarantees.
     */
    public static boolean isRelationSelectable(String productId) {
        return relationMap.containsKey(productId) && !batchMode;
    }

    /**
     * Linear search of the shared selection. An empty or null list answers false; for example,
     * with selected ids [A, B], asking for B returns true on the second pass.
     */
    public static boolean isProductSelected(String productId){
        if(YZMerchandiseListActivity.selectedProducts != null && YZMerchandiseListActivity.selectedProducts.size()>0)
        {
            Map _item;
            String pid;
            int count = YZMerchandiseListActivity.selectedProducts.size();
            for(int i=0;i<count;i++)
            {
                _item = (Map) YZMerchandiseListActivity.selectedProducts.get(i);
                pid = CommonUtil2.getMapValueIgnoreCase(_item,"ProductId");
                if(pid.equals(productId))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private void bindViews() {
        // The selection and relation map are static, so they are reset here so that nothing from
        // an earlier instance of this screen shows up.
        selectedProducts.clear();
        relationMap = new ArrayMap();
        searchView = (CommonSearchView)findViewById(R.id.seack_key_view);
        // The search panel starts collapsed and reports its queries back through onQuery.
        searchView.expanded = false;
        searchView.setRequeryData(this);
        searchView.setActivity(this);

        allSelectIcon = (ImageView)findViewById(R.id.all_select);
        onsellSelectIcon = (ImageView)findViewById(R.id.onsell_select);
        offsellSelectIcon = (ImageView)findViewById(R.id.offsell_select);
        relateStateSelectIcon = (ImageView)findViewById(R.id.relate_state_select);

        // This must come after the four selection icons are found above, because updateTabState
        // toggles their visibility.
        updateTabState();
        supplierBusiness = new SupplierBusiness(this);
        customerRequest = new CustomerRequest(this);
        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("有赞商品");

        findViewById(R.id.all_btn).setOnClickListener(this);
        findViewById(R.id.onsell_btn).setOnClickListener(this);
        findViewById(R.id.offsell_btn).setOnClickListener(this);
        findViewById(R.id.relate_state_btn).setOnClickListener(this);
        findViewById(R.id.relate_state_arrow).setOnClickListener(this);


        findViewById(R.id.all_state_ll).setOnClickListener(this);
        findViewById(R.id.already_relate_ll).setOnClickListener(this);
        findViewById(R.id.non_relate_state_ll).setOnClickListener(this);

        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.center_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        // The shared order id is cleared here; a later ACT_queryYZWarehouse reply in handle fills
        // it again.
        SaleCart.orderId = "";
        new YouZanService(this);
    }

    /**
     * Repaints the tab bar for currentType: it shows one selection icon, colours that tab's label
     * with the selected colour and the others with the label colour, and stores the tab index.
     * Tabs 0 to 2 also close the relation panel.
     */
    private void updateTabState(){

        Button allBtn = (Button)findViewById(R.id.all_btn);
        Button onsellBtn = (Button)findViewById(R.id.onsell_btn);
        Button offsellBtn = (Button)findViewById(R.id.offsell_btn);
        ImageView searchArrow = (ImageView)findViewById(R.id.relate_state_arrow);
        TextView relate_state_text = (TextView)findViewById(R.id.relate_state_text);
        if("0".equals(currentType)){
            allSelectIcon.setVisibility(View.VISIBLE);
            onsellSelectIcon.setVisibility(View.GONE);
            offsellSelectIcon.setVisibility(View.GONE);
            relateStateSelectIcon.setVisibility(View.GONE);
            allBtn.setTextColor(getResources().getColor(R.color.tab_select_line));
            onsellBtn.setTextColor(getResources().getColor(R.color.form_label));
            offsellBtn.setTextColor(getResources().getColor(R.color.form_label));
            relate_state_text.setTextColor(getResources().getColor(R.color.form_label));
            setRelateExpanded(true);
            setCurrentTab(0);
        }else if("1".equals(currentType)){
            allSelectIcon.setVisibility(View.GONE);
            onsellSelectIcon.setVisibility(View.VISIBLE);
            offsellSelectIcon.setVisibility(View.GONE);
            relateStateSelectIcon.setVisibility(View.GONE);
            allBtn.setTextColor(getResources().getColor(R.color.form_label));
            onsellBtn.setTextColor(getResources().getColor(R.color.tab_select_line));
            offsellBtn.setTextColor(getResources().getColor(R.color.form_label));
            relate_state_text.setTextColor(getResources().getColor(R.color.form_label));
            setRelateExpanded(true);
            setCurrentTab(1);
        }else if("2".equals(currentType)){
            allSelectIcon.setVisibility(View.GONE);
            onsellSelectIcon.setVisibility(View.GONE);
            offsellSelectIcon.setVisibility(View.VISIBLE);
            relateStateSelectIcon.setVisibility(View.GONE);
            allBtn.setTextColor(getResources().getColor(R.color.form_label));
            onsellBtn.setTextColor(getResources().getColor(R.color.form_label));
            offsellBtn.setTextColor(getResources().getColor(R.color.tab_select_line));
            relate_state_text.setTextColor(getResources().getColor(R.color.form_label));
            setRelateExpanded(true);
            setCurrentTab(2);
        }else if("3".equals(currentType)){
            allSelectIcon.setVisibility(View.GONE);
            onsellSelectIcon.setVisibility(View.GONE);
            offsellSelectIcon.setVisibility(View.GONE);
            setRelateExpanded(false);
            allBtn.setTextColor(getResources().getColor(R.color.form_label));
            onsellBtn.setTextColor(getResources().getColor(R.color.form_label));
            offsellBtn.setTextColor(getResources().getColor(R.color.form_label));
            relate_state_text.setTextColor(getResources().getColor(R.color.tab_select_line));
            setCurrentTab(3);


        }

        // Runs for every type, so the pull-down views are set up again after each tab change.
        initPullDownViews();
    }


    /**
     * Only tabs 0 to 2 have adapters, so any other type repaints nothing. It is used after the
     * batch state or the selection changes so that rows redraw their check state.
     */
    final void refreshCurrentAdapter(){
        if("0".equals(currentType)){
            tabAdapter0.notifyDataSetChanged();
        }else if("1".equals(currentType)){
            tabAdapter1.notifyDataSetChanged();
        }else if("2".equals(currentType)){
            tabAdapter2.notifyDataSetChanged();
        }
    }

    private void toggleBatchCopy(){
        TextView left_btn = (TextView)findViewById(R.id.left_btn);
        TextView right_btn = (TextView)findViewById(R.id.right_btn);
        String count = left_btn.getText().toString();
        if(!batchMode){

            // Entering batch mode needs the relation permission from the Youzan menu; without it
            // only a toast appears.
            if(!CommonUtil2.hasMenuField(yzMenuTwo,CommonUtil2.permRelation))
            {
                CommonUtil.showToast(YZMerchandiseListActivity.this,getResources().getString(R.string.no_perm),Toast.LENGTH_LONG);
            }else {
                SharedPreferences prefs = getSharedPreferences(AppConfig.settingsPrefsName,MODE_PRIVATE);
                boolean isFirst = true;
                // A missing preference counts as the first time, so a fresh install shows the
                // notice.
                if(prefs.contains(firstBatchCopyKey + suffix)){
                    isFirst = prefs.getBoolean(firstBatchCopyKey + suffix,true);
                }
                // On the first time, the confirm dialog's listener is handed both buttons, so
                // switching into batch mode is left to that listener rather than done here.
                if(isFirst){
                    confirm("此功能将直接复制有赞商品信息至智慧商贸，即在智慧商贸中新建了一个相同的商品，并自动相互关联。",
                            "确认并继续", "取消", new YZMerchandiseListCopyDialogListener(YZMerchandiseListActivity.this, left_btn, right_btn),
                            new YZMerchandiseListEmptyDialogListener(YZMerchandiseListActivity.this));



                    // The flag is written as soon as the dialog is shown, whatever the user then
                    // picks, so the notice appears once for each suffix.
                    prefs.edit().putBoolean(firstBatchCopyKey + suffix,false).commit();
                }else{
                    batchMode = true;
                    left_btn.setText("取消");
                    findViewById(R.id.center_btn).setVisibility(View.VISIBLE);
                    right_btn.setText("复制至本地");
                    refreshCurrentAdapter();
                }
            }
        }else{
            // Leaving batch mode drops the whole selection and restores the download labels, so a
            // later batch starts empty.
            batchMode = false;
            selectedProducts.clear();
            left_btn.setText("批量复制至本地");
            findViewById(R.id.center_btn).setVisibility(View.GONE);
            right_btn.setText("下载商品");
            refreshCurrentAdapter();
        }
    }

    /**
     * Replaces the selection with every loaded row of the current tab whose isrelation is "0". For
     * example, loaded rows flagged 0, 1 and 0 give two selected ids. Rows not yet paged in are not
     * included.
     */
    private void selectUnrelatedProducts(){
        selectedProducts.clear();
        if("0".equals(currentType)){
            if(tabData0 != null && tabData0.size() > 0){
                int size = tabData0.size();
                for (int i = 0; i < size; i++) {
                    Map map = (Map)tabData0.get(i);

                    String isrelation = CommonUtil2.getMapValueIgnoreCase(map,"isrelation");

                    // The match is on the exact string "0"; a row with any other value, or none,
                    // is skipped.
                    if("0".equals(isrelation)){
                        String productid = CommonUtil2.getMapValueIgnoreCase(map,"productid");
                        Map m = new ArrayMap();
                        m.put("ProductId",productid);
                        selectedProducts.add(m);
                    }
                }
            }
        }else if("1".equals(currentType)){
            if(tabData1 != null && tabData1.size() > 0){
                int size = tabData1.size();
                for (int i = 0; i < size; i++) {
                    Map map = (Map)tabData1.get(i);
                    String isrelation = CommonUtil2.getMapValueIgnoreCase(map,"isrelation");
                    if("0".equals(isrelation))
                    {
                        String productid = CommonUtil2.getMapValueIgnoreCase(map,"productid");
                        Map m = new ArrayMap();
                        m.put("ProductId",productid);
                        selectedProducts.add(m);

                    }
                }
            }
        }else if("2".equals(currentType)){
            if(tabData2 != null && tabData2.size() > 0){
                int size = tabData2.size();
                for (int i = 0; i < size; i++) {
                    Map map = (Map)tabData2.get(i);

                    String isrelation = CommonUtil2.getMapValueIgnoreCase(map,"isrelation");

                    if("0".equals(isrelation))
                    {
                        String productid = CommonUtil2.getMapValueIgnoreCase(map,"productid");
                        Map m = new ArrayMap();
                        m.put("ProductId",productid);
                        selectedProducts.add(m);

                    }
                }
            }
        }
        refreshCurrentAdapter();
    }


    /**
     * The right button has two jobs: in batch mode it copies the selection, otherwise it starts a
     * download.
     */
    private void handleRightButton(){
        TextView right_btn = (TextView)findViewById(R.id.right_btn);
        String right_btn_text = right_btn.getText().toString();

        // The ids go to batchCopyProduct as one comma-joined string; an empty selection only
        // raises the toast.
        if(batchMode){
            String selectedId = joinSelectedIds();
            if("".equals(selectedId)){
                CommonUtil.showToast(YZMerchandiseListActivity.this, "请先选择商品", Toast.LENGTH_LONG);
            }else {
                youZanService.batchCopyProduct(selectedId);
            }
        }else{
            // The progress view and the "正在下载" label stay until handle receives the
            // ACT_DownLoadYZProduct reply, whether it succeeds or fails.
            findViewById(R.id.update_product).setVisibility(View.VISIBLE);
            right_btn.setText("正在下载");
            youZanService.downloadYZProduct();
        }
    }

    /**
     * Joins the selected ids with commas and no trailing separator; for example [A, B, C] becomes
     * "A,B,C", and an empty or null list gives "". Duplicates are kept as they are.
     */
    private String joinSelectedIds(){
        StringBuffer selectedId = new StringBuffer();
        int size = 0;
        if(selectedProducts != null){
            size = selectedProducts.size();
        }
        Map tmap = null;
        for(int i = 0;i<size;i++){
            tmap = (Map)selectedProducts.get(i);
            String productId = CommonUtil2.getMapValueIgnoreCase(tmap, "ProductId");
            // The first id is written bare and every later one is prefixed with a comma.
            if(i == 0){
                selectedId.append(productId);
            }else {
                selectedId.append(",");
                selectedId.append(productId);
            }
        }
        return selectedId.toString();
    }

    /**
     * Shows one check mark for the current relation filter; any value other than "", "1" or "2"
     * leaves the marks unchanged.
     */
    private void updateRelateStateSelect(){
        if("".equals(relateStatus)){
            findViewById(R.id.all_state_select_img).setVisibility(View.VISIBLE);
            findViewById(R.id.already_relate_select_img).setVisibility(View.GONE);
            findViewById(R.id.non_relate_state_select_img).setVisibility(View.GONE);
        }else if("1".equals(relateStatus

        )){
            findViewById(R.id.all_state_select_img).setVisibility(View.GONE);
            findViewById(R.id.already_relate_select_img).setVisibility(View.VISIBLE);
            findViewById(R.id.non_relate_state_select_img).setVisibility(View.GONE);
        }else if("2".equals(relateStatus)){
            findViewById(R.id.all_state_select_img).setVisibility(View.GONE);
            findViewById(R.id.already_relate_select_img).setVisibility(View.GONE);
            findViewById(R.id.non_relate_state_select_img).setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentTab(int current_tab){
        currentTab = current_tab;
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        if(isEmpty)
        {
            if("0".equals(currentType))
            {
                pullDownView0.setVisibility(View.GONE);
                noDataView0.setVisibility(View.VISIBLE);

            }else if("1".equals(currentType))
            {
                pullDownView1.setVisibility(View.GONE);
                noDataView1.setVisibility(View.VISIBLE);
            }else if("2".equals(currentType))
            {
                pullDownView2.setVisibility(View.GONE);
                noDataView2.setVisibility(View.VISIBLE);
            }
        }else {
            if("0".equals(currentType))
            {
                pullDownView0.setVisibility(View.VISIBLE);
                noDataView0.setVisibility(View.GONE);

            }else if("1".equals(currentType))
            {
                pullDownView1.setVisibility(View.VISIBLE);
                noDataView1.setVisibility(View.GONE);
            }else if("2".equals(currentType))
            {
                pullDownView2.setVisibility(View.VISIBLE);
                noDataView2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        setCurrentTab(0);
        viewPager = (ViewPager)findViewById(R.id.vPager);
        LayoutInflater mLi = getLayoutInflater();
        View view1 = mLi.inflate(R.layout.yz_merchandise_inner_list, null);
        View view2 = mLi.inflate(R.layout.yz_merchandise_inner_list, null);
        View view3 = mLi.inflate(R.layout.yz_merchandise_inner_list, null);
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
        viewPager.setAdapter(new TabPagerAdapter(pageViews));
        // The listener is attached after the first item is set, so this first selection does not
        // trigger a reload.
        viewPager.setCurrentItem(currentTab);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void onQuery(String str) {
        // The query text is not used here; onDataChanged reads the keyword from the search view
        // itself.
        resetList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yz_merchandise_list;
    }

    public YZMerchandiseListActivity(){
        super();
    }

    @Override
    public void onDataChanged() {
        // A new service is made on every query, and the request methods used elsewhere use this
        // latest instance.
        youZanService = new YouZanService(this);
        this.searchKeyword = searchView.getSearchKeyStr();

        try {
            if ("0".equals(currentType)) {
                youZanService.queryYZProduct("",relateStatus,searchKeyword, AppConfig.pageSizeMedium, tabPage0);
            } else if ("1".equals(currentType)) {
                youZanService.queryYZProduct("1",relateStatus,searchKeyword, AppConfig.pageSizeMedium, tabPage1);
            } else if ("2".equals(currentType)) {
                youZanService.queryYZProduct("0",relateStatus,searchKeyword, AppConfig.pageSizeMedium, tabPage2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The base class is still told the data changed even when building the request threw.
        super.onDataChanged();
    }

    @Override
    public ArrayAdapter createAdapter() {
        ArrayAdapter adapter = null;
        if("0".equals(currentType)){
            adapter = new YZMerchandiseListAdapter(this,tabData0,listHandler);
        }else if("1".equals(currentType)){
            adapter = new YZMerchandiseListAdapter(this,tabData1,listHandler);
        }else if("2".equals(currentType)){
            adapter = new YZMerchandiseListAdapter(this,tabData2,listHandler);
        }
        return adapter;
    }

    @Override
    public void initViews() {
        if("0".equals(currentType)){
            tabKeys0.clear();
            tabKeys0.add("childhasrelation");
            tabKeys0.add("cmid");
            tabKeys0.add("ishasyc");
            tabKeys0.add("islisting");
            tabKeys0.add("productid");
            tabKeys0.add("productimg");
            tabKeys0.add("productname");
            tabKeys0.add("producttype");
            tabKeys0.add("ysid");
            tabKeys0.add("yzycid");
            tabKeys0.add("islisting");
            tabKeys0.add("isrelation");
            tabKeys0.add("relationproductname");
            tabKeys0.add("childList");
            tabKeys0.add("relationproductid");
            tabKeys0.add("pfpricestr");
            tabKeys0.add("maxpfprice");
            tabKeys0.add("minpfprice");
            tabKeys0.add("pfprice");
        }else if("1".equals(currentType)){
            tabKeys1.clear();
            tabKeys1.add("childhasrelation");
            tabKeys1.add("cmid");
            tabKeys1.add("ishasyc");
            tabKeys1.add("islisting");
            tabKeys1.add("productid");
            tabKeys1.add("productimg");
            tabKeys1.add("productname");
            tabKeys1.add("producttype");
            tabKeys1.add("ysid");
            tabKeys1.add("yzycid");
            tabKeys1.add("islisting");
            tabKeys1.add("isrelation");
            tabKeys1.add("relationproductname");
            tabKeys1.add("childList");
            tabKeys1.add("relationproductid");
            tabKeys1.add("pfpricestr");
            tabKeys1.add("maxpfprice");
            tabKeys1.add("minpfprice");
            tabKeys1.add("pfprice");
        }else if("2".equals(currentType)){
            tabKeys2.clear();
            tabKeys2.add("childhasrelation");
            tabKeys2.add("cmid");
            tabKeys2.add("ishasyc");
            tabKeys2.add("islisting");
            tabKeys2.add("productid");
            tabKeys2.add("productimg");
            tabKeys2.add("productname");
            tabKeys2.add("producttype");
            tabKeys2.add("ysid");
            tabKeys2.add("yzycid");
            tabKeys2.add("islisting");
            tabKeys2.add("isrelation");
            tabKeys2.add("relationproductname");
            tabKeys2.add("childList");
            tabKeys2.add("relationproductid");
            tabKeys2.add("pfpricestr");
            tabKeys2.add("maxpfprice");
            tabKeys2.add("minpfprice");
            tabKeys2.add("pfprice");
        }
    }

    @Override
    public void handle(Object msg, ResultCode resultCode) {
        String Message = "";

        try {
            if (msg instanceof ResponseHolder) {
                ResponseHolder holder = (ResponseHolder) msg;
                JSONObject json = holder.getJson();
                if (holder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    searchView.setIsSearching(false);
                    if("ACT_QueryYZProduct".equals(holder.getText())){
                        JSONObject data = holder.getJson().getJSONObject(ResponseHolder.keyData);

                        // The rows sit under Data.BillList; copying them to the top-level "Data"
                        // key puts the list where handleListData is handed it.
                        JSONArray temp = data.getJSONArray("BillList");//解析出来的数据
                        holder.getJson().put("Data",temp);

                        handleListData(holder, "");
                    }else if("ACT_DownLoadYZProduct".equals(holder.getText())){
                        // The download progress and button label are reset before the message is
                        // examined, so the label never stays on "正在下载" after a reply.
                        findViewById(R.id.update_product).setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.right_btn)).setText("下载商品");
                        Message = json.getString("Message");
                        // Only this exact message opens the re-authorize dialog; any other message
                        // gives a toast and a reload.
                        if(Message.equals("您的有赞授权已到期，请重新授权")){
                            CommonUtil.createDefaultAlertDialog(YZMerchandiseListActivity.this,
                                    "您的有赞店铺授权遇到问题，请尽快前往授权，到期未授权会导致商品和订单无法同步！",
                                    "友情提示", "前往授权", null,
                                    new YZMerchandiseListSyncDialogListener(YZMerchandiseListActivity.this), null, false).show();
                        }else{
                            CommonUtil.showToast(YZMerchandiseListActivity.this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                            resetList();
                        }

                    }else if("ACT_BatchCopyProduct".equals(holder.getText())){
                        CommonUtil.showToast(YZMerchandiseListActivity.this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        resetList();
                    }else if("ACT_RelationProduct".equals(holder.getText())){
                        CommonUtil.showToast(YZMerchandiseListActivity.this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        resetList();
                    }else if("ACT_RemoveRelationProduct".equals(holder.getText())){
                        CommonUtil.showToast(YZMerchandiseListActivity.this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        resetList();
                    }else if("ACT_queryYZWarehouse".equals(holder.getText())){
                        // The reply's Data value is kept in the shared SaleCart.orderId, which
                        // bindViews cleared.
                        SaleCart.orderId = holder.getJson().getString(ResponseHolder.keyData);
                    }
                } else {
                    // A failed download also puts the progress view and button label back, while
                    // the other failed actions change nothing on screen apart from the message.
                    if("ACT_DownLoadYZProduct".equals(holder.getText())) {
                        findViewById(R.id.update_product).setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.right_btn)).setText("下载商品");
                    }
                        Message = json.getString("Message");
                        if(Message.equals("您的有赞授权已到期，请重新授权")){
                            CommonUtil.createDefaultAlertDialog(YZMerchandiseListActivity.this,
                                    "您的有赞店铺授权遇到问题，请尽快前往授权，到期未授权会导致商品和订单无法同步！",
                                    "友情提示", "前往授权", null,
                                    new YZMerchandiseListConnectDialogListener(YZMerchandiseListActivity.this), null, false).show();
                        }else{
                            CommonUtil.showToast(YZMerchandiseListActivity.this,holder.getJson().getString(ResponseHolder.keyMessage),Toast.LENGTH_LONG);
                        }
                }
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
        // Reached after every message, even when parsing threw a JSONException, so the base class
        // always gets its turn.
        super.handle(msg, resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result of 1 for request 2 carries the chosen relation as JSON in "RelateObj". Its
        // product, relation product, YSId, CMId and yzycid values are sent on to relateProduct.
        if(requestCode == 2 && resultCode == 1){
            if(data != null)
            {
                String relateObj = data.getStringExtra("RelateObj");
                JSONObject ob = null;
                try
                {
                    ob = new JSONObject(relateObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String productId = CommonUtil2.getJsonStringIgnoreCase(ob, "productid");
                String relationproductid = CommonUtil2.getJsonStringIgnoreCase(ob, "relationproductid");
                String slectedId = CommonUtil2.getJsonStringIgnoreCase(ob, "YSId");
                String CMId = CommonUtil2.getJsonStringIgnoreCase(ob, "CMId");
                String yzycid = CommonUtil2.getJsonStringIgnoreCase(ob, "yzycid");

                // The reply arrives as ACT_RelationProduct in handle, which shows the message and
                // reloads the list.
                youZanService.relateProduct(productId,relationproductid,slectedId,CMId,yzycid);
            }
        }else if(requestCode == 0 && resultCode == RESULT_OK){

            // A scan result for request 0 is put into the search box, and the list reloads so that
            // it is searched for.
            String scanResult = data.getStringExtra("SCAN_RESULT");
            searchView.setText(scanResult);
            resetList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relate_state_btn:
                // Toggles the panel: an open panel closes, and a closed one opens with its check
                // marks brought up to date.
                if(relateExpanded){
                    setRelateExpanded(true);
                }else{
                    setRelateExpanded(false);
                    updateRelateStateSelect();
                }
                break;
            case R.id.all_btn:
                currentTab = 0;
                // The selection is kept only when the same tab is pressed again.
                if(!"0".equals(currentType))
                    selectedProducts.clear();
                currentType = "0";
                // If the page actually changes, ViewPager calls PageChangeListener, which reloads
                // the list. Pressing the tab that is already showing only repaints the tab bar and
                // does not reload.
                viewPager.setCurrentItem(currentTab);

                updateTabState();
                break;
            case R.id.left_btn:
                toggleBatchCopy();
                break;
            case R.id.center_btn:
                selectUnrelatedProducts();
                break;
            case R.id.right_btn:
                handleRightButton();
                break;
            case R.id.onsell_btn:
                currentTab = 1;
                if(!"1".equals(currentType))
                    selectedProducts.clear();
                currentType = "1";
                viewPager.setCurrentItem(currentTab);

                updateTabState();
                break;
            case R.id.offsell_btn:
                currentTab = 2;
                if(!"2".equals(currentType))
                    selectedProducts.clear();
                currentType = "2";
                viewPager.setCurrentItem(currentTab);

                updateTabState();
                break;
            case R.id.all_state_ll:
                setRelateExpanded(true);
                // Picking a relation option closes the panel, drops the selection only if the
                // filter changes, and always reloads from the first page.
                if(!"".equals(relateStatus))
                    selectedProducts.clear();
                relateStatus = "";
                updateRelateStateSelect();
                resetList();
                break;
            case R.id.already_relate_ll:
                setRelateExpanded(true);
                if(!"1".equals(relateStatus))
                    selectedProducts.clear();
                relateStatus = "1";
                updateRelateStateSelect();
                resetList();
                break;
            case R.id.non_relate_state_ll:
                setRelateExpanded(true);
                if(!"2".equals(relateStatus))
                    selectedProducts.clear();
                relateStatus = "2";
                updateRelateStateSelect();
                resetList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!CommonUtil2.hasMenuField(yzMenuTwo,CommonUtil2.permView))
        {
            CommonUtil.showToast(YZMerchandiseListActivity.this,getResources().getString(R.string.no_perm),Toast.LENGTH_LONG);
            finish();
            return;
        }
        bindViews();
        // The static batch flag is cleared before the first query, so rows from the first load
        // never show batch check boxes left over from an earlier instance.
        needReload = false;
        batchMode = false;
        onDataChanged();
    }


    @Override
    public boolean onKeyDown(final int keyCode,final KeyEvent e){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, e);
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public void onRestart() {
        if(needReload){
            needReload = false;
            resetList();
        }
        super.onRestart();
    }
}
