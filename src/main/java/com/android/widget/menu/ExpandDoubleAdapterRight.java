/*
 * Feeds the right column of a two-column drop-down list with the children of one parent entity,
 * using getSonCount for the row count and getSonTitle for each row's text. The shown parent and
 * its position arrive together through notifyDataSetChanged(int, T). The selection is stored as a
 * pair of parent position and child position. A row is highlighted only when both its index and
 * the shown parent match that pair, so switching parents never carries a highlight onto a
 * same-numbered child of another parent.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/**
 * 描述：多列下拉列表 右侧数据适配器
 */

public class ExpandDoubleAdapterRight<T extends ExpandViewEntity> extends BaseAdapter implements View.OnClickListener {
    private T SecondList;
    private Context context;
    private int selectPos = -1;// 选中的位置
    /**
     * Together with selectPos, records which parent the chosen child belongs to; -1 means nothing
     * has been chosen yet.
     */
    private int selectPosAtFather = -1;
    /**
     * Position of the parent whose children are currently shown, set only by
     * notifyDataSetChanged(int, T).
     */
    private int fatherPos = -1;

    public void setSelectedPosition(int fatherPos, int position) {
        selectPosAtFather = fatherPos;
        selectPos = position;
        notifyDataSetChanged();
    }

    public ExpandDoubleAdapterRight(Context context, T SecondList) {
        super();
        this.context = context;
        this.SecondList = SecondList;

    }

    /**
     * Call this whenever the left column changes parent: it replaces the children source and the
     * parent position before redrawing.
     */
    public void notifyDataSetChanged(int fatherPos, T SecondList) {
        this.fatherPos = fatherPos;
        this.SecondList = SecondList;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null parent yields zero rows, so getView is never asked to read from it.
        return SecondList == null ? 0 : SecondList.getSonCount();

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
        ExpandDoubleAdapterRight.ViewHolder mHolder = new ExpandDoubleAdapterRight.ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
            mHolder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            mHolder.adapter_item_right_linearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_item_right_linearLayout);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ExpandDoubleAdapterRight.ViewHolder) convertView.getTag();
        }
        mHolder.adapterText.setText(SecondList.getSonTitle(position));

        // Example: child 2 of parent 1 was chosen (selectPosAtFather 1, selectPos 2); after
        // switching to parent 3, fatherPos is 3, so row 2 gets the plain color.
        if (position == selectPos&&selectPosAtFather==fatherPos) {
            mHolder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_son_select_color));
        } else {
            mHolder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        }


        mHolder.adapterText.setTag(position);
        mHolder.adapterText.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The chosen child is tagged with the parent currently shown, which lets the highlight
        // come back when that parent is shown again.
        setSelectedPosition(fatherPos,(Integer) view.getTag());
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
        private LinearLayout adapter_item_right_linearLayout;
    }
}
