/*
 * Runs a four-page swipeable help screen with a row of indicator dots, and on its last page a
 * start image that leaves it through enterApp. onCreate inflates the layout, then initPages builds
 * the pages, the adapter and the pager, then initDots binds the dots. initDots must come after
 * initPages, because it sizes the dot array from pageViews. While swiping, onPageSelected moves
 * the disabled dot to the new page and hides the dot row on the last page. enterApp opens the
 * login action only when the IS_FIRST extra was true, and it always finishes this screen.
 */
package com.obbedor.wise.seller.clothes.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.ViewPagerAdapter;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.response.LocalLoginInfo;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 新用户帮助
 */
public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private ViewPagerAdapter pagerAdapter;
	private List pageViews;
	private ImageView[] dots;
	private int currentPage;
	int startPage = 1;	
	boolean loginRedirect;
	/**
	 * Intent extra read in initPages. It defaults to false when absent, and then enterApp only
	 * finishes.
	 */
	public static String IS_FIRST_KEY = "IS_FIRST";

	private void initPages() {
	
		// Read once during setup and stored in loginRedirect, which enterApp checks later.
		loginRedirect = getIntent().getBooleanExtra(IS_FIRST_KEY, false);
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList();
		pageViews.add(inflater.inflate(R.layout.help1, null));
		pageViews.add(inflater.inflate(R.layout.help2, null));
		pageViews.add(inflater.inflate(R.layout.help3, null));

		// Only the fourth page gets a click handler, and it hands the activity to
		// HelpStartClickListener.
		View v3 = inflater.inflate(R.layout.help4, null);
		ImageView iv4 = (ImageView) v3.findViewById(R.id.iv_start);
		iv4.setOnClickListener(new HelpStartClickListener(this));
		pageViews.add(v3);
		
		pagerAdapter = new ViewPagerAdapter(pageViews, this);
		pager = (ViewPager) findViewById(R.id.helpPager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
	}

	/**
	 * The disabled dot marks the current page. For example, moving from 0 to 2 disables dot 2,
	 * re-enables dot 0 and sets currentPage to 2. An out-of-range position or the same page
	 * changes nothing.
	 */
	private void selectDot(int position) {
		if(position < 0 || position > pageViews.size() - 1 || currentPage == position)
    		return;
    	dots[position].setEnabled(false);           
    	dots[currentPage].setEnabled(true);         
    	currentPage = position;
	}
	
	/**
	 * Package-private so HelpStartClickListener in the same package can call it.
	 */
	final void enterApp() {
		if(loginRedirect)
		{
			Intent intent = new Intent();
			try {
				// Both branches set the same login action. A stored last-login row is saved into
				// LocalLoginInfo; with no such row, setIsOpenPic(1) is set instead.
				JSONObject reserveLoginInfo = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where is_last_login = 1",null);
				if(reserveLoginInfo == null)
				{
					LocalLoginInfo.getInstance().setIsOpenPic(1);
			    	intent.setAction(ActivityNames.loginActivity);			    								
				}else{
					LocalLoginInfo.getInstance().saveLocalLoginInfo(reserveLoginInfo);
					intent.setAction(ActivityNames.loginActivity);
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
		// Runs on both paths, so the help screen is closed whether or not login was started.
		finish();		
	}
	
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// Dots are the first children of the ll layout in page order, one ImageView per page.
		dots = new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}
		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so it already holds false while the base onCreate runs.
		mustLogin = false;
		super.onCreate(savedInstanceState);
		// Any exception during layout, page or dot setup is swallowed, and setup stops at that
		// step.
		try {
			setContentView(R.layout.help);
			initPages();
			initDots();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		LogUtil.logError("onPageScrolled", arg0 + ":" + arg1 + ":" + arg2);
	}

	@Override
	public void onPageSelected(int page) { 
		selectDot(page);
		// With four pages the last index is 3. The dot row is hidden there and shown again when
		// paging back.
		if(page==dots.length - 1)
			findViewById(R.id.ll).setVisibility(View.GONE);
		else			
			findViewById(R.id.ll).setVisibility(View.VISIBLE);
	}

}
