/*
 * Tests the add-address screen, opened through the address list's plus button, and provides
 * helpers shared with other tests: openAdd, openPicker, awayAndBack, fill and text. The map test
 * taps two points with the list test's touch helper and checks the reverse-geocoded text and info
 * window. It then goes to the picker and back before saving, and checks the stored longitude. The
 * other tests post a locate tap before the first location result, and check the fields in turn
 * (phone, then address, then name) with nothing stored.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.AddressListActivityTest.stored;
import static com.obveria.shop.activity.AddressListActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.MapView;
import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** 添加地址: the map tap with its reverse geocode, the field checks (its picker: SaelectAddressActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class AddressAddActivityTest {

	@Before
	public void backend() {
		// Sets the list test's static store, which stored and the assertions here read.
		AddressListActivityTest.store = Backend.start().store();
	}

	/** The list's "+", with the first location fix in. */
	static AddressAddActivity openAdd() {
		AddressListActivity list = AddressListActivityTest.openList();
		list.findViewById(R.id.top_right_image).performClick();
		AddressAddActivity add = Screens.next(list, AddressAddActivity.class);
		// Idling lets the first location result that was posted arrive before the screen is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return add;
	}

	/** Opens the place picker through the screen's map row; the request is returned (code 202). */
	static Intent openPicker(Activity screen) {
		screen.findViewById(R.id.address_add_map).performClick();
		// Peeks rather than takes, so the request stays queued and can be read a second time on
		// the next line.
		assertEquals(202, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		return shadowOf(screen).peekNextStartedActivityForResult().intent;
	}

	/** The screen is covered by another and shown again: stopped, restarted, and a new location fix in. */
	static void awayAndBack(Activity screen) {
		// Runs the callbacks in the order Android uses for a covered screen that is shown again;
		// the final idle lets the location result posted on start arrive.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnStop(screen);
		instrumentation.callActivityOnRestart(screen);
		instrumentation.callActivityOnStart(screen);
		instrumentation.callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void fill(Activity screen, String name, String phone, String address) {
		text(screen, R.id.address_add_name).setText(name);
		text(screen, R.id.address_add_phone).setText(phone);
		text(screen, R.id.address_add_address_1).setText(address);
	}

	static EditText text(Activity screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	@Test
	public void aMapTapShowsTheNearestAddressAndItsPointIsSent() {
		AddressAddActivity add = openAdd();
		MapView map = (MapView) add.findViewById(R.id.bmapView);
		TextView location = (TextView) add.findViewById(R.id.location_text);
		// A tap 100 px left of the map centre with no drag; the dialog must not stay showing after
		// the geocode answer.
		touch(map, map.getWidth() / 2f - 100, map.getHeight() / 2f, 0, 0);
		assertEquals("北京市北京市西城区西长安街2号", location.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 100 px right of the centre lands on a different address.
		touch(map, map.getWidth() / 2f + 100, map.getHeight() / 2f, 0, 0);
		assertEquals("北京市北京市东城区帅府园1号", location.getText().toString());
		// the info window is the map's child beside its zoom controls
		assertEquals(location.getText(), ((TextView) map.getChildAt(1)).getText());
		// the fix on coming back from the picker keeps the point tapped
		openPicker(add);
		// After the return and its new location result, the point sent must still be the tapped
		// one.
		awayAndBack(add);

		fill(add, "赵强", "13800000013", "2号楼101");
		add.findViewById(R.id.top_right_button).performClick();
		Backend.idleUntil(add::isFinishing);
		// Address "3" is the newly saved one, and its longitude above 116.41 is what ties it to
		// the tapped point.
		assertTrue(Double.parseDouble(stored("3").getString("lng")) > 116.41);
	}

	@Test
	public void locatingBeforeTheFirstFixDoesNothing() {
		AddressListActivity list = AddressListActivityTest.openList();
		list.findViewById(R.id.top_right_image).performClick();
		// Built from the list's started intent but not yet created, so the tap can be queued
		// first.
		ActivityController<AddressAddActivity> add = Robolectric.buildActivity(AddressAddActivity.class,
				shadowOf(list).getNextStartedActivity());
		// the tap runs once the screen is created, before the fix that its start posts
		new Handler(Looper.getMainLooper()).post(() -> add.get().findViewById(R.id.request).performClick());
		// setup runs the screen's lifecycle, and the queued tap with it.
		add.setup();
		// The screen stays open, so the tap before any location result neither saved nor closed
		// it.
		assertFalse(add.get().isFinishing());
	}

	@Test
	public void phoneAddressAndNameAreCheckedInTurnAndNothingIsSent() {
		AddressAddActivity add = openAdd();
		// A 10-digit phone number fails the phone check first, with a toast.
		fill(add, "赵强", "1380000001", "2号楼101");
		add.findViewById(R.id.top_right_button).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		fill(add, "", "13800000013", "");
		add.findViewById(R.id.top_right_button).performClick();
		// With a valid phone and both name and address empty, only the address gets an error, so
		// the address is checked before the name.
		assertEquals("收货地址不能为空", text(add, R.id.address_add_address_1).getError().toString());
		assertEquals(null, text(add, R.id.address_add_name).getError());

		fill(add, "", "13800000013", "2号楼101");
		add.findViewById(R.id.top_right_button).performClick();
		assertEquals("收货人姓名不能为空", text(add, R.id.address_add_name).getError().toString());
		// Idling runs any posted request; the seeded two addresses remain, so nothing was added.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, AddressListActivityTest.store.getJSONArray("addresses").size());
	}
}
