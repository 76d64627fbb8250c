/*
 * Renders exchange records as rows showing the item name, a count suffixed with 个, an order state,
 * an order code and a picture. getView reuses recycled rows through a ViewHolder stored in the tag
 * and fetches the row's ConvertEntity with getItem. It then sets every field on each call, so no
 * text or colour carries over from an earlier item. Universal Image Loader loads the picture
 * asynchronously with options from ImageLoaderUtil.getPoints(). The Context kept by the
 * constructor is used only to look up the state colours.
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
import com.obveria.shop.entity.ConvertEntity;

import java.util.List;

public class ConvertAdapter extends ArrayAdapter<ConvertEntity> {
    private Context context;
    public ConvertAdapter(Context context, List<ConvertEntity> convertList) {
        super(context, 0, convertList);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_record, null);
            viewHolder.exchange_name= (TextView) convertView.findViewById(R.id.exchange_name);
            viewHolder.exchange_item_left= (TextView) convertView.findViewById(R.id.exchange_item_left);
            viewHolder.exchange_item_right= (TextView) convertView.findViewById(R.id.exchange_item_right);
            viewHolder.exchange_point= (TextView) convertView.findViewById(R.id.exchange_point);
            viewHolder.exchange_pic= (ImageView) convertView.findViewById(R.id.exchange_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ConvertEntity msgEntity = getItem(position);
        /** 初始化数据 */
        viewHolder.exchange_name.setText(msgEntity.getIntegral_name());
        viewHolder.exchange_item_left.setText(msgEntity.getNum()+"个");
        // The order state string is parsed as an integer, so "0" selects the unfinished label in
        // green and any other number, such as "1" or "2", selects the finished label. A null or
        // non-numeric state throws NumberFormatException.
        if (Integer.valueOf(msgEntity.getOrder_state())== 0){
            viewHolder.exchange_item_right.setText("未完成");
            viewHolder.exchange_item_right.setTextColor(context.getResources().getColor(R.color.convert_green));

        }else {
            viewHolder.exchange_item_right.setText("已完成");
            viewHolder.exchange_item_right.setTextColor(context.getResources().getColor(R.color.default_title_bg));
        }
        // The order code is prefixed with the 兑换码 label, so code 8842 shows as 兑换码：8842.
        viewHolder.exchange_point.setText("兑换码："+msgEntity.getOrder_code());
        ImageLoader.getInstance().displayImage(msgEntity.getIntegral_pic(),viewHolder.exchange_pic, ImageLoaderUtil.getPoints());
        return convertView;
    }
    private class ViewHolder {
        public TextView exchange_name;
        public TextView exchange_item_left;
        public TextView exchange_item_right;
        public TextView exchange_point;
        private ImageView exchange_pic;

    }
}
