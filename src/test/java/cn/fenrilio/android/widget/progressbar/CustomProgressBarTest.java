/*
 * Exercises both progress bars against plain views bound to them. Changing the bar's visibility is
 * what toggles the bound views: shown means loading, so the content is hidden or made unclickable,
 * and hidden restores it. The large bar also swaps its spinner for a retry button whose click runs
 * the callback set with setOnRefurbish.
 */
package cn.fenrilio.android.widget.progressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/** The two progress bars: the message, the bound views, and the retry button with its callback. */
@RunWith(RobolectricTestRunner.class)
public class CustomProgressBarTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void boundViewsHideWhileLoadingAndTheRetryButtonCallsBack() {
		View content = new View(context);
		// A one-element array lets the lambda change the count, since captured locals must be
		// effectively final.
		int[] retries = { 0 };
		// The setters return the bar, so message and binding chain onto the constructor.
		CustomProgressBar bar = new CustomProgressBar(context, null).setMessage(com.obveria.o2oonesendshop.R.string.loading).bindingView(content);
		bar.setOnRefurbish(() -> retries[0]++);
		View spinner = bar.findViewById(R.id.widget_progress_bar);
		View retry = bar.findViewById(R.id.widget_progress_bar_refurbish);
		assertEquals("加载中......", text(bar, R.id.widget_progress_bar_message));

		// Showing the bar hides the bound content, shows the spinner, and keeps retry hidden.
		bar.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.GONE, retry.getVisibility());

		// showRefurbish swaps the spinner for the retry button; one click runs the callback once.
		bar.showRefurbish();
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		assertEquals(1, retries[0]);

		// Hiding the bar brings the bound content back.
		bar.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	@Test
	public void theSmallBarHidesOneViewAndLocksAnotherWhileLoading() {
		View hidden = new View(context), locked = new View(context);
		locked.setClickable(true);
		CustomProgressBarSmall bar = new CustomProgressBarSmall(context, null).setMessage(com.obveria.o2oonesendshop.R.string.loading)
				.bindingViewVisibility(hidden).bindingViewClickable(locked);
		assertEquals("加载中......", text(bar, R.id.widget_progress_bar_small_message));

		bar.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, hidden.getVisibility());
		assertFalse(locked.isClickable());
		// INVISIBLE, like GONE, counts as not loading and restores both the hidden view and the
		// clickable one.
		bar.setVisibility(View.INVISIBLE);
		assertEquals(View.VISIBLE, hidden.getVisibility());
		assertTrue(locked.isClickable());
	}
}
