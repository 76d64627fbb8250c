/*
 * Runs WidgetAdvert and WidgetAdvertRoundness under Robolectric and advances the main looper's
 * clock to fire their page-turn timers. Each test builds a carousel as an anonymous subclass whose
 * createitem returns a TextView page that reports its item to a listener. It then puts the
 * carousel on screen and checks the page count, current page, lit indicator and click delivery.
 * The shared clicked list collects every reported item, and lit() finds which indicator child
 * carries the selected drawable.
 */
package cn.fenrilio.android.widget.advert;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/** Both carousels: one page per item, the indicator, the timer that turns the pages, clicks, titles. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAdvertTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> clicked = new ArrayList<String>();

	/** The caller's part: a page per item, which passes its item to the listener when clicked. */
	private View page(String item, Consumer<String> listener) {
		TextView page = new TextView(activity);
		page.setText(item);
		page.setOnClickListener(v -> listener.accept(item));
		return page;
	}

	/** The index of the one indicator drawn with the "on" drawable; -1 unless exactly one is. */
	private int lit(LinearLayout indicator, int onDrawable) {
		// Compares constant states because getDrawable returns a new Drawable on each call, while
		// drawables from one resource share a ConstantState.
		Object on = activity.getResources().getDrawable(onDrawable).getConstantState();
		int found = -1;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			if (indicator.getChildAt(i).getBackground().getConstantState() == on) {
				// The first match records its index and a second match turns found into -2; for
				// example, lights 0 and 2 both on give -2, which becomes -1.
				found = found == -1 ? i : -2;
			}
		}
		return found < 0 ? -1 : found;
	}

	@Test
	public void showMakesOnePageAndLightPerItemAndTheTimerTurnsThemBackAndForth() {
		WidgetAdvert<String> advert = new WidgetAdvert<String>(activity, null) {
			@Override
			public View createitem(String item, OnAdvertItemClickListener<String> listener) {
				return page(item, listener::onAdvertItemClick);
			}

			@Override
			public String createItemTitle() {
				return null;
			}
		};
		activity.setContentView(advert);
		advert.setOnAdvertItemClickListener(clicked::add);
		advert.show(Arrays.asList("a", "b"));
		// The second show replaces the first, so the pager and indicator must reflect only the
		// three new items, not five.
		advert.show(Arrays.asList("x", "y", "z"));
		ViewPager pager = (ViewPager) advert.findViewById(R.id.advert_view_pager);
		LinearLayout lights = (LinearLayout) advert.findViewById(R.id.advert_indicator_light);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, lights.getChildCount());
		assertEquals(0, lit(lights, R.drawable.advert_indicator_light_on));

		// Each 10-second idle fires one turn; starting from 0 the pages go 1, 2, then back to 1,
		// 0, 1, so the carousel bounces at both ends instead of wrapping.
		int[] expected = { 1, 2, 1, 0, 1 };
		for (int page : expected) {
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page, lit(lights, R.drawable.advert_indicator_light_on));
		}
		// Nine more seconds fall short of the next 10-second tick, so the page stays at 1.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());

		((TextView) pager.getChildAt(0)).performClick();
		// Child 0 need not be the current page, so the expected item is read from its own text;
		// one click must produce exactly one entry.
		assertEquals(1, clicked.size());
		assertEquals(((TextView) pager.getChildAt(0)).getText(), clicked.get(0));
	}

	@Test
	public void roundnessShowsTheTitleOfThePageAndTurnsEveryThreeSeconds() {
		String[] titles = { "第一页", "第二页" };
		WidgetAdvertRoundness<String> advert = new WidgetAdvertRoundness<String>(activity, null) {
			// n advances on every call, so any call beyond two would index past titles and throw.
			private int n;

			@Override
			public View createitem(String item, OnAdvertItemClickListener<String> listener) {
				return page(item, listener::onAdvertItemClick);
			}

			@Override
			public String createItemTitle() {
				return titles[n++];
			}
		};
		activity.setContentView(advert);
		advert.setOnAdvertItemClickListener(clicked::add);
		advert.show(Arrays.asList("a", "b"));
		ViewPager pager = (ViewPager) advert.findViewById(R.id.advert_round_view_pager);
		TextView title = (TextView) advert.findViewById(R.id.advert_title);
		LinearLayout dots = (LinearLayout) advert.findViewById(R.id.advert_round_indicator_light);
		assertEquals("第一页", title.getText().toString());
		assertEquals(0, lit(dots, R.drawable.advert_indicator_circle_sel));

		// The round carousel turns after 3 seconds, whereas the square one needs 10.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("第二页", title.getText().toString());
		assertEquals(1, lit(dots, R.drawable.advert_indicator_circle_sel));

		// Every page child is clicked because which child holds which item is not fixed; sorting
		// the first two recorded items makes the check independent of order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertEquals(Arrays.asList("a", "b"), clicked.subList(0, 2).stream().sorted().toList());
	}

	/** A second show() with fewer items after the pages turned; the timer rests while off the screen. */
	@Test
	public void aShorterSecondShowAndTheTimerOffTheScreen() {
		// These createitem overrides ignore the given listener and report to clicked directly,
		// since this test checks only paging.
		WidgetAdvert<String> square = new WidgetAdvert<String>(activity, null) {
			public View createitem(String item, OnAdvertItemClickListener<String> listener) {
				return page(item, clicked::add);
			}

			public String createItemTitle() {
				return null;
			}
		};
		WidgetAdvertRoundness<String> round = new WidgetAdvertRoundness<String>(activity, null) {
			public View createitem(String item, OnAdvertItemClickListener<String> listener) {
				return page(item, clicked::add);
			}

			public String createItemTitle() {
				return "";
			}
		};
		LinearLayout screen = new LinearLayout(activity);
		activity.setContentView(screen);
		for (ViewGroup advert : Arrays.<ViewGroup>asList(square, round)) {
			// The same steps run for each carousel; only show and the timer period differ, 10
			// seconds for the square one and 3 for the round one.
			Consumer<List<String>> show = advert == square ? square::show : round::show;
			int period = advert == square ? 10 : 3;
			ViewPager pager = (ViewPager) advert.getChildAt(0);
			screen.addView(advert);
			show.accept(Arrays.asList("a", "b", "c"));
			ShadowLooper.idleMainLooper(period, TimeUnit.SECONDS);
			ShadowLooper.idleMainLooper(period, TimeUnit.SECONDS);
			assertEquals(2, pager.getCurrentItem());
			// Showing two items while on page 2 must drop the third page view, and the child count
			// confirms the pager holds only the new pages.
			show.accept(Arrays.asList("x", "y"));
			assertEquals(2, pager.getChildCount());

			screen.removeView(advert);
			ShadowLooper.idleMainLooper(period, TimeUnit.SECONDS);
			// The expected 0 means the second show returned the pager to the first page and no
			// turn happened during a full period while detached.
			assertEquals("no turn off the screen", 0, pager.getCurrentItem());
			screen.addView(advert);
			ShadowLooper.idleMainLooper(period, TimeUnit.SECONDS);
			// After reattaching, one period later the timer turns again, from 0 to 1.
			assertEquals(1, pager.getCurrentItem());
			screen.removeView(advert);
		}
	}
}
