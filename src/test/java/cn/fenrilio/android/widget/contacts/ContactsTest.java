/*
 * Checks pinyin initials from StringHelper and a Contacts subclass that shows names grouped under
 * their first initial, with a side bar of 27 letters. The widget builds its adapter
 * asynchronously, so Backend.idleUntil waits for it before the groups are read. A touch on the
 * side bar is placed by slot arithmetic over the bar's height, and the last part checks when a new
 * list replaces the groups already shown.
 */
package cn.fenrilio.android.widget.contacts;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.StringHelper;

import com.example.android_custom_widget_master.R;
import com.obveria.testsupport.Backend;

/** Contacts: grouping A–Z by the pinyin initial, "#" for the rest, and the side bar's letter jump. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * split("") yields one string per character, 27 in all: A to Z, then "#" as index 26.
	 */
	static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

	/**
	 * A minimal Contacts over plain strings: the configure hooks return their argument unchanged,
	 * checkAttribute returns the name itself as the text to group by, and every row is a 60 px
	 * TextView.
	 */
	static class Names extends Contacts<String> {
		Names(Context context) {
			super(context);
		}

		public String[] configureTexts() {
			return LETTERS;
		}

		public ExpandableListView configureListView(ExpandableListView listView) {
			return listView;
		}

		public ContactsSideBar configureSideBar(ContactsSideBar sideBar) {
			return sideBar;
		}

		public TextView configureTextView(TextView text) {
			return text;
		}

		public String checkAttribute(String t) {
			return t;
		}

		private View row(String text) {
			TextView view = new TextView(getContext());
			view.setText(text);
			view.setHeight(60);
			return view;
		}

		public View configureGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent, String name) {
			return row(name);
		}

		public View configureChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent, OnItemClickListener<String> onItemClickListener, String t) {
			return row(t);
		}
	}

	@Test
	public void initialsOfMixedChineseAndLatinNames() {
		// Chinese characters give their pinyin initial, while Latin letters and digits are kept,
		// uppercased: "张三Tom" becomes Z, S, then T, O, M.
		assertEquals("ZSTOM", StringHelper.getPinYinHeadChar("张三Tom"));
		assertEquals("LUCYW", StringHelper.getPinYinHeadChar("lucy王"));
		assertEquals("1HD", StringHelper.getPinYinHeadChar("1号店"));
	}

	@Test
	public void itemsAreGroupedByInitialAndTheSideBarJumpsToTheGroup() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Names contacts = new Names(activity);
		activity.setContentView(contacts);
		contacts.showItem(Arrays.asList("张三", "Tom", "李四", "王五", "阿里", "123", "刘备", "lucy", "钱七", "赵六"));
		ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.contacts_list_view);
		// The adapter is set asynchronously, so this waits for it before reading groups.
		Backend.idleUntil(() -> list.getExpandableListAdapter() != null);

		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder groups = new StringBuilder();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			groups.append(((TextView) adapter.getGroupView(i, true, null, list)).getText()).append(':');
			for (int j = 0; j < adapter.getChildrenCount(i); j++)
				groups.append(((TextView) adapter.getChildView(i, j, false, null, list)).getText()).append(' ');
		}
		// Groups follow the side bar's order, with "#" last for names starting with a digit;
		// within a group, names keep their input order (李四, 刘备, lucy).
		assertEquals("A:阿里 L:李四 刘备 lucy Q:钱七 T:Tom W:王五 Z:张三 赵六 #:123 ", groups.toString());

		// touching "Q" on the side bar shows the letter and brings group Q (row 6) to the top
		ContactsSideBar sideBar = (ContactsSideBar) contacts.findViewById(R.id.contacts_side_bar);
		TextView letter = (TextView) contacts.findViewById(R.id.contacts_text);
		// Each slot is height / 27 tall; index 16 is Q, and the extra 0.5 puts the touch at the
		// middle of that slot.
		float y = sideBar.getHeight() * (16 + 0.5f) / LETTERS.length;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("Q", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		// Flattened rows: A header 0, 阿里 1, L header 2, its three names 3 to 5, so the Q header is
		// row 6.
		assertEquals(6, list.getFirstVisiblePosition());
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// Lifting the finger hides the letter again.
		assertEquals(View.GONE, letter.getVisibility());

		// new lists: the shown groups stay whole until the last list's groups replace them
		contacts.showItem(Arrays.asList("张三"));
		// Right after both calls the old adapter still shows all 7 groups, and Z (group 5) still
		// has 赵六 as its second child. Once the new adapter arrives it holds only the last list:
		// one group, Q, with two names.
		contacts.showItem(Arrays.asList("钱七", "齐八"));
		assertEquals(7, adapter.getGroupCount());
		assertEquals("赵六", ((TextView) adapter.getChildView(5, 1, false, null, list)).getText().toString());
		Backend.idleUntil(() -> list.getExpandableListAdapter() != adapter);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
	}
}
