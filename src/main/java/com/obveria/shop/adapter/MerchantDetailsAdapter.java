/*
 * Lists a merchant's goods, each row showing an image, a shortened name, a price, an optional
 * discount label and an add-to-cart button. getView reuses rows through a ViewHolder, binds the
 * item from getItem and attaches a fresh click listener to the cart button on each call. Depending
 * on the shop type, the button either shows a toast or opens SelectSpecificationActivity with the
 * item's spec URL under the extra "url". Both actions use the Context kept by the constructor.
 * substr shortens long names for display.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.o2oonesendshop.R;
import com.obveria.shop.activity.SelectSpecificationActivity;
import com.obveria.shop.entity.ShopGoodsEntity;

import java.util.List;

/**
 * 商家详情适配器
 *
 */
public class MerchantDetailsAdapter extends ArrayAdapter<ShopGoodsEntity> {

	private Context context;

	public MerchantDetailsAdapter(Context context,
								  List<ShopGoodsEntity> shopGoodsEntities) {
		super(context, 0, shopGoodsEntities);
		this.context = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_merchant_goods_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.goods_img = (ImageView) convertView
					.findViewById(R.id.goods_img);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.add_shoppingcart = (ImageView) convertView
					.findViewById(R.id.add_shoppingcart);
			viewHolder.text_youhui = (TextView) convertView
					.findViewById(R.id.youhui_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the row's views untouched and returns the row as it is.
		if (getItem(position) != null) {
			ImageLoader.getInstance().displayImage(
					getItem(position).getGoods_img(), viewHolder.goods_img,
					ImageLoaderUtil.getPoints());

			// The name is cut to 20 characters plus "..." when it has 20 or more characters, so a
			// name of exactly 20 characters still gains "...". A null name throws inside substr.
			viewHolder.title.setText(substr(getItem(position).getGoods_name(),
					0, 20));
			viewHolder.price.setText(getItem(position).getPrice());

			// For type "1" (shop resting) a tap only shows a toast; every row gets its own listener,
			// so a recycled row keeps none from an earlier item.
			if ("1".equals(getItem(position).getShop_type())) {
				viewHolder.add_shoppingcart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.show(context, "此店已休息");
					}
				});

			} else {
				viewHolder.add_shoppingcart
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										SelectSpecificationActivity.class);
								// getItem(position) runs only when the button is tapped, using the
								// final position captured here, so it reads whatever entry sits at
								// that index at tap time.
								intent.putExtra("url",
										getItem(position).getSpec_url());
								context.startActivity(intent);
                            }
                        });

			}
			// Only a null discount name hides the label, and an empty string keeps the label
			// visible with no text.
			if ((getItem(position).getYouhui_name()) != null) {
				viewHolder.text_youhui.setVisibility(View.VISIBLE);
				viewHolder.text_youhui.setText(getItem(position)
						.getYouhui_name());

			} else {
				viewHolder.text_youhui.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView goods_img;
		private TextView title;
		private TextView text_youhui;
		private TextView price;
		private ImageView add_shoppingcart;
		private TextView goods_name;
	}

	/**
	 * start is the start index and end the end index of the cut. For example, a 25-character name with (0, 20)
	 * gives the first 20 characters plus "...", while a 19-character name is returned whole. A
	 * null input throws.
	 */
	public String substr(String oldStr, int start, int end) {

		if (oldStr.length() < end) {
			return oldStr;
		}
		String newstr;

		newstr = oldStr.substring(start, end);
		if (oldStr.length() >= end) {
			newstr += "...";
		}

		return newstr;
	}
}
