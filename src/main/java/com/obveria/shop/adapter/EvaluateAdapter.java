/*
 * Turns a list of order goods into list rows that show only the goods name. ArrayAdapter holds and
 * indexes the list, and each row is recycled through a holder stored in the view tag.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.EvaluateListEntity;

import java.util.List;

/**
 * 待评价商品适配器
 */
public class EvaluateAdapter extends ArrayAdapter<EvaluateListEntity> {

	public EvaluateAdapter(Context context, List<EvaluateListEntity> list) {
		// getView inflates its own layout, so the 0 resource id passed here is not used for rows.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; a recycled view already
		// carries its holder, so only the text is rewritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_evaluate_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.good_name);// 商品名称
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/** 初始化数据 */
		viewHolder.name.setText(getItem(position).getGoods_name());
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
	}
}
