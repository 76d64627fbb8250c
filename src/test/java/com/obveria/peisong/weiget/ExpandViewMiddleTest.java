/*
 * Checks the one-column choice list and the menu library's tab bar with its two-level menu, each
 * built in code rather than through an app screen. The first test feeds two sort entries, then
 * checks one row per entry and that clicking a row's item reports id and name to the listener. The
 * second test hosts an ExpandTabView in a bare activity, opens its dropdown and checks the popup
 * height. It then replaces the menu's data after a pick and checks that the new lists are shown
 * and that picks write the tab caption.
 */
package com.obveria.peisong.weiget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.android.widget.menu.ExpandViewEntity;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.entity.SortEntity;

/** The one-column choice list: a row per entry, and a pick gives the entry's id and name; the menu library's tab bar. */
@RunWith(RobolectricTestRunner.class)
public class ExpandViewMiddleTest {

	@Test
	public void aRowPerEntryAndAPickGivesItsIdAndName() {
		ExpandViewMiddle middle = new ExpandViewMiddle(RuntimeEnvironment.getApplication());
		List<String> picked = new ArrayList<String>();
		// The listener records each pick as "id name", so picking the second entry gives "[2
		// ...]".
		middle.setOnSelectListener((id, text) -> picked.add(id + " " + text));
		middle.setList(Arrays.asList(new SortEntity("1", "距离最近"), new SortEntity("2", "时间最早")));

		ListView list = (ListView) middle.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// The row is built from the adapter, and clicking its adapter_item view is what reports
		// the pick.
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_item);
		assertEquals("时间最早", second.getText().toString());
		second.performClick();
		assertEquals("[2 时间最早]", picked.toString());
	}

	/**
	 * Builds a menu entry with a parent title and any number of child titles; with none,
	 * getSonCount is 0.
	 */
	private static ExpandViewEntity cate(String name, String... sons) {
		return new ExpandViewEntity() {
			public String getFatherTitle() {
				return name;
			}

			public int getSonCount() {
				return sons.length;
			}

			public String getSonTitle(int position) {
				return sons[position];
			}
		};
	}

	/**
	 * Clicks the item view inside a freshly built row at position, as a finger would.
	 */
	private static void pick(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.adapter_item).performClick();
	}

	/** The dropdown fills the screen below the tab bar; a new list given to the two-level menu is the one shown and picked. */
	@Test
	public void theTabBarsTwoLevelMenuTakesANewList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandTabView tabs = new ExpandTabView(activity);
		ExpandView<ExpandViewEntity> menu = new ExpandView<ExpandViewEntity>(activity, "分类", R.drawable.tab_cate_img);
		menu.setData(Arrays.asList(cate("水果", "苹果")));
		tabs.setData(menu);
		activity.setContentView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Idling lets layout run so the tab bar has a position and a height before the popup size
		// is checked.
		ShadowLooper.idleMainLooper();
		tabs.getChildAt(0).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		int[] at = new int[2];
		tabs.getLocationOnScreen(at);
		// Expected height is the screen height less the bar's top and its height: an 800 px screen
		// with the bar at 100 and 50 tall gives 650.
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels - at[1] - tabs.getHeight(), popup.getHeight());

		ListView fathers = (ListView) menu.findViewById(R.id.listView), sons = (ListView) menu.findViewById(R.id.listView2);
		// A parent is picked before the data is replaced, so the replacement has to take over from
		// a list that already has a selection.
		pick(fathers, 0);
		menu.setData(Arrays.asList(cate("饮料", "可乐", "雪碧"), cate("零食")));
		assertEquals(2, fathers.getAdapter().getCount());
		// The child list already shows the first new parent's two children.
		assertEquals(2, sons.getAdapter().getCount());
		TextView caption = (TextView) tabs.findViewById(R.id.check);
		pick(sons, 1);
		// Picking a child writes its title into the tab's caption view.
		assertEquals("雪碧", caption.getText().toString());
		pick(fathers, 1);
		// A parent with no children writes its own title to the caption.
		assertEquals("零食", caption.getText().toString());
	}
}
