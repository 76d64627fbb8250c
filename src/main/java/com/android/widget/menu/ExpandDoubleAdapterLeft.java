/*
 * Feeds the left column of a two-column drop-down list, with one row per element of the list
 * showing its getFatherTitle text. The row at selectPos is painted in the selected color and every
 * other row in the unselected color. A tap on a row's text moves the selection and refreshes all
 * rows through notifyDataSetChanged. It then reports the new position to the registered
 * OnItemClickListener, so the listener sees the highlight already updated.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 * 描述：多列下拉列表 左侧数据适配器
 */

public class ExpandDoubleAdapterLeft<T extends ExpandViewEntity> extends BaseAdapter implements View.OnClickListener {
    /**
     * -1 means no row is selected, so every row starts in the unselected color.
     */
    private int selectPos = -1;// 选中的位置
    private Context context;
    private List<T> list;
    private Drawable selectedDrawble;


    /**
     * Redraws right away; a value outside the list range simply highlights nothing.
     */
    public void setSelectedPosition(int position) {
        selectPos = position;
        notifyDataSetChanged();
    }

    public ExpandDoubleAdapterLeft(Context context, List<T> list) {
        super();
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list without notifyDataSetChanged, so the caller must trigger a refresh
     * for the new rows to appear.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, not the element; callers needing the data read it from their
     * own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is passed, and caches its three child views in a
     * ViewHolder stored as the view's tag so recycled rows skip findViewById.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_left_adapter, null);
            mHolder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            mHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_item_backgroud);
            mHolder.img = (ImageView) convertView.findViewById(R.id.adapter_img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.adapterText.setText(list.get(position).getFatherTitle());

        //设置选中状态
        if (position == selectPos) {
            mHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        } else {
            mHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_no_color));
            mHolder.img.setImageResource(R.drawable.expand_tab_store_classify_no);
        }


        // The position travels on the text view's tag so the one shared onClick can tell which row
        // was tapped; it is rewritten on every bind because rows are recycled.
        mHolder.adapterText.setTag(position);
        mHolder.adapterText.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The selection is set before the listener runs, so selectPos already equals the tapped
        // row when onItemClick is called.
        setSelectedPosition((Integer) view.getTag());
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, selectPos);
        }

    }

    /**
     普通控件添加setOnItemClickListener*/
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    public class ViewHolder {
        private TextView adapterText;
        private RelativeLayout relativeLayout;
        private ImageView img;
    }
}
