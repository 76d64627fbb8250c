/*
 * Checks the courier's sales figures on the count tab. Every test first sees the all-time figures,
 * and then ranges picked in the calendar dialog reload them. figures() joins the eight shown
 * values with spaces, so each expectation is one string. In the all-time figures, the 24 total
 * orders are 10 handled, 12 pending and 2 cancelled, and the 10 handled are 6 completed and 4 in
 * delivery.
 */
package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;
import com.squareup.timessquare.CalendarPickerView;

/** The courier's sales figures, for all time and for a range picked in the calendar dialog. */
@RunWith(RobolectricTestRunner.class)
public class PeisongCountactivityTest {

	private PeisongCountactivity count;

	@Before
	public void open() {
		Backend.start();
		count = Screens.tab(Screens.courierMain(), R.id.peisong_count_item, PeisongCountactivity.class);
		// The wait ends only once every figure has loaded, since one string holds them all.
		Backend.idleUntil(() -> figures().equals("24 10 12 2 6 4 286.00 162.50"));
	}

	/** 订单总数 已处理 待处理 已取消 已完成 配送中 收款金额 货到付款, as shown. */
	private String figures() {
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.orders_total, R.id.alreadlt_deal_with, R.id.undel_with, R.id.canceled_deal,
				R.id.alreadly_completed, R.id.peisong_ing, R.id.takes_goods, R.id.cash_delivery }) {
			// A space goes only between values, so there is no leading space.
			shown.append(shown.length() == 0 ? "" : " ").append(((TextView) count.findViewById(id)).getText());
		}
		return shown.toString();
	}

	/** Opens the calendar dialog, taps the days given (month from 1) and confirms. */
	private void pick(int[]... days) {
		count.findViewById(R.id.top_right_image).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CalendarPickerView calendar = dialog.findViewById(R.id.calendar_view);
		for (int[] day : days) {
			// GregorianCalendar counts months from 0, hence the minus 1.
			calendar.selectDate(new GregorianCalendar(day[0], day[1] - 1, day[2]).getTime());
		}
		// The neutral button confirms the picked range.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aPickedRangeReloadsTheFigures() {
		pick(new int[] { 2026, 11, 5 }, new int[] { 2026, 11, 16 });
		CourierScreens.assertText("时间区间:2026-11-05 到 2026-11-16", count, R.id.peisong_coun_time);
		// In the picked range, 6 orders are all handled and split as 2 completed and 4 in
		// delivery.
		Backend.idleUntil(() -> figures().equals("6 6 0 0 2 4 114.00 63.50"));

		// A single tap gives a range that starts and ends on that day.
		pick(new int[] { 2026, 10, 1 });
		CourierScreens.assertText("时间区间:2026-10-01 到 2026-10-01", count, R.id.peisong_coun_time);
		Backend.idleUntil(() -> count.findViewById(R.id.LinearLayout_peisong_count).getVisibility() == View.VISIBLE);
		// For that day the LinearLayout_peisong_count view shows and the view with id linear is
		// hidden.
		assertEquals(View.GONE, count.findViewById(R.id.linear).getVisibility());
	}
}
