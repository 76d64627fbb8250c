/*
 * Stacks a hidden hint header, a subclass-built scrollable view and a hidden "loading" footer
 * vertically, and turns gestures and scroll position into refresh callbacks. A drag that starts at
 * the top and ends more than the pull distance lower calls startPullDownRefreshing, which shows
 * the header and notifies the listener; subclasses call startPullUpRefreshing at the bottom, which
 * shows the footer. Each cycle stays busy until the caller's onPullDownRefreshComplete or
 * onPullUpRefreshComplete clears the flag and hides the hint.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类
 * 竖直排列：头部提示、可刷新的控件、底部加载提示
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener<V extends View> {

		/**
		 * 下拉刷新
		 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/**
		 * 上拉加载更多
		 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 可刷新的控件 */
	private T mRefreshableView;
	/** 头部提示 */
	private TextView mHeaderView;
	/** 底部加载提示 */
	private TextView mFooterView;
	private OnRefreshListener<T> mRefreshListener;
	/** 是否可下拉刷新 */
	private boolean mPullRefreshEnabled = true;
	/** 是否滑动到底部自动加载 */
	private boolean mScrollLoadEnabled = false;
	/** 是否还有更多数据 */
	private boolean mHasMoreData = true;
	/** 正在下拉刷新 */
	private boolean mPullDownRefreshing = false;
	/** 正在上拉加载 */
	private boolean mPullUpRefreshing = false;
	/** 已安排的刷新还未开始 */
	private boolean mRefreshPending = false;
	/** 最后更新时间 */
	private CharSequence mLastUpdatedLabel;
	/** 手指按下的位置 */
	private float mDownY = -1;
	/** 下拉多少距离松开后刷新 */
	private float mPullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp converted to pixels, e.g. 120 px at density 2.0; the header and footer padding is
		// 10 dp the same way, 20 px there.
		mPullDistance = 60 * context.getResources().getDisplayMetrics().density;
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, padding, 0, padding);
		mHeaderView.setVisibility(View.GONE);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Called from this constructor, before any subclass field initializers run, so an override
		// must not depend on its own class's fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText("正在加载...");
		mFooterView.setVisibility(View.GONE);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 创建可刷新的控件
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 是否已到顶部，可以下拉刷新
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 是否已到底部，可以上拉加载
	 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	/**
	 * 设置是否还有更多数据，没有时不再上拉加载；下拉刷新时重新置为有
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	/**
	 * 设置最后更新时间
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	/**
	 * 延时后开始下拉刷新；已安排而未开始时不再重复安排
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// A call made while one is already scheduled is dropped, so each delay window yields one
		// refresh; the flag clears just before that refresh starts.
		if (mRefreshPending) {
			return;
		}
		mRefreshPending = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshPending = false;
				startPullDownRefreshing();
			}
		}, delayMillis);
	}

	/**
	 * 下拉刷新完成
	 */
	public void onPullDownRefreshComplete() {
		mPullDownRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/**
	 * 上拉加载完成
	 */
	public void onPullUpRefreshComplete() {
		mPullUpRefreshing = false;
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * 开始下拉刷新：回到第一页，所以重新置为有更多数据
	 */
	protected void startPullDownRefreshing() {
		mPullDownRefreshing = true;
		mHasMoreData = true;
		showHeader("正在刷新...");
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 开始上拉加载，由子类在滑动到底部时调用
	 */
	protected void startPullUpRefreshing() {
		// Refused when scroll loading is off, after setHasMoreData(false), during an earlier load
		// or during a pull-down refresh, so loads never overlap each other or a refresh.
		if (!mScrollLoadEnabled || !mHasMoreData || mPullUpRefreshing || mPullDownRefreshing) {
			return;
		}
		mPullUpRefreshing = true;
		mFooterView.setVisibility(View.VISIBLE);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 显示头部提示和最后更新时间
	 */
	private void showHeader(String hint) {
		if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
			mHeaderView.setText(hint + "\n最后更新：" + mLastUpdatedLabel);
		} else {
			mHeaderView.setText(hint);
		}
		mHeaderView.setVisibility(View.VISIBLE);
	}

	/**
	 * 在顶部下拉超过一定距离后松开，开始刷新；触摸事件照常交给子控件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// No tracking while disabled or refreshing, so a new pull cannot start until
		// onPullDownRefreshComplete.
		if (mPullRefreshEnabled && !mPullDownRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// -1 marks a press that began away from the top, and the MOVE and UP events of
				// that gesture then do nothing.
				mDownY = isReadyForPullDown() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY >= 0 && isReadyForPullDown()) {
					// With a 120 px threshold, a finger 130 px below its press point shows the
					// release hint and one 100 px below shows the pull hint.
					showHeader(ev.getY() - mDownY > mPullDistance ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && isReadyForPullDown() && ev.getY() - mDownY > mPullDistance) {
					startPullDownRefreshing();
				} else if (mDownY >= 0) {
					// A release short of the threshold, or after the content has left the top,
					// hides the header shown during the move.
					mHeaderView.setVisibility(View.GONE);
				}
				mDownY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mDownY >= 0) {
					mHeaderView.setVisibility(View.GONE);
				}
				mDownY = -1;
				break;
			}
		}
		// Events always reach the children, so the content keeps scrolling during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
