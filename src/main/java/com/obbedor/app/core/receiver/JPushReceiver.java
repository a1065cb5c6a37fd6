/*
 * Receives JPush custom messages and, when the push switch kept in default SharedPreferences is
 * on, posts a daily business report notification. onReceive filters for ACTION_MESSAGE_RECEIVED
 * and checks isPushOpened, then handlePushAction sends action 1 to showReportNotification. That
 * method reads a productversion value from the message's extra JSON and picks a target intent from
 * it, from the app's product_type resource and from the static login state in BaseActivity and
 * LoginActivity. Each new notification replaces the previous one under a fixed id.
 */
package com.obbedor.app.core.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.clothes.R;
import com.obbedor.wise.seller.clothes.activity.login.LoginActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Only action 1 is handled; any other value does nothing.
	 */
	private void handlePushAction(int action, Context context, Intent intent) {
		switch (action) {
		case 1:
			showReportNotification(context, intent);
			break;
		}
	}

	private void showReportNotification(Context context, Intent intent) {

		// Stays 1 when the bundle, the extra or the key is missing or the JSON fails to parse,
		// which leads to the final else branch below.
		String pv = "1";

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					if (json != null) {
						if (json.has("productversion")) {
							pv = json.getString("productversion");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// One fixed id is used for both cancel and notify, so a new report replaces the previous
		// one.
		int str_id = 165191050;
		nm.cancel(str_id);

		Intent i = new Intent();

		// Version 2 pairs with product_type 42, 3 with 43, and anything else with 41. In each
		// branch, a live base activity with a logged-in user goes straight to the report action
		// with Type 408. A live activity whose string form contains the LoginActivity class name
		// goes to the login action flagged IsPush. Otherwise the Splash activity is launched
		// through a launcher main intent.
		if ("2".equals(pv)) {
			if (BaseActivity.baseAct != null && LoginActivity.isLogin
					&& "42".equals(context.getResources().getString(R.string.product_type))) {
				i.putExtra("Type", 408);
				i.putExtra("productversion", pv);
				i.setAction("com.obbedor.wise.seller.manystores.action.ReportActivity");
			} else if (BaseActivity.baseAct != null
					&& BaseActivity.baseAct.toString().contains(LoginActivity.class.getSimpleName())
					&& "42".equals(context.getResources().getString(R.string.product_type))) {
				i.putExtra("IsPush", true);
				i.putExtra("productversion", pv);
				i.setAction("com.obbedor.wise.seller.manystores.action.Login");
			} else {
				i = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName("com.obbedor.wise.seller.manystores", "com.obbedor.wise.seller.activity.Splash");
				i.setComponent(cn);
				i.putExtra("IsPush", true);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
			}
		} else if ("3".equals(pv)) {
			if (BaseActivity.baseAct != null && LoginActivity.isLogin
					&& "43".equals(context.getResources().getString(R.string.product_type))) {
				i.putExtra("Type", 408);
				i.putExtra("productversion", pv);
				i.setAction("com.obbedor.wise.seller.free.action.ReportActivity");
			} else if (BaseActivity.baseAct != null
					&& BaseActivity.baseAct.toString().contains(LoginActivity.class.getSimpleName())
					&& "43".equals(context.getResources().getString(R.string.product_type))) {
				i.putExtra("IsPush", true);
				i.putExtra("productversion", pv);
				i.setAction("com.obbedor.wise.seller.free.action.Login");
			} else {
				i = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName("com.obbedor.wise.seller.free", "com.obbedor.wise.seller.activity.Splash");
				i.setComponent(cn);
				i.putExtra("IsPush", true);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
			}
		} else {
			if (BaseActivity.baseAct != null && LoginActivity.isLogin
					&& "41".equals(context.getResources().getString(R.string.product_type))) {
				i.putExtra("Type", 408);
				i.putExtra("productversion", pv);
				i.setAction("com.obbedor.wise.seller.clothes.action.ReportActivity");
			} else if (BaseActivity.baseAct != null
					&& BaseActivity.baseAct.toString().contains(LoginActivity.class.getSimpleName())
					&& "41".equals(context.getResources().getString(R.string.product_type))) {
				i.putExtra("IsPush", true);
				i.putExtra("productversion", pv);
				i.setAction("com.obbedor.wise.seller.clothes.action.Login");
			} else {
				i = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName("com.obbedor.wise.seller.clothes", "com.obbedor.wise.seller.clothes.activity.Splash");
				i.setComponent(cn);
				i.putExtra("IsPush", true);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
			}
		}
		// With flags 0, an existing equivalent PendingIntent for request code 1 is returned
		// instead of a new one.
		PendingIntent startAIntent = PendingIntent.getActivity(context, 1, i, 0x00000000);

		long when = System.currentTimeMillis();
		Calendar cale = null;
		cale = Calendar.getInstance();
		// The report covers the previous day, for example on March 1 the calendar moves back to
		// the last day of February; MONTH is zero-based, hence the + 1 below.
		cale.add(Calendar.DATE, -1);// 日期减 1
		int month = cale.get(Calendar.MONTH) + 1;

		// age holds the day of the month of that previous day.
		int age = cale.get(Calendar.DAY_OF_MONTH);

		Notification n = new Notification(R.drawable.ic_launcher, month + "月" + age + "日 经营日报已新鲜出炉", when);
		n.defaults = Notification.DEFAULT_SOUND;

		n.setLatestEventInfo(context, month + "月" + age + "日 经营日报已新鲜出炉", "点击查看", startAIntent);
		// Assigning replaces any flags set earlier; FLAG_AUTO_CANCEL removes the notification once
		// it is tapped.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(str_id, n);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Messages are dropped silently while the push switch is off.
			if (isPushOpened(context))
				handlePushAction(1, context, intent);
		}
	}

	/**
	 * 推送开关
	 * @param context
	 * @param isOpened
	 */
	public static void setPushOpened(Context context,boolean isOpened){
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("IsOpened", isOpened);
		// commit writes synchronously, blocking until the preference is saved.
		edit.commit();
	}

	/**
	 * 推送开关状态
	 * @param context
	 * @return 是否已打开推送
	 */
	public static boolean isPushOpened(Context context){
		boolean isOpen = false;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A switch that was never set counts as off, so no notification appears until
		// setPushOpened(context, true) has run.
		if(sp.contains("IsOpened"))
			isOpen = sp.getBoolean("IsOpened", false);
		else
			isOpen = false;
		return isOpen;
	}
}
