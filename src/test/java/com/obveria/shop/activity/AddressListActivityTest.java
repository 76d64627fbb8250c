/*
 * Tests the merchant's address list reached from the Mine tab, and offers the static helpers that
 * AddressAddActivityTest uses: the backend store, openList, row access, stored lookup and a touch
 * gesture. The tests check that a row tap makes that address the default on screen, in the store
 * and in preferences. They also check that the tap ends the screen with OK when it was opened to
 * choose, that a long-press delete moves the default while a refused delete keeps the row, and
 * that adding through plus reloads the list with a new default.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.AddressEntity;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Mine → 地址管理: the list, choosing the default, deleting, and adding through "+". */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

	/** The stand-in's live store (Backend.start() would seed it anew). */
	static JSONObject store;

	@Before
	public void backend() {
		// Reassigned for each test so that the helpers read that test's fresh store.
		store = Backend.start().store();
	}

	/** Logs the merchant in, opens Mine and its 地址管理 row, and waits for the seeded two addresses. */
	static AddressListActivity openList() {
		MineActivity mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
		mine.findViewById(R.id.dizhiguanli).performClick();
		AddressListActivity list = Screens.next(mine, AddressListActivity.class);
		// Two addresses are the seeded starting set, waited for before any test acts.
		Backend.idleUntil(() -> rows(list).getCount() == 2);
		return list;
	}

	static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.adress_listview);
	}

	static AddressEntity row(Activity list, int position) {
		// Items come back as the adapter's AddressEntity objects, read for consignee and type.
		return (AddressEntity) rows(list).getItemAtPosition(position);
	}

	/** The stand-in's stored address of that id. */
	static JSONObject stored(String addressId) {
		// A linear scan by address_id; it returns null when no address has that id, as after a
		// delete.
		for (Object address : store.getJSONArray("addresses")) {
			if (((JSONObject) address).getString("address_id").equals(addressId)) {
				return (JSONObject) address;
			}
		}
		return null;
	}

	/** A finger on the view from (x, y), moved by (dx, dy) in steps (none: a tap), then lifted. */
	static void touch(View view, float x, float y, float dx, float dy) {
		// Every event shares the down time as its gesture start.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// With dx 0 no move events are sent, even when dy is not 0, so the gesture is a tap.
		// Otherwise 10 moves at 20 ms steps are sent, so a dx of 50 moves 5 px a step.
		for (int step = 1; dx != 0 && step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
		}
		// The lift comes at 250 ms, at the end point.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 250, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// 500 ms of looper time lets tap timeouts and posted work finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void listShowsTheShopsAddressesAndATapMakesTheDefault() {
		AddressListActivity list = openList();
		assertEquals("李明", row(list, 0).getConsignee());
		View first = rows(list).getAdapter().getView(0, null, rows(list));
		// The first row shows the default marker.
		assertEquals(View.VISIBLE, first.findViewById(R.id.state).getVisibility());

		rows(list).performItemClick(null, 1, 1);
		// Waits for the reload that marks row 1 as type "1"; the old default becomes "0" in both
		// the list and the store.
		Backend.idleUntil(() -> "1".equals(row(list, 1).getType()));
		assertEquals("0", row(list, 0).getType());
		assertEquals("1", stored("2").getString("type"));
		assertEquals("0", stored("1").getString("type"));
		// The chosen id and its address text are also saved to preferences.
		assertEquals("2", O2oApplication.getO2oApplicationSPF().readAddressId());
		assertEquals("东城区王府井大街255号王府井百货大楼5层办公室", O2oApplication.getO2oApplicationSPF().readAddressSel());
		// The result is OK even though the screen was not opened to choose.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void aTapWhenOpenedToChooseReturnsToTheCaller() {
		AddressListActivity list = openList();
		// Setting a calling activity makes the screen behave as opened for a result, so the tap
		// finishes it.
		shadowOf(list).setCallingActivity(new ComponentName(list, SubmitOrderActivity.class));
		rows(list).performItemClick(null, 1, 1);
		Backend.idleUntil(list::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void deletingTheDefaultMakesTheOtherTheDefaultAndAFailedDeleteKeepsTheRow() {
		AddressListActivity list = openList();
		// Saving id "1" makes the deleted row the one in preferences, which the delete then clears
		// to empty.
		O2oApplication.getO2oApplicationSPF().saveAddressId("1");
		// A long-press at position 0 targets address "1", the default row.
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> rows(list).getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", O2oApplication.getO2oApplicationSPF().readAddressId());
		JSONArray left = store.getJSONArray("addresses");
		assertEquals(1, left.size());
		// The remaining address "2" becomes the default.
		assertEquals("1", stored("2").getString("type"));

		// deleted meanwhile elsewhere: the stand-in refuses, the row stays
		left.clear();
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The refusal's message is shown as the toast, and the list keeps its one row.
		Backend.idleUntil(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(list).getCount());
	}

	@Test
	public void plusAddsANewDefaultAddressAndTheListReloads() {
		AddressListActivity list = openList();
		list.findViewById(R.id.top_right_image).performClick();
		// Peeked, so the intent stays queued for Screens.next and is kept to pass back with the
		// result.
		Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
		AddressAddActivity add = Screens.next(list, AddressAddActivity.class);
		AddressAddActivityTest.fill(add, "赵强", "13800000013", "2号楼101");
		add.findViewById(R.id.top_right_button).performClick();
		Backend.idleUntil(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The new address "3" is saved as the chosen one.
		assertEquals("3", O2oApplication.getO2oApplicationSPF().readAddressId());

		// Delivers the add screen's result to the list by hand, and that result triggers the
		// reload.
		shadowOf(list).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		Backend.idleUntil(() -> rows(list).getCount() == 3);
		assertEquals("赵强", row(list, 2).getConsignee());
		assertEquals("1", row(list, 2).getType());
		// The new address is the only default, and it is stored with shop_id "1".
		assertTrue("0".equals(row(list, 0).getType()) && "0".equals(row(list, 1).getType()));
		assertEquals("1", stored("3").getString("shop_id"));
	}
}
