/*
 * Shows task reward records: onCreate loads the layout, initData sets the title and sends a
 * task-list query, and handle passes a successful queryTaskList reply to renderTaskList or shows a
 * failure message as a dialog. renderTaskList adds one row per task to one of two containers,
 * totals the earned reward days and picks the summary tips from that total.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.TaskCheckRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListActivity extends BaseActivity {
	private TaskCheckRequest taskHelper = null;
	private void initData(){
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("获奖记录");
		taskHelper = new TaskCheckRequest(baseAct);
		try {
			// This only sends the request; the rows appear later, when handle sees a reply whose
			// text equals TaskCheckRequest.queryTaskList.
			taskHelper.queryTaskList(2);
		} catch (JSONException e) { 
			e.printStackTrace();
		}
	}
	
	private void renderTaskList(JSONArray result) throws JSONException{
		// Rows for tasknum 4 and 5 go to reward_list_2 and all others to reward_list_1; neither
		// container is cleared first.
		final LinearLayout ll = (LinearLayout) findViewById(R.id.reward_list_1);
		final LinearLayout ll2 = (LinearLayout) findViewById(R.id.reward_list_2);
		int len = result.length();
		JSONObject taskInfo = null;
		int totalRewardDays = 0;
		for(int i = 0; i < len; i++){
			taskInfo = result.getJSONObject(i);
			final View tv = getLayoutInflater().inflate(R.layout.reward_list_item, null);
			int taskState = taskInfo.getInt("taskstate");
			// rewarddays is read as a string and parsed, so a non-numeric value throws
			// NumberFormatException, which is not a JSONException.
			int rewardDays = Integer.parseInt(taskInfo.getString("rewarddays"));
			String taskName = taskInfo.getString("taskname");
			int taskNum = taskInfo.getInt("tasknum");
			int rewardState = 0;
			if(taskInfo.has("ext1") && StringUtil.isNotBlank(taskInfo.getString("ext1"))){
				rewardState = Integer.parseInt(taskInfo.getString("ext1"));
			}
			// A task adds its days when taskstate is 1, tasknum is 5, or ext1 is 1; e.g. taskstate
			// 0, tasknum 2, ext1 "1", rewarddays "3" adds 3 while the row still reads unfinished.
			if(taskState == 1 ||
				taskNum == 5 ||
				rewardState == 1){
				totalRewardDays = totalRewardDays + rewardDays;
			}
			// tasknum 5 is always labelled completed whatever its taskstate; the extra reward
			// description is only toggled for unfinished rows.
			if(taskState == 0 && taskNum != 5){
				((TextView)tv.findViewById(R.id.tv_task_state)).setText("未完成");
				tv.findViewById(R.id.tv_task_state).setBackgroundResource(R.drawable.yellow_text_bg);
				if(rewardState==1){
					tv.findViewById(R.id.tv_reward_state_desc).setVisibility(View.VISIBLE);
				}else{
					tv.findViewById(R.id.tv_reward_state_desc).setVisibility(View.GONE);
				}
			}else{
				((TextView)tv.findViewById(R.id.tv_task_state)).setText("已完成");
				tv.findViewById(R.id.tv_task_state).setBackgroundResource(R.drawable.dd_blue_btn_s);
			}
			((TextView)tv.findViewById(R.id.tv_task_name)).setText(taskName);
			((TextView)tv.findViewById(R.id.tv_task_day)).setText("+" + rewardDays);
			if(taskNum == 4 || taskNum == 5){
				// The first row put into each container hides its bottom_line; later rows keep it.
				if(ll2.getChildCount() == 0){
					tv.findViewById(R.id.bottom_line).setVisibility(View.GONE);
				}
				ll2.addView(tv);
			}else{
				if(ll.getChildCount() == 0){
					tv.findViewById(R.id.bottom_line).setVisibility(View.GONE);
				}
				ll.addView(tv);
			}
		}
		((TextView) findViewById(R.id.tv_task_day)).setText(totalRewardDays + "");
		// Tips change only for a total of 0, 1 to 9, or exactly 10; any other total, such as 12,
		// leaves the tip views as the layout set them.
		if(totalRewardDays==0){
			((TextView) findViewById(R.id.tip_1)).setText("跟随多多，完成新手任务，免费获得使用天数！");
			((TextView) findViewById(R.id.tip_2)).setText("您的软件将于" + UserSession.getInstance().getDeadLineDateStr() + "到期，继续完成任务，可以获得更多免费使用天数！");
		}else if(totalRewardDays>0&&totalRewardDays<10){
			((TextView) findViewById(R.id.tip_1)).setText("多多累计为您延长" + totalRewardDays + "天使用期啦！");
			((TextView) findViewById(R.id.tip_2)).setText("您的软件将于" + UserSession.getInstance().getDeadLineDateStr() + "到期，继续完成任务，可以获得更多免费使用天数！");
		}else if(10==totalRewardDays){
			((TextView) findViewById(R.id.tip_1)).setText("多多累计为您延长" + totalRewardDays + "天使用期啦！太棒啦！");
			((TextView) findViewById(R.id.tip_2)).setText("您的软件将于" + UserSession.getInstance().getDeadLineDateStr() + "到期。");
		}
	}
	
	@Override
    public void handle(Object response,ResultCode rc){
		try {
			// Replies that are not ResponseHolder are ignored, and a successful reply for any
			// other request text is dropped.
			if(response instanceof ResponseHolder){
				ResponseHolder resp = (ResponseHolder)response;
				if(resp.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(TaskCheckRequest.queryTaskList.equals(resp.getText())){
						JSONArray result = resp.getJson().getJSONArray(ResponseHolder.keyData);
						renderTaskList(result);
					}
				}else{
					sendMessageToActivity(resp.getJson().getString(
							ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) { 
			e.printStackTrace();
		}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_list);

		initData();
	}

}
