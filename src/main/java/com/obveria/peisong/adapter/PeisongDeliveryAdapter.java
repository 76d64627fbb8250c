/*
 * Binds a list of delivery order entities to rows of the item_center_order layout for a list view.
 * getView inflates a row only when no recycled view is offered. It caches the row's seven
 * TextViews in a ViewHolder stored as the view's tag, and otherwise reuses that holder. Each call
 * maps the order status code to a bracketed label and colour, then copies the consignee, phone,
 * total, time, price and address strings into the row.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.entity.PeisongDeliveryEntity;

import java.util.List;

public class PeisongDeliveryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getCount and getView read its current contents on each call.
	 */
	private List<PeisongDeliveryEntity> list;
	private LayoutInflater inf;

	public PeisongDeliveryAdapter(Context context,
			List<PeisongDeliveryEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity, so a caller that needs the order must index
		// the list.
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
			convertView = inf.inflate(R.layout.item_center_order, null);
			holder = new ViewHolder();
			holder.center_order_name = (TextView) convertView
					.findViewById(R.id.center_order_name);
			holder.center_order_tel = (TextView) convertView
					.findViewById(R.id.center_order_tel);
			holder.center_order_num = (TextView) convertView
					.findViewById(R.id.center_order_num);
			holder.center_order_time = (TextView) convertView
					.findViewById(R.id.center_order_time);
			holder.center_order_pay = (TextView) convertView
					.findViewById(R.id.center_order_pay);
			holder.center_order_states = (TextView) convertView
					.findViewById(R.id.center_order_states);
			holder.center_order_address = (TextView) convertView
					.findViewById(R.id.center_order_address);

			// Storing the holder as the tag lets the else branch skip the findViewById lookups for
			// recycled rows.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Label and colour are set on every branch, so a recycled row never keeps the previous
		// order's status. Codes "12" and "1" show as in delivery and "6" as cancelled. Any other
		// value, including null (equals on a literal returns false), shows as completed; for
		// example "3" gives "[已完成]" in the unrefund colour.
		if("12".equals(list.get(position).getOrder_status())||"1".equals(list.get(position).getOrder_status())){
			holder.center_order_states.setText("[配送中]");
			holder.center_order_states.setTextColor(convertView.getResources().getColor(R.color.alreadly_refund));
		}else if("6".equals(list.get(position).getOrder_status())){
			holder.center_order_states.setText("[已取消]");
			holder.center_order_states.setTextColor(convertView.getResources().getColor(R.color.alreadly_refund));
		}else{
			holder.center_order_states.setText("[已完成]");
			holder.center_order_states.setTextColor(convertView.getResources().getColor(R.color.unrefund));
		}
		holder.center_order_name.setText(list.get(position).getConsignee());
		holder.center_order_tel.setText(list.get(position).getMobile());
		holder.center_order_num.setText(list.get(position).getTotal());
		holder.center_order_time.setText(list.get(position).getAdd_time());
		holder.center_order_pay.setText(list.get(position).getAll_price());
		holder.center_order_address.setText(list.get(position).getAddress());
		return convertView;
	}
	public class ViewHolder {
		private TextView center_order_name;
		private TextView center_order_tel;
		private TextView center_order_num;
		private TextView center_order_time;
		private TextView center_order_pay;
		private TextView center_order_states;
		private TextView center_order_address;
	}
}
