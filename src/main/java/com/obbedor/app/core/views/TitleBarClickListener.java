/*
 * Handles taps on the items of a TitleBarView popup menu. Each of the four menu ids starts an
 * activity by an action name from ActivityNames and then finishes the title bar's activity, unless
 * that activity is a BeginningDataQueryActivity. The copy and sharing ids act only when
 * SendBillActivity.resultOk is set; otherwise they show a toast instead. Whatever was tapped, the
 * popup is dismissed at the end.
 */
package com.obbedor.app.core.views;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.common.ActivityNames;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.init.BeginningDataQueryActivity;
import com.obbedor.wise.seller.clothes.activity.share.SendBillActivity;

class TitleBarClickListener implements View.OnClickListener {
	final TitleBarView titleBarView;

	TitleBarClickListener(TitleBarView titleBarView)
	{
		this.titleBarView = titleBarView;
	}

	public void onClick(View paramView)
	{
		if (paramView.getId() == R.id.menu1)
		{
			// The intent carries only an action, so the system resolves the target activity from
			// that action.
			Intent localIntent1 = new Intent();
			localIntent1.setAction(ActivityNames.initProductListActivity);
			this.titleBarView.context.startActivity(localIntent1);
			Class klass2 = this.titleBarView.activity.getClass();
			// The check compares exact classes, so a subclass of BeginningDataQueryActivity is
			// still finished. The beginning query activity itself stays on the back stack under
			// the new screen.
			if (BeginningDataQueryActivity.class != klass2)
				this.titleBarView.activity.finish();
		}
		else if (paramView.getId() == R.id.menu2)
		{
			Intent localIntent2 = new Intent();
			localIntent2.setAction(ActivityNames.initReceiveListActivity);
			this.titleBarView.context.startActivity(localIntent2);
			Class klass1 = this.titleBarView.activity.getClass();
			if (BeginningDataQueryActivity.class != klass1)
				this.titleBarView.activity.finish();
		}
		else if (paramView.getId() == R.id.menu3)
		{
			Intent localIntent3 = new Intent();
			localIntent3.setAction(ActivityNames.initPayListActivity);
			this.titleBarView.context.startActivity(localIntent3);
			Class klass = this.titleBarView.activity.getClass();
			if (BeginningDataQueryActivity.class != klass)
				this.titleBarView.activity.finish();
		}
		else if (paramView.getId() == R.id.menu4)
		{
			Intent localIntent4 = new Intent();
			localIntent4.setAction(ActivityNames.initAccountListActivity);
			this.titleBarView.context.startActivity(localIntent4);
			Class localClass = this.titleBarView.activity.getClass();
			if (BeginningDataQueryActivity.class != localClass)
				this.titleBarView.activity.finish();
		}
		else if (paramView.getId() == R.id.copy_content)
		{
			// resultOk is a static flag read at tap time. When it is false, nothing is copied and
			// only the toast appears.
			if (SendBillActivity.resultOk)
				this.titleBarView.copyContent();
			else
				CommonUtil.showToast(this.titleBarView.context, "获取服务器数据失败，不能复制内容", 1);
		}
		else if (paramView.getId() == R.id.sms)
		{
			if (SendBillActivity.resultOk)
				this.titleBarView.shareBySms("");
			else
				CommonUtil.showToast(this.titleBarView.context, "获取服务器数据失败，不能用短信分享", 1);
		}
		else if (paramView.getId() == R.id.mail)
		{
			if (SendBillActivity.resultOk)
				this.titleBarView.shareByEmail();
			else
				CommonUtil.showToast(this.titleBarView.context, "获取服务器数据失败，不能用电子邮件分享", 1);
		}
		else if (paramView.getId() == R.id.qq)
		{
			if (SendBillActivity.resultOk)
				this.titleBarView.shareByQQ();
			else
				CommonUtil.showToast(this.titleBarView.context, "获取服务器数据失败，不能分享给QQ好友", 1);
		}
		else if (paramView.getId() == R.id.wechat)
		{
			if (SendBillActivity.resultOk)
				this.titleBarView.shareByWechat();
			else
				CommonUtil.showToast(this.titleBarView.context, "获取服务器数据失败，不能分享给微信好友", 1);
		}
		// This runs for every id, including ids that no branch matches, so any tap closes the
		// popup.
		this.titleBarView.popupWindow.dismiss();
	}
}
