/*
 * Builds a pop-up panel of stacked buttons with an optional tip block. Callers register rows with
 * addItem and a tip with setTip, then call createView, which inflates the layout and adds one row
 * per item in insertion order. show attaches the built view as a full-screen application panel
 * over an anchor's window. dismiss removes it from the window, while hide only sets it GONE on the
 * UI thread through HideViewRunnable. createView must run before show, because show uses
 * contentView without a null check.
 */
package com.obbedor.wise.seller.clothes.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.clothes.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentPadView extends View {
	/**
	 * Assigned only by createView and read directly by HideViewRunnable; null until createView has
	 * run.
	 */
	View contentView;
	private Context context = null;
	/**
	 * Each entry is an Object[4] of {title, background resource id, click listener, color resource
	 * id} as built by addItem, and createView casts each one back to Object[].
	 */
	private List items = new ArrayList();
	/**
	 * Both default to "", so the tip block stays hidden until setTip supplies a non-blank title.
	 */
	private String tipTitle = "";
	private String tipText = "";
	
	public ContentPadView(Context context) {
		super(context);
		this.context = context;
	}
	
	

	/**
	 * The panel's content lives in contentView, not inside this View, so there is nothing to
	 * position here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}



	/**
	 * Each call inflates a fresh layout and replaces contentView, and reads items at that moment,
	 * so rows added after this call appear only after createView is called again.
	 */
	public View createView(){

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.control_contentpad, null);
		
		// Only the title decides whether the tip block is shown; the tip text is set even if it is
		// blank.
		if(StringUtil.isNotBlank(tipTitle)){
			contentView.findViewById(R.id.text_list).setVisibility(View.VISIBLE);
			TextView tipView = (TextView)contentView.findViewById(R.id.tv_tip);
			tipView.setText(tipText);
			tipView = (TextView)contentView.findViewById(R.id.tv_tip_title);
			tipView.setText(tipTitle);
		}

		LinearLayout btnList = (LinearLayout)contentView.findViewById(R.id.btn_list);
		
		int i = 0;
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			Object[] item = (Object[]) iter.next();
			
			View itemLayout = inflater
			.inflate(R.layout.control_contentpad_item, null);
			
			Button contentPadBtn = (Button)itemLayout.findViewById(R.id.contentpad_btn);
			LinearLayout contentPadItemLayout = (LinearLayout)itemLayout.findViewById(R.id.contentpad_item);
			contentPadItemLayout.setAddStatesFromChildren(true);

			contentPadBtn.setText(item[0].toString());

			// item[3] is held as a boxed Integer, so toString plus parseInt recovers the int,
			// which is then resolved as a color resource; item[1] gets the same treatment as a
			// drawable resource.
			contentPadBtn.setTextColor(context.getResources().getColor(Integer.parseInt(item[3].toString())));
			
			contentPadItemLayout.setBackgroundResource(Integer.parseInt(item[1].toString()));

			// OnClickListener here is View.OnClickListener, inherited from View, which is the type
			// the first addItem stores.
			contentPadBtn.setOnClickListener((OnClickListener) item[2]);

			contentPadBtn.setGravity(Gravity.CENTER);

			contentPadBtn.setTextSize(16);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			// Margins are in pixels. The first row gets 16 top and 8 bottom, the last row 30 and
			// 24, and the rest 8 and 8. With three items that gives 16/8, 8/8, 30/24. A single
			// item is both first and last, and the i == 0 branch wins.
			if (i == 0) {
				itemParams.setMargins(20, 16, 20, 8);
			} else if (items.size() == i + 1) {
				itemParams.setMargins(20, 30, 20, 24);
			} else {
				itemParams.setMargins(20, 8, 20, 8);
			}
			i++;

			contentPadItemLayout.setLayoutParams(itemParams);

			btnList.addView(itemLayout);
		}

		return contentView;
	}
	
	 
	/**
	 * Despite the names, itemBgColor is a drawable resource id and titleColor is a color resource
	 * id, as createView resolves them.
	 */
	public void addItem(String title, int itemBgColor, OnClickListener listener, int titleColor){
		Object newItem[]=new Object[4];
		newItem[0] = title;  //标题
		newItem[1] = itemBgColor;  //背景资源
		newItem[2] = listener;  //事件监听器
		newItem[3] = titleColor;  //标题颜色
		items.add(newItem);
	}
	
	public interface ContentPaddediClickListener {
		void onClick();
	}

	/**
	 * Wraps a callback that takes no arguments in a View.OnClickListener, dropping the clicked
	 * view, and stores it through the other overload.
	 */
	public void addItem(String title, int itemBgColor, final ContentPaddediClickListener listener, int titleColor){
		addItem(title, itemBgColor, new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		}, titleColor);
	}

	/**
	 * Shows contentView as a bottom panel over the anchor's window, built by createView first.
	 */
	public void show(View anchor){
		// Visibility is restored first so that a panel hidden by hide reappears. If the view is
		// still attached it is already in the window, and adding it again would register the same
		// view twice.
		contentView.setVisibility(View.VISIBLE);
		if(contentView.getParent() != null)
			return;
		// The panel is not focusable, so key input stays with the window underneath. The token
		// comes from the anchor, which must already be attached for getWindowToken to be non-null.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		params.gravity = Gravity.BOTTOM;
		params.token = anchor.getWindowToken();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(contentView, params);
	}

	/**
	 * Takes the panel off the window that show or the screen's own runnable added it to.
	 */
	public void dismiss(){
		// Does nothing before createView or once the view is detached, so repeated calls are
		// harmless.
		if(contentView != null && contentView.getParent() != null)
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(contentView);
	}

	public void setTip(String tipTitle, String tipText){
		this.tipTitle = tipTitle;
		this.tipText = tipText;
	}
	
	/**
	 * Casts context to Activity, so this needs an Activity context. The view stays attached to its
	 * window, so a later show only makes it visible again.
	 */
	public void hide(){
		if(context != null && contentView != null){
			Activity act = (Activity)context;
			act.runOnUiThread(new HideViewRunnable(this));
		}
	}
}
