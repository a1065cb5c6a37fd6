/*
 * Shows a three-tab list of trading partners: customers (tab 0), suppliers (tab 1) and logistics
 * firms (tab 2). The list sits in a ViewPager, with a sliding filter menu, a sort header and a
 * long-press action sheet for each row. The Intent extra "operateParam" picks the starting tab.
 * After that, tabType decides which request object onDataChanged queries, which adapter and key
 * list are used, and which permission ids gate viewing, adding, deleting and receiving or paying.
 * Tab buttons (onClick) and swipes (PageChangeListener) both update tabType and the markers.
 * Server replies come back through handle. onCreate runs advancePage before the first
 * onDataChanged, because the query reads views that advancePage looks up.
 */
package com.obbedor.wise.seller.clothes.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.SearchFormEditText;
import com.obbedor.app.core.views.SearchRemarkEditText;
import com.obbedor.app.core.views.SelectRank;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.ClientContactListAdapter;
import com.obbedor.wise.seller.clothes.adapter.ExpressAdapter;
import com.obbedor.wise.seller.clothes.adapter.SupplierContactListAdapter;
import com.obbedor.wise.seller.clothes.api.SupplierBusiness;
import com.obbedor.wise.seller.clothes.views.ContentPadView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 往来单位列表（客户、供应商、物流机构）
 */
public class CustomSupplierListActivity extends BaseTabListActivity
		implements OnClickListener {
	/**
	 * Tag passed to the debug logger when a category pick arrives in onActivityResult.
	 */
	private String logTag = "CustomSupplierListActivity";
	/**
	 * Permission id for the customer tab, checked through CommonUtil2.hasMenuField for view,
	 * add/edit and delete.
	 */
	String customPermId = "120101";
	/**
	 * Permission id for the supplier tab, checked the same way as customPermId.
	 */
	String supplierPermId = "120102";
	
	TitleBarView titleBar = null;
	String[] tabTitles;
	/**
	 * Sort values for the name and amount columns. onDataChanged reads them only when sortOrder is
	 * blank, and it tries the name value before the amount value.
	 */
	String sortNameValue, sortAmountValue;
	SelectRank rankView = null;
	View popupView = null;
	/**
	 * Markers under the three tab buttons. Every tab change makes exactly one of them visible, the
	 * one matching tabType.
	 */
	private ImageView customSelect, supplierSelect,expressSelect;
	 /**
	  * Filter fields inside the sliding menu. They are assigned in advancePage, so onDataChanged
	  * and the clearing methods depend on it having run first.
	  */
	 private SearchFormEditText codeEdit, nameEdit, linkEdit, telEdit;

	ViewPager viewPager;

	com.obbedor.wise.seller.clothes.api.CustomerRequest customBiz = null;
	com.obbedor.wise.seller.clothes.api.SupplierBusiness supplierBiz = null;
	com.obbedor.wise.seller.clothes.api.ExpressRequest expressBiz = null;

	/**
	 * Active tab: 0 is customers and 1 is suppliers. Any other value falls into the logistics
	 * branches everywhere in this class.
	 */
	int tabType = 0;
	/**
	 * Category filter sent with customer and supplier queries. It is set from a category-picker
	 * result (request code 111 or 222) and emptied by clearSearchFields.
	 */
	String classId = "";
	String queryMode = "1"; // 查询方式，1列表查询，2分类查询
	private View slidingMenuView = null;
	/**
	 * Search keyword, trimmed before it is sent. clearSearchFields empties it.
	 */
	String keyword = "";
	/**
	 * Starts as "desc", so queries order by CreateDate until this is blanked. The name and amount
	 * sorts take effect only once it is blank.
	 */
	String sortOrder = "desc";
	/**
	 * Id from the last share-state picker result (request code 6). It is also shown in the
	 * share_state drop-down.
	 */
	private String shareStateId = "";

	/**
	 * A single listener instance, attached to both the finish-button layout and the finish button
	 * in the filter menu.
	 */
	private OnClickListener finishListener = new SupplierTabClickListener(this);

	ContentPadView actionSheet = null;
	/**
	 * Records whether the row action sheet is open, so the back key can close it before leaving
	 * the screen.
	 */
	boolean actionSheetShowing = false;

	/**
	 * Builds the long-press sheet for one row. It holds a call item when phone is non-blank, a
	 * receive or pay item when the user has add permission on that tab's menu id, a delete item
	 * under that tab's delete permission, and a cancel item every time. A new ContentPadView is
	 * built on each call and replaces the previous reference.
	 */
	public void showRowMenu(final String id, final String phone,
                            final String contactName, final String totalAmt,
                            String branchId, int isCreater) {
		actionSheet = new ContentPadView(this);

		if (StringUtil.isNotBlank(phone)) {
			actionSheet.addItem("拨打电话", R.drawable.btn_select_photo,
					new CallPhoneClickListener(CustomSupplierListActivity.this,
							phone), R.color.white);
		}

		// Customers get a receive item under receiveMenuId. Logistics also shows "收款" further
		// down, but with its own listener and expressReceiveMenuId.
		if (tabType == 0 && CommonUtil2.hasMenuField(receiveMenuId, CommonUtil2.permAdd))// 执行收款操作
		{
			actionSheet.addItem("收款", R.drawable.btn_select_photo,
					new PayTypeOneClickListener(CustomSupplierListActivity.this,  contactName,
							totalAmt, branchId), R.color.white);
		}

		if (1 == tabType && CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permAdd))// 执行付款操作
		{
			actionSheet.addItem("付款", R.drawable.btn_select_photo,
					new PayTypeTwoClickListener(CustomSupplierListActivity.this,  contactName,
							totalAmt, branchId), R.color.white);
		}

		if (2 == tabType && CommonUtil2.hasMenuField(expressReceiveMenuId, CommonUtil2.permAdd))// 执行收款操作
		{
			actionSheet.addItem("收款", R.drawable.btn_select_photo,
					new PayTypeThreeClickListener(CustomSupplierListActivity.this,  contactName,
							totalAmt, branchId), R.color.white);
		}

		// Customer delete also needs isCreater to differ from 1. onItemLongClick passes the row's
		// ClientType here, so a row with ClientType 1 never offers delete.
		if (tabType == 0 && CommonUtil2.hasMenuField(customPermId, CommonUtil2.permDelete)
				&& 1 != isCreater)// 执行删除操作
		{
			actionSheet.addItem("删除", R.drawable.btn_select_delete,
					new DeleteSupplierClickListener(CustomSupplierListActivity.this, id), R.color.white);
		}

		if (1 == tabType && CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permDelete))// 执行删除操作
		{
			actionSheet.addItem("删除", R.drawable.btn_select_delete,
					new DeleteContactClickListener(CustomSupplierListActivity.this, id), R.color.white);
		}

		if (2 == tabType && CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permDelete))// 执行删除操作
		{
			actionSheet.addItem("删除", R.drawable.btn_select_delete,
					new RemoveSupplierClickListener(CustomSupplierListActivity.this, id), R.color.white);
		}

		actionSheet.addItem("取消", R.drawable.btn_cancel,
				new DismissPopupClickListener(CustomSupplierListActivity.this),
				R.color.text_color_two);

		// The sheet's view is built before the show runnable is posted to the UI thread. The
		// showing flag is then set so onKeyDown can hide the sheet.
		popupView = actionSheet.createView();
		runOnUiThread(new ShowOverlayRunnable(
				CustomSupplierListActivity.this));
		actionSheetShowing = true;
	}

	/**
	 * Only stores the index in the inherited currentTab and does not move the ViewPager. Callers
	 * that need the page to change also call viewPager.setCurrentItem.
	 */
	public void setCurrentPage(int page){
		currentTab = page;
	}
	/**
	 * 初始化页面控件
	 */
	private void advancePage() {
		// Looks up the views and fixes the starting tab from "operateParam": "Custom" gives tab 0,
		// "Supplier" gives tab 1, and anything else, including a missing extra, gives tab 2.
		// Pull-down views are set up here only for tabs 1 and 2.
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("往来单位");

		customSelect = (ImageView) findViewById(R.id.custom_select);
		supplierSelect = (ImageView) findViewById(R.id.supplier_select);
		expressSelect = (ImageView) findViewById(R.id.express_select);
		String operateParam = getIntent().getStringExtra("operateParam");


		// The constant is on the left of equals, so a null extra reaches the logistics branch
		// without throwing.
		if("Custom".equals(operateParam))
		{
			tabType = 0;
			customSelect.setVisibility(View.VISIBLE);
			supplierSelect.setVisibility(View.GONE);
			expressSelect.setVisibility(View.GONE);
			setCurrentPage(0);
		}
		else if("Supplier".equals(operateParam))
		{
			tabType = 1;
			customSelect.setVisibility(View.GONE);
			supplierSelect.setVisibility(View.VISIBLE);
			expressSelect.setVisibility(View.GONE);
			setCurrentPage(1);
			initPullDownViews();
		}else{
			tabType = 2;
			customSelect.setVisibility(View.GONE);
			supplierSelect.setVisibility(View.GONE);
			expressSelect.setVisibility(View.VISIBLE);
			setCurrentPage(2);
			initPullDownViews();
		}

		// The filter menu has to exist before the checks and look-ups below, because every filter
		// view is found inside slidingMenuView.
		slidingMenu = initSlidingMenu(R.layout.custom_supplier_list_menu);
		slidingMenuView = slidingMenu.getMenu();
		// Without view permission for the starting tab, a toast is shown and finish() is called.
		// finish() does not leave this method, so the rest of the setup still runs to the end.
		if (tabType == 0
				&& !CommonUtil2.hasMenuField(customPermId, CommonUtil2.permView)) {
			CommonUtil.showToast(CustomSupplierListActivity.this,
					getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
			finish();
		}
		if (1 == tabType
				&& !CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permView)) {
			CommonUtil.showToast(CustomSupplierListActivity.this,
					getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
			finish();
		}
		if (2 == tabType
				&& !CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permView)) {
			CommonUtil.showToast(CustomSupplierListActivity.this,
					getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
			finish();
		}

		// The sale price level filter is shown only for customers. refreshTab repeats this check
		// on each tab switch.
		if (tabType == 0) {
			slidingMenuView.findViewById(R.id.sddv_sale_price_level)
					.setVisibility(View.VISIBLE);
		} else {
			slidingMenuView.findViewById(R.id.sddv_sale_price_level)
					.setVisibility(View.GONE);
		}

		// All three request objects are created up front, so a tab switch needs no new setup.
		// onDataChanged chooses between them by tabType.
		supplierBiz = new SupplierBusiness(
				CustomSupplierListActivity.this);
		customBiz = new com.obbedor.wise.seller.clothes.api.CustomerRequest(
				CustomSupplierListActivity.this);
		expressBiz = new com.obbedor.wise.seller.clothes.api.ExpressRequest(
				CustomSupplierListActivity.this);

		// When the product type is 42, the branch and share-state filters are shown. Otherwise
		// branch and top_line are hidden, and share_state keeps its layout visibility.
		if (CommonUtil2.getProductType() == 42) {// 显示分店及共享筛选
			slidingMenuView.findViewById(R.id.branch).setVisibility(
					View.VISIBLE);
			slidingMenuView.findViewById(R.id.share_state).setVisibility(
					View.VISIBLE);
		} else {// 隐藏分店筛选
			slidingMenuView.findViewById(R.id.branch).setVisibility(
					View.GONE);
			slidingMenuView.findViewById(R.id.top_line).setVisibility(
					View.GONE);
		}

		codeEdit = (SearchFormEditText) slidingMenuView
				.findViewById(R.id.code);
		nameEdit = (SearchFormEditText) slidingMenuView
				.findViewById(R.id.name);
		linkEdit = (SearchFormEditText) slidingMenuView
				.findViewById(R.id.link);
		telEdit = (SearchFormEditText) slidingMenuView
				.findViewById(R.id.tel);
		titleBar.setRightFirstButton(R.drawable.title_search_btn,
				new SearchClickListener(
						CustomSupplierListActivity.this), "搜索往来单位");

		// The add button is set only for the starting tab, and only with add/edit permission.
		// PageChangeListener sets it again when the user swipes to another tab.
		if (tabType == 0
				&& CommonUtil2.hasMenuField(customPermId, CommonUtil2.permAddEdit)) {
			titleBar.setRightSecondButton(R.drawable.title_add_btn,
					new OpenCustomFormClickListener(
							CustomSupplierListActivity.this), "新增客户");
		}

		if (1 == tabType
				&& CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permAddEdit)) {
			titleBar.setRightSecondButton(R.drawable.title_add_btn,
					new OpenSupplierFormClickListener(
							CustomSupplierListActivity.this), "新增供应商");
		}

		if (2 == tabType
				&& CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permAddEdit)) {
			titleBar.setRightSecondButton(R.drawable.title_add_btn,
					new OpenExpressFormClickListener(
							CustomSupplierListActivity.this), "新增物流机构");
		}

		// Listeners and labels are matched by position: "按分类查看" goes with the class-select
		// listener and "筛选" with the menu listener. Both lists must keep the same order and
		// length.
		List<OnClickListener> lst = new LinkedList<OnClickListener>();
		lst.add(new StartClassSelectClickListener(
				CustomSupplierListActivity.this));
		lst.add(new ShowMenuClickListener(
				CustomSupplierListActivity.this));
		List<String> menu = new LinkedList<String>();
		menu.add("按分类查看");
		menu.add("筛选");
		titleBar
				.setRightThirdMenu(R.drawable.title_more_btn, lst, menu, "更多");

		// The logistics tab hides the overflow menu. onPageSelected does the same whenever tab 2
		// is selected.
		if (2 == tabType) {
			titleBar.setBtnRightThird(false);
		}
		// The sort header labels its columns as name and arrears. Rank changes go to
		// SelectRankChangedListener, and the arrow image toggles through ToggleRankClickListener.
		rankView = (SelectRank) findViewById(R.id.select_rank);
		rankView.hideHeaderViews();
		rankView.setNumTxt("名称");
		rankView.setNameTxt("欠款");

		rankView.setrank(new SelectRankChangedListener(
				CustomSupplierListActivity.this));
		ImageView ivRank = (ImageView) findViewById(R.id.iv_rank);
		ivRank.setOnClickListener(new ToggleRankClickListener(
				CustomSupplierListActivity.this, ivRank));

		Button customBtn = (Button) findViewById(R.id.custom_btn);
		Button supplierBtn = (Button) findViewById(R.id.supplier_btn);
		Button expressBtn = (Button) findViewById(R.id.express_btn);

		customBtn.setOnClickListener(this);
		supplierBtn.setOnClickListener(this);
		expressBtn.setOnClickListener(this);


		// With setAddStatesFromChildren, the layout takes its drawable state from its children, so
		// pressing the button also shows on the layout.
		LinearLayout finishBtnLayout = (LinearLayout) slidingMenuView
				.findViewById(R.id.ll_finish_btn);
		finishBtnLayout.setOnClickListener(finishListener);
		finishBtnLayout.setAddStatesFromChildren(true);

		Button finishBtn = (Button) slidingMenuView
				.findViewById(R.id.finish_btn);
		finishBtn.setOnClickListener(finishListener);


		// Colors the starting tab's button. It has to run after tabType has been settled above.
		updateTabButtons();

		slidingMenuView.findViewById(R.id.clear_btn).setOnClickListener(this);
		SearchDropDownView shareState = (SearchDropDownView) slidingMenuView
				.findViewById(R.id.share_state);
		// Both drop-downs start at "全部". The share state uses the value "" and the price level
		// uses "0"; onDataChanged turns "0" into "" so that no price level filter is sent.
		shareState.setSelection("", "全部");

		SearchDropDownView sddvSalePriceLevel = (SearchDropDownView) slidingMenuView
				.findViewById(R.id.sddv_sale_price_level);
		sddvSalePriceLevel.setSelection("0", "全部");
	}

	/**
	 * 重置筛选查询字段
     */
	private void resetFilters() {
		// Runs for the clear button. Unlike clearSearchFields, it also resets branch and price
		// level, but it leaves keyword, classId and the title search alone. It does not reload the
		// list.
		codeEdit.setText("");
		nameEdit.setText("");
		linkEdit.setText("");
		telEdit.setText("");

		SearchDropDownView shareState = (SearchDropDownView) slidingMenuView
				.findViewById(R.id.share_state);
		shareState.setSelection("", "全部");
		SearchDropDownView branch = (SearchDropDownView) slidingMenuView
				.findViewById(R.id.branch);
		branch.setSelection("", "");
		SearchRemarkEditText remarkEdit = (SearchRemarkEditText) slidingMenuView
				.findViewById(R.id.remark);
		remarkEdit.setText("");

		SearchDropDownView sddvSalePriceLevel = (SearchDropDownView) slidingMenuView
				.findViewById(R.id.sddv_sale_price_level);
		sddvSalePriceLevel.setSelection("0", "全部");
	}

	/**
	 * 更新标签按钮状态
	 */
	private void updateTabButtons() {
		// Colors the active tab's button with tab_select_line and the other two black. Call it
		// after each change to tabType.
		if (tabType == 0) {
			((Button) findViewById(R.id.custom_btn)).setTextColor(getResources()
					.getColor(R.color.tab_select_line));
			((Button) findViewById(R.id.supplier_btn)).setTextColor(getResources()
					.getColor(R.color.black));
			((Button) findViewById(R.id.express_btn)).setTextColor(getResources()
					.getColor(R.color.black));
		} else if (1 == tabType){
			((Button) findViewById(R.id.express_btn)).setTextColor(getResources()
					.getColor(R.color.black));
			((Button) findViewById(R.id.custom_btn)).setTextColor(getResources()
					.getColor(R.color.black));
			((Button) findViewById(R.id.supplier_btn)).setTextColor(getResources()
					.getColor(R.color.tab_select_line));
		} else{
			((Button) findViewById(R.id.supplier_btn)).setTextColor(getResources()
					.getColor(R.color.black));
			((Button) findViewById(R.id.custom_btn)).setTextColor(getResources()
					.getColor(R.color.black));
			((Button) findViewById(R.id.express_btn)).setTextColor(getResources()
					.getColor(R.color.tab_select_line));
		}

	}

	/**
	 * Runs on a tab switch, after tabType has been set. It re-creates the pull-down views, clears
	 * the search state and sets the price-level filter's visibility. resetList is called only when
	 * the user has view permission for the new tab; without it, only a toast appears.
	 */
	private void refreshTab() {
		initPullDownViews();
		clearSearchFields();
		if (tabType == 0) {
			slidingMenuView.findViewById(R.id.sddv_sale_price_level)
					.setVisibility(View.VISIBLE);
		} else {
			slidingMenuView.findViewById(R.id.sddv_sale_price_level)
					.setVisibility(View.GONE);
		}

		if (tabType == 0
				&& !CommonUtil2.hasMenuField(customPermId, CommonUtil2.permView)) {
			CommonUtil.showToast(CustomSupplierListActivity.this,
					getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
		} else if (1 == tabType
				&& !CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permView)) {
			CommonUtil.showToast(CustomSupplierListActivity.this,
					getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
		} else if(2 == tabType
				&& !CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permView)){
			CommonUtil.showToast(CustomSupplierListActivity.this,
					getResources().getString(R.string.no_perm),
					Toast.LENGTH_LONG);
		}else
			resetList();
	}

	/**
	 * 清空查询字段
     */
	private void clearSearchFields() {
		// Clears the text filters, category, keyword, title search, share state and remark, but
		// not branch or price level. Focus is also cleared from the four edit fields.
		codeEdit.setText("");
		nameEdit.setText("");
		linkEdit.setText("");
		telEdit.setText("");
		codeEdit.clearFocus();
		nameEdit.clearFocus();
		linkEdit.clearFocus();
		telEdit.clearFocus();
		classId = "";
		titleBar.hideSearch();
		titleBar.setSearchText("");
		keyword = "";
		SearchDropDownView shareState = (SearchDropDownView) slidingMenuView
				.findViewById(R.id.share_state);
		shareState.setSelection("", "全部");
		SearchRemarkEditText remarkEdit = (SearchRemarkEditText) slidingMenuView
				.findViewById(R.id.remark);
		remarkEdit.setText("");
	}

	@Override
	public void showEmptyState(boolean show) {
		// Switches the active tab between its list and its empty view. The other tabs' views are
		// not touched.
		if (show) {
			if (tabType == 0){
				pullDownView0.setVisibility(View.GONE);
				noDataView0.setVisibility(View.VISIBLE);
			}else if (1 == tabType){
				pullDownView1.setVisibility(View.GONE);
				noDataView1.setVisibility(View.VISIBLE);
			}else{
				pullDownView2.setVisibility(View.GONE);
				noDataView2.setVisibility(View.VISIBLE);
			}

		} else {
			if (tabType == 0){
				pullDownView0.setVisibility(View.VISIBLE);
				noDataView0.setVisibility(View.GONE);
			}else if (1 == tabType){
				pullDownView1.setVisibility(View.VISIBLE);
				noDataView1.setVisibility(View.GONE);
			}else{
				pullDownView2.setVisibility(View.VISIBLE);
				noDataView2.setVisibility(View.GONE);
			}

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		// currentTab is set from the extra before the pager is built, so setCurrentItem opens on
		// the matching page.
		String operateParam = getIntent().getStringExtra("operateParam");

		if("Custom".equals(operateParam))
		{
			setCurrentPage(0);
		}
		else if("Supplier".equals(operateParam))
		{
			setCurrentPage(1);
		}else
		{
			setCurrentPage(2);
		}
		viewPager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater li = getLayoutInflater();
		// Three pages are inflated from the same layout, one per tab, in the order of tabType
		// values 0, 1 and 2.
		pageViews.add(li.inflate(R.layout.custom_supplier_inner_list, null));
		pageViews.add(li.inflate(R.layout.custom_supplier_inner_list, null));
		pageViews.add(li.inflate(R.layout.custom_supplier_inner_list, null));
		viewPager.setAdapter(new TabPagerAdapter(pageViews));
		viewPager.setCurrentItem(currentTab);
		// The deprecated setOnPageChangeListener is why the method carries
		// @SuppressWarnings("deprecation").
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	public int getLayoutId() {
		return R.layout.custom_supplier_list;
	}

	@Override
	public void onDataChanged() {
		try {
			// Single quotes are removed and the text trimmed before sending. For example, " O'Neil
			// " is sent as "ONeil".
			String code = codeEdit.getText().toString().replace("'", "").trim();
			String name = nameEdit.getText().toString().replace("'", "").trim();
			String link = linkEdit.getText().toString().replace("'", "").trim();
			String tel = telEdit.getText().toString().replace("'", "").trim();
			String userId = UserSession.getInstance()
					.getUserId();
			String sobId = UserSession.getInstance().getSobId();
			String remark = ((SearchRemarkEditText) slidingMenuView.findViewById(R.id.remark))
					.getText().toString().replace("'", "").trim();
			String shareState = ((SearchDropDownView) slidingMenuView.findViewById(R.id.share_state))
					.getSelectValue();
			String branch = ((SearchDropDownView) slidingMenuView.findViewById(R.id.branch))
					.getSelectValue();
			// Area, country and big area are always sent empty from this screen.
			String areaId = "";
			String countryId = "";
			String userBigArea = "";
			String salePriceLevelCode = ((SearchDropDownView) slidingMenuView.findViewById(R.id.sddv_sale_price_level))
					.getSelectValue();
			// "0" is the "全部" default set in advancePage and resetFilters, so it becomes "" and no
			// price level filter is sent.
			if (salePriceLevelCode.equals("0"))
				salePriceLevelCode = "";

			String orderBy = "";
			String orderValue = "";
			// Only one sort is sent: CreateDate while sortOrder is non-blank, then name, then
			// amount. For example, with sortOrder blank, sortNameValue "asc" and tab 1, the query
			// sends orderBy "SupplierName" and orderValue "asc".
			if (StringUtil.isNotBlank(sortOrder)) {
				orderBy = "CreateDate";
				orderValue = sortOrder;
			} else if (StringUtil.isNotBlank(sortNameValue)) {
				if(tabType == 0) {
					orderBy = "ClientName";
				}else if(tabType == 1){
					orderBy = "SupplierName";
				}else{
					orderBy = "ExpressName";
				}
				orderValue = sortNameValue;
			} else if (StringUtil.isNotBlank(sortAmountValue)) {
				orderValue = sortAmountValue;
				if(tabType == 0) {
					orderBy = "ReceAmt";
				}else if(tabType == 1){
					orderBy = "PayAmt";
				}else{
					orderBy = "Receivables";
				}
			}

			String branchId = "";
			// A user who is neither admin nor in the system branch is limited to their own branch
			// id. Admins and system-branch users send "".
			if (!UserSession.getInstance().isAdmin()
					&& !UserSession.getInstance().isSysBranch())
				branchId = UserSession.getInstance().getBranchId();
			// This tab's resetFlag is set before the query is sent, so onPageSelected skips
			// refreshTab when the user comes back to the tab. Each tab has its own page counter,
			// tabPage0 to tabPage2.
			if (tabType == 0){
				resetFlag0 = true;
				customBiz.queryCustom(branch, branchId, userBigArea, countryId, shareState, queryMode, keyword.trim(), classId, remark, code, name, link, tel, areaId, "", userId, sobId, tabPage0, AppConfig.pageSizeLarge, "", "", "", 1, salePriceLevelCode, "1", orderBy, orderValue);
			}else if(1 == tabType){
				resetFlag1 = true;
				supplierBiz.querySupplier(branch, branchId, userBigArea, countryId, shareState, queryMode, keyword.trim(), classId, remark, code, name, link, tel, userId, sobId, tabPage1, AppConfig.pageSizeLarge, "", "", "", orderBy, orderValue);
			}else{
				resetFlag2 = true;
				// The logistics query uses only the keyword, page and sort. Every filter-menu
				// field is ignored on tab 2.
				expressBiz.queryExpressList(keyword.trim(),  tabPage2, AppConfig.pageSizeLarge, orderBy, orderValue);
			}
		} catch (JSONException e) {
			// A JSONException while building the request is printed, and the base onDataChanged
			// still runs afterwards.
			e.printStackTrace();
		}
		super.onDataChanged();
	}

	@Override
	public ArrayAdapter createAdapter() {
		// Picks the adapter by tabType and binds it to that tab's own data list.
		if(tabType == 0){
			return new ClientContactListAdapter(
					CustomSupplierListActivity.this, tabData0);
		}else if(1 == tabType){
			return new SupplierContactListAdapter(
					CustomSupplierListActivity.this, tabData1);
		}else{
			return new ExpressAdapter(
					CustomSupplierListActivity.this, tabData2);
		}

	}

	@Override
	public void initViews() {
		// Fills the key list for the active tab only. The list is cleared first, so repeated calls
		// do not add duplicate keys.
		if(tabType == 0){
			tabKeys0.clear();
			tabKeys0.add(ClientContactListAdapter.clientNameKey);
			tabKeys0.add(ClientContactListAdapter.clientIdKey);
			tabKeys0.add(ClientContactListAdapter.clientCodeKey);
			tabKeys0.add(ClientContactListAdapter.clientLinkKey);
			tabKeys0.add(ClientContactListAdapter.classNameKey);
			tabKeys0.add(ClientContactListAdapter.PARAM_ADDRESS);
			tabKeys0.add(ClientContactListAdapter.PARAM_REMARK);
			tabKeys0.add(ClientContactListAdapter.clientTelKey);
			tabKeys0.add(ClientContactListAdapter.PARAM_MOBILE);
			tabKeys0.add(ClientContactListAdapter.PARAM_IS_STOP);
			tabKeys0.add(ClientContactListAdapter.receAmtKey);
			tabKeys0.add(ClientContactListAdapter.PARAM_BRANCH_NAME);
			tabKeys0.add(ClientContactListAdapter.isSharedKey);
			tabKeys0.add(ClientContactListAdapter.branchIdKey);
			// "ClientType" is added as a plain string. onItemLongClick reads it back to get the
			// value passed as isCreater.
			tabKeys0.add("ClientType");
		}else if(1 == tabType){
			tabKeys1.clear();
			tabKeys1.add(SupplierContactListAdapter.supplierName);
			tabKeys1.add(SupplierContactListAdapter.supplierId);
			tabKeys1.add(SupplierContactListAdapter.supplierLink);
			tabKeys1.add(SupplierContactListAdapter.supplierCode);
			tabKeys1.add(SupplierContactListAdapter.className);
			tabKeys1.add(SupplierContactListAdapter.PARAM_IS_STOP);
			tabKeys1.add(SupplierContactListAdapter.PARAM_ADDRESS);
			tabKeys1.add(SupplierContactListAdapter.supplierTel);
			tabKeys1.add(SupplierContactListAdapter.PARAM_MOBILE);
			tabKeys1.add(SupplierContactListAdapter.PARAM_REMARK);
			tabKeys1.add(SupplierContactListAdapter.payAmt);
			tabKeys1.add(SupplierContactListAdapter.PARAM_BRANCH_NAME);
			tabKeys1.add(SupplierContactListAdapter.isShared);
			tabKeys1.add(SupplierContactListAdapter.branchId);
		}else{
			tabKeys2.clear();
			tabKeys2.add(ExpressAdapter.expressId);
			tabKeys2.add(ExpressAdapter.receivables);
			tabKeys2.add(ExpressAdapter.expressName);
			tabKeys2.add(ExpressAdapter.linkman);
			tabKeys2.add(ExpressAdapter.linkPhone);
			tabKeys2.add(ExpressAdapter.branchId);
		}
	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		// Dispatches on the action text of a successful reply. The three list queries go to
		// handleListData and then close the filter menu if it is open, so applying filters leaves
		// the menu closed. The three delete actions show the server message and reload the list. A
		// failed reply shows its message in a dialog. super.handle runs every time, including for
		// other result types and after a JSONException.
		try {
			if (result instanceof ResponseHolder) {

				ResponseHolder rqHolder = (ResponseHolder) result;
				if (rqHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (com.obbedor.wise.seller.clothes.api.CustomerRequest.queryCustomAction.equals(rqHolder
							.getText())) {
						handleListData(rqHolder, "");

						if (slidingMenu.isMenuShowing()) {
							slidingMenu.toggle();
						}
					} else if (SupplierBusiness.querySupplierAction.equals(rqHolder
							.getText())) {
						handleListData(rqHolder, "");

						if (slidingMenu.isMenuShowing()) {
							slidingMenu.toggle();
						}
					}else if(com.obbedor.wise.seller.clothes.api.ExpressRequest.queryExpressList.equals(rqHolder.getText())){
						handleListData(rqHolder, "");
						if (slidingMenu.isMenuShowing()) {
							slidingMenu.toggle();
						}
					}else if (com.obbedor.wise.seller.clothes.api.CustomerRequest.removeCustomAction.equals(rqHolder
							.getText())) {
						CommonUtil.showToast(
								CustomSupplierListActivity.this,
								rqHolder.getJson().getString(
										ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						resetList();
					} else if (SupplierBusiness.removeSupplierAction.equals(rqHolder
							.getText())) {
						CommonUtil.showToast(
								CustomSupplierListActivity.this,
								rqHolder.getJson().getString(
										ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						resetList();
					} else if(com.obbedor.wise.seller.clothes.api.ExpressRequest.removeExpress.equals(rqHolder.getText())){
						CommonUtil.showToast(CustomSupplierListActivity.this, rqHolder.getJson().getString(ResponseHolder.keyMessage),
								Toast.LENGTH_LONG);
						resetList();;
					}
				} else {
					sendMessageToActivity(
							rqHolder.getJson().getString(
									ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(result, resultCode);
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		final CustomSupplierListActivity activity = CustomSupplierListActivity.this;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every page change returns to list query mode and resets the title, which drops any
			// category shown there.
			queryMode = "1";
			titleBar.setTitle("往来单位");
			switch (position) {
				case 0:
					tabType = 0;
					setCurrentPage(0);
					customSelect.setVisibility(View.VISIBLE);
					supplierSelect.setVisibility(View.GONE);
					expressSelect.setVisibility(View.GONE);
					// refreshTab runs only while the tab's resetFlag is false, that is, before
					// onDataChanged has queried that tab.
					if(!resetFlag0){
						refreshTab();
					}
					updateTabButtons();
					// Without view permission, all three title buttons are hidden and the empty
					// view is shown. Otherwise the add button is set again with this page
					// listener.
					if (!CommonUtil2.hasMenuField(customPermId, CommonUtil2.permView)) {
						titleBar.setBtnRightFirst(false);
						titleBar.setBtnRightSecond(false);
						titleBar.setBtnRightThird(false);
						showEmptyState(true);
					} else {
						if (CommonUtil2.hasMenuField(customPermId, CommonUtil2.permAddEdit)) {
							titleBar.setBtnRightSecond(true);
							titleBar.setRightSecondButton(R.drawable.title_add_btn, new OpenCustomFormInnerClickListener(this), "新增客户");
						} else {
							titleBar.setBtnRightSecond(false);
						}
						titleBar.setBtnRightFirst(true);
						titleBar.setBtnRightThird(true);
					}
					break;
				case 1:
					tabType = 1;
					setCurrentPage(1);
					customSelect.setVisibility(View.GONE);
					supplierSelect.setVisibility(View.VISIBLE);
					expressSelect.setVisibility(View.GONE);
					if(!resetFlag1 ){
						refreshTab();
					}
					updateTabButtons();
					if (!CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permView)) {
						titleBar.setBtnRightFirst(false);
						titleBar.setBtnRightSecond(false);
						titleBar.setBtnRightThird(false);
						showEmptyState(true);

					} else {
						if (CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permAddEdit)) {
							titleBar.setBtnRightSecond(true);
							titleBar.setRightSecondButton(R.drawable.title_add_btn, new OpenSupplierFormInnerClickListener(this), "新增供应商");
						} else {
							titleBar.setBtnRightSecond(false);
						}
						titleBar.setBtnRightFirst(true);
						titleBar.setBtnRightThird(true);

					}
					break;
				case 2:
					tabType = 2;
					setCurrentPage(2);
					customSelect.setVisibility(View.GONE);
					supplierSelect.setVisibility(View.GONE);
					expressSelect.setVisibility(View.VISIBLE);
					if(!resetFlag2){
						refreshTab();
					}
					updateTabButtons();
					// The overflow button is always hidden on the logistics tab, whatever the
					// permissions.
					titleBar.setBtnRightThird(false);
					if (!CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permView)) {
						titleBar.setBtnRightFirst(false);
						titleBar.setBtnRightSecond(false);
						showEmptyState(true);
					} else
					{
						if (CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permAddEdit)) {
							titleBar.setBtnRightSecond(true);
							titleBar.setRightSecondButton(R.drawable.title_add_btn, new OpenExpressFormInnerClickListener(this), "新增物流机构");
						} else {
							titleBar.setBtnRightSecond(false);
						}
						titleBar.setBtnRightFirst(true);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Unlike a swipe, a tab button always calls refreshTab before moving the pager. ViewPager
		// calls onPageSelected only when the page actually changes, and that is where the
		// title-bar buttons are set.
		switch (view.getId()) {
			case R.id.supplier_btn:
				currentTab = 1;
				tabType = 1;

				customSelect.setVisibility(View.GONE);
				expressSelect.setVisibility(View.GONE);
				supplierSelect.setVisibility(View.VISIBLE);

				refreshTab();
				queryMode = "1";
				titleBar.setTitle("往来单位");
				setCurrentPage(1);
				updateTabButtons();
				viewPager.setCurrentItem(currentTab);
				break;
			case R.id.custom_btn:
				currentTab = 0;
				tabType = 0;

				customSelect.setVisibility(View.VISIBLE);
				expressSelect.setVisibility(View.GONE);
				supplierSelect.setVisibility(View.GONE);

				refreshTab();
				setCurrentPage(0);
				queryMode = "1";
				titleBar.setTitle("往来单位");
				updateTabButtons();
				viewPager.setCurrentItem(currentTab);
				break;
			case R.id.express_btn:
				currentTab = 2;
				tabType = 2;

				customSelect.setVisibility(View.GONE);
				supplierSelect.setVisibility(View.GONE);
				expressSelect.setVisibility(View.VISIBLE);

				refreshTab();
				queryMode = "1";
				titleBar.setTitle("往来单位");
				setCurrentPage(2);
				updateTabButtons();
				viewPager.setCurrentItem(currentTab);
				break;
			case R.id.clear_btn:
				// Clear only resets the filter views. The list is reloaded later, not here.
				resetFilters();
				break;

		}

	}

	@Override
	public void onCreate(Bundle arg0) {
		// advancePage must run before onDataChanged, because the query reads the fields and menu
		// views that it looks up. isLoading is cleared before the first query is sent.
		super.onCreate(arg0);

		advancePage();

		isLoading = false;

		onDataChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			if (!isPullingDown()) {
				// Search fields are cleared before a row opens, so the list's filter state is
				// reset on return.
				clearSearchFields();

				Object contactId = null;

				if (tabType == 0) {
					// A position at or beyond the active tab's data size is ignored.
					if (arg2 >= tabData0.size()) {
						return;
					}
					contactId = ((Map) tabData0.get(arg2)).get(
							ClientContactListAdapter.clientIdKey);
				} else if (1 == tabType) {
					if (arg2 >= tabData1.size()) {
						return;
					}
					contactId = ((Map) tabData1.get(arg2)).get(
							SupplierContactListAdapter.supplierId);
				} else {
					if (arg2 >= tabData2.size()) {
						return;
					}
					contactId = ((Map) tabData2.get(arg2)).get(
							ExpressAdapter.expressId);
				}

				Intent intent = new Intent();
				// Customers and suppliers open the detail screen with "is_custom" true only for
				// tab 0. Logistics rows open the logistics form with their id. Any exception ends
				// the handler without opening anything.
				if (tabType == 0 || 1 == tabType) {
					intent.setAction(ActivityNames.customSupplierDetailActivity);
					intent.putExtra("Id", contactId.toString());
					intent.putExtra("is_custom", tabType == 0);
				} else {
					intent.setAction(ActivityNames.logisticsAddActivity);
					intent.putExtra("Id", contactId.toString());
				}
				startActivity(intent);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returns false for a position out of range or on an exception. Otherwise it returns true
		// and consumes the long press, even when no menu is shown. Values are read with toString,
		// so a row missing a key throws, reaches the catch and returns false.
		try {
			if (!isPullingDown()) {

				if (tabType == 0) {
					if (arg2 >= tabData0.size()) {
						return false;
					}
				} else if (1 == tabType) {
					if (arg2 >= tabData1.size()) {
						return false;
					}
				} else {
					if (arg2 >= tabData2.size()) {
						return false;
					}

				}

				String id = "";
				String tel = "";
				String contactName = "";
				String totalAmt = "";
				boolean showMenu = false;
				String branchId = "";
				int rightsType = 0;
				if (tabType == 0) {
					id = ((Map) tabData0.get(arg2)).get(
							ClientContactListAdapter.clientIdKey).toString();
					tel = ((Map) tabData0.get(arg2)).get(ClientContactListAdapter.clientTelKey)
							.toString();
					contactName = ((Map) tabData0.get(arg2))
							.get(ClientContactListAdapter.clientNameKey).toString();
					totalAmt = ((Map) tabData0.get(arg2))
							.get(ClientContactListAdapter.receAmtKey).toString();
					String shareType = ((Map) tabData0.get(arg2)).get(
							ClientContactListAdapter.isSharedKey).toString();
					// rightsType stays 0 unless the row carries ClientType. parseIntSafe does the
					// conversion, and the result reaches showRowMenu as isCreater.
					if(((Map) tabData0.get(arg2)).get("ClientType") != null){
						rightsType = StringUtil.parseIntSafe(((Map) tabData0.get(arg2)).get("ClientType").toString());
					}

					// The branch id is passed to the pay/receive listener only when the share type
					// is "0". Otherwise it stays "".
					if ("0".equals(shareType)) {
						branchId = ((Map) tabData0.get(arg2))
								.get(ClientContactListAdapter.branchIdKey).toString();
					}

					// The sheet opens if there is a phone, add/edit permission, or receive
					// permission. The delete item inside it still follows showRowMenu's own
					// checks.
					if (!StringUtil.isBlank(tel)
							|| CommonUtil2.hasMenuField(customPermId, CommonUtil2.permAddEdit)
							|| CommonUtil2.hasMenuField(receiveMenuId,
							CommonUtil2.permAdd))
						showMenu = true;
				} else if (1 == tabType) {
					id = ((Map) tabData1.get(arg2)).get(
							SupplierContactListAdapter.supplierId).toString();
					tel = ((Map) tabData1.get(arg2))
							.get(SupplierContactListAdapter.supplierTel).toString();
					contactName = ((Map) tabData1.get(arg2)).get(
							SupplierContactListAdapter.supplierName).toString();
					totalAmt = ((Map) tabData1.get(arg2)).get(
							SupplierContactListAdapter.payAmt).toString();
					String shareType = ((Map) tabData1.get(arg2)).get(
							SupplierContactListAdapter.isShared).toString();
					if ("0".equals(shareType)) {
						branchId = ((Map) tabData1.get(arg2))
								.get(ClientContactListAdapter.branchIdKey).toString();
					}

					if (!StringUtil.isBlank(tel)
							|| CommonUtil2.hasMenuField(supplierPermId, CommonUtil2.permAddEdit)
							|| CommonUtil2.hasMenuField(payMenuId,
							CommonUtil2.permAdd))
						showMenu = true;
				} else {
					id = ((Map) tabData2.get(arg2)).get(
							ExpressAdapter.expressId).toString();
					tel = ((Map) tabData2.get(arg2))
							.get(ExpressAdapter.linkPhone).toString();
					contactName = ((Map) tabData2.get(arg2)).get(
							ExpressAdapter.expressName).toString();
					totalAmt = ((Map) tabData2.get(arg2)).get(
							ExpressAdapter.receivables).toString();
					// Logistics rows always pass their own branch id.
					branchId = ((Map) tabData2.get(arg2))
							.get(ExpressAdapter.branchId).toString();
					String shareType = "";
					if ("0".equals(shareType)) {
						branchId = ((Map) tabData0.get(arg2))
								.get(ClientContactListAdapter.branchIdKey).toString();
					}

					if (!StringUtil.isBlank(tel)
							|| CommonUtil2.hasMenuField(expressMenuId, CommonUtil2.permAddEdit)
							|| CommonUtil2.hasMenuField(expressReceiveMenuId, CommonUtil2.permAdd))
						showMenu = true;

				}
				if (showMenu)
					showRowMenu(id, tel, contactName, totalAmt, branchId, rightsType);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, and resultCode is never checked. Request 6 sets the
		// share state, 2 sets the branch and 96 sets the price level, and these only update the
		// filter views. Request 111 or 222 sets the category, titles the bar with its name (or
		// "往来单位" when the name is blank), switches to category mode and reloads at once.
		if (data != null) {
			if (6 == requestCode) {
				shareStateId = data.getStringExtra("Id");
				String shareStateName = data.getStringExtra("Name");

				SearchDropDownView shareState = (SearchDropDownView) slidingMenuView
						.findViewById(R.id.share_state);
				shareState.setSelection(shareStateId, shareStateName);
			} else if (2 == requestCode) {
				if (data.hasExtra("Id")) {
					SearchDropDownView branch = (SearchDropDownView) slidingMenuView
							.findViewById(R.id.branch);
					branch.setSelection(data.getStringExtra("Id"), data
							.getStringExtra("Name"));
				}
			} else if (96 == requestCode) {
				if (data.hasExtra("Id")) {
					SearchDropDownView sddvSalePriceLevel = (SearchDropDownView) slidingMenuView
							.findViewById(R.id.sddv_sale_price_level);
					sddvSalePriceLevel.setSelection(data.getStringExtra("Id"),
							data.getStringExtra("Name"));
				}
			} else if (111 == requestCode || 222 == requestCode) {
				classId = data.getStringExtra("ClassId");

				com.obbedor.app.core.common.LogUtil.logDebug(logTag, classId);
				String className = data.getStringExtra("ClassName");
				if (StringUtil.isNotBlank(className)) {
					titleBar.setTitle( className);
				} else
				{
					titleBar.setTitle("往来单位");
				}
				queryMode = "2";
				resetList();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes things in order: the filter menu, then the action sheet, then the title
		// search. Only when none of these is open does the base class handle the key. Otherwise
		// the key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing())
				slidingMenu.toggle();
			else if (actionSheetShowing) {
				actionSheet.hide();
				actionSheetShowing = false;
			} else {
				if (titleBar.getSearchIsShow())
					titleBar.hideSearch();
				else
					return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onRestart() {
		// needReload is a static flag on BaseListActivity. It is cleared before reloading, so each
		// time it is set causes one reload here. queryIOState runs before the base onRestart.
		if (BaseListActivity.needReload) {
			BaseListActivity.needReload = false;
			resetList();
		}
		queryIOState();
		super.onRestart();
	}
}
