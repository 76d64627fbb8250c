package com.obveria.shop.activity;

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

/**
 * 新品列表，分页加载，请求类型 "1"（促销为 "2"，见 CuxiaoActivity）
 */
public class NewshopActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView ranklist_list_refresh_listview;
    private TextView top_title;
    private ImageView top_back;
    private RanklistpAdapter ranklistpAdapter;
    private ListView listView;
    private List<RankListEntity> listEntities;
    private PostListData postListData;
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist_list);
        initView();
        initInfo();
        initLis();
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
        top_title.setText("新品");
        listEntities=new ArrayList<RankListEntity>();
        postListData=new PostListData();
        ranklistpAdapter=new RanklistpAdapter(this,listEntities);
        listView.setAdapter(ranklistpAdapter);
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
        page=1;
        ranklist_list_refresh_listview.setHasMoreData(true);
        AppAction.getInstance().newShop(this, O2oApplication.getO2oApplicationSPF().readUserId(),"1",page,postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        AppAction.getInstance().newShop(this, O2oApplication.getO2oApplicationSPF().readUserId(),"1",page,postListData);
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
            if (page==1) {
                listEntities.clear();
            }
            if (!list_detale.isEmpty()) {
                listEntities.addAll(list_detale);
            }else {
                ranklist_list_refresh_listview.setHasMoreData(false);
            }
            ranklistpAdapter.notifyDataSetChanged();
            ranklist_list_refresh_listview.onPullDownRefreshComplete();
            ranklist_list_refresh_listview.onPullUpRefreshComplete();
        }
        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
            ToastUtils.show(NewshopActivity.this, content);
            ranklist_list_refresh_listview.onPullDownRefreshComplete();
            ranklist_list_refresh_listview.onPullUpRefreshComplete();
        }
    }
}
