/*
 * Compound view that pairs a ViewPager of emoticon pages with a row of dot indicators, both
 * inflated from its layout. loadBrows adds one dot per page and installs the pager adapter with
 * the caller's listener. It highlights dot 0 at once, and then the dot of each page the pager
 * selects.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public class BrowViewPager extends LinearLayout {

	private LinearLayout indicator;
	private ViewPager viewPager;

	public BrowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.brow_view_pager, this);
		this.viewPager = (ViewPager) findViewById(R.id.brow_view_pager_pager);
		this.indicator = (LinearLayout) findViewById(R.id.brow_view_pager_indicator);
	}

	/**
	 * brows needs at least one page, because selectIndicator(0) calls a method on child 0. Dots
	 * are appended, so calling this again adds a second set of dots.
	 */
	public void loadBrows(List<Map<String, Integer>> brows, OnBrowClickListener onBrowClickListener) {
		loadIndicator(brows.size());
		this.viewPager.setAdapter(new BrowViewAdapter(getContext(), brows, onBrowClickListener));
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		selectIndicator(0);
	}

	private void loadIndicator(int size) {
		for (int i = 0; i < size; i++)
			this.indicator.addView(createIndicator());
	}

	private View createIndicator() {
		View view = new View(getContext());
		// Each dot is 10 by 10 pixels with a 10-pixel margin on every side.
		LinearLayout.LayoutParams params = new LayoutParams(10, 10);
		params.rightMargin = 10;
		params.leftMargin = 10;
		params.bottomMargin = 10;
		params.topMargin = 10;
		view.setLayoutParams(params);
		view.setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);
		return view;
	}

	/**
	 * Resets every dot to the normal drawable before marking dot i, so exactly one dot stays
	 * highlighted. i must be a valid child index.
	 */
	private void selectIndicator(int i){
		for(int j=0;j<this.indicator.getChildCount();j ++)
			this.indicator.getChildAt(j).setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);
		this.indicator.getChildAt(i).setBackgroundResource(R.drawable.layer_brow_view_pager_indicator_select);
	}
	
	/**
	 * Implemented by Chat, which inserts the emoticon or deletes one character.
	 */
	public static interface OnBrowClickListener {

		public void onBrowClick(String key, int value);

		public void onDeleteClick();
	}

}
