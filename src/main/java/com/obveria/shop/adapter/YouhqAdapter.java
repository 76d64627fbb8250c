/*
 * Lists coupons, each row showing the discount amount followed by 元 and the spending threshold as
 * 满…元可使用, with the amount coloured by the entity's is_man flag. Rows are reused through a
 * ViewHolder kept in the view tag, and every call rebinds the amount, title and colour from
 * getItem. setSelectedPosition records an index in selectedPosition, which starts at -1.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.YouhuiquanEntity;

import java.util.List;

public class YouhqAdapter extends ArrayAdapter<YouhuiquanEntity> {
	private int selectedPosition = -1;

	public YouhqAdapter(Context context, List<YouhuiquanEntity> list) {
		super(context, 0, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_youhuiquan_list_item, null);
			viewHolder.yhq_money = (TextView) convertView
					.findViewById(R.id.yhq_money);
			viewHolder.yhq_title = (TextView) convertView
					.findViewById(R.id.yhq_title);
			viewHolder.biaoti = (TextView) convertView
					.findViewById(R.id.biaoti);
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YouhuiquanEntity msgEntity = getItem(position);
		/** 初始化数据 */
		viewHolder.yhq_money.setText(msgEntity.getSubtract() + "元");
		// For example, satisfy 100 and subtract 10 show 10元 and 满100元可使用.
		viewHolder.yhq_title.setText("满" + msgEntity.getSatisfy() + "元可使用");
		// An is_man of exactly "1" greys the amount and any other value paints it red. A null
		// is_man throws NullPointerException.
		if (msgEntity.getIs_man().equals("1")) {
			viewHolder.yhq_money.setTextColor(Color.GRAY);
		} else {
			viewHolder.yhq_money.setTextColor(Color.RED);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView yhq_money;
		public TextView yhq_title;
		public TextView biaoti;
		public LinearLayout ll;
	}
}
