/*
 * Lets the user pick a report period (day, month or year) and, in some setups, a branch, then
 * opens the paged business-state report for that choice. The day, month and year buttons and the
 * date picker popup all go through updateDateViews. It stores the calendar in the shared field and
 * redraws the highlighted button and the dateText label. A gray background fades in with the
 * popup. To close it, the background fades out over 200 ms, then a delayed handler message hides
 * it and dismisses the popup. Tapping detail packs dateText, the branch, the book set id and
 * millisecond bounds from getRangeMillis into the report intent.
 */
package com.obbedor.wise.seller.clothes.activity.report.busistate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.DatePickerPopup;
import com.obbedor.app.core.views.MenuView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BusiStateReportActivity extends BaseActivity implements OnClickListener{
	/**
	 * The shared selected calendar. It is replaced by updateDateViews and by the picker result,
	 * and getRangeMillis moves its day in month mode.
	 */
	Calendar calendar = Calendar.getInstance();
	DatePickerPopup datePopup = null;
	ImageView grayBg = null;
	
	private MenuView branchMenu = null; //选择门店
	private String branchId = "";
	private String sobId = "";
	private String branchName = "全部";
	
	/**
	 * Controls both which button is highlighted and the format of dateText. The default of 1 opens
	 * on the month view of the current month.
	 */
	private int reportType = 1;//0--日，1--月，2--年
	
	/**
	 * Label of the selected period. It is sent as both StartDate and EndDate, so the report gets
	 * the same text for both; its pattern depends on reportType.
	 */
	String dateText = "";
	String contactLogo = "";
	
	private void initViews(){
		TitleBarView titleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		titleBar.setTitle("经营状况报告"); 
		
		grayBg = (ImageView)findViewById(R.id.gray_bg);
		grayBg.setOnClickListener(this);
		
		branchMenu = (MenuView)findViewById(R.id.branch);
		// The branch row appears only when the product type is 42 and the session is the system
		// branch. Otherwise the top divider is shown in its place.
		if(CommonUtil2.getProductType() == 42
				&& UserSession.getInstance().isSysBranch()){
			findViewById(R.id.branch_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.line_top).setVisibility(View.GONE);
		}else{
			findViewById(R.id.branch_ll).setVisibility(View.GONE);
			findViewById(R.id.line_top).setVisibility(View.VISIBLE);
		}
		// The menu starts with an empty branchId and the default label, the same pair
		// onActivityResult restores when the chosen Id is blank.
		branchMenu.showTips(branchName,getResources().getColor(R.color.form_value));
		branchMenu.setOnClickListener(this);
		
		findViewById(R.id.date).setOnClickListener(this);
		findViewById(R.id.month).setOnClickListener(this);
		findViewById(R.id.year).setOnClickListener(this);
		
		findViewById(R.id.select_date).setOnClickListener(this);
		findViewById(R.id.detail).setOnClickListener(this);
		
		updateDateViews(calendar);
		contactLogo = UserSession.getInstance().getContactLogo();
	}
	
	private void updateDateViews(Calendar cal){
		LinearLayout dateL = (LinearLayout)findViewById(R.id.date);
		LinearLayout monthL = (LinearLayout)findViewById(R.id.month);
		LinearLayout yearL = (LinearLayout)findViewById(R.id.year);
		
		TextView dateView = (TextView)findViewById(R.id.dateTv);
		TextView monthView = (TextView)findViewById(R.id.monthTv);
		TextView yearView = (TextView)findViewById(R.id.yearTv);
		
		MenuView selectDate = (MenuView)findViewById(R.id.select_date);
		
		// Storing cal here makes it the calendar that getRangeMillis and the next date popup read.
		this.calendar = cal;

		Date date = new Date(calendar.getTimeInMillis());
		// A reportType outside 0 to 2 leaves the buttons and dateText as they were.
		switch(reportType){
			case 0:
				dateL.setBackgroundResource(R.drawable.blue_circle);
				monthL.setBackgroundResource(R.drawable.login_bottom_btn_bg_n);
				yearL.setBackgroundResource(R.drawable.login_bottom_btn_bg_n);
				dateView.setTextColor(getResources().getColor(R.color.white));
				monthView.setTextColor(getResources().getColor(R.color.black));
				yearView.setTextColor(getResources().getColor(R.color.black));
				
				dateText = new SimpleDateFormat("yyyy-MM-dd").format(date); //设置要读取的时间格式
				selectDate.showTips(dateText,getResources().getColor(R.color.form_value));
				break;
			case 1:
				dateL.setBackgroundResource(R.drawable.login_bottom_btn_bg_n);
				monthL.setBackgroundResource(R.drawable.blue_circle);
				yearL.setBackgroundResource(R.drawable.login_bottom_btn_bg_n);
				
				dateView.setTextColor(getResources().getColor(R.color.black));
				monthView.setTextColor(getResources().getColor(R.color.white));
				yearView.setTextColor(getResources().getColor(R.color.black));
				
				dateText = new SimpleDateFormat("yyyy-MM").format(date); //设置要读取的时间格式
				selectDate.showTips(dateText,getResources().getColor(R.color.form_value));
				break;
			case 2:
				dateL.setBackgroundResource(R.drawable.login_bottom_btn_bg_n);
				monthL.setBackgroundResource(R.drawable.login_bottom_btn_bg_n);
				yearL.setBackgroundResource(R.drawable.blue_circle);
				
				dateView.setTextColor(getResources().getColor(R.color.black));
				monthView.setTextColor(getResources().getColor(R.color.black));
				yearView.setTextColor(getResources().getColor(R.color.white));
				
				dateText = new SimpleDateFormat("yyyy").format(date); //设置要读取的时间格式
				selectDate.showTips(dateText,getResources().getColor(R.color.form_value));
				
				break;
		}
	}
	
	private void animateGrayBg(boolean isShow) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation;
		if (isShow) {
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		} else {
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		}

		// 200 ms matches the delay in hideDatePopup, so the popup is dismissed just as the
		// fade-out ends.
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);
		grayBg.startAnimation(animationSet);
	}
	
	/**
	 * Returns the start (isGetFirst) or end of the selected period. For a day, the bounds are the
	 * start and end of that day. For a month, the shared calendar's day is moved to the first or
	 * last day, and the start or end of that day is returned. For a year, the bounds come from CommonUtil.
	 */
	private long getRangeMillis(boolean isGetFirst){
		if(isGetFirst){
			if(reportType == 0){  
				return dayBoundMillis(calendar, true);
			}else if(reportType == 1){ 
				// Changes the shared calendar in place. For March, the minimum day is 1, and the
				// field then stays on day 1 until the end call or a new selection.
				int minday = calendar.getActualMinimum(calendar.DAY_OF_MONTH); 
				calendar.set(calendar.DAY_OF_MONTH, minday); 
				return dayBoundMillis(calendar, true);
			}else{
				return CommonUtil.getYearStartMillis(calendar.get(calendar.YEAR));
			}
		}else{ 
			if(reportType == 0){  
				return dayBoundMillis(calendar, false);
			}else if(reportType == 1){ 
				// The start call only changed the day, so this is still the same month's last day,
				// for example 31 for March or 28 or 29 for February.
				int maxday = calendar.getActualMaximum(calendar.DAY_OF_MONTH); 
				calendar.set(calendar.DAY_OF_MONTH, maxday); 
				return dayBoundMillis(calendar, false);
			}else{
				return CommonUtil.getYearEndMillis(calendar.get(calendar.YEAR));
			}
		}
	}
	
	/**
	 * Works on a clone, so cal is unchanged. Setting hour, minute, second and millisecond to their
	 * actual minimum or maximum gives 00:00:00.000 or 23:59:59.999 of that day, in the calendar's
	 * time zone.
	 */
	private long dayBoundMillis(Calendar cal, boolean isGetFirst){
		Calendar c = (Calendar)cal.clone();
		int[] fields = {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};
		for(int field : fields){
			c.set(field, isGetFirst ? c.getActualMinimum(field) : c.getActualMaximum(field));
		}
		return c.getTimeInMillis();
	}
	
	private OnClickListener createDateListener(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picked calendar is redrawn with the current reportType before the popup
				// closes.
				calendar = datePopup.getSelectedCalendar();
				updateDateViews(calendar);
				hideDatePopup();
			}
		};
	}
	
	/**
	 * Message 1 is the delayed second half of hideDatePopup; it runs on the main thread, where
	 * views may be touched.
	 */
	Handler handler = new Handler(){
		@Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
			switch(msg.what){
				case 1:
					grayBg.setVisibility(View.GONE);
					datePopup.dismiss();
					break;
			}
	    }
	};
	
	final void hideDatePopup(){
		animateGrayBg(false);
		handler.sendEmptyMessageDelayed(1, 200);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open picker and consumes the key. Only when no picker is showing
		// does it reach the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(datePopup != null && datePopup.isShowing()){
				hideDatePopup();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
			// Request code 2 matches the branch selector started in onClick, and result code 2
			// marks a choice. The book set id and contact logo are also replaced by the chosen
			// entry.
			if(requestCode == 2 && resultCode == 2){
				branchId = CommonUtil2.getIntentString(data,"Id");
				branchName = CommonUtil2.getIntentString(data,"Name");
				if(StringUtil.isBlank(branchId)){
					branchName = "全部";
				}
				sobId = CommonUtil2.getIntentString(data,"SOBId");
				contactLogo = CommonUtil2.getIntentString(data,"ContactLogo");
				branchMenu.showTips(branchName,getResources().getColor(R.color.form_value));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {
		// A fresh calendar means that switching period type resets the period to now rather than
		// keeping the picked date.
		Calendar cal = Calendar.getInstance();
		switch(view.getId()){
			case R.id.date:
				reportType = 0;
				updateDateViews(cal);
				break;
			case R.id.month:
				reportType = 1;
				updateDateViews(cal);
				break;
			case R.id.year:
				reportType = 2;
				updateDateViews(cal);;
				break;
			case R.id.select_date:
				// A new popup is built on each tap, seeded with the current reportType and
				// calendar. createDateListener reads the result back through this same datePopup
				// field.
				datePopup = new DatePickerPopup(this,createDateListener(),reportType,calendar);
				datePopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -10, -10);
				grayBg.setVisibility(View.VISIBLE);
				animateGrayBg(true);
				break;
			case R.id.gray_bg:
				if(datePopup != null && datePopup.isShowing()){
					hideDatePopup();
				}
				break;
			case R.id.branch:
				Intent intent = new Intent();
				intent.putExtra("Id",branchId);
				intent.putExtra("Name",branchName);
				intent.putExtra("ActionType","1");
				intent.setAction(ActivityNames.commonSearchSelect);
				startActivityForResult(intent, 2);
				break;
			case R.id.detail:
				intent = new Intent();
				intent.setAction(ActivityNames.busiStatePagerReportActivity);
				intent.putExtra("StartDate", dateText);
				intent.putExtra("BranchId", branchId);
				intent.putExtra("SOBId", sobId);
				// The chosen branch name is sent only under the same condition that shows the
				// branch row; otherwise the session's own branch name is sent.
				if(CommonUtil2.getProductType() == 42
						&& UserSession.getInstance().isSysBranch()){
					intent.putExtra("BranchName", branchName);
				}else{
					intent.putExtra("BranchName", UserSession.getInstance().getBranchName());
				}
				
				intent.putExtra("EndDate", dateText);
				intent.putExtra("ReportType", reportType);
				
				intent.putExtra("ContactLogo", contactLogo);
				// Both calls read the shared calendar. In month mode each call moves its day, so
				// afterwards it sits on the last day of the month.
				long startm = getRangeMillis(true),endm = getRangeMillis(false);
				
				intent.putExtra("StartTimeInMilli", startm);
				intent.putExtra("EndTimeInMilli", endm);
				
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.busi_state_report);
		
		initViews();
	}
}
