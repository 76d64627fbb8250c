/*
 * Shows a list of EvaluateListEntity items as rows that each display only the goods name. The
 * constructor passes the list to ArrayAdapter and also keeps it in a field, and getView reads each
 * row's entry from that field. A ViewHolder stored as the view's tag holds the row's TextView, so
 * a recycled row skips the findViewById lookup.
 */
package com.obveria.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.shop.entity.EvaluateListEntity;

import java.util.HashMap;
import java.util.List;

public class ChooseAdapter extends ArrayAdapter<EvaluateListEntity> {
    private List<EvaluateListEntity> list;
    private Context mContext;
    private HashMap<String, Integer> alphaInedx;
    public ChooseAdapter(Context context, List<EvaluateListEntity> list) {
        super(context, 0, list);
        this.mContext = context;
        this.list = list;
        alphaInedx = new HashMap<String, Integer>();
    }
    /**
     * Takes an index rather than an entity, so it overloads ArrayAdapter.remove(T) instead of
     * overriding it. It removes straight from the kept list, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        list.remove(position);
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_choose_list_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.good_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        /** 初始化数据 */
        String good_name = list.get(position).getGoods_name();
        // A null goods name passes straight to setText.
        viewHolder.name.setText(good_name);

        return convertView;
    }
    private class ViewHolder {
        public TextView name;
    }
}
