package com.obveria.peisong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Test helpers for the courier screens. */
final class CourierScreens {

	/** Lets a scheduled pull-refresh (100 ms) begin, then waits for cond. */
	static void settle(BooleanSupplier cond) {
		// The main looper is moved on 100 ms first so the delayed refresh has begun before cond is
		// waited on.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Backend.idleUntil(cond);
	}

	/** Scrolls to the last row and stops there, as a finger does; true if that began loading (the footer shows). */
	static boolean pullUp(PullToRefreshListView refresh) {
		ListView list = refresh.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// A next page loads only when scrolling stops at the end, so the idle state is sent by
		// hand.
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return loading(refresh);
	}

	/** A scroll load that fails (nothing answers) ends loading, and the next asks for that page again: rows in all. */
	static void failedPageIsAskedAgain(PullToRefreshListView refresh, int rows) throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			// The port closes when the try block ends, so the next page request is refused.
			Backend.proxyTo(closed.getLocalPort());
		}
		assertTrue(pullUp(refresh));
		// Waits for the footer to hide before the backend is restored, so the failed request is
		// not answered late.
		Backend.idleUntil(() -> !loading(refresh));
		Backend.start();
		assertTrue(pullUp(refresh));
		// The second pull must ask for the same page again, so the count reaches exactly rows.
		Backend.idleUntil(() -> rows(refresh) == rows);
	}

	/** Whether the footer that shows while a next page loads is visible. */
	static boolean loading(PullToRefreshListView refresh) {
		// Child index 2 is the footer; this depends on the order in which PullToRefreshListView
		// adds its children.
		return refresh.getChildAt(2).getVisibility() == View.VISIBLE;
	}

	static int rows(PullToRefreshListView refresh) {
		return refresh.getRefreshableView().getAdapter().getCount();
	}

	/** The text of view id in row of the list, as its adapter binds it. */
	static String text(PullToRefreshListView refresh, int row, int id) {
		ListView list = refresh.getRefreshableView();
		// A null convertView makes the adapter bind a fresh row, whether or not that row is on
		// screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	static void assertText(String expected, Activity activity, int id) {
		assertEquals(expected, ((TextView) activity.findViewById(id)).getText().toString());
	}
}
