/*
 * Shows point records in list rows, each with a description and a point count taken as text from
 * the entity. Rows are reused through a holder kept in the view tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.PointEntity;

import java.util.List;

/**
 * 积分记录适配器
 */
public class PointRecordAdapter extends BaseAdapter {
	private Context context;
	private List<PointEntity> list;
	private LayoutInflater inf;

	public PointRecordAdapter(Context context, List<PointEntity> list) {
		super();
		this.context = context;
		this.list = list;
		this.inf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the PointEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the item root's layout params are not applied against
			// the list.
			convertView = inf.inflate(R.layout.item_point_record, null);
			holder = new ViewHolder();
			holder.point_record_name = (TextView) convertView.findViewById(R.id.point_record_name);// 积分说明
			holder.point_record_point = (TextView) convertView.findViewById(R.id.point_record_point);// 积分数
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		holder.point_record_name.setText(list.get(position).getName());// 积分说明
		// getPoint returns a String, so setText(CharSequence) is the overload used; an int passed
		// here would instead be read as a resource id.
		holder.point_record_point.setText(list.get(position).getPoint());// 积分数
		return convertView;
	}

	public class ViewHolder {
		private TextView point_record_name;// 积分说明
		private TextView point_record_point;// 积分数
	}
}
