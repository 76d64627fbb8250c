/*
 * Anchors a SpinnerPopupwindow to a TextView that is the Activity's content, feeds it three
 * strings through an ArrayAdapter, and clicks the anchor to open it. Picking a row is expected to
 * close the popup, report the position and text to the listener, write the text into the anchor,
 * and record the selection. Clicking the anchor again toggles the popup open and closed.
 */
package cn.fenrilio.android.widget.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The drop-down: it opens under its anchor with the adapter's items, and a pick is reported and shown. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerPopupwindowTest {

	@Test
	public void theAnchorOpensTheListAndAPickReachesTheListenerAndTheAnchor() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView anchor = new TextView(activity);
		activity.setContentView(anchor);
		SpinnerPopupwindow<String> spinner = new SpinnerPopupwindow<String>(activity, anchor);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "按距离", "按时间", "按价格" }));
		List<String> picks = new ArrayList<String>();
		// The listener receives the row position and its text, recorded as "position text".
		spinner.setOnSpinnerItemClickLis((position, text) -> picks.add(position + " " + text));

		anchor.performClick();
		assertTrue(spinner.isShowing());
		// The popup takes the anchor's width.
		assertEquals(anchor.getWidth(), spinner.getWidth());
		ListView list = (ListView) spinner.getContentView();
		assertEquals(3, list.getAdapter().getCount());

		// A pick at position 1 closes the popup, reports the pick, copies the text into the
		// anchor, and stores it as the selection.
		list.performItemClick(null, 1, 1);
		assertFalse(spinner.isShowing());
		assertEquals("[1 按时间]", picks.toString());
		assertEquals("按时间", anchor.getText().toString());
		assertEquals(1, spinner.getSelection());

		anchor.performClick();
		// The first click opens the popup and the second closes it.
		anchor.performClick();
		assertFalse(spinner.isShowing());
	}
}
