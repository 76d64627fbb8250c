/*
 * Lists shops for the index screen, with each row showing an image, name, address, distance text
 * and a shop-type marker. The resource id given to the constructor goes to ArrayAdapter, but
 * getView inflates fragment_index_list_item itself whenever it has no recycled row. A single
 * ImageLoader instance is fetched once in the constructor and reused for every row's image.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.ShopItemEntity;

import java.util.List;

public class IndexShopAdapter extends ArrayAdapter<ShopItemEntity> {
	private ImageLoader loader;

	public IndexShopAdapter(Context context, List<ShopItemEntity> list, int resource) {
		super(context, resource, list);
		loader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_index_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			viewHolder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			viewHolder.item_index_shop_img = (ImageView) convertView.findViewById(R.id.item_index_shop_img);
			viewHolder.item_index_shop_distance = (TextView) convertView.findViewById(R.id.item_index_shop_distance);
			viewHolder.shop_type = (TextView) convertView.findViewById(R.id.shop_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ShopItemEntity msgEntity = getItem(position);
		loader.displayImage(msgEntity.getShop_img(), viewHolder.item_index_shop_img, ImageLoaderUtil.getPoints());
		/** 初始化数据 */
		viewHolder.shop_name.setText(msgEntity.getShop_name());
		viewHolder.shop_address.setText(msgEntity.getShop_address());
		// The distance appears as the raw string from getLong_me, with no formatting or unit added
		// here.
		viewHolder.item_index_shop_distance.setText(msgEntity.getLong_me());
		// Only the exact string "1" shows the type label, and null, "0" or any other value hides
		// it with GONE. Both branches set visibility, so a recycled row never keeps the previous
		// shop's state.
		if("1".equals(msgEntity.getShop_type())){
			viewHolder.shop_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.shop_type.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class ViewHolder {
		public TextView shop_name;
		public TextView shop_address;
		public TextView item_index_shop_distance;
		public TextView shop_type;
		public ImageView item_index_shop_img;
	}
}
