/*
 * Drives two notification managers that share a class name, one from this package and one from
 * com.android.widget.notificatinmanager, inside a Robolectric activity. Each posted notification
 * is read back by id from the shadow of that manager's NotificationManager. The helpers shown,
 * opens and assertStyles check the ticker, title and text, the style extras, and the activity a
 * tap would start. The first manager's ids are all checked before the second posts the same ids,
 * so those checks hold whether or not both managers use one NotificationManager. Both progress
 * notifications start first, so their timed completion runs alongside the other checks.
 */
package com.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import com.example.android_custom_widget_master.R;

/** Both notification managers: what each method posts, the progress one completing, dismiss and dismissAll. */
@RunWith(RobolectricTestRunner.class)
public class EveryWhereNotificationManagerTest {

	/**
	 * Fails with the missing id in the message when nothing is posted under it. String.valueOf
	 * turns a null ticker, title or text into "null", so a missing field fails the comparison
	 * instead of throwing. The notification is returned so callers can check more extras on it.
	 */
	private static Notification shown(ShadowNotificationManager nm, int id, String ticker, String title, String text) {
		Notification n = nm.getNotification(id);
		assertNotNull("notification " + id, n);
		assertEquals(ticker, String.valueOf(n.tickerText));
		assertEquals(title, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		return n;
	}

	/** The activity that the notification's tap, or the tap on its view's play/pause button, starts. */
	private static String opens(Activity activity, Notification n) {
		// A contentView means a custom layout. It is inflated through RemoteViews.apply, and its
		// play/pause view is clicked so that view's intent fires. getNextStartedActivity removes
		// the intent it returns, so each call sees only the start its own click caused.
		if (n.contentView != null) {
			n.contentView.apply(activity, null).findViewById(R.id.paly_pause_music).performClick();
			return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
		}
		// Without a custom view, the tap is checked through contentIntent. It must be an activity
		// PendingIntent, and its saved intent names the target class without anything being
		// started.
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	/**
	 * Both managers post the same three styles under ids 6, 7 and 8, so one helper serves both.
	 * The picture is checked only for being present.
	 */
	private static void assertStyles(ShadowNotificationManager nm) {
		assertEquals("I am Big Text", shown(nm, 6, "showBigView_Text", "ContentTitle", "ContentText")
				.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertNotNull(shown(nm, 7, "showBigView_Pic", "ContentTitle", "ContentText").extras.get(Notification.EXTRA_PICTURE));
		Notification inbox = shown(nm, 8, "收件", "新消息", "ContentText");
		assertEquals("BigContentTitle", inbox.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
		// Index 4 is the fifth line, so the inbox must carry at least five lines or this throws
		// ArrayIndexOutOfBoundsException.
		assertEquals("news:4", inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[4].toString());
	}

	@Test
	public void eachMethodPostsItsNotificationAndDismissClears() throws Exception {
		// setup() runs the activity through create, start and resume, so it can serve as the
		// context and record the activities it starts.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EveryWhereNotificationManager one = EveryWhereNotificationManager.getInstance(activity);
		com.android.widget.notificatinmanager.EveryWhereNotificationManager two =
				com.android.widget.notificatinmanager.EveryWhereNotificationManager.getInstance(activity);
		ShadowNotificationManager nm1 = shadowOf(one.getNotificationManager());
		ShadowNotificationManager nm2 = shadowOf(two.getNotificationManager());
		// Progress ids 3 and 13 differ from every other id used here, so later posts never replace
		// them while they run.
		one.showProgressBar(activity, 3);
		two.showProgressBar(activity, 13);

		one.showNormal(activity, Activity.class, 1, "新订单", "订单", "info", "内容");
		one.showCustomView(activity, Activity.class, 2);
		one.backApp(activity, Activity.class, 4, "回到应用", "标题", "内容");
		one.backScreen(activity, Activity.class, 5, "回到页面", "标题", "内容");
		one.showBigView_Text(activity, 6);
		one.showBigView_Pic(activity, 7);
		one.showBigView_Inbox(activity, 8, "收件", "新消息", "info", "内容");
		// The info argument is checked under EXTRA_INFO_TEXT, separately from the text passed
		// after it.
		assertEquals("info", shown(nm1, 1, "新订单", "订单", "内容").extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());
		Notification custom = nm1.getNotification(2);
		assertEquals(R.layout.custom_notification, custom.contentView.getLayoutId());
		assertEquals(R.drawable.music_icon, custom.getSmallIcon().getResId());
		assertEquals(Activity.class.getName(), opens(activity, custom));
		assertEquals(Activity.class.getName(), opens(activity, nm1.getNotification(1)));
		// The custom player view is posted as ongoing, while the completed progress is checked for
		// the opposite further down.
		assertTrue((custom.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertNotNull(shown(nm1, 4, "回到应用", "标题", "内容").contentIntent);
		// backScreen puts the id it was given into the CURRENT_SELECT extra. The default of 0
		// makes a missing extra fail against the expected 5.
		assertEquals(5, shadowOf(shown(nm1, 5, "回到页面", "标题", "内容").contentIntent).getSavedIntent().getIntExtra("CURRENT_SELECT", 0));
		assertStyles(nm1);

		two.showNormal(activity, Activity.class, 1, "新订单", "订单", "info", "内容");
		two.showCustomView(activity, Activity.class, 2);
		// The second manager's backApp takes two classes and an order id. It is posted twice under
		// ids 4 and 9 with different order ids to show that each notification's intent keeps its
		// own value.
		two.backApp(activity, Activity.class, Activity.class, 4, "订单完成", "标题", "内容", "D001");
		two.backApp(activity, Activity.class, Activity.class, 9, "订单完成", "标题", "内容", "D002");
		two.backScreen(activity, Activity.class, 5, "回到页面", "标题", "内容");
		two.showBigView_Text(activity, 6);
		two.showBigView_Pic(activity, 7);
		two.showBigView_Inbox(activity, 8, "收件", "新消息", "info", "内容");
		shown(nm2, 1, "新订单", "订单", "内容");
		assertEquals(R.layout.custom_notification, nm2.getNotification(2).contentView.getLayoutId());
		assertEquals(Activity.class.getName(), opens(activity, nm2.getNotification(2)));
		assertEquals(Activity.class.getName(), opens(activity, nm2.getNotification(1)));
		// The intent is a multi-intent PendingIntent, and the order id is read from the first
		// saved intent.
		assertEquals("D002", shadowOf(nm2.getNotification(9).contentIntent).getSavedIntents()[0].getStringExtra("order_id"));
		Notification back = shown(nm2, 4, "订单完成", "标题", "内容");
		assertEquals(R.drawable.logo, back.getSmallIcon().getResId());
		assertEquals("D001", shadowOf(back.contentIntent).getSavedIntents()[0].getStringExtra("order_id"));
		assertStyles(nm2);

		// the progress runs 20 s, then says it is complete
		long end = System.currentTimeMillis() + 30000;
		// Polls until both progress notifications report finish. It sleeps in real time and never
		// idles the main looper, and gives up after the 30-second cap.
		while (!"finish".equals(nm1.getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
				|| !"finish".equals(nm2.getNotification(13).extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
			assertTrue("progress never completes", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
		Notification done = nm1.getNotification(3);
		assertEquals("Download complete", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Once complete, the progress notification is no longer ongoing, so it can be swiped away.
		assertEquals(0, (done.flags & Notification.FLAG_ONGOING_EVENT));

		// dismiss removes only the given id; id 2 is checked to still be there.
		one.dismiss(1);
		assertEquals(null, nm1.getNotification(1));
		assertNotNull(nm1.getNotification(2));
		one.dismissAll();
		two.dismissAll();
		// After dismissAll on both managers, neither shadow holds any notification.
		assertEquals(0, nm1.size());
		assertEquals(0, nm2.size());
	}
}
