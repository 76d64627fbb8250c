/*
 * Binds a list of rating entities to rows of the item_appraise layout, reusing recycled rows
 * through a ViewHolder kept in the view tag. Each row shows the nickname, review text, time and
 * type as text, and parses the score string into the RatingBar.
 */
package com.obveria.peisong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.entity.PeisongPingjiaEntity;

import java.util.List;

public class PeisongPingjiaAdapter extends BaseAdapter {

	private Context context;
	private List<PeisongPingjiaEntity> list;
	private LayoutInflater inf;
	public PeisongPingjiaAdapter(Context context,
			List<PeisongPingjiaEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inf.inflate(R.layout.item_appraise, null);
			holder = new ViewHolder();
			holder.appraise_name = (TextView) convertView
					.findViewById(R.id.appraise_name);
			holder.appraise_content = (TextView) convertView
					.findViewById(R.id.appraise_content);
			holder.appraise_date = (TextView) convertView
					.findViewById(R.id.appraise_date);
			holder.appraise_type = (TextView) convertView
					.findViewById(R.id.appraise_type);
			holder.appraise_rating = (RatingBar) convertView
					.findViewById(R.id.appraise_rating);
			// The tag lets later calls that receive this recycled view skip the five findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.appraise_name.setText(list.get(position).getUser_nickname());
		holder.appraise_content.setText(list.get(position).getRev_text());
		holder.appraise_date.setText(list.get(position).getAdd_time());
		holder.appraise_type.setText(list.get(position).getRev_type());
		// Float.parseFloat throws NumberFormatException for non-numeric text and
		// NullPointerException for null, so every score must be a decimal string; "4" sets a
		// rating of 4.0.
		holder.appraise_rating.setRating(Float.parseFloat(list.get(position)
				.getScore()));
		return convertView;
	}

	public class ViewHolder {
		private TextView appraise_name;
		private TextView appraise_content;
		private TextView appraise_date;
		private TextView appraise_type;
		private RatingBar appraise_rating;
	}
}
