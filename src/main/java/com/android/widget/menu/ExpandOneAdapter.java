/*
 * Single-column drop-down adapter: one row per element of the list, showing getFatherTitle,
 * reusing the right-column row layout. The row at selectPos is painted in the selected color and
 * the rest in the unselected color. Unlike the two-column adapters, a tap only reports the row's
 * position to the OnItemClickListener. The highlight changes only when a caller passes a position
 * to setSelectedPosition.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 * 描述：下拉列表单列适配器
 */

public class ExpandOneAdapter<T extends ExpandViewEntity> extends BaseAdapter implements View.OnClickListener {
    private int selectPos = -1;// 选中的位置
    private Context context;
    private Drawable selectDraw;
    private List<T> list;


    /**
     * drawId must name a drawable resource; it is resolved here, so an unknown id fails at
     * construction rather than at draw time.
     */
    public ExpandOneAdapter(Context context, List<T> list, int drawId) {
        super();
        this.context = context;
        this.list = list;
        this.selectDraw = context.getResources().getDrawable(drawId);

    }

    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Changes only the highlight and redraws; the click listener is not called.
     */
    public void setSelectedPosition(int position) {
        selectPos = position;
        notifyDataSetChanged();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
            mHolder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            mHolder.adapter_item_right_linearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_item_right_linearLayout);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.adapterText.setText(list.get(position).getFatherTitle());
        if (position == selectPos) {
            mHolder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        } else {
            mHolder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_no_color));
        }
        // The row index is rewritten on the text view's tag at every bind, because a recycled row
        // would otherwise report the position it was first bound to.
        mHolder.adapterText.setTag(position);
        mHolder.adapterText.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds the position set in getView, so the listener receives the row index,
            // not the data element.
            mOnItemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public class ViewHolder {
        private TextView adapterText;
        private LinearLayout adapter_item_right_linearLayout;
    }
}
