/*
 * Shows withdrawal records as rows of amount, request time and a two-way status label. Rows reuse
 * a holder stored in the view tag, and every field is rewritten on each bind.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.ShopWithDrawEntity;

import java.util.List;

/**
 * 提现记录适配器
 */
public class ShopWithDrawAdapter extends BaseAdapter {
	private Context context;
	private List<ShopWithDrawEntity> list;
	/**
	 * Created once in the constructor from the given context.
	 */
	private LayoutInflater inf;

	public ShopWithDrawAdapter(Context context, List<ShopWithDrawEntity> list) {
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
		// Returns the position, not the record.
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
			// Inflated with a null parent, so the item root's layout params are ignored.
			convertView = inf.inflate(R.layout.with_draw_adapter, null);
			holder = new ViewHolder();
			holder.money = (TextView) convertView.findViewById(R.id.money);// 提现金额
			holder.withdraw_text = (TextView) convertView.findViewById(R.id.withdraw_text);// 申请时间
			holder.state = (TextView) convertView.findViewById(R.id.state);// 提现状态
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 提现状态 1处理中 2已完成
		if ("2".equals(list.get(position).getStatus())) {
			holder.state.setText("已完成");
		} else {
			holder.state.setText("处理中");
		}

		// 填充数据
		holder.money.setText(list.get(position).getMoney());// 提现金额
		holder.withdraw_text.setText(list.get(position).getAdd_time());// 申请时间
		return convertView;
	}

	public class ViewHolder {
		private TextView money;// 提现金额
		private TextView withdraw_text;// 申请时间
		private TextView state;// 提现状态
	}
}
