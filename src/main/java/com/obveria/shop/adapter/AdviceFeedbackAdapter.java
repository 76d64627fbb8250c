/*
 * Lists feedback entries from a caller-owned list, showing each description, time and whether a
 * reply exists. Rows are recycled through a ViewHolder kept as the row's tag, so every bind
 * rewrites all three fields.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.AdviceFeedbackEntity;

import java.util.List;

/**
 * 意见反馈适配器
 */
public class AdviceFeedbackAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read directly by getCount and getView, so the list's current size decides how many rows
	 * show.
	 */
	private List<AdviceFeedbackEntity> list;
	private LayoutInflater inf;

	public AdviceFeedbackAdapter(Context context, List<AdviceFeedbackEntity> list) {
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
			// Inflated without a parent, and only when there is no recycled row to reuse.
			convertView = inf.inflate(R.layout.advice_feed_back_adapter, null);
			holder = new ViewHolder();
			holder.advice_feed_des = (TextView) convertView.findViewById(R.id.advice_feed_des);// 反馈描述
			holder.advice_feed_time = (TextView) convertView.findViewById(R.id.advice_feed_time);// 时间
			holder.advice_feed_return = (TextView) convertView.findViewById(R.id.advice_feed_return);// 是否回复
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		holder.advice_feed_des.setText(list.get(position).getFeed_desc());// 反馈描述
		holder.advice_feed_time.setText(list.get(position).getAdd_time());// 时间
		// 是否回复 1否 2是
		if ("2".equals(list.get(position).getIs_return())) {
			// Any is_return value other than "2", including null, shows not-replied.
			holder.advice_feed_return.setText("已回复");
		} else {
			holder.advice_feed_return.setText("未回复");
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView advice_feed_des;// 反馈描述
		private TextView advice_feed_time;// 时间
		private TextView advice_feed_return;// 是否回复
	}
}
