/*
 * Abstract grid widget that inflates a layout with a GridView, lets subclasses configure it and
 * build one view per item, and shows those views as grid cells. addCate builds a view through
 * configureItem, tags it with its item and forwards its clicks to the OnCateClickListener. show
 * then sets an adapter over the collected views, so items are added before show is called.
 */
package cn.fenrilio.android.widget.ninehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NineHouse<T> extends LinearLayout {

	private GridView gridView;
	private OnCateClickListener onCateClickListener;
	private List<View> viewList = new ArrayList<View>();

	public NineHouse(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.nine_house, this);
		gridView = configureGridView((GridView) findViewById(R.id.nine_house_grid_view));
	}
	
	protected abstract GridView configureGridView(GridView gridView);

	protected abstract View configureItem(T t);
	
	

	public void addCate(T t) {
		viewList.add(createItem(t));
	}

	public void show() {
		gridView.setAdapter(new AdapterShopCate(getContext(), 0, viewList));
	}

	private View createItem(T t) {
		View item = configureItem(t);
		// The tag lets the listener get the item back from the clicked view with getTag.
		item.setTag(t);
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setting it after addCate still works.
				if (null != onCateClickListener)
				    onCateClickListener.onCateClick(v);
			}
		});
		return item;
	}

	public void setOnCateClickListener(OnCateClickListener onCateClickListener) {
		this.onCateClickListener = onCateClickListener;
	}

	public static interface OnCateClickListener {
		public abstract void onCateClick(View view);
	}

	private class AdapterShopCate extends ArrayAdapter<View> {

		public AdapterShopCate(Context context, int textViewResourceId,
				List<View> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns the pre-built view for the position and ignores convertView, since each item
			// owns its view; the resource id 0 is never inflated.
			return getItem(position);
		}

	}

}
