/*
 * Backs a list of marketing statistics rows, each showing an order number, a time, a goods count
 * and a total amount from MarketActivityEntity.Son. It extends BaseAdapter directly, so the row
 * count comes from the list held by the constructor and getView reads entries from that list by
 * position. The LayoutInflater is built once from the Context in the constructor and reused for
 * every inflate.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.MarketActivityEntity;

import java.util.List;

/**
 * 营销统计适配器
 */
public class MarketActivityAdapter extends BaseAdapter {
	private Context context;
	private List<MarketActivityEntity.Son> list;
	private LayoutInflater inf;

	public MarketActivityAdapter(Context context, List<MarketActivityEntity.Son> list) {
		super();
		this.context = context;
		this.list = list;
		this.inf = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list given to the constructor throws NullPointerException here, the first time
		// the count is asked for.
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
			convertView = inf.inflate(R.layout.market_activity_adapter, null);
			holder = new ViewHolder();

			holder.order_number_sales = (TextView) convertView.findViewById(R.id.order_number_sales);// 获取编号控件
			holder.statis_time = (TextView) convertView.findViewById(R.id.statis_time);// 获取时间控件
			holder.good_num_sales = (TextView) convertView.findViewById(R.id.good_num_sales);// 商品数量
			holder.sum_price = (TextView) convertView.findViewById(R.id.sum_price);// 总金额

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		holder.order_number_sales.setText(list.get(position).getOrder_sn());// 编号
		// Each setter indexes the list again at the same position, so all four values come from
		// one entry.
		holder.statis_time.setText(list.get(position).getAdd_time());// 时间
		holder.good_num_sales.setText(list.get(position).getOrder_num());// 商品数量
		holder.sum_price.setText(list.get(position).getAll_price());// 总金额
		return convertView;
	}

	public class ViewHolder {
		private TextView order_number_sales;// 编号
		private TextView statis_time;// 时间
		private TextView good_num_sales;// 商品数量
		private TextView sum_price;// 订单总金额
	}
}
