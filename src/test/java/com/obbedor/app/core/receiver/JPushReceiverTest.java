/*
 * Feeds JPushReceiver a custom-message broadcast after the shop admin has logged in through
 * AppTestBase, then reads back the posted notification from the Robolectric shadow of
 * NotificationManager. The test checks the ticker text, the Type extra of the content intent and
 * the activity that intent opens.
 */
package com.obbedor.app.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.obbedor.wise.seller.clothes.AppTestBase;
import com.obbedor.wise.seller.clothes.activity.report.busistate.BusiStateReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JPushReceiverTest extends AppTestBase {

	/** A daily-report custom message while the admin is logged in: its notification opens this app's business-state report. */
	@Test
	public void dailyReportNotificationOpensBusinessStateReport() throws Exception {
		mainScreen();
		Application app = RuntimeEnvironment.getApplication();
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"productversion\":\"1\"}"));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(165191050);
		assertTrue(n.tickerText.toString().endsWith("经营日报已新鲜出炉"));
		// getSavedIntent gives the Intent wrapped in the PendingIntent, which open then launches.
		Intent target = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(408, target.getIntExtra("Type", 0));
		assertEquals(BusiStateReportActivity.class, open(target).getClass());
	}
}
