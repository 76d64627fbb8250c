package cn.fenrilio.android.widget.tabbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

/**
 * A row of tabs with equal widths and an indicator image that slides under the selected tab.
 * addCate adds each tab, using its index in viewList as its view id and its Cate as its tag, and
 * resizes the indicator each time. A click, or changeToView, asks OnTabChangeListener for
 * approval. Only a true result moves the indicator and updates mPrevWidgetId, the selected index
 * that moveIndicatorTo also uses as the animation's start. Each tab has a small "new" image that
 * starts hidden and can be shown or hidden by index.
 */
public class TabBar extends RelativeLayout implements View.OnClickListener {
	private LinearLayout tabLayout;
	private ImageView indicator;
	private OnTabChangeListener onTabChangeListener;
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Index of the selected tab, starting at 0 so the first tab counts as selected before any
	 * click.
	 */
	private int mPrevWidgetId = 0;
	/**
	 * The global-layout callback fires on every layout pass, so this flag limits the initial
	 * indicator placement to the first pass.
	 */
	private boolean firstRun = true;

	public TabBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView();
	}

	private void initView() {
		setGravity(Gravity.CENTER_VERTICAL);

		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.tab_bar, this);

		indicator = (ImageView) findViewById(R.id.tab_bar_indicator);

		tabLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (firstRun == true) {
							// At this point mPrevWidgetId is still 0, so the start and end
							// positions match and the fill-after animation just parks the
							// indicator centred under tab 0.
							moveIndicatorTo(0);
							firstRun = false;
						}

					}
				});
	}
	public void addCate(Cate cate) {
		View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_item, null);
		final TextView textView = (TextView) tabView.findViewById(R.id.tab_bar_item_text);
		ImageView image=(ImageView) tabView.findViewById(R.id.new_pic_iv);
		image.setVisibility(View.GONE);
		textView.setText(cate.getText());
		tabView.setTag(cate);
	
		// The id is set before the add at the end of this method, so it equals the tab's future
		// index in viewList: 0, 1, 2 and so on.
		tabView.setId(viewList.size());
		tabView.setOnClickListener(this);
		tabLayout.addView(tabView);
		// Layout params exist only after addView, and the cast holds because the parent is a
		// LinearLayout. Weight 1 with width 0 splits the row evenly.
		android.widget.LinearLayout.LayoutParams layoutParams=(android.widget.LinearLayout.LayoutParams) tabView.getLayoutParams();
		layoutParams.weight=1;
		layoutParams.width=0;
		tabView.setLayoutParams(layoutParams);
		viewList.add(tabView);
		initIndicator();
	}

	@SuppressWarnings("deprecation")
	private void initIndicator() {
		// The context must be an Activity, or this cast throws.
		int screenWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
		int tabCount = viewList.size();
		
		// Indicator width is screen width divided by tab count, e.g. 1080 and 3 tabs gives 360;
		// recomputed on each add so tabCount is never zero here.
		LayoutParams layoutParams = new LayoutParams(screenWidth/tabCount, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.indicator.setLayoutParams(layoutParams);
	}
	//在指定的Tab项里显示new小图
	public void setImageVisible(int i){
		View v=viewList.get(i);
		ImageView image=(ImageView) v.findViewById(R.id.new_pic_iv);
		image.setVisibility(View.VISIBLE);
	}
	public void setIndicatorImage(int resId) {
		indicator.setImageResource(resId);
	}
	public void setIndicatorColor(int color){
		indicator.setBackgroundColor(color);
	}
	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}
	/*
	 * 使tabBar转到i
	 */
	public void changeToView(int i){
		onClick(viewList.get(i));
	}

	@Override
	public void onClick(View view) {
		// Tapping tab 0 hides its "new" image even if tab 0 is already selected; other tabs'
		// images are hidden only through setViewGone.
		if (view.getId() == 0) {
			View v=viewList.get(view.getId());
			ImageView image=(ImageView) v.findViewById(R.id.new_pic_iv);
			image.setVisibility(View.GONE);
		}
		// Tapping the selected tab again does nothing, and the listener is not called.
		if (mPrevWidgetId == view.getId()) {
			return;
		}
		// Without a listener no tab can become selected; a listener that returns false keeps the
		// current tab.
		if ((this.onTabChangeListener != null) && (this.onTabChangeListener.onTabChanged((Cate)view.getTag(),view.getId()))) {
			moveIndicatorTo(view.getId());
			mPrevWidgetId = view.getId();
		}
	
	}
	/**
	 * 设置new的Imageview不可见
	 * @param i
	 */
	public void setViewGone(int i){
		View v=viewList.get(i);
		ImageView image=(ImageView) v.findViewById(R.id.new_pic_iv);
		image.setVisibility(View.GONE);
	}
	/**
	 * 得到tabBar当前的下标
	 */
	public int getPosition() {
		return mPrevWidgetId;
	}
	public void moveIndicatorTo(int id) {
		if (viewList.size() == 0)
			return;
		// Each value is the offset that centres the indicator under a tab. Tab left 360, tab width
		// 360, indicator 360 gives 360 + 180 - 180 = 360. The indicator stays laid out at the left
		// edge, and fill-after keeps it drawn at the end offset, so starting from the old tab's
		// offset continues from where it was last drawn.
		int posFrom = viewList.get(mPrevWidgetId).getLeft() + viewList.get(mPrevWidgetId).getWidth() / 2 - indicator.getWidth() / 2;
		int posTo = viewList.get(id).getLeft() + viewList.get(id).getWidth() / 2 - indicator.getWidth() / 2;
		TranslateAnimation translateAnimation = new TranslateAnimation(posFrom, posTo, 0.0F, 0.0F);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(300);
		indicator.startAnimation(translateAnimation);
	}

	/**
	 * Return true to accept the switch to the tab at index num.
	 */
	public static abstract interface OnTabChangeListener {
		/*
		 * 在tabBar改变指定条目做的动作
		 */
		public abstract boolean onTabChanged(Cate cate,int num);
	}
}
