/*
 * Checks the courier main screen: the title each of its three tabs shows, and the double back
 * press that exits. The exit test installs a security manager that turns System.exit into an
 * exception, so that checks can still run after it, and it removes that manager again in finally.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.KeyEvent;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The courier main screen: its three tabs, and leaving it with two back presses. */
@RunWith(RobolectricTestRunner.class)
public class PeisongMainActivityTest {

	@Before
	public void backend() {
		Backend.start();
	}

	@Test
	public void threeTabsHoldOrdersDeliveryAndStatistics() {
		PeisongMainActivity main = Screens.courierMain();
		CourierScreens.assertText("订单处理", Screens.tab(main, R.id.peisong_order_item, PeisongOrderActivity.class),
				R.id.top_title);
		CourierScreens.assertText("配送", Screens.tab(main, R.id.peisong_delivery_item, PeisongDeliveryActivity.class),
				R.id.top_title);
		CourierScreens.assertText("销售统计", Screens.tab(main, R.id.peisong_count_item, PeisongCountactivity.class),
				R.id.top_title);
	}

	@Test
	public void backTwiceWithinTheIntervalExitsThroughAppManager() {
		PeisongMainActivity main = Screens.courierMain();
		PeisongCountactivity count = Screens.tab(main, R.id.peisong_count_item, PeisongCountactivity.class);
		// The first back press only shows a toast and leaves the screen open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// the app ends with System.exit(0): stopped here so that the test run goes on
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so the test can check that exit was called with
				// 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reaching this line means the second press did not exit.
			fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removed in finally so later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		// Both the tab's activity and the main screen are finishing by the time exit was called.
		assertTrue(count.isFinishing());
		assertTrue(main.isFinishing());
	}
}
