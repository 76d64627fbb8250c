package com.obveria.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.shop.activity.ShopLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;

/** Opens screens as the app does, and logs in through the real login screens against the stand-in. */
public final class Screens {

	/** The seeded accounts of stubs/server/data.json. */
	public static final String SHOP_USER = "13800000001", COURIER_USER = "13900000001", PASSWORD = "123456";

	/** Creates, starts and resumes the activity of the intent. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start, post-create, resume and makes the activity visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** The activity the given one started last, opened in its turn; fails unless it is of the type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// The intent is taken off Robolectric's record, so a second call for the same start finds
		// nothing and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		// The class names must match exactly; a subclass of the type fails.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/**
	 * Taps the main screen's tab button and opens the screen of the tab shown, from the intent the tab holds
	 * (Robolectric's TabHost records it and starts none); fails unless it is of the type.
	 */
	public static <T extends Activity> T tab(TabActivity main, int buttonId, Class<T> type) {
		main.findViewById(buttonId).performClick();
		// Robolectric records the intent of the tab now shown instead of starting it, so it is
		// read back from the tab spec here.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Logs the merchant in through ShopLoginActivity; the stored login is then that of the stand-in. */
	public static ShopLoginActivity loginShop(String user, String password) {
		ShopLoginActivity login = open(ShopLoginActivity.class);
		submit(login, R.id.shop_login_username, R.id.shop_login_password, R.id.shop_login_btn, user, password);
		return login;
	}

	/** Logs the courier in through PeisongLoginActivity. */
	public static PeisongLoginActivity loginCourier(String user, String password) {
		PeisongLoginActivity login = open(PeisongLoginActivity.class);
		submit(login, R.id.peisong_login_username, R.id.peisong_login_password, R.id.peisong_login_btn, user,
				password);
		return login;
	}

	/** Logs in with the seeded merchant and opens the main screen that the login starts. */
	public static ShopMainActivity shopMain() {
		ShopLoginActivity login = loginShop(SHOP_USER, PASSWORD);
		Backend.idleUntil(login::isFinishing);
		return next(login, ShopMainActivity.class);
	}

	/** Logs in with the seeded courier and opens the main screen that the login starts. */
	public static PeisongMainActivity courierMain() {
		PeisongLoginActivity login = loginCourier(COURIER_USER, PASSWORD);
		Backend.idleUntil(login::isFinishing);
		return next(login, PeisongMainActivity.class);
	}

	private static void submit(Activity login, int userId, int passwordId, int buttonId, String user,
			String password) {
		((EditText) login.findViewById(userId)).setText(user);
		((EditText) login.findViewById(passwordId)).setText(password);
		// This view is tapped before the login button on both login screens, which must both carry
		// this id.
		login.findViewById(R.id.login_yuedu_ll).performClick();
		login.findViewById(buttonId).performClick();
	}
}
