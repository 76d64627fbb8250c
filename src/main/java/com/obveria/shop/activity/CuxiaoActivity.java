/*
 * Shows a paged list of promoted goods for the stored user id, loaded through AppAction.newShop
 * with type as the request kind. page tracks which page is asked for: pull-down resets it to 1,
 * and pull-up raises it. The shared PostListData handler replaces the rows for page 1 and appends
 * them otherwise. onCreate starts a pull refresh itself to load the first page. Tapping a row
 * opens GoodsDetailsWebActivity with that row's name and url.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.RanklistpAdapter;
import com.obveria.shop.entity.RankListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CuxiaoActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView ranklist_list_refresh_listview;
    private TextView top_title;
    private ImageView top_back;
    /**
     * Set at construction to this activity and passed as the context to every newShop call.
     */
    private Context context = this;
    /**
     * 请求类型：促销 "2"，新品 "1"（NewshopActivity）
     */
    protected String type = "2";
    private RanklistpAdapter searchListAdapter;
    private ListView listView;
    private List<RankListEntity> listEntities;
    private PostListData postListData;
    /**
     * Page number sent with the next request. It starts at 1 and changes only in the two pull
     * handlers and on failure.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist_list);
        initView();
        initInfo();
        initLis();
        // The first load goes through the pull-down path, which sets page to 1.
        ranklist_list_refresh_listview.doPullRefreshing(true, 100);

    }

    private void initView() {
        top_title= (TextView) findViewById(R.id.top_title);
        top_back= (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        ranklist_list_refresh_listview= (PullToRefreshListView) findViewById(R.id.ranklist_list_refresh_listview);
        listView=ranklist_list_refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        top_title.setText("促销");
        listEntities=new ArrayList<RankListEntity>();
        postListData=new PostListData();
        searchListAdapter=new RanklistpAdapter(this,listEntities);
        listView.setAdapter(searchListAdapter);
    }

    private void initLis() {
        listView.setOnItemClickListener(this);
        ranklist_list_refresh_listview.setOnRefreshListener(this);
        ranklist_list_refresh_listview.setScrollLoadEnabled(true);
        ranklist_list_refresh_listview.setPullRefreshEnabled(true);
       top_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset to 1 so the handler clears the old rows before adding the answer.
        page=1;
        AppAction.getInstance().newShop(context, O2oApplication.getO2oApplicationSPF().readUserId(),type,page,postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the response arrives; a failed load lowers it again, so the next pull-up
        // asks for that page once more.
        page++;
        AppAction.getInstance().newShop(context, O2oApplication.getO2oApplicationSPF().readUserId(),type,page,postListData);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent_detali =new Intent(this, GoodsDetailsWebActivity.class);
        intent_detali.putExtra("title", listEntities.get(position).getGoods_name());
        intent_detali.putExtra("message_url",listEntities.get(position).getMessage_url());
        startActivity(intent_detali);
    }

    private void setLastUpdateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        ranklist_list_refresh_listview.setLastUpdatedLabel(format.format(date));
    }
    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            setLastUpdateTime(new Date());
            List<RankListEntity> list_detale = FastJsonUtils.getObjectsList(entity.getObj(), RankListEntity.class);
            // An empty answer leaves the rows as they are and marks the list as having no more
            // data. For example, after pages 1 and 2 hold goods, an empty page 3 leaves both pages
            // shown.
            if (!list_detale.isEmpty()) {
                // Rows are replaced only for page 1; a non-empty page 2 is appended after the page
                // 1 rows.
                if (page==1) {
                    listEntities.clear();
                }
                listEntities.addAll(list_detale);
                searchListAdapter.notifyDataSetChanged();
            }else {
                ranklist_list_refresh_listview.setHasMoreData(false);
            }
            // Both indicators are closed in every success case because this handler serves both
            // pull directions.
            ranklist_list_refresh_listview.onPullDownRefreshComplete();
            ranklist_list_refresh_listview.onPullUpRefreshComplete();
        }
        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
            ToastUtils.show(CuxiaoActivity.this, content);
            ranklist_list_refresh_listview.onPullDownRefreshComplete();
            ranklist_list_refresh_listview.onPullUpRefreshComplete();
            // The floor keeps a failed pull-down at page 1 rather than 0.
            if (page > 1) {
                page--;
            }
        }
    }
}
