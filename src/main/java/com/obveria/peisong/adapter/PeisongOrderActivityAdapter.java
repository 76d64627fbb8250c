/*
 * Binds each PeisongOrderEntity in a caller-supplied list to one row of the peisong_order_adapter
 * layout, showing order number, time, order count and total amount. The adapter keeps the list
 * reference it is given, so the row count follows that list's current size. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.entity.PeisongOrderEntity;

import java.util.List;

/**
 * 配送订单适配器
 */
public class PeisongOrderActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller; getCount and getView read it directly on every call.
	 */
	private List<PeisongOrderEntity> list;
	private LayoutInflater inf;

	public PeisongOrderActivityAdapter(Context context, List<PeisongOrderEntity> list) {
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
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// once and its four TextViews are cached in the holder; recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.peisong_order_adapter, null);
			holder = new ViewHolder();
			holder.pei_order_number = (TextView) convertView.findViewById(R.id.pei_order_number);// 订单号
			holder.pei_statis_date = (TextView) convertView.findViewById(R.id.pei_statis_date);// 时间
			holder.pei_order_num = (TextView) convertView.findViewById(R.id.pei_order_num);// 订单数量
			holder.pei_all_order = (TextView) convertView.findViewById(R.id.pei_all_order);// 总金额
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		holder.pei_order_number.setText(list.get(position).getOrder_sn());// 订单号
		// All four fields are set on every call because a recycled row still shows the previous
		// order's text.
		holder.pei_statis_date.setText(list.get(position).getAdd_time());// 时间
		holder.pei_order_num.setText(list.get(position).getOrder_num());// 订单数量
		holder.pei_all_order.setText(list.get(position).getAll_price());// 总金额
		return convertView;
	}

	public class ViewHolder {
		private TextView pei_order_number;// 订单号
		private TextView pei_statis_date;// 时间
		private TextView pei_order_num;// 订单数量
		private TextView pei_all_order;// 总金额
	}
}
