/*
 * Home screen of a task helper. initView creates the TaskCheckRequest and requests the task list;
 * on first run it also opens AboutDDActivity once and records that in shared preferences. handle
 * passes successful queryTaskList replies to handleState. That method stores state and taskNum and
 * switches the layout between onboarding tasks (state 1), a first-check invitation (state 2) and
 * the last check result (state 3). onClick uses those two fields to choose which activity btn_go
 * opens.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AppConfig;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.basedata.MerchandiseSaveActivity;
import com.obbedor.wise.seller.clothes.activity.goods.buy.BuyAddActivity;
import com.obbedor.wise.seller.clothes.activity.goods.sale.SaleAddActivity;
import com.obbedor.wise.seller.clothes.api.TaskCheckRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDMainActivity extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * Created in initView before the first request; requestState depends on it being set.
	 */
	private TaskCheckRequest requestHelper = null;
	private int taskNum = 1;
	/**
	 * Stays 0 until the first reply arrives, and onClick treats 0 like states 2 and 3.
	 */
	int state = 0 ;

	/**
	 * 处理返回状态，更新页面显示
	 */
	private void handleState(JSONObject data) throws JSONException {
		state = data.getInt("State") ;
		if(1 == state){
			JSONArray jarr = data.getJSONArray("TaskList") ;
			// Only the first task in TaskList is shown. An empty array throws JSONException, which
			// handle prints, leaving the previous screen as it was.
			JSONObject taskObj = jarr.getJSONObject(0) ;

			data.getInt("TotalTaskCount") ;
			taskNum = taskObj.getInt("tasknum") ;

			((TextView)this.findViewById(R.id.tv_task_name)).setVisibility(View.GONE) ;
			((TextView)this.findViewById(R.id.tv_task_number)).setVisibility(View.GONE) ;

			((TextView)this.findViewById(R.id.tv_task_title)).setVisibility(View.GONE) ;
			((TextView)this.findViewById(R.id.tv_title)).setVisibility(View.GONE) ;
			((TextView)this.findViewById(R.id.tv_task_desc)).setVisibility(View.GONE) ;
			this.findViewById(R.id.tv_task_desc).setVisibility(View.GONE) ;

			// taskNum 1, 2 and 3 each set their own images, button label and hint lines. Any other
			// value only relabels the button, leaving images and hints as they were.
			if(1 == taskNum){
				((ImageView)this.findViewById(R.id.tv_title_img)).setImageResource(R.drawable.ddtitle1);
				((ImageView)this.findViewById(R.id.task)).setImageResource(R.drawable.ddtask1);
				((TextView)this.findViewById(R.id.btn_go)).setText("新增商品");
				((TextView)this.findViewById(R.id.tx_1)).setText("想要快速录入商品？");
				((TextView)this.findViewById(R.id.tx_2)).setText("试试网页端吧，一键导入商品更便捷!");
				((TextView)this.findViewById(R.id.tx_3)).setText("http//web.example");
				((TextView)this.findViewById(R.id.tx_3)).setVisibility(View.VISIBLE);
			}else if(2 == taskNum){
				((ImageView)this.findViewById(R.id.tv_title_img)).setImageResource(R.drawable.ddtitle2);
				((ImageView)this.findViewById(R.id.task)).setImageResource(R.drawable.ddtask2);
				((TextView)this.findViewById(R.id.btn_go)).setText("立即进货");
				((TextView)this.findViewById(R.id.tx_1)).setText("悄悄告诉你，网页端进货导入商品，");
				((TextView)this.findViewById(R.id.tx_2)).setText("操作更简单哦！");
				((TextView)this.findViewById(R.id.tx_3)).setVisibility(View.GONE);
			}else if(3 == taskNum){
				((ImageView)this.findViewById(R.id.tv_title_img)).setImageResource(R.drawable.ddtitle3);
				((ImageView)this.findViewById(R.id.task)).setImageResource(R.drawable.ddtask3);
				((TextView)this.findViewById(R.id.btn_go)).setText("开始销售");
				((TextView)this.findViewById(R.id.tx_1)).setVisibility(View.GONE);
				((TextView)this.findViewById(R.id.tx_2)).setVisibility(View.GONE);
				((TextView)this.findViewById(R.id.tx_3)).setVisibility(View.GONE);
			}else{
				((TextView)this.findViewById(R.id.btn_go)).setText("立即录入");
			}

			// States 1 and 2 show the first title block and hide the second; state 3 does the
			// opposite.
			this.findViewById(R.id.ll_title_one).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_title_two).setVisibility(View.GONE);
		}else if(2 == state){
			((TextView)this.findViewById(R.id.tv_task_name)).setText("全面了解店铺状态!");
			this.findViewById(R.id.tv_task_number).setVisibility(View.GONE);

			((TextView)this.findViewById(R.id.tv_task_title)).setText("一键体验");
			this.findViewById(R.id.tv_task_desc).setVisibility(View.GONE);
			((TextView)this.findViewById(R.id.btn_go)).setText("开始");

			((TextView)this.findViewById(R.id.tv_title)).setText("多多管店 老板轻松!");
			this.findViewById(R.id.ll_title_one).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_title_two).setVisibility(View.GONE);

			((TextView)this.findViewById(R.id.tx_1)).setVisibility(View.GONE);
			((TextView)this.findViewById(R.id.tx_2)).setVisibility(View.GONE);
			((TextView)this.findViewById(R.id.tx_3)).setVisibility(View.GONE);
		}else if(3 == state){
			// State 3 requires both LastCheck and LongTimeNoCheck. The button reads "check now"
			// after a long gap and "check again" otherwise. States other than 1 to 3 change
			// nothing on screen.
			JSONObject jo = data.getJSONObject("LastCheck") ;
			boolean longtimenocheck = data.getBoolean("LongTimeNoCheck") ;

			if(longtimenocheck){
				((TextView)this.findViewById(R.id.btn_go)).setText("立即检测");
			}else{
				((TextView)this.findViewById(R.id.btn_go)).setText("重新检测");
			}

			((TextView)this.findViewById(R.id.tv_check_result)).setText(jo.getString("checksate"));
			((TextView)this.findViewById(R.id.tip_1)).setText("报告老板,上次检测发现"+jo.getInt("checkproblem")+"个问题!");
			((TextView)this.findViewById(R.id.tip_2)).setText("检测时间:"+jo.getString("checkdatestr"));

			this.findViewById(R.id.ll_title_one).setVisibility(View.GONE);
			this.findViewById(R.id.ll_title_two).setVisibility(View.VISIBLE);

			((TextView)this.findViewById(R.id.tx_1)).setVisibility(View.GONE);
			((TextView)this.findViewById(R.id.tx_2)).setVisibility(View.GONE);
			((TextView)this.findViewById(R.id.tx_3)).setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件及事件
	 */
	private void initView(){
		TitleBarView mTitleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		mTitleBar.setTitle("智能店铺助手");

		requestHelper = new TaskCheckRequest(baseAct) ;

		requestState();

		mTitleBar.setRightFirstButton(R.drawable.dd_title_his, new RewardListClickListener(DDMainActivity.this),"获奖记录");
		mTitleBar.setRightSecondButton(R.drawable.dd_title_intr, new AboutDDClickListener(DDMainActivity.this), "多多介绍");

		this.findViewById(R.id.btn_go).setOnClickListener(this);

		SharedPreferences mSharedPreferences = baseContext
				.getSharedPreferences(AppConfig.settingsPrefsName,
						Context.MODE_PRIVATE); 

		// The flag defaults to false, so the introduction opens on the first run. commit writes
		// synchronously, so the flag is stored before initView returns.
		boolean isShowTip = mSharedPreferences.getBoolean("IsShowDDTip", false) ;

		if(!isShowTip){
			Intent intent = new Intent() ;
			intent.setClass(baseContext, AboutDDActivity.class);
			baseContext
					.startActivity(intent);

			mSharedPreferences.edit().putBoolean("IsShowDDTip", true).commit();
		}
	}

	/**
	 * 请求接口
	 */
	public void requestState(){
		try {
			// A JSONException raised while building the query is printed, and the screen keeps its
			// current content.
			requestHelper.queryTaskList(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object result, ResultCode err) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder h = (ResponseHolder)result;
				if(h.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(TaskCheckRequest.queryTaskList.equals(h.getText())){
						handleState(h.getJson().getJSONObject(ResponseHolder.keyData));
					}
				}else {
					sendMessageToActivity(h.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG) ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_go:
			Intent intent = new Intent() ;
			// In state 1, taskNum 1 opens the merchandise editor, 2 the purchase screen, and any
			// other value the sale screen. Every other state opens CheckStateActivity; for example
			// state 3, or state 0 before any reply.
			if(1 == state){
				if(1 == taskNum){
					intent.setClass(baseContext,
							MerchandiseSaveActivity.class);
				}else if(2 == taskNum){
					intent.setClass(baseContext, BuyAddActivity.class);
				}else{
					intent.setClass(baseContext, SaleAddActivity.class) ;
				}

			}else{
				intent.setClass(baseContext, CheckStateActivity.class);
			}

			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.dd_main) ;
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onCreate's initView also calls requestState, the list is requested twice on
		// launch. After that it is requested again on every return, so progress made in the opened
		// screens shows up.
		requestState();
	};
}
