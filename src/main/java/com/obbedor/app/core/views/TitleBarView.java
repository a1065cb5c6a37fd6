/*
 * A custom title bar that inflates a layout with a back area, a title, a search field, a progress
 * bar and three right-hand slots. Screens set each slot up as an icon button, a text button or a
 * popup-menu button. Search mode swaps the title for the search box and shows the keyboard. It
 * also hides the second and third slots while searching, if they were set up, and restores them
 * when search ends. Bill text is built from static fields of SendBillActivity and sent by SMS,
 * email, QQ, WeChat or the clipboard, chosen from a share popup. Each share start posts a status
 * notification that a delayed message later cancels through handleMessage.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.share.SendBillActivity;
import com.mob.tools.utils.UIHandler;

import java.util.List;

public class TitleBarView extends RelativeLayout implements Handler.Callback {
    Handler shareHandler;
	Context context;
	/**
	 * Set by setSearchMode, hideSearch and setSearchText, and reported by getSearchIsShow.
	 */
	boolean searchShowing = false;
	Activity activity;
	public LinearLayout backLayout;
    private RelativeLayout searchLayout;
	private  TextView titleText;
	private ProgressBar progressBar;
	EditText searchEdit;
	LinearLayout rightFirstLayout; 
	private LinearLayout rightSecondLayout; 
	private LinearLayout rightThirdLayout;
	LinearLayout clearLayout; 
	/**
	 * Becomes true once a second-slot setter runs and is never reset here; search mode hides and
	 * restores only the slots whose flag is true.
	 */
	private boolean rightSecondShown = false; 
	private boolean rightThirdShown = false; 
	private ImageView titleBackImage = null;
	private TextView titleBackText;
	/**
	 * Only after setupFirstButtonClicks sets this does leaving search mode make the menu icon
	 * visible again.
	 */
	boolean menuIconEnabled = false;
	private ImageView menuIcon;
	/**
	 * Public and replaced by each showSharePopup or showMenuPopup call, so it always refers to the
	 * most recently shown popup.
	 */
	public PopupWindow popupWindow = null;
	public View popupView = null;
	
	public TitleBarView(Context context) {
		super(context);
	}

	/**
	 * The context is cast to Activity, so inflating this view from a non-Activity context throws
	 * ClassCastException. The layout is attached to this view, which is what lets the findViewById
	 * calls below find the title bar children.
	 */
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
		
		rightFirstLayout = (LinearLayout) findViewById(R.id.ll_first);
		rightSecondLayout = (LinearLayout) findViewById(R.id.ll_second);
		rightThirdLayout = (LinearLayout) findViewById(R.id.ll_third);
		// With this set, each slot layout takes its pressed and focused state from its child, so
		// pressing the icon also draws the whole slot as pressed.
		rightFirstLayout.setAddStatesFromChildren(true);
		rightSecondLayout.setAddStatesFromChildren(true);
		rightThirdLayout.setAddStatesFromChildren(true);
		searchEdit = (EditText) findViewById(R.id.top_search);
        searchLayout = (RelativeLayout) findViewById(R.id.ll_top_search);
		titleText = (TextView) findViewById(R.id.txtTitle);
		clearLayout = (LinearLayout) findViewById(R.id.btnClear);
        backLayout = (LinearLayout)findViewById(R.id.btnLeft);
		menuIcon = (ImageView) findViewById(R.id.menu_icon);
		titleBackText = (TextView) findViewById(R.id.txtTitleBack);
		titleBackImage = (ImageView) findViewById(R.id.iv_title_back);
		progressBar = (ProgressBar) findViewById(R.id.title_bar_sliding_menu_sys_state);
		// Each listener receives this view so it can call back into methods such as setSearchMode
		// or showSharePopup.
		backLayout.setOnClickListener(new TitleBarBackClickListener(this, context));

		findViewById(R.id.btnLeft).setOnLongClickListener(new TitleBarBackLongClickListener(this));
		
		clearLayout.setOnClickListener(new TitleBarClearClickListener(this));

		
		searchEdit.addTextChangedListener(new TitleBarSearchTextWatcher(this));
	}
	
	public void setProgressBarVisibility(int value){
		progressBar.setVisibility(value);
	}

	/**
	 * Switching to search hides the title and menu icon and shows the search box and back text;
	 * switching off does the reverse. Example: with the second slot set up, entering search hides
	 * it and leaving search shows it again, while an unconfigured third slot is left untouched.
	 */
	public void setSearchMode(boolean isSearchShow, String searchHint) {
		searchShowing = isSearchShow;
		if (isSearchShow) {
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			searchEdit.setHint(searchHint);
			titleText.setVisibility(View.GONE);
			titleBackText.setVisibility(View.VISIBLE);
			menuIcon.setVisibility(View.GONE);
			
	        // requestFocus above runs first so the current focus is normally the search field when
	        // the keyboard is asked to appear; if nothing has focus, no keyboard is shown.
	        InputMethodManager imm = (InputMethodManager) context.getSystemService(
	                Context.INPUT_METHOD_SERVICE);
	        View view = this.activity.getCurrentFocus();
	        if(view != null){
	        	imm.showSoftInput(view, 0);
	        }
	        
	        if(rightSecondShown){
	        	rightSecondLayout.setVisibility(View.GONE);
	        }
	        if(rightThirdShown){
	        	rightThirdLayout.setVisibility(View.GONE);
	        }
		} else {
			searchLayout.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleBackText.setVisibility(View.GONE);
			if(menuIconEnabled)
				menuIcon.setVisibility(View.VISIBLE);
			if(rightSecondShown){
	        	rightSecondLayout.setVisibility(View.VISIBLE);
	        }
	        if(rightThirdShown){
	        	rightThirdLayout.setVisibility(View.VISIBLE);
	        }
		}
	}
	
	public void setTitleBackBG(int imageId){
		titleBackImage.setImageResource(imageId);
	}
	
	/**
	 * Focus is cleared and the keyboard hidden before the view switch. The typed search text is
	 * kept.
	 */
	public void hideSearch(){
		searchShowing = false;
		searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		setSearchMode(false, "");
	}

	/**
	 * The slot layout and its image button get different listeners, so tapping around the icon and
	 * tapping the icon itself can act differently.
	 */
	public void setupFirstButtonClicks(){
		menuIconEnabled = true;
		ImageButton rightFirstBtn = (ImageButton) findViewById(R.id.btnRightFirst);
		LinearLayout rightFirstLL = (LinearLayout) findViewById(R.id.ll_first);
		rightFirstLL.setOnClickListener(new TitleBarSearchClickListener(this));
		
		rightFirstBtn.setOnClickListener(new TitleBarCloseClickListener(this));		
	}
	
	/**
	 * SendBillActivity's static billContent, passwordText, remarkEdit and linkNotice must be
	 * filled before any share method runs; a null remarkEdit throws NullPointerException.
	 */
	public void shareBySms(String shareNumber){
		// Example: billContent "A", passwordText "B", a blank remark and linkNotice "C" give
		// "A。BC"; a remark "R" gives "A。B。(备注：R)。C".
		String shareContent = SendBillActivity.billContent + "。"+SendBillActivity.passwordText;
		String remarkText = SendBillActivity.remarkEdit.getText();
		if(StringUtil.isNotBlank(remarkText)){
			shareContent += "。(备注："+remarkText+")。";
		}
		shareContent +=	SendBillActivity.linkNotice;
		// With a number, SENDTO opens a message addressed to it; with a blank or null number, VIEW
		// with the SMS type opens the messaging app with only the body filled in.
		if(StringUtil.isNotBlank(shareNumber)){
			Uri uri = Uri.parse("smsto:"+shareNumber);  
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
	        intent.putExtra("sms_body", shareContent);  
	        activity.startActivity(intent);
		}else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", shareContent); 
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The email subject is the session contact name followed by a fixed suffix, and the body is
	 * built the same way as the SMS text.
	 */
	final void shareByEmail(){
		ShareSDK.initSDK(activity);
		Email.ShareParams sp = new Email.ShareParams();
		String shareContent = SendBillActivity.billContent + "。"+SendBillActivity.passwordText;
		String remarkText = SendBillActivity.remarkEdit.getText();
		String remark = "";
		if(StringUtil.isNotBlank(remarkText)){
			remark = "。(备注："+remarkText+")。";
		}
		shareContent += remark +SendBillActivity.linkNotice;
		String title = UserSession.getInstance().getContactName()+"电子对账单";
		sp.title = title;
		sp.setAddress("bill@mail.example");
		sp.setText(shareContent);
		
		Platform mail = ShareSDK.getPlatform (activity, Email.NAME);
		// The notification is cancelled 2000 ms later through handleMessage.
		showNotification(2000, "正在启动分享...");
		mail.share(sp);
		mail.setPlatformActionListener(new EmailShareListener(this,mail));
	}
	
	final void shareByQQ(){
		ShareSDK.initSDK(activity);
		Platform qq = ShareSDK.getPlatform (activity, QQ.NAME);
		// A missing or unusable QQ client only shows a toast; nothing is shared and no
		// notification is posted.
		if(!qq.isClientValid()){//客户端不可用
			CommonUtil.showToast(context, context.getString(R.string.qq_client_inavailable), 1);
			return;
		}
		QQ.ShareParams sp = new QQ.ShareParams();
		// Unlike the other channels, the QQ text carries only the password and link notice; the
		// bill itself is reached through the title link to viewUrl.
		String shareContent = SendBillActivity.passwordText +SendBillActivity.linkNotice;
		sp.setTitle( "智慧商贸单据分享" );
		sp.setTitleUrl(SendBillActivity.viewUrl); // 标题的超链接
		sp.setText(shareContent);
		sp.setImageUrl("http://cdn.app.example/images/share_logo.png");
		qq.share(sp);
		showNotification(3000, "正在启动分享...");
		qq.setPlatformActionListener(new SimpleShareListener(this,qq));
	}
	
	final void shareByWechat(){
		ShareSDK.initSDK(activity);
		String shareContent = SendBillActivity.billContent + "。"+SendBillActivity.passwordText;
		String remarkText = SendBillActivity.remarkEdit.getText();
		String remark = "";
		if(StringUtil.isNotBlank(remarkText)){
			remark = "。(备注："+remarkText+")。";
		}
		shareContent += remark +SendBillActivity.linkNotice;
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(shareContent);
		// Shared as plain text, so only the text and title are set.
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setTitle("智慧商贸微信分享");
		Platform wechat = ShareSDK.getPlatform (activity,Wechat.NAME);
		// The availability check comes after the params are built, but an invalid client still
		// returns before any notification or share.
		if(!wechat.isClientValid()){//客户端不可用
			CommonUtil.showToast(context, context.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		showNotification(2000, "正在启动分享...");
		wechat.share(sp);
		wechat.setPlatformActionListener(new ShareMessageListener(this,wechat));
	}
	
	/**
	 * Builds the same text as the SMS share, with a "." closing the remark instead of "。", and
	 * puts it on the clipboard through the android.text ClipboardManager.
	 */
	public void copyContent(){
		String shareContent = SendBillActivity.billContent + "。"+SendBillActivity.passwordText;
		String remarkText = SendBillActivity.remarkEdit.getText();
		String remark = "";
		if(StringUtil.isNotBlank(remarkText)){
			remark = "。(备注："+remarkText+").";
		}
		shareContent = shareContent + remark + SendBillActivity.linkNotice;
		ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(shareContent);
		
		CommonUtil.showToast(activity, "复制成功", 1);
	}
	
	public void showSharePopup(){
		popupView = LayoutInflater.from(context).inflate(R.layout.share_popup_window, null);
		
		// The popup is focusable, so it takes key input, and with a background drawable set, an
		// outside touch or Back dismisses it.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		
		// Anchored below the first right button, shifted 30 px left and 10 px down.
		popupWindow.showAsDropDown(findViewById(R.id.btnRightFirst), -30, 10);
		// All five rows share one listener, which tells the choices apart by view id.
		popupView.findViewById(R.id.copy_content).setOnClickListener(shareClickListener);
		popupView.findViewById(R.id.sms).setOnClickListener(shareClickListener);
		popupView.findViewById(R.id.mail).setOnClickListener(shareClickListener);
		popupView.findViewById(R.id.qq).setOnClickListener(shareClickListener);
		popupView.findViewById(R.id.wechat).setOnClickListener(shareClickListener);
	}
	
	/**
	 * Only list sizes 1 to 4 fill rows; any other size shows the popup with no row text or
	 * listeners. texts must have at least as many entries as listeners, or get() throws
	 * IndexOutOfBoundsException.
	 */
	public void showMenuPopup(List<View.OnClickListener> listeners,List<String> texts){
		popupView = LayoutInflater.from(context).inflate(R.layout.menu_popup_window, null);
		
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		
		popupWindow.showAsDropDown(findViewById(R.id.btnRightThird), -15, 10);
		TextView tv_1 = (TextView) popupView.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) popupView.findViewById(R.id.tv_2);
		TextView tv_3 = (TextView) popupView.findViewById(R.id.tv_3);
		TextView tv_4 = (TextView) popupView.findViewById(R.id.tv_4);
		// Example: three listeners fill rows 1 and 2, make row 3 visible and fill it; row 4 keeps
		// its layout visibility. One listener hides row 2 instead.
		if(listeners.size() == 1){
			tv_1.setText(texts.get(0));
			tv_1.setOnClickListener(listeners.get(0));
			popupView.findViewById(R.id.ll_2).setVisibility(View.GONE);
		}else if(listeners.size() == 2){
			tv_1.setText(texts.get(0));
			tv_1.setOnClickListener(listeners.get(0));
			tv_2.setText(texts.get(1));
			tv_2.setOnClickListener(listeners.get(1));
		}else if(listeners.size() == 3){
			tv_1.setText(texts.get(0));
			tv_1.setOnClickListener(listeners.get(0));
			tv_2.setText(texts.get(1));
			tv_2.setOnClickListener(listeners.get(1));
			popupView.findViewById(R.id.ll_3).setVisibility(View.VISIBLE);
			tv_3.setText(texts.get(2));
			tv_3.setOnClickListener(listeners.get(2));
		}else if(listeners.size() == 4){
			tv_1.setText(texts.get(0));
			tv_1.setOnClickListener(listeners.get(0));
			tv_2.setText(texts.get(1));
			tv_2.setOnClickListener(listeners.get(1));
			popupView.findViewById(R.id.ll_3).setVisibility(View.VISIBLE);
			tv_3.setText(texts.get(2));
			tv_3.setOnClickListener(listeners.get(2));
			popupView.findViewById(R.id.ll_4).setVisibility(View.VISIBLE);
			tv_4.setText(texts.get(3));
			tv_4.setOnClickListener(listeners.get(3));
		}
	}
	
	/**
	 * Created when the view is constructed, before the constructor body runs, and reused by every
	 * share popup.
	 */
	private OnClickListener shareClickListener = new TitleBarClickListener(this);
	
	private void setRightButtonBackground(ImageButton btn,int imageId,LinearLayout ll){
		ll.setVisibility(View.VISIBLE);
		btn.setImageResource(imageId);
	}
	
	/**
	 * The listener goes on both the button and its slot layout, so a tap on either runs it. The
	 * long-click listener gets the window manager, slot and remark.
	 */
	private void setupRightButton(ImageButton btn,int btnImg,OnClickListener listener,LinearLayout ll,String remark){
		ll.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(btnImg);
		btn.setOnClickListener(listener);
		ll.setOnClickListener(listener);
		WindowManager mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		btn.setOnLongClickListener(new TitleBarLongClickListener(this,mWManager,ll,remark));
	}
	
	/**
	 * The slot and the button get separate listener objects that both carry the listener and text
	 * lists, presumably for showMenuPopup.
	 */
	private void setupRightMenuButton(ImageButton btn,int btnImg,LinearLayout ll,List<View.OnClickListener> listeners,List<String> texts,String remark){
		ll.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(btnImg);
		ll.setOnClickListener(new TitleBarFirstListClickListener(this,listeners,texts));
		btn.setOnClickListener(new TitleBarSecondListClickListener(this,listeners,texts));
		WindowManager mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		btn.setOnLongClickListener(new TitleBarMenuLongClickListener(this,mWManager,ll,remark));
	}
	
	/**
	 * A zero image id or a null listener hides the first slot instead of setting it up.
	 */
	public void setRightFirstButton(int btnImg,OnClickListener listener,String remark)
	{
		ImageButton rightFirstBtn = (ImageButton) findViewById(R.id.btnRightFirst);
		if(btnImg == 0 || listener == null){
			rightFirstLayout.setVisibility(View.GONE);
		}else{
			setupRightButton(rightFirstBtn,btnImg,listener,rightFirstLayout,remark);
		}
	}

	/**
	 * Text mode hides the image button and shows the text view; the tap listener goes on both the
	 * slot and the text, and the long-click listener on the slot.
	 */
	public void setRightFirstText(String rightText,OnClickListener listener,String remark)
	{
		if(StringUtil.isBlank(rightText) || listener == null){
			rightFirstLayout.setVisibility(View.GONE);
		}else{
			rightFirstLayout.setVisibility(View.VISIBLE);
			View btnView = findViewById(R.id.btnRightFirst);
			btnView.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.right_first_text);
			tv.setVisibility(View.VISIBLE);
			tv.setText(rightText);
			rightFirstLayout.setOnClickListener(listener);
			tv.setOnClickListener(listener);
			WindowManager mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			rightFirstLayout.setOnLongClickListener(new TitleBarCustomLongClickListener(this,mWManager,remark));
		}
	}
	
	/**
	 * No zero or null check here, unlike setRightFirstButton; the slot is marked shown and set up
	 * with whatever is passed.
	 */
	public void setRightSecondButton(int btnImg,OnClickListener listener,String remark)
	{
		rightSecondShown = true;
		ImageButton rightSecondBtn = (ImageButton) findViewById(R.id.btnRightSecond);
		setupRightButton(rightSecondBtn,btnImg,listener,rightSecondLayout,remark);
	}
	
	/**
	 * Marks the third slot shown, like setRightThirdButton, so search mode hides and restores it
	 * too.
	 */
	public void setRightThirdMenu(int btnImg,List<View.OnClickListener> listeners,List<String> texts,String remark)
	{
		rightThirdShown = true;
		ImageButton rightThirdMenuBtn = (ImageButton) findViewById(R.id.btnRightThird);
		setupRightMenuButton(rightThirdMenuBtn,btnImg,rightThirdLayout,listeners,texts,remark);
	}
	
	public void setRightThirdButton(int btnImg,OnClickListener listener,String remark)
	{
		rightThirdShown = true;
		ImageButton rightThirdBtn = (ImageButton) findViewById(R.id.btnRightThird);
		setupRightButton(rightThirdBtn,btnImg,listener,rightThirdLayout,remark);
	}
	
	public void setBtnLeftOnClickListener(OnClickListener listener){
		View btnLeftView = findViewById(R.id.btnLeft);
		btnLeftView.setOnClickListener(listener);
	}
	
	public LinearLayout getBackLinearLayout()
	{
		return backLayout;
	}
	
	public void setTitle(String title)
	{
		titleText.setText(title);
	}	
	
	public boolean getSearchIsShow()
	{
		return searchShowing;
	}
	
	public String getSearchValue()
	{
		return searchEdit.getText().toString();
	}
	
	/**
	 * These visibility toggles leave rightSecondShown and rightThirdShown alone, so leaving search
	 * mode can show a slot again after it was hidden here.
	 */
	public void setBtnRightFirst(boolean show){
		if(show)
			rightFirstLayout.setVisibility(View.VISIBLE);
		else
			rightFirstLayout.setVisibility(View.GONE);
	}
	/**
	 * A zero id is ignored, leaving the current background.
	 */
	public void setBtnRightFirstBackgroundImg(int bgId){
		if(bgId != 0){
			ImageButton rightFirstBtn = (ImageButton)findViewById(R.id.btnRightFirst);
			rightFirstBtn.setBackgroundResource(bgId);
		}
	}
	public void setBtnRightFirstLLBackgroud(int bgId){
		if(bgId != 0){
			rightFirstLayout.setBackgroundResource(bgId);
		}
	}
	
	/**
	 * setRightButtonBackground sets the button's image, not its background, and makes the slot
	 * visible.
	 */
	public void setBtnRightFirstBackgroundResource(int imageId){
		ImageButton btn = (ImageButton) findViewById(R.id.btnRightFirst);
		setRightButtonBackground(btn,imageId,rightFirstLayout);
	}
	
	public void setBtnRightSecond(boolean isShow){
		if(isShow)
			rightSecondLayout.setVisibility(View.VISIBLE);
		else
			rightSecondLayout.setVisibility(View.GONE);
	}
	
	public void setBtnRightSecondBackgroundResource(int imageId){
		ImageButton btn = (ImageButton) findViewById(R.id.btnRightSecond);
		setRightButtonBackground(btn, imageId, rightSecondLayout);
	}
	
	public void setBtnRightThird(boolean isShow){
		if(isShow)
			rightThirdLayout.setVisibility(View.VISIBLE);
		else
			rightThirdLayout.setVisibility(View.GONE);
	}
	
	public void setBtnRightThirdBackgroundResource(int imageId){
		ImageButton btn = (ImageButton) findViewById(R.id.btnRightThird);
		setRightButtonBackground(btn, imageId, rightThirdLayout);
	}
	
	public void hideRightFirst()
	{
		rightFirstLayout.setVisibility(View.GONE);
	}
	
	public void hideRightThird()
	{
		rightThirdLayout.setVisibility(View.GONE);
	}
	
	public void showRightFirst()
	{
		rightFirstLayout.setVisibility(View.VISIBLE);
	}
	
	public void setSearchHint(String searchHintText)
	{
		searchEdit.setHint(searchHintText);
	}
	
	/**
	 * Empties the search field, clears focus, hides the keyboard and leaves search mode, as
	 * hideSearch does. The searchText argument is not read.
	 */
	public void setSearchText(String searchText)
	{
		searchShowing = false;
		searchEdit.setText("");
		searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		setSearchMode(false, "");
	}
	
	/**
	 * Takes a color value, not a resource id.
	 */
	public void setBackground(int color)
	{
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		titleLayout.setBackgroundColor(color);
	}
	
	public void setRightTextVisibility(int visibility){
		TextView tv = (TextView) findViewById(R.id.right_first_text);
		tv.setVisibility(visibility);
	}

	public void setShareHandler(Handler handler) {
		this.shareHandler = handler;
	}

	/** 在指定位置显示自定义提示 */
	void showTipToast(int x, int y, String text, boolean alignFlag) {
		View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView tv = (TextView) layout.findViewById(R.id.toast_text);
		tv.setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		if (alignFlag) {
			toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
		} else {
			toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
		}
		toast.setDuration(1000);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The message code showNotification schedules and handleMessage checks.
	 */
	private static final int MSG_NOTIFY_TIMEOUT = 3;
	/** 显示通知以及取消通知处理 */
	private void showNotification(long cancelTime, String text) {
		try {
			Context ctx = getContext().getApplicationContext();
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);
		
			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.title_share_btn, text, when);
			PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(), 0);
			notification.setLatestEventInfo(ctx, getContext().getString(R.string.app_name), text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);
		
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_NOTIFY_TIMEOUT;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 通知超时事件 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_NOTIFY_TIMEOUT: {
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
			}
			break;
		}
		return false;
	}
}
