/*
 * Tests the place picker opened from the add-address screen. Places load around the map centre,
 * and moving the map changes them. An empty reverse-geocode answer clears them, and a keyword
 * search replaces them. A tapped row returns code 100, whose intent fills the add screen's
 * address. `places` and `place` are reused by ModifyAddressActivityTest.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The place picker from 添加地址: places around the map centre, a keyword search, a row filling 所在地区. */
@RunWith(RobolectricTestRunner.class)
public class SaelectAddressActivityTest {

	@Before
	public void backend() {
		// Shares this run's backend store with the AddressListActivityTest helpers.
		AddressListActivityTest.store = Backend.start().store();
	}

	static ListView places(Activity picker) {
		return (ListView) picker.findViewById(R.id.select_address_map_listView);
	}

	static PoiInfo place(Activity picker, int position) {
		// The adapter's items are PoiInfo objects, so the cast gives each row's name and address.
		return (PoiInfo) places(picker).getItemAtPosition(position);
	}

	@Test
	public void movingTheMapOrSearchingListsNearbyPlacesAndARowFillsTheArea() {
		AddressAddActivity add = AddressAddActivityTest.openAdd();
		// Kept so the picker's result can be replayed into the add screen.
		Intent request = AddressAddActivityTest.openPicker(add);
		SaelectAddressActivity picker = Screens.next(add, SaelectAddressActivity.class);
		Backend.idleUntil(() -> places(picker).getCount() > 0);
		assertEquals("天安门", place(picker, 0).name);

		MapView map = (MapView) picker.findViewById(R.id.bmapView);
		// A drag of −300 px from near the right edge moves the map, so a new centre brings other
		// places.
		AddressListActivityTest.touch(map, map.getWidth() - 10, map.getHeight() / 2f, -300, 0);
		assertNotEquals("天安门", place(picker, 0).name);
		// a point answered with no nearby places leaves no earlier row to tap
		picker.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
		assertEquals(0, places(picker).getCount());

		((EditText) picker.findViewById(R.id.select_address_map_edit)).setText("学校");
		picker.findViewById(R.id.select_address_map_confirm).performClick();
		Backend.idleUntil(() -> places(picker).getCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertTrue(place(picker, i).name.endsWith("学"));
		}

		// Read before the click, because the tap finishes the picker.
		PoiInfo chosen = place(picker, 0);
		places(picker).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals(100, shadowOf(picker).getResultCode());
		shadowOf(add).receiveResult(request, 100, shadowOf(picker).getResultIntent());
		// The area text is the place's address followed by its name.
		assertEquals(chosen.address + chosen.name, AddressAddActivityTest.text(add, R.id.address_add_text).getText().toString());
	}
}
