/*
 * Lists Baidu map points of interest for address selection, showing each PoiInfo's name and
 * address read directly from its public fields. Rows are recycled through a holder in the view
 * tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obveria.o2oonesendshop.R;

import java.util.List;

/**
 * 地图选择地址适配器
 */
public class SelectAddressAdapter extends ArrayAdapter<PoiInfo> {

	public SelectAddressAdapter(Context context, List<PoiInfo> list) {
		// getView inflates its own item layout, so the 0 resource id is not used for rows.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_selece_address, null);
			viewHolder = new ViewHolder();
			viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);// 名称
			viewHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);// 地址
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem reads from the list given to the constructor, which ArrayAdapter holds.
		PoiInfo poiInfo = getItem(position);
		/** 初始化数据 */
		viewHolder.item_name.setText(poiInfo.name);
		viewHolder.item_address.setText(poiInfo.address);
		return convertView;
	}

	private class ViewHolder {
		public TextView item_name;
		public TextView item_address;
	}
}
