/*
 * Posts and cancels status-bar notifications through one shared NotificationManager. getInstance
 * creates the object once and stores the manager and a launcher bitmap in static fields that the
 * other methods read, so it must be called before them. Each show or back method builds a
 * NotificationCompat notification and posts it under the caller's id. A repeated id therefore
 * replaces the earlier notification, and dismiss(id) removes it. showProgressBar also starts a
 * thread that keeps reposting under its id.
 */
package com.android.widget.notificatinmanager;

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
	 * Declared volatile so that the double-checked test in getInstance sees a fully built object.
	 */
	private static volatile EveryWhereNotificationManager INSTANCE;
	private static NotificationManager manager;
	private static Bitmap icon;

	/**
	 * Only the first call's context is used, and later callers get the same manager and icon
	 * whatever context they pass.
	 */
	public static EveryWhereNotificationManager getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (NotificationManager.class) {
				if (INSTANCE == null) {
					manager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					icon = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher);
					// Published last, so a caller that sees INSTANCE also sees the manager.
					INSTANCE = new EveryWhereNotificationManager();
				}
			}
		}
		return INSTANCE;
	}

	public void dismiss(int id) {
		manager.cancel(id);
	}

	public void dismissAll() {
		manager.cancelAll();
	}

	public NotificationManager getNotificationManager() {
		return manager;
	}

	/**
	 * setOngoing(true) keeps this notification until dismiss(id) or dismissAll removes it.
	 */
	public void showCustomView(Context context,
			Class<? extends Activity> cla, int id) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);
		// The play/pause button starts the activity cla.
		PendingIntent pi_PlayMusic = PendingIntent.getActivity(context, 0,
				new Intent(context, cla), PendingIntent.FLAG_IMMUTABLE);
		// Only the button carries the intent, and the notification itself has no content intent.
		views.setOnClickPendingIntent(R.id.paly_pause_music, pi_PlayMusic);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContent(views).setSmallIcon(R.drawable.music_icon)
				.setLargeIcon(icon).setOngoing(true)
				.setTicker("music is playing");
		manager.notify(id, builder.build());
	}

	public android.support.v4.app.NotificationCompat.Builder showProgressBar(
			Context context, final int id) {
		// The builder is final because the thread keeps using it, and the caller gets this same
		// object back.
		final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("showProgressBar").setContentInfo("contentInfo")
				.setOngoing(true).setContentTitle("ContentTitle")
				.setContentText("ContentText");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posts 0, 5, … 95 percent, twenty updates one second apart, so the bar runs for
				// about twenty seconds and never shows 100 before the finish.
				for (int i = 0; i < 100; i += 5) {
					builder.setProgress(100, i, false);
					manager.notify(id, builder.build());
					// An interrupt only ends the current wait, and the loop goes on.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				// setProgress(0, 0, false) removes the bar, and setOngoing(false) lets the user
				// swipe the notification away.
				builder.setContentTitle("Download complete")
						.setContentText("finish").setProgress(0, 0, false)
						.setOngoing(false);
				manager.notify(id, builder.build());
			}
		}).start();
		return builder;
	}

	/**
	 * 返回首页
	 * 
	 * @param cla
	 */
	public void backScreen(Context context,
			Class<? extends Activity> cla, int id, String ticker,
			String title, String content) {
		Intent resultIntent = new Intent(context, cla);
		// A fixed extra: the target activity receives 5 under CURRENT_SELECT.
		resultIntent.putExtra("CURRENT_SELECT", 5);
		// NEW_TASK with CLEAR_TASK clears the activity's task and starts cla as its new root, so
		// Back leaves the app instead of returning to earlier screens.
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means every backScreen notification shares one
		// PendingIntent. Because the extra is constant, the update changes nothing visible.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// setAutoCancel removes the notification when it is tapped, and DEFAULT_ALL adds the
		// default sound, vibration and lights.
		android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		Notification msg = mBuilder.build();
		manager.notify(id, msg);
	}

	/**
	 * 进入APP
	 */
	public void backApp(Context context,
			Class<? extends Activity> backCla, Class<? extends Activity> cla,
			int id, String ticker, String title, String content,
			String id_complete) {
		// 创建返回桟
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// 声明返回桟
		stackBuilder.addParentStack(backCla);
		// The stack holds backCla's declared parent activities and then cla, so Back from cla goes
		// to those parents instead of closing the app.
		Intent resultIntent = new Intent(context, cla);
		resultIntent.putExtra("order_id", id_complete);
		stackBuilder.addNextIntent(resultIntent);
		// The notification id is the request code, so each notification keeps its own order_id;
		// posting the same id again updates its own.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.logo).setTicker(ticker)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		Notification msg = mBuilder.build();

		manager.notify(id, msg);
	}

	public void showBigView_Inbox(Context context, int id, String ticker,
			String title, String info, String content) {
		android.support.v4.app.NotificationCompat.InboxStyle style = new android.support.v4.app.NotificationCompat.InboxStyle();
		// The expanded view shows the five lines news:0 to news:4 under fixed titles, while title
		// and info set only the collapsed view.
		style.setBigContentTitle("BigContentTitle")
				.setSummaryText("SummaryText");
		// The inbox lines are fixed sample text, and content is not used. The collapsed text
		// is the constant "ContentText".
		for (int i = 0; i < 5; i++)
			style.addLine("news:" + i);
		android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentInfo(info)
				.setContentTitle(title).setContentText("ContentText")
				.setStyle(style).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		manager.notify(id, builder.build());
	}

	public void showBigView_Pic(Context context, int id) {
		android.support.v4.app.NotificationCompat.BigPictureStyle style = new android.support.v4.app.NotificationCompat.BigPictureStyle();
		// The launcher bitmap serves as both the large icon and the big picture.
		style.setBigContentTitle("BigContentTitle")
				.setSummaryText("SummaryText").bigPicture(icon);
		android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("showBigView_Pic").setContentInfo("contentInfo")
				.setContentTitle("ContentTitle").setContentText("ContentText")
				.setStyle(style).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		manager.notify(id, builder.build());
	}

	public void showBigView_Text(Context context, int id) {
		android.support.v4.app.NotificationCompat.BigTextStyle style = new android.support.v4.app.NotificationCompat.BigTextStyle();
		style.setBigContentTitle("BigContentTitle")
				.setSummaryText("SummaryText")
				.bigText("I am Big Text");
		android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("showBigView_Text").setContentInfo("contentInfo")
				.setContentTitle("ContentTitle").setContentText("ContentText")
				.setStyle(style).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);
		manager.notify(id, builder.build());
	}

	public void showNormal(Context context,
			Class<? extends Activity> cla, int id, String ticker, String title,
			String info, String content) {
		// Request code 0 without FLAG_UPDATE_CURRENT. The intent carries no extras, so reusing an
		// existing PendingIntent for the same cla makes no difference.
		android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentInfo(info)
				.setContentTitle(title).setContentText(content)
				.setNumber(0).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0,
						new Intent(context, cla), PendingIntent.FLAG_IMMUTABLE))
				.setDefaults(Notification.DEFAULT_ALL);
		manager.notify(id, builder.build());
	}
}
