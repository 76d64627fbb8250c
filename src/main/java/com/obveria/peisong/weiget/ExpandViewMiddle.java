/*
 * Shows a single-column list of sort options and reports the chosen option's id and name to a
 * listener. The constructors only store the context; nothing is inflated until setList hands over
 * the entries and runs init, which inflates the layout, builds an ExpandMiddleAdapter over that
 * same list and hooks its item clicks. A click looks up the entry by position in onlyList.
 */
package com.obveria.peisong.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.adapter.ExpandMiddleAdapter;
import com.obveria.peisong.entity.SortEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有一列表格
 */
public class ExpandViewMiddle extends RelativeLayout{

	private Context context;
	private ListView mListView;
	private ExpandMiddleAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private List<SortEntity> onlyList = new ArrayList<>();

	public ExpandViewMiddle(Context context) {
		super(context);
		this.context = context;
	}

	public ExpandViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ExpandViewMiddle(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	/**
	 * Must be called before the panel shows anything; each call runs init, which inflates the
	 * layout into this view.
	 */
	public void setList(List<SortEntity> list){
		this.onlyList = list;
		init(context);
	}

	private void init(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_expand_pop_only, this, true);
		setBackgroundColor(getResources().getColor(R.color.popup_main_background));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new ExpandMiddleAdapter(context, onlyList,R.drawable.choose_eara_item_selector);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ExpandMiddleAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The listener is read at click time, so it may be set before or after setList;
				// with none set, clicks are ignored.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(onlyList.get(position).getSortId(), onlyList.get(position).getSortName());
				}
			}
		});
	}

	public void setOnSelectListener(
			OnSelectListener mOnSelectListener) {
		this.mOnSelectListener = mOnSelectListener;
	}

	public interface OnSelectListener{
		void getValue(String sortId, String showText);
	}


}
