/*
 * Covers StartActivity's first-run privacy popup, whose acceptance is stored as the readYinSi flag
 * in O2oApplicationSPF. It also covers the splash delay and the hand-off to ChooseActivity. Timing
 * is driven entirely by idling the main looper for set spans, so the delays are checked as bounds
 * without any real waiting.
 */
package com.obveria.o2oonesendshop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.Manifest;
import android.widget.PopupWindow;

import com.obveria.peisong.activity.PeisongDeliveryWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The app's start: the privacy popup on the first run, then the splash time, then ChooseActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void grant() {
		// Every test starts with the location, phone, camera and storage permissions already held.
		Backend.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private PopupWindow popup(StartActivity start) {
		// Idles 500 ms of looper time so a delayed popup has been shown. Returns the latest popup,
		// or null when none was shown.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void firstRunShowsThePopupAndAcceptingLeadsToChoose() {
		StartActivity start = Screens.open(StartActivity.class);
		PopupWindow popup = popup(start);
		assertTrue(popup.isShowing());

		// The policy link opens the web view while the popup stays, so it can be tapped again just
		// below.
		popup.getContentView().findViewById(R.id.popup_yinsi_tv).performClick();
		Screens.next(start, PeisongDeliveryWebViewActivity.class);

		popup.getContentView().findViewById(R.id.popup_yinsi_yes).performClick();
		assertTrue(O2oApplication.getO2oApplicationSPF().readYinSi());
		// Counted from acceptance, nothing has started at 2900 ms, and ChooseActivity has started
		// by 3100 ms. So the splash delay lies within that span.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(start).getNextStartedActivity());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Screens.next(start, ChooseActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void decliningFinishesTheApp() {
		StartActivity start = Screens.open(StartActivity.class);
		// Declining finishes the screen and leaves the privacy flag false.
		popup(start).getContentView().findViewById(R.id.popup_yinsi_no).performClick();
		assertTrue(start.isFinishing());
		assertFalse(O2oApplication.getO2oApplicationSPF().readYinSi());
	}

	@Test
	public void laterRunShowsNoPopup() {
		O2oApplication.getO2oApplicationSPF().saveYinSi(true);
		StartActivity start = Screens.open(StartActivity.class);
		assertNull(popup(start));
		// Together with the 500 ms inside popup, 3000 ms gives 3500 ms in all, which is past the
		// splash delay checked above.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Screens.next(start, ChooseActivity.class);
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		O2oApplication.getO2oApplicationSPF().saveYinSi(true);
		StartActivity start = Screens.open(StartActivity.class);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// Back is pressed 1000 ms in, and 3000 ms more pass without any start. So back stops the
		// pending move to ChooseActivity.
		start.onBackPressed();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
