/*
 * Bottom popup for inviting others: it inflates the invite layout, routes four buttons to a
 * caller-supplied listener and handles SMS, email, QQ and WeChat text sharing itself. The
 * constructor reads the share text, invite link and title from a JSON string stored in
 * preferences, and takes the current user's contact code as a suffix. Every share and SMS body is
 * that text followed directly by the suffix. QQ and WeChat shares first check that the client is
 * valid and show a toast if it is not, while email shares go ahead without a check. Share results
 * go to per-platform callbacks.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友弹出窗体
 *
 */
public class InvitePopupWindow extends PopupWindow implements OnClickListener {
	private Context context;
    private View contentView;
    private Activity activity;
    /**
     * Filled in the constructor from the apkdownload_url string resource.
     */
    public String downloadUrl ="";
    /**
     * Body text of every share, read from the "ActivityShare" key. It stays empty if the stored
     * menu JSON can't be parsed.
     */
    private String shareText = "";
    /**
     * Title for the email and WeChat shares; QQ uses its own fixed title.
     */
    public String shareTitle = "智慧商贸邀请好友送现金";
    /**
     * The current user's contact code, appended to shareText with no separator; e.g. text "Join us
     * " and code "A7" give "Join us A7".
     */
    private String shareSuffix = "";
    /** The invite page's link and title (ActivityUrl, ActivityTitle of the menu activity), handed to the WeChat and biz-circle shares. */
    public String erCodeUrl = "";
    /**
     * Read from the "ActivityTitle" key of the stored menu JSON.
     */
    public String djjtShareTitle = "";

    /**
     * EmailShareCallback and WechatShareCallback send their failure Message, with the text under
     * key "msg", through this handler.
     */
    Handler handler;

    /**
     * The finish button and the WeChat friend, Moments and biz-circle buttons go to itemsOnClick.
     * The four other share buttons are handled by onClick here.
     */
    public InvitePopupWindow(Activity context, OnClickListener itemsOnClick) {
        this.context = context;
        // The stored Activity is used for preferences, resources, ShareSDK calls and starting the
        // SMS intent.
        activity = (Activity)this.context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.invite_popup_window, null);
        this.setContentView(contentView);
        // Full width, height of its content and the bottom animation style. The fully transparent
        // ColorDrawable gives the popup a background that draws nothing.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

        downloadUrl = activity.getString(R.string.apkdownload_url);

        contentView.findViewById(R.id.finish_btnLL).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.weixin_share_ll).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.weixin_circle_share_ll).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.add_to_biz_circle_ll).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.invite_smsLL).setOnClickListener(this);
        contentView.findViewById(R.id.invite_mailLL).setOnClickListener(this);
        contentView.findViewById(R.id.invite_qqLL).setOnClickListener(this);
        contentView.findViewById(R.id.invite_wechatLL).setOnClickListener(this);

        // Menu-activity JSON saved in preferences under "ActivitySlideMenuData"; the three keys
        // below are looked up ignoring case.
        String menuJsonStr = CommonUtil2.getPrefString(activity,"ActivitySlideMenuData");

        // All three reads parse the same string, so invalid JSON makes the first JSONObject
        // constructor throw and leaves shareText, erCodeUrl and djjtShareTitle at their empty
        // initial values.
        try {
            shareText = CommonUtil2.getJsonStringIgnoreCase(new JSONObject(menuJsonStr),"ActivityShare");;
            erCodeUrl = CommonUtil2.getJsonStringIgnoreCase(new JSONObject(menuJsonStr),"ActivityUrl");
            djjtShareTitle = CommonUtil2.getJsonStringIgnoreCase(new JSONObject(menuJsonStr),"ActivityTitle");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read once here, so later session changes don't reach a popup that already exists.
        shareSuffix = UserSession.getInstance().getContactCode();

    }

    /**
     * Shares by email with shareTitle as the title and shareText plus the suffix as the body. The
     * SDK is initialised on each call, and no client check is made.
     */
    private void shareByEmail(){
        ShareSDK.initSDK(activity);
        Email.ShareParams sp = new Email.ShareParams();
        String textStr = shareText+shareSuffix;
        sp.title = shareTitle;
        sp.setText(textStr);
        Platform platform = ShareSDK.getPlatform(activity, Email.NAME);
        platform.share(sp);
        platform.setPlatformActionListener(new EmailShareCallback(this, platform)); // 设置分享事件回调
    }

    /**
     * Shows the qq_client_inavailable toast when the QQ client is not valid. Otherwise it shares
     * the text with a fixed title, title link and logo image and attaches QqShareCallback.
     */
    private void shareByQQ(){
        ShareSDK.initSDK(activity);
        Platform qz = ShareSDK.getPlatform(activity, QQ.NAME);
        if(!qz.isClientValid()){
            CommonUtil.showToast(context,context.getString(R.string.qq_client_inavailable),Toast.LENGTH_LONG);
        }
        else{
            QQ.ShareParams sp = new QQ.ShareParams();
            String textStr = shareText+shareSuffix;
            sp.setText(textStr);
            sp.setTitle("分享");
            sp.setTitleUrl("http://www.invite.example"); // 标题的超链接
            sp.setImageUrl("http://www.invite.example/images/logo.png");
            qz.share(sp);
            qz.setPlatformActionListener(new QqShareCallback(this, qz)); // 设置分享事件回调
        }
    }

    /**
     * Builds a text-only (SHARE_TEXT) share before the client check. If the WeChat client is not
     * valid it only shows a toast; otherwise it shares and attaches WechatShareCallback.
     */
    private void shareByWechat(){
        ShareSDK.initSDK(activity);
        String textStr = shareText+shareSuffix;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(textStr);
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setTitle(shareTitle);
        Platform wechat = ShareSDK.getPlatform(activity, Wechat.NAME);
        if(!wechat.isClientValid()){
            CommonUtil.showToast(context,context.getString(R.string.wechat_client_inavailable),Toast.LENGTH_LONG);
        }
        else{
            wechat.share(sp);
            wechat.setPlatformActionListener(new WechatShareCallback(this, wechat)); // 设置分享事件回调
        }
    }

    /**
     * With a non-blank number, opens an SMS compose screen addressed to it through ACTION_SENDTO
     * and an smsto: URI. Otherwise it opens the SMS app view with type vnd.android-dir/mms-sms.
     * Both prefill the body through the "sms_body" extra.
     */
    public void sendSms(String phoneNumber){
        String smsContent = shareText+shareSuffix;
        if(StringUtil.isNotBlank(phoneNumber)){
            Uri smsToUri = Uri.parse("smsto:"+phoneNumber);
            Intent sendIntent = new Intent( Intent.ACTION_SENDTO, smsToUri );
            sendIntent.putExtra("sms_body", smsContent );
            activity.startActivity(sendIntent);
        }
        else{
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", smsContent);
            sendIntent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(sendIntent);
        }
    }

    /**
     * Handles only the four share buttons registered with this listener; any other id falls to the
     * empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_smsLL:
                // The button passes an empty number, so the SMS app opens without a recipient.
                String phoneNumber = "";
                sendSms(phoneNumber);
                break;
            case R.id.invite_mailLL:
                shareByEmail();
                break;
            case R.id.invite_qqLL:
                shareByQQ();
                break;
            case R.id.invite_wechatLL:
                shareByWechat();
                break;

            default:
                break;
        }
    }
}
