/*
 * Shows items in a GridView, inflated from a horizontal or a vertical layout, with an optional
 * leading "function" cell. Subclasses supply the orientation, the function cell, each item view
 * and the grid sizing through abstract hooks. createItem and deleteItem change the one list that
 * the inner ArrayAdapter reads, then refresh the grid. When isFunctionView returns true, index 0
 * of that list holds null as a placeholder. Taps on the placeholder go to onFunctionClick, and
 * taps and long presses on other cells report their item to the registered listener.
 */
package cn.fenrilio.android.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 * 
 * @param <T>
 */
public abstract class Album<T> extends LinearLayout implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Shared with the adapter, which is built on this same list, so every change here must be
	 * followed by notifyDataSetChanged to reach the grid.
	 */
	private List<T> views;
	private GridViewAdapter adapter;
	private GridView gridView;
	private OnAlbumItemClickListener<T> onAlbumItemClickListener;

	public Album(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.views = new ArrayList<T>();
		// These hooks run from the constructor, before a subclass's own field initializers, so
		// their results must not depend on subclass fields.
		initView();
		initListener();
		initInfo();
	}

	private void initView() {
		if (configureOrientation())
			LayoutInflater.from(getContext()).inflate(R.layout.album_horizontal, this);
		else
			LayoutInflater.from(getContext()).inflate(R.layout.album_vertical, this);
		this.gridView = (GridView) findViewById(R.id.photograph_grid_view);
	}

	private void initListener() {
		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnItemLongClickListener(this);
	}

	private void initInfo() {
		this.adapter = new GridViewAdapter(getContext(), 1, this.views);
		this.gridView.setAdapter(adapter);
	}

	/**
	 * Replaces the whole content, and puts the placeholder back first when it is enabled; e.g. [a,
	 * b] with function view gives [null, a, b].
	 */
	public void createItem(List<T> views) {
		this.views.clear();
		if (isFunctionView())
			this.views.add(null);
		this.views.addAll(views);
		notifyDataSetChanged();
	}

	public void createItem(T view) {
		// Inserts first among the items, after the placeholder, which an empty list gets first.
		if (isFunctionView() && this.views.isEmpty())
			this.views.add(null);
		// Example with function view: [null, a] plus b gives [null, b, a]; without it, [a] plus b
		// gives [b, a].
		this.views.add(isFunctionView() ? 1 : 0, view);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to view, so passing null would remove the placeholder.
	 */
	public void deleteItem(T view) {
		this.views.remove(view);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Gives the subclass a chance to resize or reconfigure the grid for the new count before
		// the adapter redraws.
		configureGridView(this.gridView, this.adapter);
		this.adapter.notifyDataSetChanged();
	}

	public void setOnAlbumItemClickListener(OnAlbumItemClickListener<T> onAlbumItemClickListener) {
		this.onAlbumItemClickListener = onAlbumItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener must be set before any tap, because both branches call it directly.
		if (isFunctionView() && position == 0)
			this.onAlbumItemClickListener.onFunctionClick(view);
		else
			this.onAlbumItemClickListener.onItemClick(this.adapter.getItem(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isFunctionView() || position != 0)
			this.onAlbumItemClickListener.onItemLongClick(this.adapter.getItem(position));
		// Returns false, so the long press is reported as not consumed.
		return false;
	}

	private class GridViewAdapter extends ArrayAdapter<T> {

		public GridViewAdapter(Context context, int resource, List<T> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The placeholder is found by its null item, and its view is built without
			// convertView.
			if (isFunctionView() && getItem(position) == null)
				return configureFunctionView();
			else
				return configureItemView(position, convertView, parent, getItem(position));
		}

	}

	/**
	 * 是否开启新建Item
	 * 
	 * @return
	 */
	protected abstract boolean isFunctionView();

	/**
	 * 配置Ablum以水平(true)还是以垂直(false)的排列方式展现
	 * 
	 * @return
	 */
	protected abstract boolean configureOrientation();

	protected abstract View configureFunctionView();

	protected abstract void configureGridView(GridView gridView, Adapter adapter);

	protected abstract View configureItemView(int position, View convertView, ViewGroup parent, T view);

	public static interface OnAlbumItemClickListener<T> {

		public void onItemClick(T view);

		public void onItemLongClick(T view);

		public void onFunctionClick(View view);
	}

}
