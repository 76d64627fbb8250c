/*
 * Drives the address edit from the list to a saved update. A long press on the second row and the
 * dialog's negative button open ModifyAddressActivity, whose fields must come prefilled. A map tap
 * then moves the point, and the place picker replaces the detailed address. The save must change
 * the backend record "2". Helpers come from AddressListActivityTest, AddressAddActivityTest and
 * SaelectAddressActivityTest.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.AddressAddActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** 修改地址, from a long press on the list: prefilled, the map tap, the place picker, the update. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAddressActivityTest {

	@Before
	public void backend() {
		// Points the shared static store at this run's freshly started backend, so the borrowed
		// helpers see this run's data.
		AddressListActivityTest.store = Backend.start().store();
	}

	@Test
	public void editIsPrefilledTakesTheMapAndPickerAndUpdatesTheAddress() {
		AddressListActivity list = AddressListActivityTest.openList();
		// Position 1 with id 1 is the second row, whose record is read back below as id "2".
		AddressListActivityTest.rows(list).getOnItemLongClickListener().onItemLongClick(AddressListActivityTest.rows(list), null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs pending main-looper work, so the start that the click leads to is recorded before
		// Screens.next looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		ModifyAddressActivity edit = Screens.next(list, ModifyAddressActivity.class);
		assertEquals("修改地址", ((TextView) edit.findViewById(R.id.top_title)).getText().toString());
		assertEquals("王芳", text(edit, R.id.address_add_name).getText().toString());
		assertEquals("13800000012", text(edit, R.id.address_add_phone).getText().toString());
		assertEquals("5层办公室", text(edit, R.id.address_add_address_1).getText().toString());
		assertEquals("东城区王府井大街255号王府井百货大楼", text(edit, R.id.address_add_text).getText().toString());

		MapView map = (MapView) edit.findViewById(R.id.bmapView);
		// The tap lands 100 px left of the centre, and the final lng check below 116.396 depends
		// on that point being west of the fix.
		AddressListActivityTest.touch(map, map.getWidth() / 2f - 100, map.getHeight() / 2f, 0, 0);
		assertEquals("北京市北京市西城区西长安街2号", ((TextView) edit.findViewById(R.id.location_text)).getText().toString());

		Intent request = AddressAddActivityTest.openPicker(edit);
		SaelectAddressActivity picker = Screens.next(edit, SaelectAddressActivity.class);
		Backend.idleUntil(() -> SaelectAddressActivityTest.places(picker).getCount() > 0);
		SaelectAddressActivityTest.places(picker).performItemClick(null, 0, 0);
		shadowOf(edit).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("东城区东长安街1号", text(edit, R.id.address_add_text).getText().toString());
		AddressAddActivityTest.awayAndBack(edit);// its fix keeps the point tapped

		text(edit, R.id.address_add_name).setText("王芳芳");
		edit.findViewById(R.id.top_right_button).performClick();
		Backend.idleUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		JSONObject stored = AddressListActivityTest.stored("2");
		assertEquals("王芳芳", stored.getString("consignee"));
		assertEquals("东城区东长安街1号", stored.getString("address_1"));
		assertEquals("0", stored.getString("type"));
		// the point tapped, west of the device's fix (116.3976)
		assertTrue(Double.parseDouble(stored.getString("lng")) < 116.396);
	}
}
