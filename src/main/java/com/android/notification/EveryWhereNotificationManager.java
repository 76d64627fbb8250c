/*
 * Posts and cancels system notifications for the app through one lazily created instance that
 * keeps the platform NotificationManager and a decoded launcher bitmap as static state.
 * getInstance must run first, since every other method uses that static manager and most use the
 * bitmap. Each show method builds a notification with NotificationCompat.Builder, optionally
 * adding a tap PendingIntent, a style or a custom layout. It then posts the notification under the
 * caller's id, so reusing an id replaces the earlier notification and dismiss(id) removes it.
 */
package com.android.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import android.support.v4.app.NotificationCompat;
import com.example.android_custom_widget_master.R;

public class EveryWhereNotificationManager {
	/**
	 * Volatile so the unlocked first check in getInstance never sees a half-built reference.
	 */
	private static volatile EveryWhereNotificationManager INSTANCE;
	/**
	 * Static and assigned once in getInstance; every show and dismiss method goes through it.
	 */
	private static NotificationManager manager;
	private static Bitmap icon;
	
	/**
	 * Only the first call's context is used, and later calls ignore their context and return the
	 * same object. The second null check inside the lock stops two racing threads from both
	 * building an instance.
	 */
	public static EveryWhereNotificationManager getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (NotificationManager.class) {
				if (INSTANCE == null) {
					manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					
					// Decoded once, then reused as the large icon and, in showBigView_Pic, as the
					// big picture.
					icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
					// Published last, so a caller that sees INSTANCE also sees the manager.
					INSTANCE = new EveryWhereNotificationManager();
				}
			}
		}
		
		return INSTANCE;
	}
	
	/**
	 * The id must match the one given to a show method; for the ongoing notifications this is the
	 * only way to remove them.
	 */
	public void dismiss(int id) {
		manager.cancel(id);
	}
	
	public void dismissAll() {
		manager.cancelAll();
	}
	
	public NotificationManager getNotificationManager() {
		return manager;
	}
	
	public void showNormal(Context context, Class<? extends Activity> cls, int id, String ticker, 
			String title, String info, String content) { 
		// Tapping starts cls, and auto-cancel removes the notification at that moment. Request
		// code 0 with a plain Intent means repeated calls for the same cls yield an equivalent
		// PendingIntent.
		Notification noti = new android.support.v4.app.NotificationCompat.Builder(context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker).setContentInfo(info).setContentTitle(title)
				.setContentText(content).setNumber(0).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, cls), PendingIntent.FLAG_IMMUTABLE))
				.setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, noti);
	}
	
	public void showCustomView(Context context, Class<? extends Activity> cls, int id) {
		// Only the play/pause view in the custom layout is wired to a click; it opens cls.
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, cls), PendingIntent.FLAG_IMMUTABLE);
		view.setOnClickPendingIntent(R.id.paly_pause_music , pIntent);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Ongoing, so the user cannot swipe it away; a caller must use dismiss with the same id.
		builder.setContent(view).setSmallIcon(R.drawable.music_icon)
		.setLargeIcon(icon)
		.setOngoing(true)
		.setTicker("music is playing");
		
		manager.notify(id, builder.build());
	}
	/**
	 * Shows an ongoing notification whose progress advances every second on a
	 * background thread, then marks it as complete.
	 * @param context
	 * @param id
	 */
	public android.support.v4.app.NotificationCompat.Builder showProgressBar(Context context, final int id) {
		final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
		.setTicker("showProgressBar")
		.setContentInfo("contentInfo")
		.setOngoing(true)
		.setContentTitle("ContentTitle")
		.setContentText("ContentText");
		
		// Updates run on their own thread, so the caller returns at once while the notification
		// keeps changing.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// i takes the values 0, 5, …, 95, which gives 20 posts one second apart. The bar
				// never reaches 100 before the completion post, about 20 seconds in.
				for (int i = 0; i < 100; i += 5) {
					builder.setProgress(100, i, false);
					manager.notify(id, builder.build());
					
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {}
				}
				
				// setProgress(0, 0, false) removes the bar, and turning ongoing off lets the user
				// clear the finished notification.
				builder.setContentTitle("Download complete")
				.setContentText("finish")
				.setProgress(0, 0, false)
				.setOngoing(false);

				manager.notify(id, builder.build());
			}
		});
		
		thread.start();
		
		// The returned builder is the same object the thread keeps changing and posting, so any
		// edits the caller makes appear in later updates.
		return builder;
	}
	
	/**
	 * Shows a notification that opens the activity on top of its parent stack.
	 * @param context get the Context
	 * @param cls the activity you want to jump 
	 * @param id the unique id of the notification
	 */
	public void backApp(Context context, Class<? extends Activity> cls, int id, String ticker, String title, String content) {
		TaskStackBuilder tb = TaskStackBuilder.create(context);
		// Adds the parent activities declared for cls in the manifest, so Back from cls leads to
		// its parent instead of leaving the app.
		tb.addParentStack(cls);
		tb.addNextIntent(new Intent(context, cls));
		
		// With FLAG_UPDATE_CURRENT, a matching pending intent under request code 0 is kept but
		// receives the new intent's extras.
		PendingIntent pIntent = tb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification noti = new android.support.v4.app.NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();
		
		manager.notify(id, noti);
	}
	
	/**
	 * Shows a notification that opens the activity in a new, cleared task.
	 * @param context get the Context
	 * @param cls the activity you want to jump 
	 * @param id the unique id of the notification
	 */
	public void backScreen(Context context, Class<? extends Activity> cls, int id, String ticker, String title, String content) { 
		Intent intent = new Intent(context, cls);
		// The integer extra reaches the started activity unchanged.
		intent.putExtra("CURRENT_SELECT", 5);
		
		// CLEAR_TASK finishes every activity already in the target task before cls starts, and it
		// only takes effect together with NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		Notification noti = new android.support.v4.app.NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(ticker)
		.setContentTitle(title)
		.setContentText(content)
		.setContentIntent(pIntent)
		.setAutoCancel(true)
		.setDefaults(Notification.DEFAULT_ALL).build();
		
		manager.notify(id, noti);
	}

	public void showBigView_Text(Context context, int id) {
		android.support.v4.app.NotificationCompat.BigTextStyle big = new android.support.v4.app.NotificationCompat.BigTextStyle();
		// These texts appear only in the expanded view; the collapsed view shows ContentTitle and
		// ContentText.
		big.setBigContentTitle("BigContentTitle")
		.setSummaryText("SummaryText")
		.bigText("I am Big Text");
		
		Notification noti = new android.support.v4.app.NotificationCompat.Builder(context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher).setTicker("showBigView_Text").setContentInfo("contentInfo")
				.setContentTitle("ContentTitle").setContentText("ContentText")
				.setStyle(big)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, noti);
	}
	
	public void showBigView_Pic(Context context, int id) {
		android.support.v4.app.NotificationCompat.BigPictureStyle big = new android.support.v4.app.NotificationCompat.BigPictureStyle();
		big.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText")
		.bigPicture(icon);
		
		Notification noti = new android.support.v4.app.NotificationCompat.Builder(context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher).setTicker("showBigView_Pic").setContentInfo("contentInfo")
				.setContentTitle("ContentTitle").setContentText("ContentText")
				.setStyle(big)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, noti);
	}
	
	public void showBigView_Inbox(Context context, int id, String ticker, String title, String info, String content) {
		android.support.v4.app.NotificationCompat.InboxStyle inbox = new android.support.v4.app.NotificationCompat.InboxStyle();
		inbox.setBigContentTitle("BigContentTitle").setSummaryText("SummaryText");
		// Adds five fixed lines, "news:0" through "news:4", to the expanded view, while the
		// collapsed view shows the literal "ContentText".
		for (int i = 0; i < 5; ++i) {
			inbox.addLine("news:" + i);
		}
		
		Notification noti = new android.support.v4.app.NotificationCompat.Builder(context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker).setContentInfo(info).setContentTitle(title)
				.setContentText("ContentText")
				.setStyle(inbox)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, noti);
	}
}
