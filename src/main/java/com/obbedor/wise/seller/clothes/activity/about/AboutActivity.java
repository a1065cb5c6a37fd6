/*
 * Shows the about screen: the version name, a QQ contact chosen by product type, and
 * customer-service rows that are shown or hidden from the UserSession nickname and service number.
 * onCreate inflates the layout, then initViews fills it in and wires the clicks. The phone, QQ and
 * help rows go to this class's onClick, and the other rows get small listener classes from this
 * package that hold this activity. handle acts only on successful replies whose text is
 * CheckVersionBusiness.GetMobileVersion, and passes their data to baseAct.updateAppVersion.
 */
package com.obbedor.wise.seller.clothes.activity.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Needs the layout already set by onCreate, because each findViewById result here is cast and
     * used at once.
     */
    private void initViews(){
        TitleBarView titlebar_splash = (TitleBarView) findViewById(R.id.titleBar);
        TextView version_no = (TextView)findViewById(R.id.version_no);
        version_no.setText("V"+CommonUtil.getVersionName(this));
        // Product type 43 uses free_link_qq and any other type uses link_qq; onClick makes the
        // same choice for the chat link, so the two places must change together.
        if(43==(CommonUtil2.getProductType())){
            ((TextView)findViewById(R.id.tv_link_qq)).setText(getString(R.string.free_link_qq));
        }else{
            ((TextView)findViewById(R.id.tv_link_qq)).setText(getString(R.string.link_qq));
        }
        titlebar_splash.setTitle("关于我们");

        // A non-blank nickname shows the dedicated-service name. The manual-service row also needs
        // a non-blank service number and login_flag false; for example, a set nickname with a
        // blank number shows the name but hides the service rows.
        if(StringUtil.isNotBlank(UserSession.getInstance().getNickName())){
            ((TextView)findViewById(R.id.service_name)).setText("专属客服："+UserSession.getInstance().getNickName());
            if(StringUtil.isNotBlank(UserSession.getInstance().getServiceNumber())&&!login_flag){//客户有专属客服则人工客服可使用
                findViewById(R.id.service_line).setVisibility(View.VISIBLE);
                findViewById(R.id.service_ll).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.serviceNumber)).setText(UserSession.getInstance().getServiceNumber());
            }else{
                findViewById(R.id.service_line).setVisibility(View.GONE);
                findViewById(R.id.service_ll).setVisibility(View.GONE);
            }
        }else{
            // With no nickname, the name, the phone row and their dividers are hidden, the QQ
            // label is reset to a generic one, and the service rows are hidden as well.
            findViewById(R.id.service_name).setVisibility(View.GONE);
            findViewById(R.id.kefu_line).setVisibility(View.GONE);
            findViewById(R.id.phone_ll).setVisibility(View.GONE);
            findViewById(R.id.ll_phone_line).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tv_qq_label)).setText("客服QQ");
            findViewById(R.id.service_line).setVisibility(View.GONE);
            findViewById(R.id.service_ll).setVisibility(View.GONE);
        }

        // These three ids are the only cases in onClick's switch; every other row gets its own
        // listener object.
        findViewById(R.id.phone_ll).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.qq_ll).setOnClickListener(this);
        ((LinearLayout)findViewById(R.id.yijian_ll)).setOnClickListener(new SuggestionClickListener(this));
        ((LinearLayout)findViewById(R.id.update_version)).setOnClickListener(new UpdateVersionListener(this));
        ((LinearLayout)findViewById(R.id.vistour)).setOnClickListener(new VisitTourListener(this));
        findViewById(R.id.notice).setOnClickListener(new NoticeClickListener(this));
        ((LinearLayout)findViewById(R.id.recommend_app)).setOnClickListener(new RecommendAppClickListener(this));
        // Defaults to true, so the dot shows until RecommendAppClickListener stores false under
        // the same key, including the same suffix.
        boolean isShowedRedDot = CommonUtil2.getPrefBoolean(AboutActivity.this,"IsShowedRedDotAppRecommend"+suffix,true);
        if(isShowedRedDot){
            findViewById(R.id.tips_red_dot_slide).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tips_red_dot_slide).setVisibility(View.GONE);
        }
    }

    @Override
    public void handle(Object msg, ResultCode code) {
        try{
            if(msg instanceof ResponseHolder)
            {
                ResponseHolder h = (ResponseHolder) msg;
                if(h.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
                    if("CheckVersionBusiness.GetMobileVersion".equals(h.getText()))
                    {
                        JSONObject d = h.getJson().getJSONObject(ResponseHolder.keyData);
                        baseAct.updateAppVersion(d, false);
                    }
                }else{
                    String message = h.getJson().getString(ResponseHolder.keyMessage);
                    sendMessageToActivity(message, ResultCode.SHOW_DIALOG);
                }
            }
        }catch (JSONException je){
            je.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.phone_ll:
                // ACTION_CALL dials at once and throws SecurityException without the call
                // permission; that exception is caught, so the tap then does nothing.
                Intent phone = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ getString(R.string.link_phone)));
                try{
                    startActivity(phone);
                }catch (SecurityException e){
                    e.printStackTrace();
                }
                break;
            case R.id.qq_ll:
                String url;
                if(43==(CommonUtil2.getProductType())){
                    url = "mqqwpa://im/chat?chat_type=wpa&uin="+ getString(R.string.free_link_qq);
                }else{
                    url = "mqqwpa://im/chat?chat_type=wpa&uin="+ getString(R.string.link_qq);
                }
                Intent qq = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                // startActivity throws if no installed app handles the mqqwpa scheme; the catch
                // swallows that, and both paths leave the switch.
                try{
                    startActivity(qq);
                    break;
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            case R.id.version:
                try{
                    Intent i = new Intent();
                    // The help screen is resolved by action name, and a failure to start it is
                    // caught.
                    i.setAction(ActivityNames.helpActivity);
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // setContentView must come before initViews, or its findViewById calls return null.
        super.onCreate(bundle);
        setContentView(R.layout.about);
        initViews();
    }

}
