/*
 * Shows advert pages in a pager with a round dot per page and the current page's title in a text
 * view, and turns the pages on a timer. show() fills the pages, the dots and a titles array of
 * matching length from the subclass's createitem and createItemTitle. It then installs the
 * adapter, selects index 0 and starts a Handler that turns one page every delay. onPageSelected,
 * reached by timer turns and swipes, updates the dot, the title and the index the timer continues
 * from. Window detach and attach pause and resume the timer.
 */
package cn.fenrilio.android.widget.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告控件 ，点形
 * */
public abstract class WidgetAdvertRoundness<T> extends RelativeLayout implements ViewPager.OnPageChangeListener{
	
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	private InsideViewPager viewPaper;
	private LinearLayout linearLayout;
	private List<View>  views = new ArrayList<View>(); //图片视图
	
	private int currentPosition;
	
	/**
	 * In milliseconds; used for the first turn, for each later turn and for the restart after
	 * reattaching.
	 */
	private final int DELAYED = 3000;//每3秒滚动一次广告页
	
	private Handler handler;
	private TextView advert_title;
	/**
	 * One entry per item, at the same index as its page and dot.
	 */
	private String[] titles;//图片标题数组
	

	public WidgetAdvertRoundness(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initLintener();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert_roundness, this);
		viewPaper =  (InsideViewPager) findViewById(R.id.advert_round_view_pager);
		linearLayout = (LinearLayout) findViewById(R.id.advert_round_indicator_light);
		advert_title = (TextView) findViewById(R.id.advert_title);
	}
	

	private void initLintener() {
		viewPaper.setOnPageChangeListener(this);
	}
	/**
	 * 初始化ViewPager和点状指示器 并且播放广告
	 * */
	public void show(List<T> items) {
		// Drops the pending turns of the previous timer before it is replaced, so only one chain
		// runs.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		views.clear();
		linearLayout.removeAllViews();
		titles = new String[items.size()];
		viewPaper.setBackgroundDrawable(null);
		//为每个数据创建一个item、一个指示器圆点和一个标题
		for (int i = 0; i < items.size(); i++) {
			T t = items.get(i);
			views.add(createitem(t, onAdvertItemClickListener));
			linearLayout.addView(createLight());
			// Called right after createitem for the same item and given no argument, so the title
			// stored at index i is whatever the subclass returns on the i-th call.
			titles[i] = createItemTitle();
		}
		viewPaper.setAdapter(new ViewPagerAdapter(views));
		//默认点亮第一个光标
		setLightSelected(0);
		//播放动画
		play();
		//发送消息控制ViewPager滚动
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}
	
	/**
	 * 创建一个指示器圆点控件
	 * */
	public ImageView createLight() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Layout params take pixels: each dot is 11 by 11 with a 10-pixel gap to its right.
		params.height = 11;
		params.width = 11;
		params.rightMargin = 10;
		ImageView light = new ImageView(getContext());
		light.setLayoutParams(params);
		return light;
	} 

	//播放动画
	private  void play() {
		// Created fresh on each show(), so size matches the pages just built.
		handler = new Handler() {
			private int size = views.size();
			private boolean direction;
			public void handleMessage(Message msg) {
				// Ping-pong order: starting at 0 with 4 pages, the timer shows 1, 2, 3, 2, 1, 0,
				// 1. direction only changes at an end, so after a swipe to a middle page it keeps
				// its last heading.
				if (currentPosition == 0) {
					direction = true;
				} else if (currentPosition == size - 1) {
					direction = false;
				}
				if (direction) {
					currentPosition++;
				} else {
					currentPosition--;
				}
				viewPaper.setCurrentItem(currentPosition);// 在handler中轮换
				sendEmptyMessageDelayed(0, DELAYED); // 继续发
			};
		};
	}

	// The timer stops when the widget leaves its window, so it no longer holds the screen, and
	// turns the pages again when the widget comes back.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skipping the send when a turn is already queued keeps two chains from running.
		if (handler != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}
	

	/**
	 * 熄灭所有指示器圆点，再点亮当前位置的圆点
	 * 
	 * */
	private void setLightSelected(int position) {
		//刷新当前全局索引
		this.currentPosition = position;
		//设置当前光标对应的图片标题
		if (position < titles.length) {
			advert_title.setText(titles[position]);
		}
		for (int i = 0; i < linearLayout.getChildCount(); i++) {// 先将所有灯泡熄灭
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_circle_no);
		}
		// A null child means the index is outside the dots, and then none is lit.
		if (linearLayout.getChildAt(position)!=null) {
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_circle_sel);
		} 
	}
	
	/**
	 * 创建一个广告条目视图
	 * */
	public abstract View createitem(T t,OnAdvertItemClickListener<T> onAdvertItemClickListener);
	
	/**
	 * 创建当前广告条目视图对应的图片标题
	 * */
	public abstract String createItemTitle();
	
	public interface OnAdvertItemClickListener<T>{
		/**
		 * 广告条目点击事件
		 * */
		public void onAdvertItemClick(T t);
	}

	public void setOnAdvertItemClickListener(OnAdvertItemClickListener<T> onAdvertItemClickListener) {
		this.onAdvertItemClickListener = onAdvertItemClickListener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		setLightSelected(index);
	}
	class ViewPagerAdapter extends PagerAdapter{

		private List<View> views; //图片视图
		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page itself, not views.get(position): show() refills the list before the pager
			// destroys the old pages.
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserted at child index 0; the returned view is the key that isViewFromObject
			// compares by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}
	
}
