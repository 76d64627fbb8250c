/*
 * Drives an Album subclass whose overrides tie both the leading add cell and the orientation hook
 * to one flag, build plain TextViews for cells, count grid configurations, and set the column
 * count to the adapter's size. One listener records item clicks, long clicks and add-cell clicks
 * into events in call order, so each test can compare the whole sequence at the end. The helpers
 * read items back through the grid's adapter and fire clicks straight at the grid, with no layout
 * or touch dispatch.
 */
package cn.fenrilio.android.widget.album;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/** The album: items with the optional add cell in front, adding and deleting, clicks and long clicks. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * Holds "click", "long" and "add" entries in the order the listener received them; JUnit
	 * builds a fresh instance per test, so each test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Counts configureGridView calls: the first test makes four changes (z, the list, c, the
	 * delete) and expects 4, one per change.
	 */
	private int configured;

	private Album<String> album(boolean functionView) {
		Album<String> album = new Album<String>(RuntimeEnvironment.getApplication(), null) {
			@Override
			protected boolean isFunctionView() {
				return functionView;
			}

			@Override
			protected boolean configureOrientation() {
				return functionView;
			}

			@Override
			protected View configureFunctionView() {
				TextView add = new TextView(getContext());
				add.setText("+");
				return add;
			}

			@Override
			protected void configureGridView(GridView gridView, Adapter adapter) {
				configured++;
				gridView.setNumColumns(adapter.getCount());
			}

			@Override
			protected View configureItemView(int position, View convertView, ViewGroup parent, String item) {
				TextView view = new TextView(getContext());
				view.setText(item);
				return view;
			}
		};
		album.setOnAlbumItemClickListener(new Album.OnAlbumItemClickListener<String>() {
			public void onItemClick(String item) {
				events.add("click " + item);
			}

			public void onItemLongClick(String item) {
				events.add("long " + item);
			}

			public void onFunctionClick(View view) {
				// The function callback receives the add cell's view itself, so recording its text
				// "+" shows it is the view configureFunctionView built.
				events.add("add " + ((TextView) view).getText());
			}
		});
		return album;
	}

	private static List<Object> items(GridView grid) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			items.add(grid.getAdapter().getItem(i));
		}
		return items;
	}

	/**
	 * Builds the cell's view from the adapter and passes the position as the id too. A short click
	 * goes through performItemClick and the grid's item-click listener; a long click calls the
	 * long-click listener directly.
	 */
	private static void click(GridView grid, int position, boolean longClick) {
		View view = grid.getAdapter().getView(position, null, grid);
		if (longClick) {
			grid.getOnItemLongClickListener().onItemLongClick(grid, view, position, position);
		} else {
			grid.performItemClick(view, position, position);
		}
	}

	@Test
	public void withTheAddCellItemsComeAfterItAndItsClicksAreTheFunction() {
		Album<String> album = album(true);
		GridView grid = (GridView) album.findViewById(R.id.photograph_grid_view);
		album.createItem("z");
		// With the add cell on, position 0 holds a null item and real items start at position 1.
		assertEquals(Arrays.asList(null, "z"), items(grid));
		album.createItem(Arrays.asList("a", "b"));
		album.createItem("c");
		album.deleteItem("a");
		// Trace: the list call replaced z with a, b; the single c went to the front of the items,
		// right after the add cell; deleting a leaves null, c, b.
		assertEquals(Arrays.asList(null, "c", "b"), items(grid));
		assertEquals(4, configured);
		assertEquals("+", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

		// Short and long clicks on the add cell give only one "add +" entry, so a long click there
		// records nothing. Position 2 is b and position 1 is c, hence "click b" and "long c".
		click(grid, 0, false);
		click(grid, 0, true);
		click(grid, 2, false);
		click(grid, 1, true);
		assertEquals(Arrays.asList("add +", "click b", "long c"), events);
	}

	@Test
	public void withoutTheAddCellTheFirstPositionIsAnItem() {
		Album<String> album = album(false);
		GridView grid = (GridView) album.findViewById(R.id.photograph_grid_view);
		album.createItem("z");
		assertEquals(Arrays.asList("z"), items(grid));
		album.createItem(Arrays.asList("a", "b"));
		album.createItem("c");
		// The same calls without the add cell put c at position 0, so positions 0 and 1 are c and
		// a.
		assertEquals(Arrays.asList("c", "a", "b"), items(grid));
		click(grid, 0, false);
		click(grid, 1, true);
		assertEquals(Arrays.asList("click c", "long a"), events);
	}
}
