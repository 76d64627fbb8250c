/*
 * Builds a TabBar with three tabs, each from a Cate lambda that returns its text, and a listener
 * that records each requested change and refuses tab 2. The indicator's slide is read by running
 * its Animation to the end and taking the matrix's x translation. Changes made by changeToView and
 * by tapping a tab are both checked against the position and the indicator.
 */
package cn.fenrilio.android.widget.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/** The tab bar: tabs from their Cate, changes by call and by tap, the listener's veto, the indicator. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	/** Where the indicator's slide ends, in pixels from the left. */
	private static float slidTo(View indicator) {
		Animation slide = indicator.getAnimation();
		// The animation must be initialized before getTransformation; with start time 0, asking at
		// time = duration yields its final state.
		slide.initialize(indicator.getWidth(), indicator.getHeight(), 0, 0);
		slide.setStartTime(0);
		Transformation end = new Transformation();
		slide.getTransformation(slide.getDuration(), end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void changesMoveTheIndicatorAndTellTheListenerWhichMayRefuse() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TabBar tabBar = new TabBar(activity, null);
		activity.setContentView(tabBar);
		for (String text : new String[] { "全部", "待处理", "已完成" }) {
			// Cate supplies a tab's text, and each lambda captures its own loop value.
			tabBar.addCate(() -> text);
		}
		List<String> told = new ArrayList<String>();
		tabBar.setOnTabChangeListener((cate, num) -> {
			told.add(num + " " + cate.getText());
			// Returning false for tab 2 refuses that change; every other tab is accepted.
			return num != 2;
		});
		ShadowLooper.idleMainLooper();
		LinearLayout tabs = (LinearLayout) tabBar.findViewById(R.id.tab_bar_layout);
		View indicator = tabBar.findViewById(R.id.tab_bar_indicator);
		assertEquals("待处理", ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_bar_item_text)).getText());
		// The indicator is one third of the display width, one share per tab.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 3,
				indicator.getLayoutParams().width);

		// Clearing first means getAnimation shows only the slide the next change starts.
		indicator.clearAnimation();
		tabBar.changeToView(1);
		assertEquals(1, tabBar.getPosition());
		// The slide ends at tab 1's left edge, within half a pixel.
		assertEquals(tabs.getChildAt(1).getLeft(), slidTo(indicator), 0.5);

		indicator.clearAnimation();
		tabs.getChildAt(2).performClick();
		assertEquals(1, tabBar.getPosition());
		// The refused tap still reached the listener ("2 已完成") but left the position at 1 and
		// started no slide.
		assertNull(indicator.getAnimation());
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(0).performClick();
		assertEquals(0, tabBar.getPosition());
		assertEquals("[1 待处理, 2 已完成, 0 全部]", told.toString());
	}
}
