/*
 * Pager adapter that gives one BrowView page per map in the list. Each page is built fresh in
 * instantiateItem, with the shared click listener, and is added to the container. destroyItem
 * removes the page, and the page view itself serves as the key object matched in isViewFromObject.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class BrowViewAdapter extends PagerAdapter {

	private Context context;
	private List<Map<String, Integer>> borws;
	private BrowViewPager.OnBrowClickListener onBrowClickListener;

	public BrowViewAdapter(Context context, List<Map<String, Integer>> borws,BrowViewPager.OnBrowClickListener onBrowClickListener) {
		this.context = context;
		this.borws = borws;
		this.onBrowClickListener = onBrowClickListener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BrowView view = new BrowView(this.context);
		view.loadBrows(this.borws.get(position));
		view.setOnBrowClickListener(this.onBrowClickListener);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.borws.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
