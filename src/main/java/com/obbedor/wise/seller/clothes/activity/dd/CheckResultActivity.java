/*
 * Renders a check report from checkObj, a JSON object this class reads but does not declare.
 * showCheckItems splits its "assCheckStateItems" array by itemtype into two groups, and
 * addCheckItems inflates one row per entry into the matching LinearLayout. Rows with problems show
 * the count, and for some itemorder values they get a click listener. The view is rebuilt in both
 * onCreate and onRestart, so the rows follow checkObj's current value whenever the activity
 * returns.
 */
package com.obbedor.wise.seller.clothes.activity.dd;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckResultActivity extends BaseActivity {

	/**
	 * A JSONException while building rows stops the remaining rows, but the title bar and its
	 * retest button below are still set up.
	 */
	private void initView(){

		try {
			showCheckItems();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TitleBarView mTitleBar = (TitleBarView)this.findViewById(R.id.titleBar);
		mTitleBar.setTitle("检测报告");
		// The right-hand retest button gets a CheckStateClickListener that holds this activity.
		mTitleBar.setRightFirstButton(R.drawable.re_test_icon, new CheckStateClickListener(this),"重测");
	}
	
	private void addCheckItems(JSONArray array,LinearLayout parent) throws JSONException {
		// Clearing first keeps the rebuild from onRestart from stacking duplicate rows under the
		// old ones.
		parent.removeAllViews();
		int j = array.length();
		for(int i=0;i<j;i++){
			JSONObject item = array.getJSONObject(i);

			// Inflating with a null root drops the layout params of the row XML's root; addView
			// later gives the row default ones.
			View taskView = getLayoutInflater().inflate(R.layout.check_result_list_item, null) ;

			String title = item.getString("title");
			((TextView)taskView.findViewById(R.id.tv_task_name)).setText(title);

			boolean isHaveProblem = item.getBoolean("ishavaproblem");
			String desc = item.getString("desc") ;
			int itemOrder = item.getInt("itemorder") ;
			
			if(isHaveProblem){
				int problemCount = item.getInt("problemcount");
				((TextView)taskView.findViewById(R.id.tv_problem_number)).setText(""+problemCount);
				
				// When desc contains the count as text, it is cut at that text so the count view
				// can sit between two labels. For example, desc "found 3 issues" with problemcount
				// 3 gives "found " and " issues". The -1 limit keeps a trailing empty piece, so
				// index 1 exists even when the count ends the string. If the digits occur twice,
				// str2 is only the text between the two occurrences.
				if(desc.contains(""+problemCount)){
					String str1 = desc.split(""+problemCount, -1)[0] ;
					String str2 = desc.split(""+problemCount, -1)[1] ;
					
					taskView.findViewById(R.id.tv_problem_number).setVisibility(View.VISIBLE);
					taskView.findViewById(R.id.tv_check_result_two).setVisibility(View.VISIBLE) ;
					
					((TextView)taskView.findViewById(R.id.tv_check_result_one)).setText(str1);
					((TextView)taskView.findViewById(R.id.tv_check_result_two)).setText(str2);
					
				}else{
					((TextView)taskView.findViewById(R.id.tv_check_result_one)).setText(desc);
					((TextView)taskView.findViewById(R.id.tv_check_result_one)).setTextColor(getResources().getColor(R.color.orange));
				}
				// Only itemorder 3, 4, 5 and 6 show the arrow and become clickable, each with its
				// own listener holding this activity. Itemorder 8 and every other value leave the
				// row inert.
				if(3 == itemOrder){
					taskView.findViewById(R.id.ll_arrow).setVisibility(View.VISIBLE) ;
					taskView.setOnClickListener(new AboutWebClickListener(this));
				}else if(6 == itemOrder){
					taskView.findViewById(R.id.ll_arrow).setVisibility(View.VISIBLE) ;
					taskView.setOnClickListener(new AboutWebHelpClickListener(this));
				}else if(8 == itemOrder){
					
				}else if(4 == itemOrder){
					taskView.findViewById(R.id.ll_arrow).setVisibility(View.VISIBLE) ;
					taskView.setOnClickListener(new ReceiveListClickListener(this));
				}else if(5 == itemOrder){
					taskView.findViewById(R.id.ll_arrow).setVisibility(View.VISIBLE) ;
					taskView.setOnClickListener(new PayListClickListener(this));
				}
			}else{
				((TextView)taskView.findViewById(R.id.tv_check_result_one)).setText(desc);
			}

			// The last row of each group hides its bottom divider.
			if(i == array.length() - 1){
				taskView.findViewById(R.id.bottom_line).setVisibility(View.GONE) ;
			}
			parent.addView(taskView);
		}
	}

	private void showCheckItems() throws JSONException {
		String scoreStr = checkObj.getString("scorestr");
		((TextView)this.findViewById(R.id.tv_check_state)).setText(scoreStr);

		JSONArray jarr = checkObj.getJSONArray("assCheckStateItems") ;

		LinearLayout llCheckListOne = (LinearLayout)this.findViewById(R.id.check_list_one);
		LinearLayout llCheckListTwo = (LinearLayout)this.findViewById(R.id.check_list_two);

		JSONArray llCheckListOneItem = new JSONArray() ;
		JSONArray llCheckListTwoItem = new JSONArray() ;

		int j = jarr.length();
		// Itemtype 1 goes to the first list; any other value, including 0, goes to the second.
		for(int i=0;i<j;i++){
			JSONObject item = jarr.getJSONObject(i) ;
			int itemtype = item.getInt("itemtype") ;

			if(1 == itemtype){
				llCheckListOneItem.put(item) ;
			}else{
				llCheckListTwoItem.put(item);
			}
		}

		// Each group is rendered separately, so the last-row divider rule applies within each
		// list.
		addCheckItems(llCheckListOneItem, llCheckListOne) ;
		addCheckItems(llCheckListTwoItem, llCheckListTwo);

	}

	@Override
	public void handle(Object result, ResultCode resultCode) {
		try {
			if(result instanceof ResponseHolder){
				ResponseHolder h = (ResponseHolder)result;
				if(!h.getJson().getBoolean(ResponseHolder.keyIsSuccess)){
					sendMessageToActivity(h.getJson().getString(ResponseHolder.keyMessage), ResultCode.SHOW_DIALOG) ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_result);
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilding here refreshes the score text and both lists from checkObj after the activity
		// was stopped.
		initView();
	};
}
