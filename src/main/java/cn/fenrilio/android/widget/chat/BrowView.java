/*
 * Grid of emoticon images, seven per row, built from a map of keys to drawable resource ids.
 * loadBrows copies the map into two parallel lists in the map's iteration order, then installs an
 * adapter that draws each id. A tap reports the key and id at that position. The last position is
 * reported as a delete instead.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowView extends GridView implements AdapterView.OnItemClickListener {

	/**
	 * keys and values are parallel: index i of each comes from the same map entry. loadBrows
	 * appends to both, so a second call adds entries rather than replacing them.
	 */
	private List<String> keys;
	private List<Integer> values;
	private BrowViewPager.OnBrowClickListener onBrowClickListener;

	public BrowView(Context context) {
		super(context);
		this.keys = new ArrayList<String>();
		this.values = new ArrayList<Integer>();
		setGravity(Gravity.CENTER);
		setPadding(10, 10, 10, 0);
		setNumColumns(7);
		setOnItemClickListener(this);
	}

	public void loadBrows(Map<String, Integer> brows) {
		ergodicBrows(brows);
		setAdapter(new BrowAdapter());
	}

	public void setOnBrowClickListener(BrowViewPager.OnBrowClickListener onBrowClickListener){
		this.onBrowClickListener = onBrowClickListener;
	}
	
	private void ergodicBrows(Map<String, Integer> brows) {
		for (Map.Entry<String, Integer> entry : brows.entrySet())
			addBrow(entry.getKey(), entry.getValue());
	}

	private void addBrow(String key, Integer value) {
		this.keys.add(key);
		this.values.add(value);
	}

	/**
	 * getItem and getItemId return placeholders, and the click handler reads the lists by position
	 * instead.
	 */
	public class BrowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call, and convertView is not reused.
			ImageView imageView = new ImageView(getContext());
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageResource(values.get(position));
			return imageView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last map entry in iteration order acts as the delete key; e.g. with 21 entries,
		// position 20 deletes and positions 0 to 19 insert. An ordered map is needed for that
		// choice to be predictable.
		if (position == this.keys.size() - 1) {
			if (this.onBrowClickListener != null)
				this.onBrowClickListener.onDeleteClick();
		} else {
			// Requires the listener to have been set.
			this.onBrowClickListener.onBrowClick(this.keys.get(position), this.values.get(position));
		}
	}

}
