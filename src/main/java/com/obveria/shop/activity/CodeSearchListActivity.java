/*
 * Shows the goods found by a scanned code. The "number" and "shop_id" extras are posted through
 * AppAction.postSWEEP, and the matches fill listEntities, which SearchListAdapter draws. onCreate
 * starts a pull refresh itself, so the first load goes through onPullDownToRefresh, which empties
 * the list and uses PostListData; pull-up uses MovePostListData, which only appends. When the
 * pull-down search returns nothing, the list is hidden and the empty view is shown. Tapping a row
 * opens GoodsDetailsWebActivity with that row's name and detail url.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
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
import com.obveria.shop.adapter.SearchListAdapter;
import com.obveria.shop.entity.SearchListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CodeSearchListActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView index_list_refresh_listview;
    private TextView top_title;
    private ImageView top_back;
    private SearchListAdapter searchListAdapter;
    private ListView listView;
    private List<SearchListEntity> listEntities;
    private PostListData postListData;
    /**
     * Told of each successful pull-up load through skipSuccess.
     */
    private UtilPage pageUtil;
    private MovePostListData movePostListData;
    /**
     * Empty-result view, shown only when the pull-down search returns no goods.
     */
    private LinearLayout null_obj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_search_list);
        initView();
        initInfo();
        initLis();
        // Starts the first load through the pull-down path, so the list is cleared and
        // PostListData handles the answer.
        index_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        top_title= (TextView) findViewById(R.id.top_title);
        top_back= (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        null_obj= (LinearLayout) findViewById(R.id.null_obj);
        index_list_refresh_listview= (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
        // This inner ListView, not the refresh wrapper, gets the adapter and the item click
        // listener.
        listView=index_list_refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        top_title.setText("扫一扫结果");
        // All of these must exist before the pull refresh started in onCreate sends a request that
        // uses postListData and listEntities.
        pageUtil=new UtilPage();
        listEntities =new ArrayList<SearchListEntity>();
        postListData=new PostListData();
        movePostListData=new MovePostListData();
        searchListAdapter=new SearchListAdapter(this,listEntities);
        listView.setAdapter(searchListAdapter);
    }

    private void initLis() {
        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
        listView.setOnItemClickListener(this);
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Rows are emptied before the request because PostListData only appends; without this, a
        // repeated pull-down would duplicate the results.
        listEntities.clear();
        searchListAdapter.notifyDataSetChanged();
        // Both extras are read from the starting intent on each request.
        AppAction.getInstance().postSWEEP(this,
                getIntent().getStringExtra("number"),getIntent().getStringExtra("shop_id"),postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the same parameters as pull-down, with no page value; the pull-down answer holds
        // every result and ends paging, so no pull-up follows it.
        AppAction.getInstance().postSWEEP(this,
                getIntent().getStringExtra("number"), getIntent().getStringExtra("shop_id"),movePostListData);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position is used as the index into listEntities to pick the name and url passed
        // on.
        Intent intent_detali =new Intent(this, GoodsDetailsWebActivity.class);
        intent_detali.putExtra("title", listEntities.get(position).getGoods_name());
        intent_detali.putExtra("message_url",listEntities.get(position).getMessage_url());
        startActivity(intent_detali);
    }
    private void setLastUpdateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(format.format(date));
    }
    private class MovePostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            setLastUpdateTime(new Date());
            List<SearchListEntity> list_detale = FastJsonUtils.getObjectsList(entity.getObj(), SearchListEntity.class);
            // Non-empty results are appended and both indicators are closed. An empty answer
            // closes only the pull-down indicator and marks the list as having no more data.
            if (!list_detale.isEmpty()) {
                listEntities.addAll(list_detale);
                searchListAdapter.notifyDataSetChanged();
                index_list_refresh_listview.onPullDownRefreshComplete();
                index_list_refresh_listview.onPullUpRefreshComplete();
            } else {
                index_list_refresh_listview.onPullDownRefreshComplete();
                index_list_refresh_listview.setHasMoreData(false);
            }
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
            ToastUtils.show(CodeSearchListActivity.this, content);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
        }
    }

    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            setLastUpdateTime(new Date());
            List<SearchListEntity> list_detale = FastJsonUtils.getObjectsList(entity.getObj(), SearchListEntity.class);
            // Unlike MovePostListData, an empty answer here hides the list and shows null_obj
            // instead of only ending paging.
            if (!list_detale.isEmpty()) {
                listEntities.addAll(list_detale);
                searchListAdapter.notifyDataSetChanged();
                index_list_refresh_listview.onPullDownRefreshComplete();
                index_list_refresh_listview.onPullUpRefreshComplete();
                index_list_refresh_listview.setHasMoreData(false);// 扫码结果一次返回全部，没有下一页
            } else {
                index_list_refresh_listview.setVisibility(View.GONE);
                null_obj.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
            // A failure keeps the rows; it shows the server text and closes both indicators.
            ToastUtils.show(CodeSearchListActivity.this, content);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
        }
    }
}
