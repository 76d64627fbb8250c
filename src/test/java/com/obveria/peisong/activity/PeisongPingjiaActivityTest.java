/*
 * Tests the courier's appraisal list, opened through the order tab, the Mine screen and its
 * relativeLayout1 row, with setup waiting for the first page. It covers paging until an empty
 * page, asking again for a failed page, and the radio buttons that reload the list for one type.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The courier's reviews, opened from his Mine screen: paging and the type buttons. */
@RunWith(RobolectricTestRunner.class)
public class PeisongPingjiaActivityTest {

	private PeisongPingjiaActivity reviews;
	private PullToRefreshListView list;

	@Before
	public void open() {
		Backend.start();
		PeisongOrderActivity order = Screens.tab(Screens.courierMain(), R.id.peisong_order_item,
				PeisongOrderActivity.class);
		order.findViewById(R.id.top_right_image).performClick();
		PeisongMineActivity mine = Screens.next(order, PeisongMineActivity.class);
		mine.findViewById(R.id.relativeLayout1).performClick();
		reviews = Screens.next(mine, PeisongPingjiaActivity.class);
		list = reviews.findViewById(R.id.order_list_listview);
		// Setup waits for the first page so each test starts from 10 rows.
		CourierScreens.settle(() -> CourierScreens.rows(list) > 0);
	}

	@Test
	public void theReviewListPagesUntilAnEmptyPage() {
		// Pages hold 10: the first pull-up adds 3 for 13, and the second gets an empty page.
		assertEquals(10, CourierScreens.rows(list));
		assertEquals("用户001", CourierScreens.text(list, 0, R.id.appraise_name));
		assertEquals("送得很快，态度很好", CourierScreens.text(list, 0, R.id.appraise_content));
		assertTrue(CourierScreens.pullUp(list));
		Backend.idleUntil(() -> CourierScreens.rows(list) == 13);
		assertTrue(CourierScreens.pullUp(list));
		Backend.idleUntil(() -> !CourierScreens.loading(list));
		assertFalse("an empty page ends loading", CourierScreens.pullUp(list));
		assertEquals(13, CourierScreens.rows(list));
	}

	@Test
	public void aFailedPageIsAskedAgain() throws Exception {
		// 13 is the total once every page is in.
		CourierScreens.failedPageIsAskedAgain(list, 13);
	}

	@Test
	public void theRadioGroupChoosesTheReviewType() {
		RadioGroup types = reviews.findViewById(R.id.choose_radio);
		// Child 1 is the second button; clicking it reloads the list with only that type, here 1
		// row.
		assertEquals("团购", ((RadioButton) types.getChildAt(1)).getText().toString());
		types.getChildAt(1).performClick();
		CourierScreens.settle(() -> CourierScreens.rows(list) == 1);
		assertEquals("团购", CourierScreens.text(list, 0, R.id.appraise_type));
		// Switching the type starts a new first page of 10 rows, with the type shown down to the
		// last row.
		types.getChildAt(2).performClick(); // 外卖
		CourierScreens.settle(() -> CourierScreens.rows(list) == 10);
		assertEquals("外卖", CourierScreens.text(list, 9, R.id.appraise_type));
	}
}
