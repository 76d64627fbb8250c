/*
 * Lists gift-centre items redeemable with points, each showing a picture, name, spec text, a price
 * suffixed with 积分 and a redeemability label. getView reads the row's GiftCenterSonEntity before
 * deciding whether to inflate a new row or reuse one, then binds every field. Universal Image
 * Loader loads the picture with ImageLoaderUtil.getPoints() options. The constructor keeps the
 * Context for the colour lookups.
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
import com.obveria.shop.entity.IntegeralShopEntity;

import java.util.List;

public class IntegeralShopAdapter extends ArrayAdapter<IntegeralShopEntity.GiftCenterSonEntity> {
    private Context context;
	public IntegeralShopAdapter(Context context, List<IntegeralShopEntity.GiftCenterSonEntity> list) {
		super(context, 0, list);
        this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        IntegeralShopEntity.GiftCenterSonEntity msgEntity = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_inegeral_shop, null);
			viewHolder.gift_pic = (ImageView) convertView.findViewById(R.id.gift_pic);
            viewHolder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.forum_introduce = (TextView) convertView.findViewById(R.id.forum_introduce);
            viewHolder.gift_item_left = (TextView) convertView.findViewById(R.id.gift_item_left);
            viewHolder.gift_item_right = (TextView) convertView.findViewById(R.id.gift_item_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(msgEntity.getIntegral_pic(), viewHolder.gift_pic, ImageLoaderUtil.getPoints());
		/** 初始化数据 */
        viewHolder.gift_name.setText(msgEntity.getIntegral_name());
        viewHolder.forum_introduce.setText(msgEntity.getIntegral_spec());
        // The price is concatenated as text, so a price of 500 shows as 500积分.
        viewHolder.gift_item_left.setText(msgEntity.getIntegral_price()+"积分");
        // The result type is parsed as an integer. A value of 1 shows the fixed 可兑换 label in blue,
        // while any other number, such as 0 or 2, shows the entity's own result text in the
        // divider colour. A null or non-numeric type throws NumberFormatException.
        if (Integer.valueOf(msgEntity.getResult_type()) == 1){
            viewHolder.gift_item_right.setText("可兑换");
            viewHolder.gift_item_right.setTextColor(context.getResources().getColor(R.color.gift_center_blue));
        }else{
            viewHolder.gift_item_right.setText(msgEntity.getResult());
            viewHolder.gift_item_right.setTextColor(context.getResources().getColor(R.color.listview_divider_color));
        }
		return convertView;
	}
	private class ViewHolder {
		private ImageView gift_pic;
		private TextView gift_name;
		private TextView forum_introduce;
		private TextView gift_item_left;
		private TextView gift_item_right;
	}
}
