/*
 * Main settings screen. It wires each settings row to its screen, adds a logout button to the
 * title bar, and fills in the user name, logo and account-type label from UserSession. Print
 * settings are shown only when the user's menu permissions allow it, and the box-payment row is
 * wired but then hidden. onClick launches the share, print, pay and account screens, passing the
 * share channel as the WEIBOTYPE extra that ShareActivity reads. onRestart reapplies the logo and
 * account-type label each time the screen comes back, and handle only reports failed responses as
 * a dialog.
 */
package com.obbedor.wise.seller.clothes.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.CommonUtil2;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ResultCode;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.response.ResponseHolder;
import com.obbedor.app.core.response.UserSession;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.clothes.R;

import org.json.JSONException;

/**
 * 设置主界面
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	String tag = "SettingActivity";

	private LinearLayout printLayout = null;
	TextView userNameView = null;

	boolean pending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		LogUtil.logDebug(tag, "start");
		context = this;
		initViews();
	}

	private void initViews() {

		findViewById(R.id.weibo_ll).setOnClickListener(this);// 设置微博分享事件
		findViewById(R.id.qq_ll).setOnClickListener(this);// 设置QQ空间分享事件
		findViewById(R.id.account_info).setOnClickListener(this);// 账户信息
		findViewById(R.id.pay).setOnClickListener(this);// 支付盒子

		// 插入退出登录按钮
		TitleBarView titlebarView = (TitleBarView) findViewById(R.id.titleBar);
		titlebarView.setRightFirstButton(R.drawable.logout_btn,
				new LogoutClickListener(this), "注销登录");

		printLayout = (LinearLayout) findViewById(R.id.print);
		// The print row is hidden when none of the eight document menus has print permission; for
		// example, print rights on the sale menu alone keep it visible.
		if (!CommonUtil2.hasMenuField(saleMenuId, CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(saleReturnMenuId,
						CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(buyMenuId, CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(buyReturnMenuId,
						CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(receiveMenuId,
						CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(payMenuId, CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(outMenuId, CommonUtil2.permPrint)
				&& !CommonUtil2.hasMenuField(inMenuId, CommonUtil2.permPrint)) {

			printLayout.setVisibility(View.GONE);
		} else
			printLayout.setVisibility(View.VISIBLE);
		// This check runs second and can hide the row even when a document menu allows printing,
		// so both a print right and the print-setup right are needed.
		if (!CommonUtil2.hasMenuField(PrintSetMenuId, CommonUtil2.permSet)) {
			printLayout.setVisibility(View.GONE);
		}
		printLayout.setOnClickListener(this);

		titlebarView.setTitle("系统设置");

		// 版本信息
		LinearLayout about_ll = (LinearLayout) findViewById(R.id.about_ll);
		about_ll.setOnClickListener(new AboutClickListener(this));

		// 常规设置
		LinearLayout common_setting = (LinearLayout) findViewById(R.id.common_setting);
		common_setting.setOnClickListener(new CommonSettingClickListener(this));

		// 修改密码
		LinearLayout mod_password = (LinearLayout) findViewById(R.id.mod_password);
		mod_password.setOnClickListener(new ModPasswordNavListener(this));

		TextView userNameView = (TextView) findViewById(R.id.sliding_username);
		String username = UserSession.getInstance().getUserName();
		// When getProductType returns 42 the branch name is appended in parentheses. A non-blank
		// contact name is then put in front with three spaces, so contact C, user U and branch B
		// give "C   U(B)".
		if (42 == CommonUtil2.getProductType()) {
			username = username + "("
					+ UserSession.getInstance().getBranchName() + ")";
		}

		if (StringUtil.isNotBlank(UserSession.getInstance().getContactName())) {
			username = UserSession.getInstance().getContactName()
					+ "   "
					+ username;
		}
		userNameView.setText(username);
		// A failure while loading the logo is printed, and the rest of the setup continues.
		try {
			ImageView logoimage = (ImageView) findViewById(R.id.logo);
			logoimage.setImageBitmap(CommonUtil.getCurrentLogoBitmap(this));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		TextView textType = (TextView) findViewById(R.id.account_type);
		// The demo check comes first, so a demo login shows the demo label even if it is unpaid;
		// paid non-demo accounts hide the label.
		if (UserSession.getInstance().getUserLoginName()
				.equals(getResources().getString(R.string.show_username))) {
			textType.setText("演示账户");
			textType.setVisibility(View.VISIBLE);
		} else if (!UserSession.getInstance().isPay()) {
			textType.setText("试用");
			textType.setVisibility(View.VISIBLE);
		} else {
			textType.setVisibility(View.GONE);
		}
		
		// 隐藏盒子支付入口
		findViewById(R.id.pay).setVisibility(View.GONE);
		findViewById(R.id.ll_pay_line).setVisibility(View.GONE);
	}

	@Override
	public void handle(Object obj, ResultCode resultCode) {
		try {
			if (obj instanceof ResponseHolder) {

				ResponseHolder res = (ResponseHolder) obj;
				if (!res.getJson().getBoolean(ResponseHolder.keyIsSuccess)) {
					sendMessageToActivity(
							res.getJson().getString(ResponseHolder.keyMessage),
							ResultCode.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The WEIBOTYPE value picks the title in ShareActivity and is passed to its share button
		// listener.
		case R.id.qq_ll:// 点击QQ空间分享
			Intent qiqi = new Intent(this, ShareActivity.class);
			qiqi.putExtra("WEIBOTYPE", "qzone");
			startActivity(qiqi);
			break;
		case R.id.weibo_ll:// 点击微博分享
			Intent intent2 = new Intent(this, ShareActivity.class);
			intent2.putExtra("WEIBOTYPE", "sina");
			startActivity(intent2);
			break;
		case R.id.print:
			Intent printCurrent = new Intent();
			// Print selection is opened by action name rather than by class.
			printCurrent.setAction(ActivityNames.printSelectListViewActivity);
			startActivity(printCurrent);
			break;
		case R.id.pay:
			Intent payIbox = new Intent();
			payIbox.setClass(baseContext, PaySettingActivity.class);
			startActivity(payIbox);
			break;
		case R.id.account_info:
			Intent accountInfoi = new Intent(this,
					AccountInfoActivity.class);
			startActivity(accountInfoi);
			break;
		}
	}

	@Override
	public void onRestart() {
		try {
			ImageView logoimage = (ImageView) findViewById(R.id.logo);
			logoimage.setImageBitmap(CommonUtil.getCurrentLogoBitmap(this));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		TextView textType = (TextView) findViewById(R.id.account_type);
		if (UserSession.getInstance().getUserLoginName()
				.equals(getResources().getString(R.string.show_username))) {
			textType.setText("演示账户");
			textType.setVisibility(View.VISIBLE);
		} else if (!UserSession.getInstance().isPay()) {
			textType.setText("试用");
			textType.setVisibility(View.VISIBLE);
		} else {
			textType.setVisibility(View.GONE);
		}
		super.onRestart();
	}
}
