/*
 * Tests ChooseActivity against Backend's served data. The version check is steered by the
 * "shop_android_v" value in the store's "base" object, and every opening sets that value before
 * the screen starts. The role tiles are checked to open the matching login screens. A stored shop
 * or courier login flag in O2oApplicationSPF is checked to skip straight to its main screen.
 */
package com.obveria.o2oonesendshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;

import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ShopLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The role chooser: the version check through the base call, the two tiles, and a stored login. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	/** Opens ChooseActivity and waits until the base call has answered. */
	private ChooseActivity openAndCheckVersion(String serverVersion) throws Exception {
		// The version has to be in the store before the screen opens, because the base call
		// answers with whatever is there at that moment.
		Backend.start().store().getJSONObject("base").put("shop_android_v", serverVersion);
		ChooseActivity choose = Screens.open(ChooseActivity.class);
		// The wait is a fixed 1.5 s rather than a condition, because an equal or older version
		// gives nothing to wait for. The main looper is idled repeatedly so the base call's answer
		// gets delivered.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return choose;
	}

	@Test
	public void newerVersionShowsTheUpdateDialogAndAnEqualOneNothing() throws Exception {
		openAndCheckVersion("1.0.0");
		// parts compare as numbers; no version field, no update
		openAndCheckVersion("0.9.10");
		// With org.json, put with a null value removes the key, so the base answer carries no
		// version field at all.
		openAndCheckVersion(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Backend.start().store().getJSONObject("base").put("shop_android_v", "1.0.1");
		Screens.open(ChooseActivity.class);
		// Here a dialog is expected, so the wait can end on that condition instead of a fixed
		// time.
		Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("检测到新版本", shadowOf(dialog).getMessage().toString());
		openAndCheckVersion("1.1");
		// "1.1" is also newer, and the dialog is a different object, so each opening builds its
		// own dialog.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tilesOpenTheTwoLogins() throws Exception {
		ChooseActivity choose = openAndCheckVersion("1.0.0");
		choose.findViewById(R.id.shop_relative).performClick();
		Screens.next(choose, ShopLoginActivity.class);
		choose.findViewById(R.id.peisong_relative).performClick();
		Screens.next(choose, PeisongLoginActivity.class);
	}

	@Test
	public void storedLoginGoesStraightToItsMainScreen() throws Exception {
		O2oApplication.getO2oApplicationSPF().saveIsLogin(true);
		ChooseActivity shop = openAndCheckVersion("1.0.1");
		Screens.next(shop, ShopMainActivity.class);
		assertTrue(shop.isFinishing());

		// The shop flag is cleared so that only the courier flag is set for the second opening.
		O2oApplication.getO2oApplicationSPF().saveIsLogin(false);
		O2oApplication.getO2oApplicationSPF().savePeisongLogin(true);
		ChooseActivity choose = openAndCheckVersion("1.0.1");
		Screens.next(choose, PeisongMainActivity.class);
		assertTrue(choose.isFinishing());
		// the finished screen shows no update dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
