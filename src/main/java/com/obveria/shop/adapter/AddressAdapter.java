/*
 * Shows saved delivery addresses, one row per AddressEntity, with consignee, phone, full address
 * and a default marker. ArrayAdapter supplies the count and items; getView inflates its own row
 * layout and caches the row's views in a ViewHolder tag for reuse.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.AddressEntity;

import java.util.List;

/**
 * 收货地址适配器
 */
public class AddressAdapter extends ArrayAdapter<AddressEntity> {

	public AddressAdapter(Context context, List<AddressEntity> list) {
		// Resource id 0 is passed because getView inflates activity_address_list_item itself and
		// never uses ArrayAdapter's default row.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_address_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);// 收货人
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);// 电话
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);// 地址
			viewHolder.state = (TextView) convertView.findViewById(R.id.state);// 默认地址标记
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressEntity addressEntity = getItem(position);
		/** 初始化数据 */
		viewHolder.name.setText(addressEntity.getConsignee());
		viewHolder.phone.setText(addressEntity.getPhone_tel());
		// address_1 and address are joined with no separator between them.
		viewHolder.address.setText(addressEntity.getAddress_1() + addressEntity.getAddress());
		// type为"1"是默认地址
		if ("1".equals(addressEntity.getType())) {
			// Both branches set visibility because a recycled row keeps the marker state of the
			// address it last showed.
			viewHolder.state.setVisibility(View.VISIBLE);
		} else {
			viewHolder.state.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public TextView phone;
		public TextView address;
		public TextView state;
	}
}
