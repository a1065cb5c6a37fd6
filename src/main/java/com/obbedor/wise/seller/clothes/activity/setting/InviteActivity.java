/*
 * Shows an invite page in a WebView and lets the user share its link. loadInvitePage reads the
 * title and URL from JSON stored under the ActivitySlideMenuData preference, and keeps navigation
 * on that page's host inside the WebView. Sharing uses a bottom popup over a gray backdrop:
 * showPop fades the backdrop in, and each share choice or backdrop tap calls hidePop. hidePop
 * fades out over 200 ms and then has the handler dismiss the popup. Share links and titles are
 * read from the popup's fields.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.views.InvitePopupWindow;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements OnClickListener 
{
	ImageView gray_bg = null;
	InvitePopupWindow sharePopWindow = null;
	WebView webview = null;
	
	private void loadInvitePage()
	{
		try
        {
			webview = (WebView)findViewById(R.id.invite_webview);
			// If reading or parsing this JSON throws, the title and page load are skipped, but the
			// WebViewClient below is still set.
			String json = CommonUtil2.getPrefString(InviteActivity.this, "ActivitySlideMenuData");
			JSONObject jo = new JSONObject(json);
			TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
			String title = CommonUtil2.getJsonStringIgnoreCase(jo, "ActivityTitle");
			titleBar.setTitle(title);
			gray_bg = (ImageView)findViewById(R.id.gray_bg);
			gray_bg.setOnClickListener(this);
			// The start URL is kept so links to other hosts can be told from the configured page.
			url = CommonUtil2.getJsonStringIgnoreCase(jo, "ActivityUrl");
			
			// Page scripts can reach the SellerJsBridge instance as the global named seller.
			webview.getSettings().setJavaScriptEnabled(true); 
			webview.addJavascriptInterface(new SellerJsBridge(), "seller");
			webview.loadUrl(url);
        }
        catch(JSONException e)
        {
        	e.printStackTrace();
        }
		
		webview.setWebViewClient(new WebViewClient(){
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				
			}
			
			public void onPageFinished(WebView view, String url) 
			{//页面加载完毕后回调该函数
				
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{//页面加载开始前回调该函数
				// Links on the start URL's host load in this WebView; others go to another app.
				String host = Uri.parse(url).getHost();
				if(host != null && host.equalsIgnoreCase(Uri.parse(InviteActivity.this.url).getHost()))
					return false;
				try
				{
					// Other hosts open through ACTION_VIEW. If no app can take the link, the
					// exception is logged and the WebView still does not load it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch(ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
				return true;
			}
		    });
	}
	
	/**
	 * Runs a 200 ms alpha fade on gray_bg, from 0 to 1 when appear is true and from 1 to 0
	 * otherwise; hidePop waits the same 200 ms.
	 */
	private void playFadeAnimation(boolean appear)
	{
		AlphaAnimation animation;
		
		AnimationSet animationSet=new AnimationSet(true);
		
        if(appear)
        	animation=new AlphaAnimation(0.0f, 1.0f);
        else
        	animation=new AlphaAnimation(1.0f, 0.0f);

        animation.setDuration(200);
        animationSet.addAnimation(animation);
        gray_bg.startAnimation(animationSet);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// hidePop sends message 1 after the fade-out; it finishes hiding by dismissing the
			// popup and removing the backdrop.
			if(msg.what == 1)
			{
				sharePopWindow.dismiss();
				gray_bg.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Each share choice runs its share and then hides the popup; finish_btnLL only hides it.
	 */
	OnClickListener itemsOnClick = new OnClickListener(){ 

        public void onClick(View v) 
        { 
            switch (v.getId()) 
            {
    			case R.id.weixin_share_ll:
    				onWeixincircleOrFriendShareClick(false,sharePopWindow.erCodeUrl);
    				hidePop();
    				break;
    			case R.id.weixin_circle_share_ll:
    				onWeixincircleOrFriendShareClick(true,sharePopWindow.erCodeUrl);
    				hidePop();
    				break;
    			case R.id.add_to_biz_circle_ll:
    				startRefereeShareToBizCircleActivity(sharePopWindow.djjtShareTitle,sharePopWindow.erCodeUrl);
    				hidePop();
    				break;
                case R.id.finish_btnLL: 
                	hidePop();
                	break;    
            } 
        }    
    };
	
	/**
	 * Shares the invite link as text to WeChat friends, or to Moments when isCircle; without a
	 * WeChat client only a toast is shown.
	 */
	final void onWeixincircleOrFriendShareClick(boolean isCircle, String url)
	{
		// The SDK is initialised before getPlatform on every share.
		ShareSDK.initSDK(this);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setTitle(sharePopWindow.shareTitle);
		// The text is the title followed directly by the link, with no separator.
		sp.setText(sharePopWindow.shareTitle + url);
		Platform wechat = ShareSDK.getPlatform(this, isCircle ? WechatMoments.NAME : Wechat.NAME);
		if(!wechat.isClientValid())
			CommonUtil.showToast(this, getString(R.string.wechat_client_inavailable), Toast.LENGTH_LONG);
		else
			wechat.share(sp);
	}
	
	/**
	 * Hands the invite's title and link to the apps that post to a business circle.
	 */
	final void startRefereeShareToBizCircleActivity(String title, String url)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + url);
		// createChooser shows the app picker even when only one app can take the intent.
		startActivity(Intent.createChooser(intent, "添加到生意圈"));
	}
	
	final void hidePop()
    {
    	playFadeAnimation(false);
    	// The delay equals the fade length, so the popup closes once the backdrop has faded.
    	handler.sendEmptyMessageDelayed(1, 200);//先播放动画
    }
	
	final void showPop()
    {
		// The popup is built on first show and reused; its erCodeUrl and titles feed the share
		// handlers.
		if(sharePopWindow == null)
			sharePopWindow = new InvitePopupWindow(InviteActivity.this, itemsOnClick);

		sharePopWindow.showAtLocation((View) findViewById(R.id.main_framelayout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -10, -10);
    	
    	gray_bg.setVisibility(View.VISIBLE);
    	playFadeAnimation(true);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		loadInvitePage();
	}
	
	String url = "";

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.gray_bg:
				// Tapping the backdrop does nothing unless the popup is showing.
				if(sharePopWindow!=null && sharePopWindow.isShowing()){
			    	hidePop();
				}
				break;
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean isKeyDown = true;
    	// Back closes the popup first, then steps back in WebView history, and only with no
    	// history left closes the screen. In every case the key is consumed.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			if(sharePopWindow != null && sharePopWindow.isShowing())
		    {
				hidePop();
		    }
            else if(webview.canGoBack())
		    {
		    	webview.goBack();
		    }
		    else{
		    	finish();
		    }
		}
		else
		{
		    // Other keys get the default handling, and its result is returned.
		    isKeyDown =  super.onKeyDown(keyCode, event);
		}
    	return isKeyDown;
    }
	
	/**
	 * Page scripts see this under the name seller, but it has no methods for them to call.
	 */
	class SellerJsBridge {
		
	}
	
}
