/*
 * Tests the courier's Mine screen, reached through the order tab's top right button, against the
 * in-process backend. The backend's JSON store is kept so tests can read what the screen sent. The
 * tests cover the profile fields and avatar load, the accept-orders box posting its mode, the
 * rows' target screens, and logout through a confirm dialog.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.AdviceFeedbackActivity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The courier's Mine screen: the stored profile, the accept-orders box, its links and logout. */
@RunWith(RobolectricTestRunner.class)
public class PeisongMineActivityTest {

	private JSONObject store;
	private PeisongMineActivity mine;

	@Before
	public void open() {
		// store is the backend's live JSON, so later reads see what the screen posted.
		store = Backend.start().store();
		PeisongOrderActivity order = Screens.tab(Screens.courierMain(), R.id.peisong_order_item,
				PeisongOrderActivity.class);
		order.findViewById(R.id.top_right_image).performClick();
		mine = Screens.next(order, PeisongMineActivity.class);
	}

	@Test
	public void itShowsTheStoredLoginWithTheAvatarFromTheServer() {
		CourierScreens.assertText("张师傅", mine, R.id.center_name);
		CourierScreens.assertText("13900000001", mine, R.id.peisong_tel);
		ImageView avatar = mine.findViewById(R.id.center_pic);
		// the stand-in's placeholder picture is 16 px wide, the layout's picture 48
		Backend.idleUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
	}

	@Test
	public void theAcceptOrdersBoxSendsOrOrder() {
		// Each click toggles the box: the first sends mode "1" for courier "1", the second sends
		// "2".
		mine.findViewById(R.id.checkBox_order).performClick();
		Backend.idleUntil(() -> "1".equals(store.getJSONObject("courier_or_order").getString("1")));
		mine.findViewById(R.id.checkBox_order).performClick();
		Backend.idleUntil(() -> "2".equals(store.getJSONObject("courier_or_order").getString("1")));
		// The last mode sent is also saved in preferences, and reads back as "2".
		assertEquals("2", O2oApplication.getO2oApplicationSPF().readE_MOBAN1());
	}

	@Test
	public void itsRowsOpenPasswordFeedbackAboutAndReviews() {
		assertOpens(R.id.peisong_password_rel, PeisongChangePassActivity.class);
		assertOpens(R.id.advice_feedback, AdviceFeedbackActivity.class);
		assertEquals("http://shop-service.example/action/ac_more/yz_about",
				assertOpens(R.id.about_rel, WebViewActivity.class).getStringExtra("url"));
		assertOpens(R.id.relativeLayout1, PeisongPingjiaActivity.class);
	}

	/**
	 * Clicks a row, checks the class of the next started activity and returns its intent so
	 * callers can check extras. Each call consumes that intent.
	 */
	private Intent assertOpens(int rowId, Class<?> type) {
		mine.findViewById(rowId).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void logoutClearsTheLoginAndShowsTheRoleChooser() {
		mine.findViewById(R.id.log_out_btn).performClick();
		// Confirming the dialog carries out the logout; idling runs any posted work before the
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
		assertTrue(mine.isFinishing());
		// The next started activity must be the role chooser.
		Screens.next(mine, ChooseActivity.class);
	}
}
