/*
 * Single-column list adapter for SortEntity items. It inflates rows with view holder reuse, shows
 * each sortName, and tags the text view with its position. Clicks go through the adapter's own
 * OnClickListener to the OnItemClickListener set from outside, with that position.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.entity.SortEntity;

import java.util.List;

/**
 * 描述：下拉列表单列适配器(排序选项)
 */
public class ExpandMiddleAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<SortEntity> list;
	private int selectorDrawableRes;// 每行的背景选择器
	private OnItemClickListener mOnItemClickListener;

	public ExpandMiddleAdapter(Context context, List<SortEntity> list, int selectorDrawableRes) {
		super();
		this.context = context;
		this.list = list;
		this.selectorDrawableRes = selectorDrawableRes;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position rather than the entity, so callers index list themselves to
		// get the SortEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflated without a parent, so the root's layout_ attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
			mHolder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
			// The background is set once when the row is inflated, and recycled rows keep it.
			mHolder.adapterText.setBackgroundResource(selectorDrawableRes);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.adapterText.setText(list.get(position).getSortName());
		// The position tag is rewritten on every bind because a recycled row may show a different
		// position; onClick reads it back.
		mHolder.adapterText.setTag(position);
		mHolder.adapterText.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (mOnItemClickListener != null) {
			// The tag is unboxed from Integer to the int position.
			mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		mOnItemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public class ViewHolder {
		private TextView adapterText;
	}
}
