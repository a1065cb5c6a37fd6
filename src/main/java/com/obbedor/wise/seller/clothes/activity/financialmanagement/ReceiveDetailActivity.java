/*
 * Shows the arrears summary for one contact in one of three modes chosen by the pay_type extra: 2
 * for supplier payables, 3 for logistics, and anything else for customer receivables. initView
 * checks the mode's view permission, relabels the screen and adds an add button when permitted,
 * then calls loadData to send the query. The reply reaches handle, which passes successful results
 * to showData to fill the summary rows and attach click handlers. onClick opens the list and
 * detail screens. Reloads come from onActivityResult and from onRestart when the shared needReload
 * flag is set.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.contacts.CustomSupplierDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initView before loadData runs; the result of queryReceiveAndPayDetail comes back
	 * asynchronously through handle rather than as a return value.
	 */
	com.obbedor.wise.seller.clothes.api.ReportRequest2 dataService = null;
	/**
	 * Filled by showData from startBusiDate and endBusiDate in the response.
	 */
	private String startDate = "",endDate = "";
	private TitleBarView titleBar;
	//收款 付款
	int payType = 1;
	/**
	 * Set in showData from payables when payType is 2 and from receivables otherwise, then
	 * formatted into the all_amt field.
	 */
	String arrearsAmt = "";
	/**
	 * Only overwritten when the response's IsShared is "0"; for any other value it keeps its
	 * earlier content, which starts empty.
	 */
	String branchId = "";
	String isShared = "";

	/**
	 * Order matters here: dataService must exist and contactId must be read before the final
	 * loadData call, because the query uses both.
	 */
	private void initView() {
		dataService = new com.obbedor.wise.seller.clothes.api.ReportRequest2(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);

		Intent i = getIntent();
		payType = i.getIntExtra("pay_type", 1);
		// A missing extra defaults to 1, the customer receivables mode.
		if(2 == payType)
		{
			if(!CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permView))
			{
				CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
				finish();
			}
			// Supplier mode reuses the receivables layout and renames four rows to their
			// payment-side wording, so the view ids stay the same in every mode.
			MenuView returnedAmt = (MenuView) findViewById(R.id.returned_amt);
			returnedAmt.setLabel("支付欠款");
			MenuView offsetAmt = (MenuView) findViewById(R.id.offset_amt);
			offsetAmt.setLabel("客户关联抵消");
			titleBar.setTitle("供应商欠款详情");
			FormEditText allAmt = (FormEditText) findViewById(R.id.all_amt);
			MenuView addedAmt = (MenuView) findViewById(R.id.added_amt);
			allAmt.setLabel("应付欠款");
			addedAmt.setLabel("增加应付欠款");
		}
		else if(3 == payType)
		{
			if(!CommonUtil2.hasMenuField(expressReceiveMenuId, CommonUtil2.permView))
			{
				CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm), 1);
				finish();
			}
			titleBar.setTitle("物流欠款详情");
		}
		else
		{
			if(!CommonUtil2.hasMenuField(receiveMenuId, CommonUtil2.permView))
			{
				CommonUtil.showToast(baseContext, getResources().getString(R.string.no_perm), 1);
				finish();
			}
			titleBar.setTitle("客户欠款详情");
		}

		// Each mode gets its own add listener, and the button appears only when the mode's menu id
		// carries add permission; at most one of these three blocks can match.
		if(2 == payType && CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permAdd))
		{
			//添加按钮，跳到添加界面
			titleBar.setRightFirstButton(
					R.drawable.title_add_btn, new ReceiveDetailAddClickListener(this), "新增付款");
		}

		if(1 == payType && CommonUtil2.hasMenuField(receiveMenuId, CommonUtil2.permAdd))
		{
			//添加按钮，跳到添加界面
			//收款、付款
			titleBar.setRightFirstButton(
					R.drawable.title_add_btn, new ReceiveDetailAddOrderListener(this), "新增收款");
		}

		if(3 == payType && CommonUtil2.hasMenuField(expressReceiveMenuId, CommonUtil2.permAdd))
		{
			//添加按钮，跳到添加界面
			//收款、付款
			titleBar.setRightFirstButton(
					R.drawable.title_add_btn, new ReceiveDetailAddRetryListener(this),"新增收款");
		}

		// The same contact id is sent with the query and forwarded to every screen that onClick
		// opens.
		contactId = getIntent().getStringExtra("ContactId");
		findViewById(R.id.contact_info).setOnClickListener(this);
		loadData();
	}
	
	String contactId;
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_pay_detail_list);
		initView();
	 }
	
	/**
	 * The caller must supply a relateid extra, because its value is compared without a null check.
	 * A non-empty value sends isImport "1"; for example, relateid "R1" with payType 2 sends ("1",
	 * "2", contactId), and an empty relateid sends "".
	 */
	public void loadData()
	{
		try {
			String isImport ="";
			if(!getIntent().getStringExtra("relateid").equals("") ){
				isImport = "1";
			}
			dataService.queryReceiveAndPayDetail(isImport,payType+"",contactId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are read case-insensitively through CommonUtil2, except offsetArrears, which is first
	 * read with getString. A missing offsetArrears key therefore throws JSONException, which
	 * handle catches and prints, and the screen is not updated.
	 */
	public void showData(ResponseHolder rh) throws JSONException
	{
		JSONObject json = rh.getJson();
		JSONObject jb = json.getJSONObject(ResponseHolder.keyData);
		String initAmt = CommonUtil2.getJsonStringIgnoreCase(jb, "initamt");
		String totalReceiveAmt = CommonUtil2.getJsonStringIgnoreCase(jb, "totalreceiveamt");
		String totalReceiveAmted = CommonUtil2.getJsonStringIgnoreCase(jb, "totalreceiveamted");
		String totalFavAmt = CommonUtil2.getJsonStringIgnoreCase(jb, "totalfavamt");
		String offsetArrears = StringUtil.isNotBlank(jb.getString("offsetArrears"))? CommonUtil2.getJsonStringIgnoreCase(jb, "offsetArrears"):"";

		//应收/应付款
		if(payType == 2)
			arrearsAmt = CommonUtil2.getJsonStringIgnoreCase(jb, "payables");
		else
			arrearsAmt = CommonUtil2.getJsonStringIgnoreCase(jb, "receivables");
		
		String relateId = CommonUtil2.getJsonStringIgnoreCase(jb, "relateid");
		contactName = CommonUtil2.getJsonStringIgnoreCase(jb, "name");
		contactCode = CommonUtil2.getJsonStringIgnoreCase(jb, "code");
		String linkMan = CommonUtil2.getJsonStringIgnoreCase(jb, "linkman");
		String linkTel = CommonUtil2.getJsonStringIgnoreCase(jb, "tel");

		isShared = CommonUtil2.getJsonStringIgnoreCase(jb, "IsShared");
		startDate = CommonUtil2.getJsonStringIgnoreCase(jb, "startBusiDate");
		endDate = CommonUtil2.getJsonStringIgnoreCase(jb, "endBusiDate");
		// Only the "0" value of IsShared records a branch id.
		if("0".equals(isShared)){
			branchId = CommonUtil2.getJsonStringIgnoreCase(jb, "branchid");
		}
		
		TextView name = (TextView) findViewById(R.id.name);
		TextView linkManM = (TextView) findViewById(R.id.link_man);
		TextView linkTelM = (TextView) findViewById(R.id.link_tel);

		MenuView initAmtM = (MenuView) findViewById(R.id.init_amt);
		MenuView addedAmtM = (MenuView) findViewById(R.id.added_amt);
		MenuView returnedAmtM = (MenuView) findViewById(R.id.returned_amt);
		MenuView preferentialAmtM = (MenuView) findViewById(R.id.preferential_amt);
		MenuView offsetAmtM = (MenuView) findViewById(R.id.offset_amt);
		FormEditText allAmtF = (FormEditText) findViewById(R.id.all_amt);
		
		addedAmtM.setOnClickListener(this);
		returnedAmtM.setOnClickListener(this);
		preferentialAmtM.setOnClickListener(this);
		offsetAmtM.setOnClickListener(this);
		
		name.setText(contactName);
		
		linkManM.setText(StringUtil.emptyIfNull(linkMan));
		linkTelM.setText(StringUtil.emptyIfNull(linkTel));
		initAmtM.showTips(StringUtil.formatNumber(initAmt), getResources().getColor(R.color.detail_content));
		addedAmtM.showTips(StringUtil.formatNumber(totalReceiveAmt), getResources().getColor(R.color.detail_content));
		returnedAmtM.showTips(StringUtil.formatNumber(totalReceiveAmted), getResources().getColor(R.color.detail_content));
		preferentialAmtM.showTips(StringUtil.formatNumber(totalFavAmt), getResources().getColor(R.color.detail_content));
		allAmtF.setText(StringUtil.formatNumber(arrearsAmt));

		// The offset row and relate icon appear only when the contact has a non-blank relateid.
		// When they are hidden, offsetArrears is still read but never shown.
		if (StringUtil.isNotBlank(relateId)) {
			findViewById(R.id.relate_icon).setVisibility(View.VISIBLE);
			offsetAmtM.setVisibility(View.VISIBLE);
			offsetAmtM.showTips(StringUtil.formatNumber(offsetArrears), getResources().getColor(R.color.detail_content));
		} else {
			findViewById(R.id.relate_icon).setVisibility(View.GONE);
			offsetAmtM.setVisibility(View.GONE);
		}

		initAmtM.setLabelState(false, false);
		initAmtM.setArrowVisible(false);
		addedAmtM.setLabelState(false, false);
		returnedAmtM.setLabelState(false, false);
		preferentialAmtM.setLabelState(false, false);
		offsetAmtM.setLabelState(false, false);
		
		allAmtF.setEditState(false, false);
	}
	/**
	 * Responses are routed by the action name that bRsp.getText returns. Both the detail query and
	 * the delete action re-render through showData, so a delete reply must carry the same data
	 * shape. Non-ResponseHolder objects are ignored. A failure shows the server message as a
	 * dialog.
	 */
	@Override
	public void handle(Object busRsp, ResultCode resultCode) {
		try {
			if(busRsp instanceof ResponseHolder)
			{
				ResponseHolder bRsp = (ResponseHolder)busRsp;
				JSONObject json = bRsp.getJson();
				boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);

				if(isSuccess){
					if(com.obbedor.wise.seller.clothes.api.ReportRequest2.receiveAndPayDetailAction.equals(bRsp.getText())) //view
					{
						showData(bRsp);
					}
					else if(com.obbedor.wise.seller.clothes.api.FinanceRequest.deleteReceivePayables.equals(bRsp.getText())) //删除
					{
						showData(bRsp);
					}
				}else{
					sendMessageToActivity(bRsp.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	String contactName;
	private String contactCode;

	/**
	 * Request code 2 comes from the added and returned rows and reloads whatever the result.
	 * Request code 1 reloads only when the result code is 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(1 == requestCode && resultCode == 1)
		{
			loadData();
		}else if(2 == requestCode)
			loadData();
	}
	
	/**
	 * needReload is a static flag shared with BaseTabListActivity. It is cleared before loadData,
	 * so only the first screen to restart consumes it.
	 */
	@Override
	public void onRestart()
	{
		super.onRestart();
		if(BaseTabListActivity.needReload) {
			BaseTabListActivity.needReload = false;
			loadData();
		}
	}

	/**
	 * The three amount rows open the same list screen and differ only in Type: "1" for added, "2"
	 * for returned, "3" for preferential. Only added and returned use startActivityForResult with
	 * code 2, so returning from them triggers a reload. The preferential and offset screens
	 * refresh this one only through the needReload flag.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId())
		{
			case R.id.returned_amt:
				i = new Intent();
				i.putExtra("ContactId", contactId);
				i.putExtra("pay_type", payType);
				i.putExtra("Type", "2");
				i.setClass(ReceiveDetailActivity.this, com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayAddedListActivity.class);
				startActivityForResult(i, 2);
				break;
			case R.id.added_amt:
				i = new Intent();
				i.putExtra("ContactId", contactId);
				i.putExtra("pay_type", payType);
				i.putExtra("Type", "1");
				i.setClass(ReceiveDetailActivity.this, com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayAddedListActivity.class);
				startActivityForResult(i, 2);
				break;
			case R.id.preferential_amt:
				i = new Intent();
				i.putExtra("ContactId", contactId);
				i.putExtra("pay_type", payType);
				i.putExtra("Type", "3");
				i.setClass(ReceiveDetailActivity.this, com.obbedor.wise.seller.clothes.activity.financialmanagement.ReceivePayAddedListActivity.class);
				startActivity(i);
				break;
			case R.id.offset_amt: //关联冲抵
				i = new Intent();
				i.putExtra("ContactId", contactId);
				i.putExtra("pay_type", payType);
				i.setClass(ReceiveDetailActivity.this, com.obbedor.wise.seller.clothes.activity.financialmanagement.OffsetAmtDetailActivity.class);
				startActivity(i);
				break;
			// For customers and suppliers, is_custom is true unless payType is 2. Logistics
			// contacts open LogisticsAddActivity instead. In every case the id goes under the "Id"
			// key and no result is requested.
			case R.id.contact_info:
				i = new Intent();
				if (3 != payType)
				{
					i.setClass(baseAct, CustomSupplierDetailActivity.class);
					i.putExtra("is_custom", 2 != payType);
				}else {
					i.setClass(baseAct, com.obbedor.wise.seller.clothes.activity.goods.LogisticsAddActivity.class);
				}
				i.putExtra("Id", contactId);
				baseAct.startActivity(i);
				break;
			default:
				break;
		}
	}

}
