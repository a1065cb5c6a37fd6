/*
 * Builds a shareable link for either a client's account statement or a single sale, sale-return,
 * purchase or purchase-return document, and shows it on screen. On create, the views are bound
 * first. Then loadBill reads the "classType" extra to pick the document kind, fills the header
 * fields from the other extras and sends the matching ShareRequest call. Responses reach handle,
 * which picks a show method by the action name in the response text. Each show method builds the
 * message, fills the views and copies the text, link and password into the public static fields,
 * while a failed response puts an error in the body and forwards the server message as a dialog.
 */
package com.obbedor.wise.seller.clothes.activity.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.PurchasedReturnDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleDetailActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleReturnDetailActivity;
import com.obbedor.wise.seller.clothes.api.ShareRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives clicks from the remark toggle icon and the link text; onClick tells them apart by
 * view id.
 */
public class SendBillActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it refers to the remark field of the most recently created instance; initViews
	 * assigns it and caps input at 100 characters.
	 */
	public static FormRemarkEditText remarkEdit = null;
	private TitleBarView titleBar = null;
	private ImageView addRemarkIcon = null;
	private TextView startDateView = null;
	private TextView endDateView = null;
	private TextView billContentView = null;
	private TextView passwordView = null;
	private TextView usernameView = null;
	private TextView linkView = null;
	/**
	 * Starts false and is flipped only by toggleRemark, together with the icon and the editor's
	 * visibility.
	 */
	private boolean remarkShown = false;
	/**
	 * Fully qualified class name of the calling screen, from the "classType" extra; loadBill
	 * compares it with five activity class names and sends no request for any other value.
	 */
	private String callerClassName = "";
	private LinearLayout dateLayout = null;
	private TextView saleNoView = null;
	/**
	 * Results of the last successful fetch. linkUrl is the full GenLink that a tap on the link
	 * opens, viewUrl the short link shown on screen, billContent the message without its trailing
	 * prompt, passwordText the labelled password, and linkNotice the prompt plus the short link.
	 * Being static, they are shared by all instances and replaced by each later fetch.
	 */
	public static String linkUrl = "";
	public static String linkNotice = "";
	public static String passwordText = "";
	public static String billContent = "";
	public static String viewUrl = "";
	public static String extraText = "";
	public static String extraTitle = "";
	/**
	 * Set true by handle on a reported success and false on a reported failure; as a static it
	 * keeps its last value across instances.
	 */
	public static boolean resultOk = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_bill);
		// initViews must run before loadBill, because loadBill writes to the title bar, the client
		// name view and the date or number views that initViews looks up.
		initViews();
		loadBill();
	}

	@Override
	public void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void initViews() {
		titleBar = (TitleBarView) this.findViewById(R.id.titleBar);
		addRemarkIcon = (ImageView) this.findViewById(R.id.add_remark);
		startDateView = (TextView) this.findViewById(R.id.start_date);
		endDateView = (TextView) this.findViewById(R.id.end_date);
		billContentView = (TextView) this.findViewById(R.id.bill_content);
		passwordView = (TextView) this.findViewById(R.id.view_password);
		usernameView = (TextView) this.findViewById(R.id.username);
		linkView = (TextView) this.findViewById(R.id.link);
		remarkEdit = (FormRemarkEditText) this.findViewById(R.id.remark);
		remarkEdit.setMaxLength(100);
		dateLayout = (LinearLayout)this.findViewById(R.id.date);
		saleNoView = (TextView)findViewById(R.id.sale_no);
		// Only these two views route clicks to this activity's onClick; the title bar's share
		// button gets its own listener in loadBill.
		addRemarkIcon.setOnClickListener(this);
		linkView.setOnClickListener(this);
	}

	private void loadBill() {
		titleBar.setRightFirstButton(R.drawable.title_share_btn, new SendBillClickListener(this),"分享账单/销售单");

		// The handler passed to setShareHandler shows a message and closes this screen once the
		// user confirms it.
		AlertHandler alertHandler = new AlertHandler();
		titleBar.setShareHandler(alertHandler);
		titleBar.setupFirstButtonClicks();
		
		// Every caller must supply classType; the branch it selects decides the title, which
		// header row is visible and which request is sent.
		callerClassName = getIntent().getStringExtra("classType");
		ShareRequest request = null;
		String clientId = getIntent().getStringExtra("ClientId");
		String clientName = getIntent().getStringExtra("ClientName");
		usernameView.setText(clientName);
		// Responses to this request are dispatched in handle by their action name.
		request = new ShareRequest(this);
		
		//账单和销售单分享
		if(callerClassName.equals(SendBillTimeActivity.class.getName())){
			// A statement shows its date range, while a single document shows its number instead.
			dateLayout.setVisibility(View.VISIBLE);
			saleNoView.setVisibility(View.GONE);
			titleBar.setTitle("发送账单");
			// When the caller is SendBillTimeActivity, both dates have already been cut to
			// date-only strings there and are shown as received.
			String startDate = getIntent().getStringExtra("StartDate");
			String endDate = getIntent().getStringExtra("EndDate");

			startDateView.setText(startDate);
			endDateView.setText(endDate);
			// RadType 1 means the whole history and 2 a chosen period, matching selectedMode in
			// SendBillTimeActivity; a missing extra falls back to 1. showStatement reads the same
			// extra again to word the message.
			int radType = getIntent().getIntExtra("RadType", 1);
			try {
				// A JSONException while building the request is only printed; nothing on screen
				// reports it.
				request.shareBillForPayWithDate(clientId, radType, startDate,endDate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getIntent().getStringExtra("ClientCode");
		}else if(callerClassName.equals(SaleDetailActivity.class.getName())){//手机端单据分享
			// For single documents the date row is hidden and the number row shows the document
			// number. BusiId identifies the document for the request.
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			titleBar.setTitle("发送单据");
			String busiId = getIntent().getStringExtra("BusiId");
			String saleNo = getIntent().getStringExtra("SaleNo");
			saleNoView.setText(saleNo);
			
			try {
				request.shareBillForSale(busiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(callerClassName.equals(SaleReturnDetailActivity.class.getName())){//手机端单据分享
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			titleBar.setTitle("发送单据");
			String busiId = getIntent().getStringExtra("BusiId");
			// Sale returns and purchase returns both take their number from the ReturnNo extra,
			// while sales use SaleNo and purchases BuyNo.
			String returnNo = getIntent().getStringExtra("ReturnNo");
			saleNoView.setText(returnNo);
			
			try {
				request.shareBillForSaleReturn(busiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(callerClassName.equals(PurchasedDetailActivity.class.getName())){//手机端单据分享
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			titleBar.setTitle("发送单据");
			String busiId = getIntent().getStringExtra("BusiId");
			String buyNo = getIntent().getStringExtra("BuyNo");
			saleNoView.setText(buyNo);
			
			try {
				request.shareBillForBuy(busiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(callerClassName.equals(PurchasedReturnDetailActivity.class.getName())){//手机端单据分享
			dateLayout.setVisibility(View.GONE);
			saleNoView.setVisibility(View.VISIBLE);
			titleBar.setTitle("发送单据");
			String busiId = getIntent().getStringExtra("BusiId");
			String returnNo = getIntent().getStringExtra("ReturnNo");
			saleNoView.setText(returnNo);
			
			try {
				request.shareBillForBuyReturn(busiId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Showing the remark checks the icon, reveals the editor and hides the separator line, and
	 * hiding reverses all three. remarkShown must change with them or the next tap shows the wrong
	 * state.
	 */
	private void toggleRemark() {
		if (remarkShown) {
			remarkShown = false;
			addRemarkIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.unchecked));
			remarkEdit.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		} else {
			remarkShown = true;
			addRemarkIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.checked));
			remarkEdit.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.GONE);
		}
	}

	// 弹出提示框
	class AlertHandler extends Handler {
		// 供确认按钮关闭所在的页面
		final SendBillActivity outerActivity = SendBillActivity.this;

		public AlertHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text to show comes from the "msg" key of the message bundle; Bundle.getString
			// yields null when the key is absent.
			String str = msg.getData().getString("msg");
			// The progress bar is closed before the pause, so the two-second wait happens with no
			// indicator on screen.
			sendMessageToActivity("", ResultCode.CLOSE_PROGRESS_BAR);
			try {
				// The handler was created during onCreate, so this runs on that thread and pauses
				// it for 2000 ms; an interrupt only ends the wait early.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			// Confirming the alert calls finish on the outer activity through
			// AlertConfirmListener.
			alert(str, "确定", new AlertConfirmListener(this));
		}
	}

	/**
	 * Reads GenLink, GenPassword, BusiAmt and ViewUrl before touching any view. A missing key
	 * throws JSONException, which is printed and leaves the views and static fields as they were.
	 * The success flag is checked again, so a direct call with a failed response changes nothing.
	 */
	public void showStatement(ResponseHolder response) {
		StringBuffer sb = new StringBuffer();
		JSONObject json = response.getJson();
		try {
			if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
				JSONObject jsonData = json.getJSONObject(ResponseHolder.keyData);
				String url = jsonData.getString("GenLink");
				String password = jsonData.getString("GenPassword");
				String amt = jsonData.getString("BusiAmt");
				String shortLink = jsonData.getString("ViewUrl");
				sb.append("【" + UserSession.getInstance().getContactName()
						+ "电子对账单】");
				// With RadType 1 the text states the total outstanding amount. Otherwise it names
				// the StartDate~EndDate range and the amount added in it. In both cases the amount
				// is passed through StringUtil.formatPlain.
				if(getIntent().getIntExtra("RadType", 1) == 1){
					sb.append("尊敬的客户：到目前为止您累计欠款￥" + StringUtil.formatPlain(amt));
				}else {
					String startDate = getIntent().getStringExtra("StartDate");
					String endDate = getIntent().getStringExtra("EndDate");
					sb.append("尊敬的客户：您在");
					sb.append(startDate + "~" + endDate);
					sb.append("期间新增累积欠款￥" + StringUtil.formatPlain(amt));
				}
				
				
				// Unlike the four document variants, this on-screen text adds a request to check
				// the amount that linkNotice does not contain, so billContent + linkNotice differs
				// from the visible body.
				billContentView.setText(sb.toString() + "，请您核实。详细请点击链接查看：");
				linkView.setText(shortLink);
				
				passwordView.setText(" 查看密码：" + password);
				// The link view shows the short ViewUrl, but a tap on it opens linkUrl, the full
				// GenLink.
				linkUrl = url;
				linkNotice = "。详细请点击链接查看：" + shortLink;
				viewUrl = shortLink;
				billContent = sb.toString();
				passwordText = "查看密码：" + password;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as showStatement for one document. It also reads BusiNo and BusiDate, and
	 * BusiDate is cut to a date-only string before use.
	 */
	public void showSaleBill(ResponseHolder response) {
		StringBuffer sb = new StringBuffer();
		JSONObject json = response.getJson();
		try {
			if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
				JSONObject jsonData = json.getJSONObject(ResponseHolder.keyData);
				String url = jsonData.getString("GenLink");
				String password = jsonData.getString("GenPassword");
				String amt = jsonData.getString("BusiAmt");
				String saleNo = jsonData.getString("BusiNo");
				String busiDate = jsonData.getString("BusiDate");
				String shortLink = jsonData.getString("ViewUrl");
				
				busiDate = StringUtil.toDateOnly(busiDate);
				sb.append("【" + UserSession.getInstance().getContactName()
						+ "电子单据】");
				sb.append("销售单编号：" + saleNo + ",业务日期: " + busiDate);
				sb.append(",单据总金额： ￥" + StringUtil.formatPlain(amt));
				
				// Here billContent + linkNotice reproduces this on-screen body followed by the
				// short link.
				billContentView.setText(sb.toString() + "。详细请点击链接查看：");
				linkView.setText(shortLink);
				
				passwordView.setText(" 查看密码：" + password);
				linkUrl = url;
				linkNotice = "。详细请点击链接查看：" + shortLink;
				viewUrl = shortLink;
				billContent = sb.toString();
				passwordText = "查看密码：" + password;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Identical to showSaleBill except for the label in front of the document number. All four
	 * document variants differ only in that label, so edits must be kept in step.
	 */
	public void showPurchaseBill(ResponseHolder response) {
		StringBuffer sb = new StringBuffer();
		JSONObject json = response.getJson();
		try {
			if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
				JSONObject jsonData = json.getJSONObject(ResponseHolder.keyData);
				String url = jsonData.getString("GenLink");
				String password = jsonData.getString("GenPassword");
				String amt = jsonData.getString("BusiAmt");
				String saleNo = jsonData.getString("BusiNo");
				String busiDate = jsonData.getString("BusiDate");
				String shortLink = jsonData.getString("ViewUrl");
				
				busiDate = StringUtil.toDateOnly(busiDate);
				sb.append("【" + UserSession.getInstance().getContactName()
						+ "电子单据】");
				sb.append("进货单编号：" + saleNo + ",业务日期: " + busiDate);
				sb.append(",单据总金额： ￥" + StringUtil.formatPlain(amt));
				
				billContentView.setText(sb.toString() + "。详细请点击链接查看：");
				linkView.setText(shortLink);
				
				passwordView.setText(" 查看密码：" + password);
				linkUrl = url;
				linkNotice = "。详细请点击链接查看：" + shortLink;
				viewUrl = shortLink;
				billContent = sb.toString();
				passwordText = "查看密码：" + password;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Purchase-return variant; only the number label differs from showSaleBill.
	 */
	public void showPurchaseReturnBill(ResponseHolder response) {
		StringBuffer sb = new StringBuffer();
		JSONObject json = response.getJson();
		try {
			if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
				JSONObject jsonData = json.getJSONObject(ResponseHolder.keyData);
				String url = jsonData.getString("GenLink");
				String password = jsonData.getString("GenPassword");
				String amt = jsonData.getString("BusiAmt");
				String saleNo = jsonData.getString("BusiNo");
				String busiDate = jsonData.getString("BusiDate");
				String shortLink = jsonData.getString("ViewUrl");
				
				busiDate = StringUtil.toDateOnly(busiDate);
				sb.append("【" + UserSession.getInstance().getContactName()
						+ "电子单据】");
				sb.append("进货退货单编号：" + saleNo + ",业务日期: " + busiDate);
				sb.append(",单据总金额： ￥" + StringUtil.formatPlain(amt));
				
				billContentView.setText(sb.toString() + "。详细请点击链接查看：");
				linkView.setText(shortLink);
				
				passwordView.setText(" 查看密码：" + password);
				linkUrl = url;
				linkNotice = "。详细请点击链接查看：" + shortLink;
				viewUrl = shortLink;
				billContent = sb.toString();
				passwordText = "查看密码：" + password;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sale-return variant; only the number label differs from showSaleBill.
	 */
	public void showSaleReturnBill(ResponseHolder response) {
		StringBuffer sb = new StringBuffer();
		JSONObject json = response.getJson();
		try {
			if (json.getBoolean(ResponseHolder.keyIsSuccess)) {
				JSONObject jsonData = json.getJSONObject(ResponseHolder.keyData);
				String url = jsonData.getString("GenLink");
				String password = jsonData.getString("GenPassword");
				String amt = jsonData.getString("BusiAmt");
				String saleNo = jsonData.getString("BusiNo");
				String busiDate = jsonData.getString("BusiDate");
				String shortLink = jsonData.getString("ViewUrl");
				
				busiDate = StringUtil.toDateOnly(busiDate);
				sb.append("【" + UserSession.getInstance().getContactName()
						+ "电子单据】");
				sb.append("销售退货单编号：" + saleNo + ",业务日期: " + busiDate);
				sb.append(",单据总金额： ￥" + StringUtil.formatPlain(amt));
				
				billContentView.setText(sb.toString() + "。详细请点击链接查看：");
				linkView.setText(shortLink);
				
				passwordView.setText(" 查看密码：" + password);
				linkUrl = url;
				linkNotice = "。详细请点击链接查看：" + shortLink;
				viewUrl = shortLink;
				billContent = sb.toString();
				passwordText = "查看密码：" + password;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores anything that is not a ResponseHolder, and the code argument is not consulted. On
	 * success it dispatches on response.getText(): the pay action goes to showStatement, the sale,
	 * sale-return, buy and buy-return actions go to their own show methods, and any other text
	 * only sets resultOk. On failure the server's message is forwarded with SHOW_DIALOG.
	 */
	@Override
	public void handle(Object data, ResultCode code) {
		try {
			if (data instanceof ResponseHolder) {
				ResponseHolder response = (ResponseHolder) data;
				if (response.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					resultOk = true;
					if (ShareRequest.createWebBillForPayAction.equals(response
							.getText())) {
						showStatement(response);
					}else if (ShareRequest.createWebBillForSaleAction.equals(response.getText())){
						showSaleBill(response);
					}else if (ShareRequest.createWebBillForSaleReturnAction.equals(response.getText())){
						showSaleReturnBill(response);
					}else if (ShareRequest.createWebBillForBuyAction.equals(response
							.getText())) {
						showPurchaseBill(response);
					}else if (ShareRequest.createWebBillForBuyReturnAction.equals(response.getText())){
						showPurchaseReturnBill(response);
					}
				} else {
					resultOk = false;
					billContentView.setText("获取服务器数据失败！");
					sendMessageToActivity(response.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.add_remark:
			toggleRemark();
			break;
		// Opens linkUrl in whatever app handles ACTION_VIEW. Before a fetch succeeds here, the
		// static still holds its initial value or the one left by an earlier instance.
		case R.id.link:
			Uri uri = Uri
					.parse(linkUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}

	}
}
