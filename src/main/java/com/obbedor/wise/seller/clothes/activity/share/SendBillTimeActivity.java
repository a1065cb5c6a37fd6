/*
 * Lets the user choose between the whole history and a custom date range before sending a client
 * statement. The pickers are set up from the incoming StartDate extra, and the choice is kept in
 * selectedMode. The create button validates the range only in custom mode. startSendBill then
 * forwards the client extras and the chosen dates to SendBillActivity, with classType set to this
 * class so that screen takes its statement branch.
 */
package com.obbedor.wise.seller.clothes.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil3;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.DropDownView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import java.util.Date;

public class SendBillTimeActivity   extends BaseActivity implements
									View.OnClickListener{
private TitleBarView titleBar = null;
private ImageView selectAllIcon = null;
private ImageView selectPeriodIcon = null;
private LinearLayout periodLayout = null;
private DropDownView startDateView = null;
private DropDownView endDateView = null;
private Button createBillButton = null;

/**
 * 1 means whole history and 2 a chosen period, and it is sent on as RadType. It starts at 1, so
 * pressing create without touching the options sends a whole-history statement.
 */
private int selectedMode = 1;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.send_bill_time);
	initViews();
	initDates();
}

private void initViews(){
	titleBar = (TitleBarView) this.findViewById(R.id.titleBar);
	selectAllIcon = (ImageView) this.findViewById(R.id.select_all_time);
	selectPeriodIcon = (ImageView) this.findViewById(R.id.select_period_time);
	periodLayout = (LinearLayout) this.findViewById(R.id.period_time_ll);
	startDateView = (DropDownView) this.findViewById(R.id.start_date);
	endDateView = (DropDownView) this.findViewById(R.id.end_date);
	createBillButton = (Button) this.findViewById(R.id.create_web_bill_btn);
	selectPeriodIcon.setOnClickListener(this);
	selectAllIcon.setOnClickListener(this);
	createBillButton.setOnClickListener(this);
}

private void initDates(){
	titleBar.setTitle("发送账单");
	
	String firstBusiDate = StringUtil.toDateOnly(getIntent().getStringExtra("StartDate"));
	// These are string comparisons, so they follow date order only when both values share the same
	// zero-padded year-first layout. Here "<1" means "<=0": when the first debt date is today or
	// earlier, the start picker shows today, otherwise it shows the first debt date. In both cases
	// that first date becomes the lower bound for both pickers.
	if(firstBusiDate.compareTo(CommonUtil3.currentDate())<1){
		startDateView.setText(CommonUtil3.currentDate());
	}else startDateView.setText(firstBusiDate);
	startDateView.setMinDate(firstBusiDate);
	endDateView.setMinDate(firstBusiDate);
	
	endDateView.setText(StringUtil.formatDate(new Date()));
}

/**
 * 校验日期有效性
 */
private boolean validateDates(){
	boolean flag = false;
	String startDate = startDateView.getText();
	String endDate = endDateView.getText();
	String firstBusiDate = StringUtil.toDateOnly(getIntent().getStringExtra("StartDate"));
	StringUtil.toDateOnly(getIntent().getStringExtra("EndDate"));
	
	// Checks run in order and only the first failure is alerted: blank start, blank end, start
	// after end, then start before the first debt date. ">=1" means strictly greater, so equal
	// start and end pass, and so does a start equal to the first debt date.
	if(StringUtil.isBlank(startDate)){
		this.alert("请选择开始时间");
	}else if(StringUtil.isBlank(endDate)){
		this.alert("请选择结束时间");
	}else{
		if(StringUtil.isNotBlank(startDate)&&StringUtil.isNotBlank(endDate)&&
				startDate.compareTo(endDate)>=1) alert("开始时间不能大于结束时间");
		else{
			if(firstBusiDate.compareTo(startDate)>=1){
				alert("开始时间不能低于第一次欠款时间"+firstBusiDate);
			}else{
				flag = true;
			}
		}
	}
	
	return flag;
}
/**
 * 开始对账
 * create bill 
 */
public void startSendBill(){
	String startDate = "";
	String endDate = "";
	String clientName =  getIntent().getStringExtra("ClientName");
	String clientId = getIntent().getStringExtra("ClientId");
	
	// Mode 1 forwards the caller's own StartDate and EndDate extras, and mode 2 uses the picker
	// texts.
	if(this.selectedMode==1){
		startDate = getIntent().getStringExtra("StartDate");
		endDate = getIntent().getStringExtra("EndDate");
	}else if(this.selectedMode==2){
		startDate = this.startDateView.getText();
		endDate = this.endDateView.getText();
	}
	// Both modes are cut to date-only strings here, so SendBillActivity can display them as
	// received.
	startDate = StringUtil.toDateOnly(startDate);
	endDate = StringUtil.toDateOnly(endDate);
	
	Intent intent = new Intent(SendBillTimeActivity.this,
			SendBillActivity.class);
	intent.putExtra("StartDate", startDate);
	intent.putExtra("EndDate", endDate);
	intent.putExtra("ClientName", clientName);
	intent.putExtra("ClientId", clientId);
	// SendBillActivity reads this to word the statement: 1 gives the whole outstanding total, and
	// any other value names the date range.
	intent.putExtra("RadType", this.selectedMode);
	intent.putExtra("ClientCode",getIntent().getStringExtra("ClientCode"));
	intent.putExtra("classType", SendBillTimeActivity.class.getName());
	startActivity(intent);
}

@Override
public void onClick(View v) {
	 boolean validateFlag = true;
	 switch (v.getId()) {
	case R.id.select_all_time:
		this.selectedMode = 1;
		selectAllIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.on));
		selectPeriodIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.off));
		periodLayout.setVisibility(View.GONE);
		break;
	case R.id.select_period_time:
		this.selectedMode = 2;
		selectAllIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.off));
		selectPeriodIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.on));
		periodLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.create_web_bill_btn:
		// Whole-history mode skips validation because its dates come straight from the incoming
		// extras.
		if(selectedMode==2){
			//如果选择的是指定日期，则进行日期的校验
			validateFlag = validateDates(); 
		}
		if(validateFlag){
			startSendBill();
		}
		break;

	}
}

}
