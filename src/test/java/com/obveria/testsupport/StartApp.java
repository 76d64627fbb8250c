/*
 * Drives the app screen by screen. main runs the nested Walk test through JUnitCore, so
 * Robolectric's runner supplies the Android environment. walk opens the launcher activity, then
 * keeps opening whatever intent the current screen started, and stops at the first screen that
 * starts nothing. open waits on each screen and passes its view tree to show, which renders a PNG
 * numbered by the shots counter shared across calls and prints the texts collect gathers.
 */
package com.obveria.testsupport;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;

/**
 * The start command (not a test): runs the app under Robolectric against the backend stand-in, from the
 * manifest's MAIN/LAUNCHER intent, accepts the privacy popup, lets the splash time pass, saves a PNG of each
 * screen it reaches under target/screens/ and prints each screen's title and visible texts.
 * mvn -B -ntp -q test-compile exec:exec@start
 */
public class StartApp {

	/**
	 * JUnitCore.runClasses prints nothing itself, so failure traces are printed here, and the exit
	 * code is 0 only when the walk passed, letting a build step fail on it.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Walk.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics mode makes View.draw produce real pixels, so the saved PNGs are not blank.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Walk {

		/**
		 * Pre-incremented in show, so the first screenshot is 1.png, the next 2.png, in the order
		 * they are taken.
		 */
		private int shots;

		@Test
		public void walk() throws Exception {
			// Runs before the first activity opens, so the proxy properties are in place for the
			// app's first request.
			Backend.start();
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
					Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
			// found.get(0) throws when no activity answers MAIN/LAUNCHER, failing the walk; the
			// explicit class name lets open load the class from the component.
			launcher.setClassName(app, found.get(0).activityInfo.name);
			Activity activity = open(launcher);
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			if (popup != null && popup.isShowing()) {
				show("隐私政策 popup", popup.getContentView());
				popup.getContentView().findViewById(R.id.popup_yinsi_yes).performClick();
			}
			// Each round moves the looper clock 3.5 s so delayed starts such as a splash timer
			// fire; getNextStartedActivity consumes the queued intent, and null ends the loop.
			while (activity != null) {
				ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
				Intent next = shadowOf(activity).getNextStartedActivity();
				activity = next == null ? null : open(next);
			}
		}

		/** Starts the activity of the intent, waits for its network answers, shows it and its dialog. */
		private Activity open(Intent intent) throws Exception {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Bounded by wall-clock time rather than looper time, because network answers arrive
			// from other threads and need real time before the idle loop can deliver them.
			long end = System.currentTimeMillis() + 1500;
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			// A non-empty top_title gives e.g. "X (FooActivity)"; a missing or empty one gives
			// just "FooActivity".
			TextView title = activity.findViewById(R.id.top_title);
			show(title != null && title.getText().length() > 0 ? title.getText() + " ("
					+ activity.getClass().getSimpleName() + ")" : activity.getClass().getSimpleName(),
					activity.getWindow().getDecorView());
			// Latest dialog of the whole run, so it is shown only while still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
			}
			return activity;
		}

		private void show(CharSequence title, View root) throws Exception {
			// Width is fixed at 480; height is the laid-out height capped at 800 (1200 gives 800,
			// 600 gives 600), or 800 for a view not yet laid out, such as popup content. AT_MOST
			// lets the view come out shorter.
			int width = 480, height = root.getHeight() > 0 ? Math.min(root.getHeight(), 800) : 800;
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			// At least 1, because Bitmap.createBitmap throws on a zero height.
			root.layout(0, 0, width, Math.max(root.getMeasuredHeight(), 1));
			Bitmap bitmap = Bitmap.createBitmap(width, Math.max(root.getMeasuredHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/screens/" + (++shots) + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			List<String> texts = new ArrayList<String>();
			collect(root, texts);
			System.out.println("== " + title + "  [" + file + "]");
			System.out.println("   " + String.join(" | ", texts));
		}

		/**
		 * A view that is not VISIBLE hides its whole subtree; EditTexts are TextViews, so typed
		 * field contents are listed too, in depth-first order.
		 */
		private void collect(View view, List<String> texts) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					collect(((ViewGroup) view).getChildAt(i), texts);
				}
			}
		}
	}
}
