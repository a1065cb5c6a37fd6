/*
 * Lets the user choose a number of users and a term in years, shows the original and new prices
 * for that pair, and submits an order. The minus and plus controls, the year options and the buy
 * button all go through onClick, which re-reads the count from the text field and calls
 * updatePrice. The lowest count comes from the session's allowed user count, set in onCreate
 * before the views are built. A count above 10 opens a tip screen instead of ordering; otherwise
 * the order goes to the server, and handle opens ProductOrderActivity with the returned order
 * data.
 */
package com.obbedor.wise.seller.clothes.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.ClientOrderService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加录入员购买界面
 */
public class ProductSelectActivity extends BaseActivity implements View.OnClickListener { 
	private TitleBarView titleBar = null;
	private LinearLayout minusUserLayout = null;
	private LinearLayout plusUserLayout = null;
	EditText userNumInput = null;
	private LinearLayout oneYearLayout = null;
	private LinearLayout twoYearLayout = null;
	private LinearLayout threeYearLayout = null;
	private LinearLayout fiveYearLayout = null;
	ImageView minusUserImg = null;
	ImageView plusUserImg = null;
	
	private TextView allMoney = null;  //新价格
	private TextView allMoneyOrig = null; //折前价格
	private Button buyBtn = null;
	/**
	 * One of 1, 2, 3 or 5, set by the year options. It starts at 1.
	 */
	int yearType = 1 ; //购买年限
	/**
	 * Re-read from the text field on each click before updatePrice, so it follows what is shown.
	 */
	int userCount = 1 ; //购买录入员数
	private ClientOrderService request = null;//上传用户数据
	/**
	 * Last new price shown; it is 365 until updatePrice first runs.
	 */
	private String newPriceText = "365";
	private String origPriceText = "365";
	/**
	 * Stops the order from being sent twice. It is cleared when handle processes a reply, or
	 * before the tip screen opens.
	 */
	private boolean isSubmitting = false;
	/**
	 * Replaced in onCreate by the session's allowed user count. It is the lowest value the minus
	 * control reaches and the field's first value.
	 */
	int minUserCount = 1;
	/**
	 * Highest value the plus control reaches.
	 */
	int maxUserCount = 10000;
	/**
	 * Counts above this have no table price; the new price shows the text 面议.
	 */
	private int userLimit = 10;
	private void initViews(){
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		
		minusUserLayout = (LinearLayout) findViewById(R.id.minus_user);//减号
		plusUserLayout = (LinearLayout) findViewById(R.id.plus_user);//加号
		userNumInput = (EditText) findViewById(R.id.user_num);       //增加的用户数
		oneYearLayout = (LinearLayout) findViewById(R.id.one_year); //一年
		twoYearLayout = (LinearLayout) findViewById(R.id.two_year); //两年
		threeYearLayout = (LinearLayout) findViewById(R.id.three_year); //三年
		fiveYearLayout = (LinearLayout) findViewById(R.id.five_year);  //五年
		
		allMoney = (TextView) findViewById(R.id.all_money);
		allMoneyOrig = (TextView) findViewById(R.id.all_money_orig);
		buyBtn = (Button) findViewById(R.id.buy_btn);  //购买
		
		minusUserImg = (ImageView) findViewById(R.id.minus_user_Img);
		plusUserImg = (ImageView) findViewById(R.id.plus_user_Img);
		
		minusUserLayout.setOnClickListener(this);
		plusUserLayout.setOnClickListener(this);
		
		
		oneYearLayout.setOnClickListener(this);
		twoYearLayout.setOnClickListener(this);
		threeYearLayout.setOnClickListener(this);
		fiveYearLayout.setOnClickListener(this);
		
		buyBtn.setOnClickListener(this);
		// The watcher is attached before the first setText, so it also sees the starting value.
		userNumInput.addTextChangedListener(userNumWatcher);
		userNumInput.setText(minUserCount+"");
	} 
	TextWatcher userNumWatcher = new QuantityTextWatcher(this);
	/**
	 * 根据年限和用户数刷新价格
	 */
	 void updatePrice(int yearType,int count) {
		String moneyKey = count + "_User_"+yearType+"_Year_New_Price";
		String moneyOrigKey = count + "_User_"+yearType+"_Year_Ori_Price";
		try { 
			String moneyText = "";
			if(count>userLimit){
				origPriceText = yearType * 365 * count  + "";
				allMoneyOrig.setText(origPriceText);
				findViewById(R.id.label1).setVisibility(View.GONE);
				findViewById(R.id.label2).setVisibility(View.GONE);
				allMoney.setText("面议");
			}else{
				// The table covers counts 1 to 10 for terms of 1, 3 and 5 years, with original and
				// new prices for each.
				JSONObject json = new JSONObject("{\"1_User_1_Year_Ori_Price\":\"365\",\"1_User_3_Year_Ori_Price\":\"1095\",\"1_User_5_Year_Ori_Price\":\"1825\",\"2_User_1_Year_Ori_Price\":\"730\",\"2_User_3_Year_Ori_Price\":\"2190\",\"2_User_5_Year_Ori_Price\":\"3650\",\"3_User_1_Year_Ori_Price\":\"1095\",\"3_User_3_Year_Ori_Price\":\"3285\",\"3_User_5_Year_Ori_Price\":\"5475\",\"4_User_1_Year_Ori_Price\":\"1460\",\"4_User_3_Year_Ori_Price\":\"4380\",\"4_User_5_Year_Ori_Price\":\"7300\",\"5_User_1_Year_Ori_Price\":\"1825\",\"5_User_3_Year_Ori_Price\":\"5475\",\"5_User_5_Year_Ori_Price\":\"9125\",\"6_User_1_Year_Ori_Price\":\"2190\",\"6_User_3_Year_Ori_Price\":\"6570\",\"6_User_5_Year_Ori_Price\":\"10950\",\"7_User_1_Year_Ori_Price\":\"2555\",\"7_User_3_Year_Ori_Price\":\"7665\",\"7_User_5_Year_Ori_Price\":\"12775\",\"8_User_1_Year_Ori_Price\":\"2920\",\"8_User_3_Year_Ori_Price\":\"8760\",\"8_User_5_Year_Ori_Price\":\"14600\",\"9_User_1_Year_Ori_Price\":\"3285\",\"9_User_3_Year_Ori_Price\":\"9855\",\"9_User_5_Year_Ori_Price\":\"16425\",\"10_User_1_Year_Ori_Price\":\"3650\",\"10_User_3_Year_Ori_Price\":\"10950\",\"10_User_5_Year_Ori_Price\":\"18250\",\"1_User_1_Year_New_Price\":\"365\",\"1_User_3_Year_New_Price\":\"876\",\"1_User_5_Year_New_Price\":\"1276\",\"2_User_1_Year_New_Price\":\"688\",\"2_User_3_Year_New_Price\":\"1650\",\"2_User_5_Year_New_Price\":\"2408\",\"3_User_1_Year_New_Price\":\"898\",\"3_User_3_Year_New_Price\":\"2150\",\"3_User_5_Year_New_Price\":\"3140\",\"4_User_1_Year_New_Price\":\"1158\",\"4_User_3_Year_New_Price\":\"2779\",\"4_User_5_Year_New_Price\":\"4050\",\"5_User_1_Year_New_Price\":\"1398\",\"5_User_3_Year_New_Price\":\"3350\",\"5_User_5_Year_New_Price\":\"4890\",\"6_User_1_Year_New_Price\":\"1598\",\"6_User_3_Year_New_Price\":\"3830\",\"6_User_5_Year_New_Price\":\"5590\",\"7_User_1_Year_New_Price\":\"1758\",\"7_User_3_Year_New_Price\":\"4219\",\"7_User_5_Year_New_Price\":\"6150\",\"8_User_1_Year_New_Price\":\"1999\",\"8_User_3_Year_New_Price\":\"4796\",\"8_User_5_Year_New_Price\":\"6996\",\"9_User_1_Year_New_Price\":\"2198\",\"9_User_3_Year_New_Price\":\"5270\",\"9_User_5_Year_New_Price\":\"7690\",\"10_User_1_Year_New_Price\":\"2298\",\"10_User_3_Year_New_Price\":\"5510\",\"10_User_5_Year_New_Price\":\"8040\"}"); 
				// A pair missing from the table leaves the new price empty, and the previous
				// original price stays on screen.
				if(json.has(moneyKey))
					moneyText = json.getString(moneyKey);
				
				if(json.has(moneyOrigKey)){
					origPriceText = json.getString(moneyOrigKey);
					allMoneyOrig.setText(origPriceText);
				}
				// The labels are shown again because the over-limit branch hides them.
				findViewById(R.id.label1).setVisibility(View.VISIBLE);
				findViewById(R.id.label2).setVisibility(View.VISIBLE);
				newPriceText = moneyText;
				allMoney.setText(newPriceText );
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initData(){
		titleBar.setTitle("购买确认");
		request = new ClientOrderService(this);
		
		// The first price shown uses the starting count set in initViews and yearType 1.
		userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
		updatePrice(yearType,userCount);
	}
	/**
	 * Highlights only the option that matches yearType. Any other value leaves all backgrounds
	 * unchanged.
	 */
	private void updateYearButtons(){
		switch (yearType) {
		case 1:
			oneYearLayout.setBackgroundResource(R.drawable.circle_blue);
			twoYearLayout.setBackgroundResource(R.drawable.circle_white);
			threeYearLayout.setBackgroundResource(R.drawable.circle_white);
			fiveYearLayout.setBackgroundResource(R.drawable.circle_white);
			break;

		case 2:
			oneYearLayout.setBackgroundResource(R.drawable.circle_white);
			twoYearLayout.setBackgroundResource(R.drawable.circle_blue);
			threeYearLayout.setBackgroundResource(R.drawable.circle_white);
			fiveYearLayout.setBackgroundResource(R.drawable.circle_white);
			break;
		case 3:
			oneYearLayout.setBackgroundResource(R.drawable.circle_white);
			twoYearLayout.setBackgroundResource(R.drawable.circle_white);
			threeYearLayout.setBackgroundResource(R.drawable.circle_blue);
			fiveYearLayout.setBackgroundResource(R.drawable.circle_white);
			break;
		case 5:
			oneYearLayout.setBackgroundResource(R.drawable.circle_white);
			twoYearLayout.setBackgroundResource(R.drawable.circle_white);
			threeYearLayout.setBackgroundResource(R.drawable.circle_white);
			fiveYearLayout.setBackgroundResource(R.drawable.circle_blue);
			break;
		}
	}
	@Override
	public void handle(Object msg,ResultCode resultCode) {
		try {
			if(msg instanceof ResponseHolder){
				ResponseHolder rh = (ResponseHolder)msg;
				JSONObject json = rh.getJson();
				// STATUS 1 means the order was created. DATA must then hold every field copied
				// below, or the exception handler stops the switch to the order screen.
				if(json.has("STATUS")){
					String callState = json.getString("STATUS");
					if("1".equals(callState)){
						JSONObject data = json.getJSONObject("DATA");
						
						Intent intent = new Intent();
						intent.setClass(this, ProductOrderActivity.class);
						intent.putExtra("userName", data.getString("userName"));
						intent.putExtra("proYears", data.getString("proYears"));
						intent.putExtra("proSum", data.getString("proSum"));
						intent.putExtra("userNum", data.getString("userNum"));
						intent.putExtra("ContactCode", data.getString("ContactCode"));//联系人id
						intent.putExtra("order_id", data.getString("order_id"));//订单id
						intent.putExtra("order_No", data.getString("order_No"));
						intent.putExtra("endtime", data.getString("endtime"));
						
						// piList is optional and is passed on as JSON text.
						if(data.has("piList"))
							intent.putExtra("piList", data.getJSONArray("piList").toString());//包含的数据信息
						
						startActivity(intent);
					}else if(json.has("MSG")){
						alert(json.getString("MSG"));
					}else if(json.has("Message")){
						alert(json.getString("Message"));
					}
				}else{
					// Without STATUS, the reply has to carry Message; if it is missing, the
					// exception is caught before isSubmitting is cleared.
					alert(json.getString("Message"));
				}
				isSubmitting = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		String tempUserCount;
		switch (v.getId()) { 
			case R.id.minus_user:  //减用户数
				tempUserCount = userNumInput.getText().toString();
				// A blank field is first set to 1, and the minimum is then checked against that
				// value.
				if(StringUtil.isBlank(tempUserCount)){
					userNumInput.setText("1") ;
				}
				// At the minimum the count is not lowered and the minus image shows as disabled.
				// Otherwise the count drops by one from the text read at the start of the click,
				// and the image is disabled again if that reaches the minimum. Example: minimum 2
				// and field 3 gives 2, disabled.
				if(minUserCount == Integer
							.parseInt(userNumInput.getText().toString())){
	    			minusUserImg.setBackgroundResource(R.drawable.short_btn_false); 
				}else{
					userNumInput.setText((StringUtil.parseIntSafe(
							tempUserCount) - 1) + "");
					if(minUserCount == Integer
							.parseInt(userNumInput.getText().toString())){
		    			minusUserImg.setBackgroundResource(R.drawable.short_btn_false); 
					}else{
						minusUserImg.setBackgroundResource(R.drawable.short_btn_true);
					}
				}
				
				// Re-read after any change so the price follows the displayed count.
				userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
				updatePrice( yearType, userCount);
				break; 
			case R.id.plus_user:  //加用户数
				tempUserCount = userNumInput.getText().toString();
				// A blank field is reset to the minimum before the maximum check.
				if(StringUtil.isBlank(tempUserCount)){
					userNumInput.setText(minUserCount + "");
				} 
				// Mirrors the minus case against maxUserCount: at 10000 nothing is added;
				// otherwise one is added, and reaching 10000 shows the plus image as disabled.
				if(maxUserCount == Integer
						.parseInt(userNumInput.getText().toString())){
					plusUserImg.setBackgroundResource(R.drawable.plus_btn_false);
				}else{
					userNumInput.setText((StringUtil.parseIntSafe(
							tempUserCount) + 1) + "");
					if(maxUserCount == Integer
							.parseInt(userNumInput.getText().toString())){
		    			plusUserImg.setBackgroundResource(R.drawable.plus_btn_false); 
					}else{
						plusUserImg.setBackgroundResource(R.drawable.plus_btn_true);
					}
				} 
				userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
				updatePrice( yearType, userCount);
				break;
			case R.id.one_year:
				// Each year option sets yearType, then refreshes the highlight and the price for
				// the current count.
				yearType = 1 ; //购买年限
				updateYearButtons();
				userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
				updatePrice(yearType, userCount);
				break;
			case R.id.two_year:
				yearType = 2 ; //购买年限
				updateYearButtons();
				userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
				updatePrice( yearType, userCount );
				break;
			case R.id.three_year:
				yearType = 3 ; //购买年限
				updateYearButtons();
				userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
				updatePrice( yearType, userCount );
				break;
			case R.id.five_year:
				yearType = 5 ; //购买年限
				updateYearButtons();
				userCount = StringUtil.parseIntSafe(userNumInput.getText().toString());
				updatePrice( yearType, userCount );
				break;
			case R.id.buy_btn:
				if(!isSubmitting){
					isSubmitting = true;
					// More than 10 users skips the order request and opens the tip screen. The
					// guard is released first, so the button works again.
					if(Integer.parseInt(userNumInput.getText().toString())>10){
						isSubmitting = false;
						Intent intent = new Intent();
						intent.setClass(BaseActivity.baseContext, MoreUserTipActivity.class);


						baseAct.startActivity(intent);
						
						return ;
					}
					//上传订单信息
					try {
						// Sends the user id, contact id, count, years and the displayed new price
						// text; the reply comes back to handle.
						request.queryClientPayOrderList(UserSession.getInstance().getUserId()
								,UserSession.getInstance().getContactId(),userNumInput.getText().toString()
										,yearType+"",allMoney.getText().toString(),
										getString(R.string.order_url));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

		}
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mustLogin = false ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_select);
		// Set before initViews so the field's first value is the allowed count; the session value
		// has to parse as an int.
		this.minUserCount = Integer.parseInt(UserSession.getInstance().getAllowEmpCount());
		initViews();
		initData();
	}

}
