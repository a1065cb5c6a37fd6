/*
 * Shows color labels and size labels on two ViewPager pages and lets the user add, edit and delete
 * them. Tapping a tab header or swiping sets currentTab, restyles the headers and loads that tab's
 * labels once through PropertyLabelBusiness.queryAllLabels; colorLoaded and sizeLoaded record
 * which tabs have been requested. Server replies arrive in handle, which renders the labels into
 * the current page or reloads after a delete. A label tap opens ColorSizeAddEdit for a result, and
 * a result of 1 clears both flags and reloads the current tab. A long press opens an action popup
 * that the back key closes.
 */
package com.obbedor.wise.seller.clothes.activity.basedata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.adapter.ViewPagerAdapter;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.views.ColorSizeView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activitydialog.ColorSizeAddEdit;
import com.obbedor.wise.seller.clothes.adapter.MerchandiseListAdapter;
import com.obbedor.wise.seller.clothes.api.PropertyLabelBusiness;
import com.obbedor.wise.seller.clothes.views.ContentPadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 颜色码列表、尺码列表
 */
public class ColorSizeTabListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		ColorSizeView.ColorSizeClickListener, ColorSizeView.ColorSizeLongClickListener {

	/**
	 * These tab values are also sent to the server as the query argument and to the edit screen as
	 * "IsColor".
	 */
	private final int colorTab = 1;
	private final int sizeTab = 2;

	PropertyLabelBusiness dataLoader = null;

	/**
	 * Decides which page renderLabels fills and which label set loadData asks for; starts on the
	 * color tab.
	 */
	int currentTab = colorTab;
	private TextView colorTextView = null;
	private TextView sizeTextView = null;
	private ViewPager viewPager = null;
	/**
	 * Page 0 holds the color tab and page 1 the size tab.
	 */
	private List pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	private TitleBarView titleBar = null;
	private final String placeholder = "";

	/**
	 * selectMode changes only when the caller passed "IsSelect"; the add button appears only with
	 * permission.
	 */
	private void initViews() {
		if (this.getIntent().hasExtra("IsSelect"))
			this.selectMode = this.getIntent().getBooleanExtra("IsSelect", false);

		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		titleBar.setTitle("颜色尺码");
		if (CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permYcClass))
			titleBar.setRightSecondButton(R.drawable.title_add_btn, new ColorSizeTabAddListener(this), "新增标签");
		colorTextView = (TextView) findViewById(R.id.color);
		sizeTextView = (TextView) findViewById(R.id.size);

		this.findViewById(R.id.color_ll).setOnClickListener(this);
		this.findViewById(R.id.size_ll).setOnClickListener(this);
		// colorTextView and sizeTextView must already be found, since updateTabStyles colors them.
		updateTabStyles();

		dataLoader = new PropertyLabelBusiness(this);
	}

	/**
	 * 在当前页显示标签列表
	 */
	private void renderLabels(final JSONArray array) {
		// The target page is chosen by currentTab when the reply is handled, not when the request
		// was sent.
		View view;
		if (currentTab == colorTab)
			view = (View) pageViews.get(0);
		else
			view = (View) pageViews.get(1);
		if (array != null) {
			view.findViewById(R.id.data_scroll).setVisibility(View.VISIBLE);
			view.findViewById(R.id.no_data).setVisibility(View.GONE);

			final LinearLayout dataView = (LinearLayout) view.findViewById(R.id.data);
			// Old rows are removed so a reload replaces the list instead of adding to it.
			dataView.removeAllViews();

			ColorSizeView dataItem;

			for (int i = 0, size = array.length(); i < size; i++) {
				try {
					JSONObject item = array.getJSONObject(i);

					// A row is shown if the item has a non-empty "ycfzs" array or the user has
					// permission; without permission, an item whose "ycfzs" is empty or missing is
					// skipped.
					if ((item.has("ycfzs") && item.getJSONArray("ycfzs").length() != 0) || CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permYcClass)) {
						dataItem = new ColorSizeView(this);
						dataItem.selectable = this.selectMode;
						// Name and id are read ignoring key case and bound into each row's delete
						// and edit listeners.
						String fzName = CommonUtil2.getJsonStringIgnoreCase(item, MerchandiseListAdapter.fzName);
						String fzId = CommonUtil2.getJsonStringIgnoreCase(item, MerchandiseListAdapter.fzId);
						dataItem.setlabelDeleteListener(new ColorSizeTabDeleteListener(ColorSizeTabListActivity.this, fzName, fzId));
						dataItem.setlabelEditListener(new LabelAddEditClickListener(ColorSizeTabListActivity.this, fzName, fzId));
						dataItem.setData(item);
						dataItem.setOnColorSizeItemClick(this);
						dataItem.setOnColorSizeItemLongClick(this);

						// Only the row at index 3 gets its last line shown.
						if (i == 3) {
							dataItem.setLastLineVisiable(true);
						}

						dataView.addView(dataItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			view.findViewById(R.id.data_scroll).setVisibility(View.GONE);
			view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Both pages inflate the same layout, so renderLabels looks up data, data_scroll and no_data
	 * inside the chosen page view rather than the activity.
	 */
	private void initViewPager() {
		LayoutInflater mLi = LayoutInflater.from(this);
		View page1 = mLi.inflate(R.layout.color_size_inner_list, null);
		View page2 = mLi.inflate(R.layout.color_size_inner_list, null);

		pageViews = new ArrayList();
		pageViews.add(page1);
		pageViews.add(page2);

		pagerAdapter = new ViewPagerAdapter(pageViews, this);

		viewPager = (ViewPager) this.findViewById(R.id.vPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * The selected tab gets white text on blue and the other gets blue text on no_color.
	 */
	private void updateTabStyles() {
		RelativeLayout colorLl = (RelativeLayout) this.findViewById(R.id.color_ll);
		RelativeLayout sizeLl = (RelativeLayout) this.findViewById(R.id.size_ll);

		if (currentTab == colorTab) {
			colorTextView.setTextColor(getResources().getColor(R.color.white));
			sizeTextView.setTextColor(getResources().getColor(R.color.blue));

			colorLl.setBackgroundColor(getResources().getColor(R.color.blue));
			sizeLl.setBackgroundColor(getResources().getColor(R.color.no_color));
		} else {
			colorTextView.setTextColor(getResources().getColor(R.color.blue));
			sizeTextView.setTextColor(getResources().getColor(R.color.white));

			colorLl.setBackgroundColor(getResources().getColor(R.color.no_color));
			sizeLl.setBackgroundColor(getResources().getColor(R.color.blue));
		}
	}

	/**
	 * The flag is set before the request, so switching tabs again while a request is pending does
	 * not send a second one.
	 */
	private void loadData() {
		try {
			if (currentTab == colorTab)
				colorLoaded = true;
			else
				sizeLoaded = true;
			this.dataLoader.queryAllLabels(currentTab);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_size_list);
		initViews();
		initViewPager();

		// 默认只加载颜色码
		loadData();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Mirrors onClick for swipes: when setCurrentItem in onClick changes the page, this also
		// runs, but the loaded flag stops a second load.
		switch (arg0) {
		case 0:
			currentTab = colorTab;
			updateTabStyles();
			if (!colorLoaded)
				loadData();
			break;
		case 1:
			currentTab = sizeTab;
			updateTabStyles();
			if (!sizeLoaded)
				loadData();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_ll:
			currentTab = colorTab;
			updateTabStyles();
			this.viewPager.setCurrentItem(0);
			if (!colorLoaded)
				loadData();
			break;
		case R.id.size_ll:
			currentTab = sizeTab;
			updateTabStyles();
			this.viewPager.setCurrentItem(1);
			if (!sizeLoaded)
				loadData();
			break;
		}
	}

	/**
	 * Blocks opening the edit screen twice from quick repeated taps; onActivityResult clears it.
	 */
	boolean addPending = false;

	@Override
	public void onColorSizeClick(boolean isLabel, Map map) {
		// Only taps on a label open the edit screen, passing "IsEdit" false, the current tab and
		// the tapped map as JSON, with request code 2.
		if (!isLabel) {
			return;
		}

		if (addPending) {
			return;
		} else {
			addPending = true;
		}

		Intent intent = new Intent();
		intent.putExtra("IsEdit", false);
		intent.putExtra("IsColor", currentTab);
		intent.putExtra("PropertyInfo", CommonUtil2.mapToJson(map).toString());
		intent.setClass(this, ColorSizeAddEdit.class);
		this.startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result clears addPending. A result of 1 marks both tabs stale: after an
		// edit on the color tab, color reloads now and size reloads the next time it is selected.
		addPending = false;

		if (1 == requestCode && resultCode == 1) {
			colorLoaded = sizeLoaded = false;
			loadData();
		} else if (2 == requestCode && resultCode == 1) {
			colorLoaded = sizeLoaded = false;
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handle(Object obj, ResultCode code) {
		// Dispatches on the holder's text; an unsuccessful reply only shows its message, and
		// super.handle always runs afterwards.
		JSONObject json = null;
		try {
			if (obj instanceof ResponseHolder) {
				ResponseHolder holder = (ResponseHolder) obj;
				json = holder.getJson();
				boolean isSuccess = json.getBoolean(ResponseHolder.keyIsSuccess);
				if (isSuccess) {
					if ("queryAllLabelData".equals(holder.getText())) {
						// A missing data array leaves the rows already shown unchanged; an empty one
						// shows the no-data view.
						if (holder.getJson().has(ResponseHolder.keyData)) {
							JSONArray array = holder.getJson().getJSONArray(ResponseHolder.keyData);
							if (array != null && array.length() > 0)
								renderLabels(array);
							else
								renderLabels(null);
						}
					} else if ("deleteLabel".equals(holder.getText())) {
						// A delete reloads only the current tab; the other tab's loaded flag is
						// left as it is.
						this.sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_TOAST);
						loadData();
					} else if ("deleteProperty".equals(holder.getText())) {
						this.sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_TOAST);
						loadData();
					}
				} else {
					this.sendMessageToActivity(json.getString(ResponseHolder.keyMessage), ResultCode.SHOW_TOAST);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.handle(obj, code);
	}

	ContentPadView actionPopup = null;
	View popupView;

	boolean popupShowing = false;

	/**
	 * Edit and delete are added only with permission, while cancel is always present; popupShowing
	 * lets the back key hide the popup instead of leaving.
	 */
	public void showPopupMenu(final Map data) {
		actionPopup = new ContentPadView(this);

		if (CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permYcClass))
			actionPopup.addItem("编辑", R.drawable.btn_select_photo, new ColorSizeAddClickListener(this, data), R.color.white);

		if (CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permYcClass))
			actionPopup.addItem("删除", R.drawable.btn_select_photo, new ColorSizeDeleteClickListener(this, data), R.color.white);

		actionPopup.addItem("取消", R.drawable.btn_cancel, new CancelLoadingClickListener(this), R.color.text_color_two);

		popupView = actionPopup.createView();
		this.runOnUiThread(new ShowMaskRunnable(ColorSizeTabListActivity.this));
		popupShowing = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, hiding the popup or finishing the activity; menu, search
		// and every other key leave isBack true and go to super.
		boolean isBack = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isBack = false;
			if (popupShowing) {
				actionPopup.hide();
				popupShowing = false;
			} else {
				this.finish();
			}

			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		}
		if (isBack) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	boolean colorLoaded = false;
	boolean sizeLoaded = false;
	/**
	 * Copied onto each row's selectable flag in renderLabels.
	 */
	boolean selectMode = false;

	@Override
	public void onColorSizeLongClick(Map data) {
		// Without permission a long press does nothing.
		if (!CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permYcClass) && !CommonUtil2.hasMenuField(product_yc_id, CommonUtil2.permYcClass))
			return;

		showPopupMenu(data);
	}

}
