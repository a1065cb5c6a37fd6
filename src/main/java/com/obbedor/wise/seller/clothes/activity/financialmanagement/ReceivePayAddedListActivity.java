/*
 * Shows a paged list of debt, payment or discount bills for one contact, with a sliding side menu
 * for filtering, and opens a detail screen or offers voiding when a row is touched. onCreate
 * copies the intent extras into the static billType and payType, then builds the title bar and
 * menu in loadNextPage before the first requestData, which sends the menu's filter values to
 * queryReceivePayPage. Replies arrive in handle: a list reply fills the rows and a removal reply
 * triggers a reload. Because billType and payType are static, every instance of this screen shares
 * them, so onRestart reads them again from its own intent.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.obbedor.app.core.views.SearchDropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.PurchasedListAdapter;
import com.obbedor.wise.seller.clothes.adapter.ReceivePayAddedListAdapter;
import com.obbedor.wise.seller.clothes.adapter.ReturnFieldKeys;
import com.obbedor.wise.seller.clothes.adapter.SaleListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;
import com.obbedor.wise.seller.clothes.api.ReportRequest2;


import org.json.JSONException;

public class ReceivePayAddedListActivity extends BaseListActivity {
	/**
	 * 列表类型；1、增加欠款；2、支付/收回欠款；3、优惠
	 */
	public static String billType = "1";

	/**
	 * Pay direction: 2 means payable and 1 means receivable, and 3 is also checked when voiding.
	 * It defaults to 1 and is replaced from the "pay_type" extra in onCreate and onRestart.
	 */
	public static int payType = 1;
	/**
	 * Stays null until loadNextPage runs, so requestData must not be called before loadNextPage.
	 */
	ReportRequest2 receivePayService = null;
	private View menuView = null;
	/**
	 * Created in loadNextPage together with receivePayService.
	 */
	FinanceRequest cancelService = null;
	/**
	 * Sent unchanged as the first argument of every page query.
	 */
	String queryFlag = "1";
	/**
	 * Trimmed before each query, so a keyword made only of spaces becomes empty.
	 */
	String keyword = "";

	/**
	 * Despite its name, builds the screen rather than paging: it inflates the filter menu, sets
	 * the title, wires the buttons and creates both request objects. menuView is null until this
	 * runs, and every later lookup of filter fields depends on it.
	 */
	private void loadNextPage(){
		slidingMenu = initSlidingMenu(R.layout.receive_pay_added_list_menu);
		menuView = slidingMenu.getMenu();
		TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);

		SearchDropDownView operatorUser = (SearchDropDownView)menuView.findViewById(R.id.operator_user);
		// Example: billType "1" with payType 2 gives "增加应付欠款", while any other payType gives the
		// receivable title and also sets the operator picker to view type "55".
		if("1".equals(ReceivePayAddedListActivity.billType)){
			if(2 == payType){
				titleBar.setTitle("增加应付欠款");
			}else{
				titleBar.setTitle("增加应收欠款");
				operatorUser.setViewType("55");
			}
		}else if("2".equals(ReceivePayAddedListActivity.billType)){
			if(2 == payType){
				titleBar.setTitle("支付欠款");
			}else{
				titleBar.setTitle("收回欠款");
			}
		}else if("3".equals(ReceivePayAddedListActivity.billType)){
			titleBar.setTitle("优惠");
		}

		titleBar.setRightFirstButton(R.drawable.title_search_btn, new ReceivePayAddedSearchListener(this,titleBar),"搜索往来单位");

		receivePayService = new ReportRequest2(this);
		cancelService = new FinanceRequest(this);
		titleBar.setRightSecondButton(R.drawable.title_filter_btn, new ReceivePayAddedMenuListener(this),"单据搜索");

		// The finish layout and the button inside it share one listener, and
		// setAddStatesFromChildren lets the layout take on its child's pressed look.
		LinearLayout finish_btn = (LinearLayout)menuView.findViewById(R.id.ll_finish_btn);
		finish_btn.setOnClickListener(buttonClickListener);
		finish_btn.setAddStatesFromChildren(true);
		Button save_btn = (Button)menuView.findViewById(R.id.finish_btn);
		save_btn.setOnClickListener(buttonClickListener);

		View clear_btn = menuView.findViewById(R.id.clear_btn);
		clear_btn.setOnClickListener(new ReceivePayAddedReloadListener(this));
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when loadNextPage attaches it.
	 */
	private View.OnClickListener buttonClickListener = new ReceivePayAddedResetListener(this);

	/**
	 * Resets every menu filter to blank, except the write-back filter, which goes back to "0"
	 * rather than empty.
	 */
	final void clearSearchFields(){
		((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.create_user)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.operator_user)).setText("");
		((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).setText("0");
		((EditText)menuView.findViewById(R.id.remark)).setText("");
	}

	/**
	 * Shows exactly one of the list and the empty placeholder, never both.
	 */
	@Override
	public void setNoDataVisible(boolean isVisible) {
		if (isVisible) {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Validates the date ranges only when both ends of a range are filled, then defers to the base
	 * reload. The check compares text, not dates, so it matches calendar order only when both
	 * values use the same fixed-width, year-first layout. Equal dates pass, because compareTo
	 * returns 0 for them.
	 */
	@Override
	public void reloadData(){
		String createStartDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
		String createEndDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
		if(StringUtil.isNotBlank(createStartDate) && StringUtil.isNotBlank(createEndDate)){
			if(createStartDate.compareTo(createEndDate) >= 1){
				alert("创建开始日期不能大于创建结束日期");
				return ;
			}
		}

		String saleStartDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
		String saleEndDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
		if(StringUtil.isNotBlank(saleStartDate) && StringUtil.isNotBlank(saleEndDate)){
			if(saleStartDate.compareTo(saleEndDate) >= 1){
				alert("业务开始日期不能大于业务结束日期");
				return ;
			}
		}

		super.reloadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.receive_pay_added_list;
	}

	/**
	 * Reads the current menu values at every call, so a query always reflects what the menu shows
	 * now, not what it showed at the last reload.
	 */
	@Override
	public void requestData() {

		String writeBack = ((SearchDropDownView)menuView.findViewById(R.id.write_back_search)).getText();
		String createStartDate = ((SearchDropDownView)menuView.findViewById(R.id.createStartDate)).getText();
		String createEndDate = ((SearchDropDownView)menuView.findViewById(R.id.createEndDate)).getText();
		String saleStartDate = ((SearchDropDownView)menuView.findViewById(R.id.saleStartDate)).getText();
		String saleEndDate = ((SearchDropDownView)menuView.findViewById(R.id.saleEndDate)).getText();
		String createUser = ((SearchDropDownView)menuView.findViewById(R.id.create_user)).getSelectValue();
		String operatorUser = ((SearchDropDownView)menuView.findViewById(R.id.operator_user)).getSelectValue();
		// Single quotes are removed before trimming, so "a'b " is sent as "ab".
		String remark = ((TextView)menuView.findViewById(R.id.remark)).getText().toString().replace("'", "").trim();
		// Null when the launching intent carries no "ContactId" extra; the value is passed on as
		// is.
		String contactId = getIntent().getStringExtra("ContactId");

		try {
			receivePayService.queryReceivePayPage(queryFlag,
					keyword.trim(), billType, ReceivePayAddedListActivity.payType + "",
					contactId, createStartDate,createEndDate,saleStartDate,saleEndDate,operatorUser,
					createUser,remark,writeBack,pageIndex,
					AppConfig.pageSizeMedium);
		} catch (JSONException e) {
			// A failed request build is only logged, and super.requestData still runs.
			e.printStackTrace();
		}
		super.requestData();
	}

	@Override
	public ArrayAdapter createAdapter() {
		return new ReceivePayAddedListAdapter(this,dataList);
	}

	/**
	 * Registers the row keys in fieldNames; the click handlers below read rows by these same keys.
	 */
	@Override
	public void beforeInitView() {
		fieldNames.add(ReceivePayAddedListAdapter.businessCodeKey);
		fieldNames.add(ReceivePayAddedListAdapter.businessDateStringKey);
		fieldNames.add(ReceivePayAddedListAdapter.businessIdKey);
		fieldNames.add(ReceivePayAddedListAdapter.businessNameKey);
		fieldNames.add(ReceivePayAddedListAdapter.businessTypeKey);
		fieldNames.add(ReceivePayAddedListAdapter.favAmtKey);
		fieldNames.add(ReceivePayAddedListAdapter.paymentKey);
		fieldNames.add(ReceivePayAddedListAdapter.receivablesKey);
		fieldNames.add(ReceivePayAddedListAdapter.writeBackKey);
		fieldNames.add(ReceivePayAddedListAdapter.hasPermKey);
	}


	/**
	 * Routes a reply by its action text. Replies that are not ResponseHolder objects are ignored,
	 * and any reply whose success flag is false shows its message in a dialog.
	 */
	@Override
	public void handle(Object obj, ResultCode resultcode) {
		try{
			if (obj instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) obj;
				if (response.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if (ReportRequest2.queryReceivePayAddAction.equals(response.getText())) {
						// The side menu is closed after results arrive so the refreshed list is
						// visible.
						handleListResponse(response, ReceivePayAddedListAdapter.businessDateStringKey);
						if(slidingMenu.isMenuShowing())
							slidingMenu.toggle();
					}else if (FinanceRequest.removeReceivePay.equals(response.getText())){
						CommonUtil.showToast(this, response.getJson().getString(ResponseHolder.keyMessage), Toast.LENGTH_LONG);
						// Sets the shared flag on the tab list so that screen reloads as well,
						// then reloads this list.
						BaseTabListActivity.needReload = true;
						reloadData();
					}
				} else {
					sendMessageToActivity(response.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Request code 4 fills the operator filter and 5 fills the creator filter, using the picked
	 * "Id" and "Name". resultCode is not checked, so any returned data that carries an "Id" is
	 * applied.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			if(4 == requestCode){
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.operator_user))
					.setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
				}
			}else if(5 == requestCode){
				if(data.hasExtra("Id")){
					((SearchDropDownView)menuView.findViewById(R.id.create_user))
					.setSelection(data.getStringExtra("Id"),data.getStringExtra("Name"));
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// billType is set before super.onCreate and payType after it. If the "Type" extra is
		// missing, billType becomes null: no title branch matches and row taps do nothing.
		billType = getIntent().getStringExtra("Type");
		super.onCreate(savedInstanceState);
		payType = getIntent().getIntExtra("pay_type", 1);

		loadNextPage();
		requestData();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(isRefreshingOrPulled()){
			return;
		};
		if(position >= dataList.size()){
			return;
		}

		// Only the text "true", in any letter case, grants access; any other value shows the
		// no-permission toast.
		if(!Boolean.parseBoolean(dataList.get(position).get(ReceivePayAddedListAdapter.hasPermKey).toString())){
			CommonUtil.showToast(this, "对不起，您无权限进行该操作", Toast.LENGTH_LONG);
			return ;
		}

		// For added-debt bills, the business type picks the detail screen: 2, 3, 5, 6 or 21. Any
		// other type returns without launching anything, and every launched screen also receives
		// ReceivePay=true.
		if("1".equals(billType)){//增加欠款
			int type = StringUtil.parseIntSafe(dataList.get(position).get(ReceivePayAddedListAdapter.businessTypeKey)
					.toString());
			Intent intent = new Intent();
			switch (type) {
				//销售
				case 2:
					Object obj = dataList.get(position).get(ReceivePayAddedListAdapter.businessIdKey);
					intent.setAction(ActivityNames.saleDetailActivity);
					intent.putExtra("SaleId", obj.toString());
					intent.putExtra("WriteBack", dataList.get(position).get(ReceivePayAddedListAdapter.writeBackKey).toString());
					intent.putExtra("SaleNo", dataList.get(position).get(ReceivePayAddedListAdapter.businessCodeKey).toString());
					break;
				//销售退货
				case 3:
					intent.setAction(ActivityNames.saleReturnDetailActivity);
					intent.putExtra("ReturnId",
							String.valueOf(dataList.get(position).get(ReceivePayAddedListAdapter.businessIdKey)).toString());
					intent.putExtra(ReturnFieldKeys.returnNoKey, String.valueOf(dataList.get(position).get(ReceivePayAddedListAdapter.businessCodeKey)));
					break;
				//采购
				case 5:
					intent.setAction(ActivityNames.buyDetailActivity);
					intent.putExtra("BuyId",
							dataList.get(position).get(ReceivePayAddedListAdapter.businessIdKey).toString());
					intent.putExtra("WriteBack",String.valueOf(dataList.get(position).get(SaleListAdapter.writeBack)));
					intent.putExtra(PurchasedListAdapter.ioState, "");
					break;
				//采购退货
				case 6:
					String returnId = dataList.get(position).get(ReceivePayAddedListAdapter.businessIdKey).toString();
					intent.setAction(ActivityNames.buyReturnDetailActivity);
					intent.putExtra("ReturnId", returnId);
					intent.putExtra(PurchasedListAdapter.ioState, "");
					break;
				case 21: // 销售订单
					String orderId = dataList.get(position).get(ReceivePayAddedListAdapter.businessIdKey).toString();
					intent.setAction("com.obbedor.wise.seller.clothes.action.SaleOrderDetail");
					intent.putExtra("SaleId",orderId);
					break;
				default:
					return;
			}
			intent.putExtra("ReceivePay", true);

			startActivity(intent);
		}else if("2".equals(billType) || "3".equals(billType)){ //支付/收回欠款、优惠
			Object obj = dataList.get(position).get(ReceivePayAddedListAdapter.businessIdKey);
			Intent intent = new Intent();
			intent.setAction(ActivityNames.receiveAddActivity);
			intent.putExtra("BusiId", obj.toString());
			intent.putExtra("WriteBack", dataList.get(position).get(ReceivePayAddedListAdapter.writeBackKey).toString());
			intent.putExtra("pay_type", ReceivePayAddedListActivity.payType);
			if("3".equals(billType)){
				intent.putExtra("CanOperate", false);
				intent.putExtra("PrintBills", true);
			}
			startActivity(intent);
		}
	}

	/**
	 * Returns false, leaving the event unconsumed, while the list is refreshing, when the position
	 * is past the data, or when canChangeStore fails. Only payment bills (type "2") can be voided
	 * from here.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
							long id) {
		if(isRefreshingOrPulled()){
			return false;
		}
		if(position >= dataList.size()){
			return false;
		}
		if(!canChangeStore()){
			return false;
		}

		if("2".equals(billType)) {

			// A bill can be voided only when its write-back value passes isSuccessCode. The
			// permission checked then depends on payType: pay, receive or express-receive menu.
			boolean branever = isSuccessCode(String.valueOf(dataList.get(position).get(SaleListAdapter.writeBack)));
			if (!branever) {
				return false;
			}
			boolean hasRight = false;
			if (2 == payType) { //付款
				if (CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permWb)) {
					hasRight = true;
				}
			} else if (1 == payType) { //收款
				if (CommonUtil2.hasMenuField(receiveMenuId, CommonUtil2.permWb)) {
					hasRight = true;
				}
			} else if (3 == payType) {
				if (CommonUtil2.hasMenuField(expressReceiveMenuId, CommonUtil2.permWb)) {
					hasRight = true;
				}
			}
			if (hasRight) {
				// The void itself starts only after the user confirms; the delete listener gets
				// the row position.
				confirm("确定作废该单据吗？", new ReceivePayAddedDeleteListener(this, position));
			} else {
				CommonUtil.showToast(baseContext, "对不起,您当前无权限进行该操作", Toast.LENGTH_LONG);
			}
		}
		else if("3".equals(billType)){
			boolean branever = isSuccessCode(String.valueOf(dataList.get(position).get(SaleListAdapter.writeBack)));
			if (!branever) {
				return false;
			}
			if(2 == payType){
				CommonUtil.showToast(this,"作废付款单据请在“支付欠款”菜单下操作",Toast.LENGTH_LONG);
			}else{
				CommonUtil.showToast(this,"作废收款单据请在“收回欠款”菜单下操作", Toast.LENGTH_LONG);
			}
		}
		// Reached for every bill type that passes the checks above, including type "1", where
		// nothing else happens.
		return true;
	}

	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter menu and only leaves the screen when the menu is
		// already closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(slidingMenu.isMenuShowing()){
				slidingMenu.toggle();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// Both fields are static, so another instance of this screen started with different extras
		// may have changed them; they are restored from this instance's own intent.
		billType = getIntent().getStringExtra("Type");
		payType = getIntent().getIntExtra("pay_type", 1);
		// Reloads at most once per pending request, because the flag is cleared right after.
		if(needReload){
			reloadData();
			needReload = false;
		}
		queryIOState();
		super.onRestart();
	}

}
