package com.obveria.peisong.weiget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.entity.SortEntity;

/** The one-column choice list: a row per entry, and a pick gives the entry's id and name. */
@RunWith(RobolectricTestRunner.class)
public class ExpandViewMiddleTest {

	@Test
	public void aRowPerEntryAndAPickGivesItsIdAndName() {
		ExpandViewMiddle middle = new ExpandViewMiddle(RuntimeEnvironment.getApplication());
		List<String> picked = new ArrayList<String>();
		middle.setOnSelectListener((id, text) -> picked.add(id + " " + text));
		middle.setList(Arrays.asList(new SortEntity("1", "距离最近"), new SortEntity("2", "时间最早")));

		ListView list = (ListView) middle.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_item);
		assertEquals("时间最早", second.getText().toString());
		second.performClick();
		assertEquals("[2 时间最早]", picked.toString());
	}
}
