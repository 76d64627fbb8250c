/*
 * Lists the user's orders in a pull-to-refresh list, filtered by five status tabs. A tab click
 * sets the status code, resets to page 1, highlights the tab and starts a pull-down refresh that
 * reloads the list. Pull-down requests page 1, and pull-up requests the next page. Every request
 * shares one handler. That handler clears the list when page is 1 and appends each non-empty page.
 * An empty page ends paging, and a failed request rolls back the page number. Orders also load in
 * onCreate and on every onResume, and tapping an order opens its detail web page.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilPage;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.MyOrderAdapter;
import com.obveria.shop.entity.MyOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {

    private TextView top_title;
    private ListView listview;
    private ImageView top_back;
    private TextView my_order_type_all, my_order_type_no_pay, my_order_type_no_use, my_order_type_review, my_order_type_refund;
    private PullToRefreshListView refresh_listview;
    /**
     * The status code sent with each request. The initial "0" matches the "all" tab, which is
     * selected first.
     */
    private String status = "0";
    /**
     * Holds the status codes in tab order: all, unpaid, unused, review, refund.
     */
    private String statusArr[] = {"0", "1", "2", "3", "5"};
    /**
     * The tab currently highlighted; onClick swaps the highlight from it to the clicked view.
     */
    private View selectView;
    private MyOrderAdapter adapter;
    /**
     * The adapter's backing list. It is changed in place so the adapter keeps seeing the same list
     * object.
     */
    private List<MyOrderEntity> entity = new ArrayList<MyOrderEntity>();
    private UtilPage pageUtil = new UtilPage();
    /**
     * The 1-based page of the most recent request, read by the handler when a response arrives.
     */
    private int page = 1;
    /**
     * One shared handler serves every request. It reads the page field at response time, not the
     * page that was requested.
     */
    private PostlistRData postdate = new PostlistRData();
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initInfo();
        initLis();
        // First load: page 1 of the "0" status, with the constant "1" argument used by every
        // request here.
        AppAction.getInstance().getMyOrder(this, O2oApplication.getO2oApplicationSPF().readUserId(), page, status, "1", postdate);
    }

    private void initView() {
        my_order_type_all = (TextView) findViewById(R.id.my_order_type_all);
        my_order_type_no_pay = (TextView) findViewById(R.id.my_order_type_no_pay);
        my_order_type_no_use = (TextView) findViewById(R.id.my_order_type_no_use);
        my_order_type_review = (TextView) findViewById(R.id.my_order_type_review);
        my_order_type_refund = (TextView) findViewById(R.id.my_order_type_refund);
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        refresh_listview = (PullToRefreshListView) findViewById(R.id.my_order_refresh_listview);
        // Enables loading more when the list is scrolled to the end, which triggers
        // onPullUpToRefresh.
        refresh_listview.setScrollLoadEnabled(true); // 是否支持上拉刷新
        listview = refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        top_title.setText("我的订单");
        selectView = my_order_type_all;
        selectView.setSelected(true);
        adapter = new MyOrderAdapter(this, entity);
        listview.setAdapter(adapter);
    }

    private void initLis() {
        refresh_listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        my_order_type_all.setOnClickListener(this);
        my_order_type_no_pay.setOnClickListener(this);
        my_order_type_no_use.setOnClickListener(this);
        my_order_type_review.setOnClickListener(this);
        my_order_type_refund.setOnClickListener(this);
        top_back.setOnClickListener(this);
    }

    private void setLastUpdateTime(Date date) {
        // Formats the label as hours, minutes and seconds, e.g. "14:05:09".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String text = format.format(date);
        refresh_listview.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_order_type_all:
                status = statusArr[0];
                page = 1;
                break;
            case R.id.my_order_type_no_pay:
                status = statusArr[1];
                page = 1;
                break;
            case R.id.my_order_type_no_use:
                status = statusArr[2];
                page = 1;
                break;
            case R.id.my_order_type_review:
                status = statusArr[3];
                page = 1;
                break;
            case R.id.my_order_type_refund:
                status = statusArr[4];
                page = 1;
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }

        // These lines also run for the back button, because its case only breaks after finish().
        selectView.setSelected(false);
        selectView = view;
        selectView.setSelected(true);
        // doPullRefreshing triggers onPullDownToRefresh, which loads page 1 of the status set
        // above. 100 is the delay before the refresh starts.
        refresh_listview.doPullRefreshing(true, 100);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, so the handler replaces the list rather than
        // appending to it.
        page = 1;
        AppAction.getInstance().getMyOrder(this, O2oApplication.getO2oApplicationSPF().readUserId(), page, status, "1", postdate);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is incremented before the request. A failure rolls it back, so a later
        // pull-up asks for the same page again; an empty page ends paging until page 1 loads.
        this.page = this.page + 1;
        AppAction.getInstance().getMyOrder(this, O2oApplication.getO2oApplicationSPF().readUserId(), page, status, "1", postdate);
    }

    private class PostlistRData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int serviceCode, BaseJsonEntity jsonEntity) {

            MyOrderActivity.this.setLastUpdateTime(new Date());
            // For page 1 the old rows are dropped and paging is re-enabled before the new rows are
            // added.
            if (page == 1) {
                entity.clear();
                adapter.notifyDataSetInvalidated();
                refresh_listview.setHasMoreData(true);
            }
            // Parses the response object into order entities.
            List list = FastJsonUtils.getObjectsList(jsonEntity.getObj(), MyOrderEntity.class);
            if (!list.isEmpty()) {
                entity.addAll(list);
                refresh_listview.onPullDownRefreshComplete();
                refresh_listview.onPullUpRefreshComplete();
            } else {
                // An empty page disables further pull-up. For example, if page 3 comes back empty,
                // pull-up stays off until a page 1 response re-enables it.
                refresh_listview.setHasMoreData(false);
                refresh_listview.onPullDownRefreshComplete();
            }
            adapter.notifyDataSetChanged();
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable throwable, String content) {
            ToastUtil.Show(MyOrderActivity.this, content);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            // Page 1 is never decremented. A failed page 2 goes back to 1, so the next pull-up
            // asks for page 2 again.
            if (page > 1) {
                page--;
            }
            super.onResponeseFail(throwable, content);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the order's detail page using the message_url of the tapped row.
        Intent intent = new Intent();
        intent.setClass(MyOrderActivity.this, OrderDetailsWebActivity.class);
        intent.putExtra("title", "订单详情");
        intent.putExtra("message_url",entity.get(position).getMessage_url());
        Log.e("=========message_url",entity.get(position).getMessage_url());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回时从第一页重新加载
        page = 1;
        AppAction.getInstance().getMyOrder(MyOrderActivity.this, O2oApplication.getO2oApplicationSPF().readUserId(), page, status, "1", postdate);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int positon, long l) {
        // Returning false leaves the long press unconsumed, and no action is taken.
        return false;
    }
}
