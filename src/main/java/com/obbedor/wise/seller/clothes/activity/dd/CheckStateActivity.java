/*
 * Starts a store check and follows its progress. onCreate sends checkState; when handle sees that
 * succeed, it schedules pollTask every second and requests checkStateProcess. Each successful
 * process reply stores "asscheckstatesb" in checkObj. It then either updates the status text or,
 * once isfinish is 1, cancels the timer and posts message 2 to delayHandler two seconds later. Any
 * failed reply shows the server message and finishes the activity.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.api.TaskCheckRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测状态页面
 */
public class CheckStateActivity extends BaseActivity {
	TaskCheckRequest requestHelper = null;
	String requestId = UUID.randomUUID().toString();

	boolean paused = false ;
	Timer pollTimer = new Timer();
	/**
	 * A Timer accepts a given TimerTask only once, so a second schedule of pollTask would throw
	 * IllegalStateException.
	 */
	TimerTask pollTask = new StateRefreshTask(CheckStateActivity.this);

	private void requestCheckState(){
		requestHelper = new TaskCheckRequest(baseAct) ;
		try {
			requestHelper.checkState(requestId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The finished flag lets the completion branch run at most once. Later replies that are also
	 * finished fall into the else branch and only update the status text.
	 */
	private void handleCheckState(JSONObject data) throws JSONException {
		checkObj = data.getJSONObject("asscheckstatesb");
		if(1 == checkObj.getInt("isfinish") && !finished){
			finished = true ;
			// A cancelled Timer cannot schedule again, so polling cannot restart within this
			// instance.
			pollTimer.cancel();
			delayHandler.sendMessageDelayed(delayHandler.obtainMessage(2), 2*1000);
		}else{
			String stateStr = checkObj.getString("statestr") ;
			((TextView)this.findViewById(R.id.tip_2)).setText(stateStr);
		}
	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder h = (ResponseHolder)result;
				if(h.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					if(TaskCheckRequest.checkState.equals(h.getText())){
						pollTimer.schedule(pollTask, 0, 1*1000);
						requestHelper.checkStateProcess(requestId) ;
					}else if(TaskCheckRequest.checkStateProcess.equals(h.getText())){
						handleCheckState(h.getJson().getJSONObject(ResponseHolder.keyData));
					}
				}else{
					sendMessageToActivity(h.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG) ;
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_state);
		requestCheckState();
	}

	@Override
	public void onPause() {
		paused = true ;
		super.onPause();
	}

	private Handler delayHandler = new CheckStateHandler(this) ;

	boolean finished = false ;
}
