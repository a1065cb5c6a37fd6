/*
 * Shows the details of one capital flow record. onCreate sets the layout and calls init, which
 * checks the view permission, reads the record id from the "BusiId" extra and asks FinanceRequest
 * for its details. The reply comes back through handle, which passes a successful
 * queryCapitalDetail result to showDetail and shows any failure message as a dialog. showDetail
 * fills each field from the response's data object, using key names from RunningListAdapter plus a
 * few literal keys.
 */
package com.obbedor.wise.seller.clothes.activity.financialmanagement;

import android.os.Bundle;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.adapter.RunningListAdapter;
import com.obbedor.wise.seller.clothes.api.FinanceRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金流水账详情
 */
public class CapitalDetailActivity extends BaseActivity {
	private String TAG = "CapitalDetailActivity";

	FinanceRequest capitalService = null;
	private String busiId = "";
	
	/**
	 * Permission code passed to CommonUtil2.hasMenuField together with the view permission flag.
	 */
	private String permCode = "110203";
	TitleBarView titleBar;
	
	/**
	 * Without view permission it shows the no_perm toast and calls finish. It then builds the
	 * request object, reads the id and starts the detail query.
	 */
	private void init(){
		if(!CommonUtil2.hasMenuField(permCode, CommonUtil2.permView))
		{
			CommonUtil.showToast(this, getResources().getString(R.string.no_perm), 1);
			finish();
		}
		
		capitalService = new FinanceRequest(CapitalDetailActivity.this);
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		// Callers must put the record id under the "BusiId" extra; it is sent unchanged to
		// queryCapitalDetail.
		busiId = this.getIntent().getStringExtra("BusiId");
		titleBar.setTitle("资金流水账");		

		try {
			capitalService.queryCapitalDetail(busiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any missing key makes getString throw a JSONException, which stops filling the remaining
	 * fields; handle catches it. The amount goes through formatPriceText and gets the "元" suffix,
	 * and the create date goes through stripDateTime.
	 */
	public void showDetail(ResponseHolder responseHolder) throws JSONException{
		JSONObject responseObj = (responseHolder.getJson()).getJSONObject(ResponseHolder.keyData);
		TextView busiName=(TextView) findViewById(R.id.busiName);
		busiName.setText(responseObj.getString(RunningListAdapter.businessNameKey));
		FormEditText amtEdit = (FormEditText)findViewById(R.id.in_out_amt);
		String typeKey = responseObj.getString(RunningListAdapter.accountAmtKey);
		amtEdit.setText(StringUtil.formatPriceText(responseObj.getString("BusiMoney"))+"元");
		FormEditText accountEdit = (FormEditText)findViewById(R.id.account);
		accountEdit.setText(responseObj.getString(RunningListAdapter.accountNameKey));
		FormEditText conName = (FormEditText)findViewById(R.id.conName);
		conName.setText(responseObj.getString(RunningListAdapter.contactsUnitNameKey));
				
		TextView busiNoEdit = (TextView)findViewById(R.id.busiNo);
		busiNoEdit.setText(responseObj.getString(RunningListAdapter.businessNoKey));

		FormEditText opUser = (FormEditText)findViewById(R.id.oper_user);
		opUser.setText(responseObj.getString("CreateUserName"));

		FormEditText busiDate = (FormEditText)findViewById(R.id.busiDate);
		busiDate.setText(responseObj.getString(RunningListAdapter.businessDateStringKey));

		FormEditText createDate = (FormEditText)findViewById(R.id.createDate);
		String cDate = responseObj.getString(RunningListAdapter.createDateKey);
		createDate.setText(StringUtil.stripDateTime(cDate));
				
		// These four values go to a BillJumpListener on the ll_busiNo row. The business number is
		// read a second time here, as billNo, after being shown above.
		String busiType = responseObj.getString(RunningListAdapter.businessTypeKey);
		String hxId = responseObj.getString(RunningListAdapter.writeBackKey);
		String oriBusiType = responseObj.getString(RunningListAdapter.itemTypeKey).toString();
		String billNo = responseObj.getString(RunningListAdapter.businessNoKey).toString();
		
		findViewById(R.id.ll_busiNo).setOnClickListener(new BillJumpListener(
				CapitalDetailActivity.this,busiType,hxId,oriBusiType,billNo));

	}		

	/**
	 * Only a successful response whose text matches queryCapitalDetail reaches showDetail; other
	 * successful responses are ignored.
	 */
	@Override
	public void handle(Object response, ResultCode resultCode) {
		try {
			if (response instanceof ResponseHolder) {
				ResponseHolder responseHolder = (ResponseHolder) response;
				if (responseHolder.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					if (FinanceRequest.queryCapitalDetail.equals(responseHolder.getText())) {
						showDetail(responseHolder);
					}
				} else {
					sendMessageToActivity(responseHolder.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout before init, because init looks up views in it.
		setContentView(R.layout.capital_detail);
		init();
	}
}
