/*
 * Binds the merchant's own orders to list rows. Each row shows the order number, time, total and a
 * status label, plus two action areas whose visibility depends on the status. Both actions open
 * another screen and pass the row's order id as the "orderId" extra. Rows are recycled through a
 * holder in the view tag, so every bind rewrites the text, the visibility and the listeners for
 * the current position.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.activity.ChooseListActivity;
import com.obveria.shop.activity.EvaluateListActivity;
import com.obveria.shop.entity.MyOrderEntity;

import java.util.List;

/**
 * 我的订单适配器
 */
public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	private List<MyOrderEntity> list;
	/**
	 * Built once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inf;

	public MyOrderAdapter(Context context, List<MyOrderEntity> list) {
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
		// Returns the position boxed as an Integer, not the MyOrderEntity, so the result of
		// getItem cannot be cast to an order.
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
			convertView = inf.inflate(R.layout.activity_my_order_list_item, null);
			holder = new ViewHolder();
			holder.order_number = (TextView) convertView.findViewById(R.id.order_number);// 订单号
			holder.time = (TextView) convertView.findViewById(R.id.time);// 下单时间
			holder.all_order = (TextView) convertView.findViewById(R.id.all_order);// 总金额
			holder.statis_date = (TextView) convertView.findViewById(R.id.statis_date);// 订单状态
			holder.discuss_add_layout = convertView.findViewById(R.id.discuss_add_layout);// 评价
			holder.choose_layout = convertView.findViewById(R.id.choose_layout);// 上架
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 订单状态 1待付款 2待使用 3待评价 5退款
		String order_status = list.get(position).getOrder_status();
		// Maps status codes to labels; for example "3" gives 待评价. Any other code, including null,
		// clears the label so a recycled row keeps no old status.
		if ("1".equals(order_status)) {
			holder.statis_date.setText("待付款");
		} else if ("2".equals(order_status)) {
			holder.statis_date.setText("待使用");
		} else if ("3".equals(order_status)) {
			holder.statis_date.setText("待评价");
		} else if ("5".equals(order_status)) {
			holder.statis_date.setText("退款");
		} else {
			holder.statis_date.setText("");
		}

		// 填充数据
		holder.order_number.setText(list.get(position).getOrder_sn());// 订单号
		holder.time.setText(list.get(position).getAdd_time());// 下单时间
		holder.all_order.setText(list.get(position).getAll_price());// 总金额

		// 待评价的订单可以评价；待使用、待评价的订单（商品已到）可以上架
		final String order_id = list.get(position).getOrder_id();
		// Visibility is set both ways on every bind because a recycled row may still hold another
		// order's state; for example status "2" hides evaluation but shows the choose area.
		holder.discuss_add_layout.setVisibility("3".equals(order_status) ? View.VISIBLE : View.GONE);
		holder.choose_layout.setVisibility("2".equals(order_status) || "3".equals(order_status) ? View.VISIBLE : View.GONE);
		// Listeners are replaced on every bind, and each one captures this row's final order_id,
		// so a recycled row never opens the previous order.
		holder.discuss_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, EvaluateListActivity.class).putExtra("orderId", order_id));
			}
		});
		holder.choose_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ChooseListActivity.class).putExtra("orderId", order_id));
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView order_number;// 订单号
		private TextView time;// 下单时间
		private TextView all_order;// 总金额
		private TextView statis_date;// 订单状态
		private View discuss_add_layout;// 评价
		private View choose_layout;// 上架
	}
}
