/*
 * Drives the merchant main screen under Robolectric against the Backend helper: switching tabs,
 * the version check that may show an update dialog, the two-step Back exit and logout back to
 * ChooseActivity. Each test opens the screen through Screens, then reads the dialog and Toast
 * shadows once the looper has idled. ShopOrderTest and WithdrawTest import settle and idleAWhile
 * statically.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The merchant main screen: its tabs, the update check, leaving by Back, and logout. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

	@Before
	public void backend() {
		// Runs before every test. updateOffer calls Backend.start() again and edits the store() it
		// returns.
		Backend.start();
	}

	/** Lets delayed refreshes start (the looper's clock stands still otherwise), then idles until done holds. */
	static void settle(java.util.function.BooleanSupplier done) {
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		Backend.idleUntil(done);
	}

	/** Idles the main looper for a second of real time: any answer still on its way has arrived. */
	static void idleAWhile() {
		// Uses the real clock rather than the looper's, because answers arrive while idling. A
		// count or dialog that is still unchanged after this second counts as final, as in the
		// "page 1 is loaded once" checks.
		long end = System.currentTimeMillis() + 1000;
		Backend.idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void threeTabsShowOrdersStatisticsAndMine() {
		ShopMainActivity main = Screens.shopMain();
		// The home tab, tagged "home", is selected when the screen opens. tab() then presses each
		// bottom item, checks the activity its tab hosts, and ends back on ShopOrder.
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		Screens.tab(main, R.id.market_item, MarketActivity.class);
		Screens.tab(main, R.id.mine_item, MineActivity.class);
		Screens.tab(main, R.id.home_item, ShopOrder.class);
	}

	/**
	 * Opens the main screen with the stand-in offering this version and waits for the offer, or a second when none
	 * is expected; the offer or null.
	 */
	private AlertDialog updateOffer(String version, String status, boolean expected) throws Exception {
		// Edits the version entry in the backend's store before the screen opens, so the check the
		// screen makes on start reads these values.
		JSONObject offer = Backend.start().store().getJSONObject("version");
		offer.put("version", version);
		offer.put("status", status);
		// Clears the shadow's latest dialog, so a dialog left by an earlier call can't come back
		// as this call's offer.
		ShadowAlertDialog.reset();
		Screens.open(ShopMainActivity.class);
		if (expected) {
			Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} else {
			// There is no dialog to wait for. A second of idling lets the check's answer arrive,
			// so a null result means no offer was made.
			idleAWhile();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The page that a click on the button opens: the download in the browser. */
	private static void opensTheDownload(AlertDialog offer, int button) {
		offer.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		// The click starts a view intent on the application. getNextStartedActivity also removes
		// it from the queue, so each call sees only its own click.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://delivery.example/download/o2oonesendshop.apk", view.getDataString());
	}

	@Test
	public void higherVersionOffersTheDownloadAndStatusOneForcesIt() throws Exception {
		Screens.shopMain();
		// Version "1" gets no dialog. Version "2" with status "0" gets a cancelable one whose
		// positive button opens the download.
		assertNull(updateOffer("1", "1", false));

		AlertDialog offer = updateOffer("2", "0", true);
		assertTrue(shadowOf(offer).isCancelable());
		opensTheDownload(offer, DialogInterface.BUTTON_POSITIVE);

		// Status "1" makes the dialog non-cancelable. Its negative button also opens the download,
		// and the dialog is still showing afterwards.
		AlertDialog forced = updateOffer("2", "1", true);
		assertFalse(shadowOf(forced).isCancelable());
		opensTheDownload(forced, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(forced.isShowing());
	}

	@Test
	public void backTwiceExitsAndDismissesTheNotifications() {
		ShopMainActivity main = Screens.shopMain();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// A posted notification, so the exit path can be checked for clearing it.
		notifications.notify(1, new Notification());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first Back only shows the press-again toast and leaves the screen open.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so checkExit is the only check that changes anything:
		// System.exit throws instead of ending the JVM running the tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The second Back calls System.exit(0), caught here by its message. Finishing and
			// cancelling notifications must happen before that call, since nothing after it runs
			// once it throws.
			main.dispatchKeyEvent(back);
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally, so later tests run under the manager that was in place before.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void logoutShowsChooseAndTheMainScreenIsGone() {
		ShopMainActivity main = Screens.shopMain();
		// Presses Mine's logout button, then the positive button of its confirmation dialog.
		Screens.tab(main, R.id.mine_item, MineActivity.class).findViewById(R.id.log_out).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Screens.next(main, ChooseActivity.class);
		assertTrue(main.isFinishing());
		// Logout clears the stored login flag. The second half sets the flag again to take
		// ChooseActivity's other path.
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());

		// a stored login: ChooseActivity opens the main screen and doesn't stay under it
		O2oApplication.getO2oApplicationSPF().saveIsLogin(true);
		ChooseActivity choose = Screens.open(ChooseActivity.class);
		Screens.next(choose, ShopMainActivity.class);
		assertTrue(choose.isFinishing());
	}
}
