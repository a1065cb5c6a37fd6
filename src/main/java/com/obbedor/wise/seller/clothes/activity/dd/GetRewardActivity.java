/*
 * Shows the reward page for one completed task. initView sends queryFinishTaskList and reads the
 * task number from the "Type" extra. A successful reply reaches handleRewardInfo, which sets the
 * task description for that number. close_btn finishes the activity.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.TaskCheckRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRewardActivity extends BaseActivity implements android.view.View.OnClickListener  {

	private int rewardType = 1 ;
	private TaskCheckRequest requestHelper = null;

	private void initView(){

		requestHelper = new TaskCheckRequest(baseAct) ;
		requestHelper.queryFinishTaskList();

		this.findViewById(R.id.close_btn).setOnClickListener(this);
		// A missing extra falls back to 1, the first onboarding task.
		rewardType = getIntent().getIntExtra("Type", 1);
	}

	/**
	 * 处理收到的获奖记录信息
	 */
	private void handleRewardInfo(JSONObject data) throws JSONException {

		// These values are read but not kept, so a reply lacking any of the keys throws. handle
		// prints the exception, and the description is never set.
		data.getInt("TotalTaskCount") ;
		data.getJSONArray("AllFinishTaskList") ;
		data.getJSONArray("FinishTaskListExLogin") ;

		// Types 1 to 3 map to the three onboarding steps and 5 to the mobile trial. Type 4 or any
		// other value leaves the text as the layout defines it.
		if(1 == rewardType){
			((TextView)this.findViewById(R.id.tv_task_desc)).setText("新手任务1/3 新增一个商品");
		}else if(2 == rewardType){
			((TextView)this.findViewById(R.id.tv_task_desc)).setText("新手任务2/3 完成一笔进货");
		}else if(3 == rewardType){
			((TextView)this.findViewById(R.id.tv_task_desc)).setText("新手任务3/3 完成一笔销售");
		}else if(5 == rewardType){
			((TextView)this.findViewById(R.id.tv_task_desc)).setText("体验移动端");
		}

	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder h = (ResponseHolder)result;
				if(h.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(h.getText().equals(TaskCheckRequest.queryFinishTaskList)){
						handleRewardInfo(h.getJson().getJSONObject(ResponseHolder.keyData));
					}
				}else{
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
		case R.id.close_btn:
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_reward);
		initView();
	}
}
