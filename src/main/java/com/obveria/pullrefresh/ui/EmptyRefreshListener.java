/*
 * Implements both pull-to-refresh callbacks as empty methods, so a pull down or pull up triggers
 * nothing.
 */
package com.obveria.pullrefresh.ui;

public class EmptyRefreshListener implements PullToRefreshBase.OnRefreshListener {

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }


}
