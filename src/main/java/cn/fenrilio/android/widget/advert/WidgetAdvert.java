/*
 * Shows a row of advert pages in a pager, with one indicator light per page, and turns the pages
 * on a timer. show() builds a page through the subclass's createitem and a light for each item,
 * installs the adapter, lights the first light and starts a Handler that moves one page every
 * delay. Page changes, by timer or by swipe, arrive in onPageSelected, which relights the
 * indicator and stores the index the timer continues from. Window detach and attach pause and
 * resume that timer.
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

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告控件 ，方形
 * 泛型T Item 的数据实体类型 比如 广告的图片URL集合  List<String>
 * */
public abstract class WidgetAdvert<T> extends RelativeLayout implements ViewPager.OnPageChangeListener{
	
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	private InsideViewPager viewPaper;
	private LinearLayout linearLayout;
	/**
	 * Shared by reference with the adapter, whose getCount reads its live size.
	 */
	private List<View>  views = new ArrayList<View>(); //图片视图
	
	/**
	 * Index of the shown page; written by setLightSelected and advanced by the timer Handler, so a
	 * swipe changes where the next automatic turn starts.
	 */
	private int currentPosition;
	
	private final int DELAYED = 10000;//每10秒滚动一次广告页
	
	private Handler handler;

	public WidgetAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initLintener();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert, this);
		viewPaper =  (InsideViewPager) findViewById(R.id.advert_view_pager);
		linearLayout = (LinearLayout) findViewById(R.id.advert_indicator_light);
	}
	

	private void initLintener() {
		viewPaper.setOnPageChangeListener(this);
	}
	/**
	 * 初始化ViewPager和点状指示器 并且播放广告
	 * */
	public void show(List<T> items) {
		// Cancels the old timer's pending turn, so a second show() does not leave two chains
		// turning pages.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		views.clear();
		linearLayout.removeAllViews();
		viewPaper.setBackgroundDrawable(null);
		//为每个数据创建一个item和一个指示灯
		for (int i = 0; i < items.size(); i++) {
			T t = items.get(i);
			// The listener is handed over here, so one set after show() does not reach pages
			// already built.
			views.add(createitem(t, onAdvertItemClickListener));
			linearLayout.addView(createLight());
		}
		viewPaper.setAdapter(new ViewPagerAdapter(views));
		//默认点亮第一个光标
		setLightSelected(0);
		//播放动画
		play();
		//发送消息控制ViewPager滚动
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}
	
	public ImageView createLight() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every light has weight 1, so spare room along the layout is split equally among them.
		params.weight = 1;//比重  ， LinearLayout.LayoutParams.WRAP_CONTENT 表示比重 自适应图片宽高
		ImageView light = new ImageView(getContext());
		light.setLayoutParams(params);
		return light;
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
			// The view itself is the page key, matched by identity in isViewFromObject.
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
	//播放动画
	private  void play() {
		handler = new Handler() {
			private int size = views.size();
			private boolean direction;
			public void handleMessage(Message msg) {
				// Bounces between the ends: with 3 pages the order is 0, 1, 2, 1, 0, 1 and so on.
				// direction only flips at an end, so on a middle page it keeps its last heading.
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
		// The hasMessages check keeps a pending turn from being doubled, which would turn pages
		// twice per delay.
		if (handler != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}

	/**
	 * 熄灭所有指示灯，再点亮当前位置的指示灯
	 * 
	 * */
	private void setLightSelected(int position) {
		//刷新当前全局索引
		this.currentPosition = position;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {// 先将所有灯泡熄灭
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_light_off);
		}
		// getChildAt returns null for an index outside the children, and then every light stays
		// off.
		if (linearLayout.getChildAt(position)!=null) {
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_light_on);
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
}
