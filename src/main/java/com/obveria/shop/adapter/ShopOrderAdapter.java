/*
 * Lists a merchant's orders, each row showing an order number, a goods count, a total amount and a
 * coloured status label. It extends BaseAdapter over the list held by the constructor, reading
 * entries by position, and builds its LayoutInflater once. Most of getView maps the order status
 * code to a Chinese label and a colour resource looked up through the Context.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.ShopOrderEntity;

import java.util.List;

/**
 * 商家订单适配器
 */
public class ShopOrderAdapter extends BaseAdapter {

	private List<ShopOrderEntity> list;
	private LayoutInflater inf;
	private Context context;

	public ShopOrderAdapter(Context context, List<ShopOrderEntity> list) {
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
		// Returns the position itself, not the order, and getView reads the list directly instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inf.inflate(R.layout.shop_order_adapter, null);
			holder = new ViewHolder();
			holder.order_number = (TextView) convertView.findViewById(R.id.order_number);// 订单号
			holder.shop_order_num = (TextView) convertView.findViewById(R.id.shop_order_num);// 商品数量
			holder.statis_date = (TextView) convertView.findViewById(R.id.statis_date);// 订单状态
			holder.all_order = (TextView) convertView.findViewById(R.id.all_order);// 订单总金额

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//订单状态
        String order_status  =list.get(position).getOrder_status();
        // The status codes are checked in this order: "0" untreated, "11" preparing goods, "12"
        // delivering, "13" completed, "4" refund requested, "5" refunded and "6" cancelled. Codes
        // "2" and "3" also read as completed but use the cancelled colour. A null status throws
        // NullPointerException. A code matching none of these leaves the label text and colour as
        // the row's previous use set them.
        if(order_status.equals("0")){
            holder.statis_date.setText("未处理");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.untreated));
        }else  if(order_status.equals("11")){
            holder.statis_date.setText("配货中");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.sending));
        }else  if(order_status.equals("12")){
            holder.statis_date.setText("配送中");
            // Delivering ("12") and completed ("13") share the complete_order colour, so only the
            // text tells them apart.
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.complete_order));
        }else  if(order_status.equals("13")){
            holder.statis_date.setText("已完成");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.complete_order));
        }else  if(order_status.equals("4")){
            holder.statis_date.setText("申请退款");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.refunded));
        }else  if(order_status.equals("5")){
            holder.statis_date.setText("退款成功 ");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.refund_success));
        }else  if(order_status.equals("6")){
            holder.statis_date.setText("已取消 ");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.canceled));
        }else  if(order_status.equals("2")){
            holder.statis_date.setText("已完成 ");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.canceled));
        }else  if(order_status.equals("3")){
            holder.statis_date.setText("已完成");
            holder.statis_date.setTextColor(context.getResources().getColor(R.color.canceled));
        }

        //数据填充
		holder.order_number.setText(list.get(position).getOrder_sn());//订单号
		// The goods count and the total are shown exactly as the entity returns them, with no unit
		// or formatting added.
		holder.shop_order_num.setText(list.get(position).getGoods_num());//商品数量
		holder.all_order.setText(list.get(position).getAll_price());//总金额
		return convertView;
	}

	public class ViewHolder {
		private TextView order_number;// 订单号
		private TextView shop_order_num;// 商品数量
		private TextView statis_date;// 订单状态
		private TextView all_order;// 订单总金额
	}
}
