/*
 * Builds a NineHouse with a 3-column grid and one TextView per item, adds four category texts, and
 * calls show(). It then reads the grid's adapter and clicks the third cell, expecting the listener
 * to receive that cell's view with the item as its tag.
 */
package cn.fenrilio.android.widget.ninehouse;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/** The nine-house grid: the added items laid out by show(), and a click with its item. */
@RunWith(RobolectricTestRunner.class)
public class NineHouseTest {

	@Test
	public void showLaysOutTheAddedItemsAndAClickBringsTheItem() {
		NineHouse<String> nineHouse = new NineHouse<String>(RuntimeEnvironment.getApplication(), null) {
			@Override
			protected GridView configureGridView(GridView gridView) {
				gridView.setNumColumns(3);
				return gridView;
			}

			@Override
			protected View configureItem(String text) {
				TextView item = new TextView(getContext());
				item.setText(text);
				return item;
			}
		};
		List<Object> clicked = new ArrayList<Object>();
		// The listener receives the clicked view, and its tag carries the item, so clicked
		// collects items, not views.
		nineHouse.setOnCateClickListener(view -> clicked.add(view.getTag()));
		for (String text : new String[] { "水果", "蔬菜", "粮油", "饮料" }) {
			nineHouse.addCate(text);
		}
		// show() comes after every addCate; the adapter then reports all four items.
		nineHouse.show();

		GridView grid = (GridView) nineHouse.findViewById(R.id.nine_house_grid_view);
		assertEquals(4, grid.getAdapter().getCount());
		TextView third = (TextView) grid.getAdapter().getView(2, null, grid);
		assertEquals("粮油", third.getText().toString());
		// The click goes to the cell view itself, not through the grid's item click, and still
		// reaches the listener.
		third.performClick();
		assertEquals("[粮油]", clicked.toString());
	}
}
