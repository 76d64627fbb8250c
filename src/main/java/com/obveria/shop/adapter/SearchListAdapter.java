/*
 * Lists goods found by a scan search, one row per entity with image, name and price. Entities come
 * from ArrayAdapter's backing list, the image is loaded asynchronously by the shared ImageLoader,
 * and rows are recycled through a holder in the view tag.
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
import com.obveria.shop.entity.SearchListEntity;

import java.util.List;

/**
 * 扫一扫搜索商品适配器
 */
public class SearchListAdapter extends ArrayAdapter<SearchListEntity> {

	public SearchListAdapter(Context context, List<SearchListEntity> list) {
		// getView supplies its own layout, so the 0 resource id is not used for rows.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_search_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);// 商品图片
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);// 商品名称
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);// 价格
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SearchListEntity goodsEntity = getItem(position);
		// Runs on each bind so a recycled ImageView is retargeted at this row's image URL.
		ImageLoader.getInstance().displayImage(goodsEntity.getGoods_img(), viewHolder.goods_img, ImageLoaderUtil.getPoints());
		/** 初始化数据 */
		viewHolder.goods_name.setText(goodsEntity.getGoods_name());
		// Price text is copied from the entity as is, with no parsing or currency formatting.
		viewHolder.price.setText(goodsEntity.getPrice());
		return convertView;
	}

	private class ViewHolder {
		public ImageView goods_img;
		public TextView goods_name;
		public TextView price;
	}
}
