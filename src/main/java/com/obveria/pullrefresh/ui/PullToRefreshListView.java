/*
 * Supplies a ListView as the refreshable view and answers the base class's edge checks from the
 * list's scroll position. It registers itself as the list's scroll listener, so when scrolling
 * stops at the last item it asks the base class to load more.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、滑动到底部自动加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list has no children and counts as being at the top, so it can always be pulled
		// down.
		if (listView.getChildCount() == 0) {
			return true;
		}
		// At the top means the first item is showing and its top edge has not scrolled above the
		// list's top padding.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getListPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter or with no items there is nothing to page, so loading more is never
		// triggered.
		if (adapter == null || adapter.isEmpty()) {
			return false;
		}
		return listView.getLastVisiblePosition() >= adapter.getCount() - 1;
	}

	/**
	 * 停止滑动时到了底部，开始加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startPullUpRefreshing();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
