/*
 * Shows the goods of one order, whose orderId comes from the intent, in a multi-choice list and
 * sends the ticked goods ids to be put on the shelf. Loading goes through AppAction.Shangjia with
 * the single PostListData handler, which fills listEntities, the list ChooseAdapter draws. It is
 * called from onCreate, onResume, both pull gestures and after each successful shelf request. The
 * top-right button walks the rows, collects the ids at checked positions, joins them and posts
 * them with the stored user id and orderId through getshangjia. Because list positions index
 * listEntities directly, the ticks are cleared on every reload.
 */
package com.obveria.shop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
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
import com.obveria.shop.adapter.ChooseAdapter;
import com.obveria.shop.entity.EvaluateListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上架
 *
 */
public class ChooseListActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Lists the goods of an order; the top-right button puts the ticked ones on the shelf.
     */
    private PullToRefreshListView  index_list_refresh_listview;
    private TextView top_title,top_right;
    private ImageView top_back;
    /**
     * One handler serves every load request, so each response goes through the same list update
     * whichever gesture caused it.
     */
    private PostListData postListData;
    /**
     * Nothing in this class changes it, so it stays 1 and each successful load replaces the rows
     * rather than appending.
     */
    private int page=1;
    private ListView listview;
    private List<EvaluateListEntity> listEntities;
    private UtilPage pageUtil;
    private ChooseAdapter  adapter;
    /**
     * Ids of the ticked goods. It is rebuilt on each top-right press and holds no repeats.
     */
    private ArrayList<String> pdata;
    private String orderId,goods;
    /**
     * Holds the goods id of the last row the selection loop looked at, which is the value logged
     * after the loop.
     */
    private String g_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        initView();
        initInfo();
        pageUtil=new UtilPage();
        // postListData must exist before the first Shangjia call below passes it as the handler.
        postListData=new PostListData();
        AppAction.getInstance().Shangjia(this,orderId,postListData);
    }

    private void initView() {
        index_list_refresh_listview= (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
        listview=index_list_refresh_listview.getRefreshableView();
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);// 勾选要上架的商品
        top_title= (TextView) findViewById(R.id.top_title);
        top_back= (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        top_right= (TextView) findViewById(R.id.top_right_button);
        top_right.setText("上架");
        top_title.setText("选择商品");
        // orderId is read here, before onCreate sends the first load that uses it.
        orderId =getIntent().getStringExtra("orderId");
        listEntities=new ArrayList<EvaluateListEntity>();
        adapter=new ChooseAdapter(ChooseListActivity.this,listEntities);
        listview.setAdapter(adapter);
        pdata=new ArrayList<String>();
        if (pdata!=null) {
            pdata.clear();
        }

    }
    private void initInfo() {

        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
        top_back.setOnClickListener(this);
        top_right.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        AppAction.getInstance().Shangjia(this,orderId,postListData);
        // Emptying the rows on resume drops stale goods and their positions; PostListData fills
        // the list again when the load answers.
        if (listEntities.size()!=0) {
            listEntities.clear();
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_button:
                // 勾选的商品id，每个一次，以逗号隔开
                StringBuffer buffer = new StringBuffer();
                // Cleared first so ids ticked on an earlier press are sent again only if they are
                // still ticked.
                pdata.clear();
                for (int i = 0; i < listEntities.size(); i++) {
                    g_id = listEntities.get(i).getGoods_id();
                    // Position i in the ListView is matched with row i of listEntities, and the
                    // contains check drops repeats. For example, ticked rows with ids A, B, A give
                    // pdata [A, B].
                    if (listview.isItemChecked(i) && !pdata.contains(g_id)) {
                        pdata.add(g_id);
                    }
                    Log.d("TAG","输出了什么。。。。。。数组。。。。。。。。。。。》"+pdata);
                }
                for (int j = 0; j < pdata.size(); j++) {
                    buffer.append(pdata.get(j));
                    // A comma follows every id but the last, so [A, B] becomes "A,B". An empty
                    // selection becomes an empty string, which is still sent.
                    if (j!=pdata.size()-1) {
                        buffer.append(",");
                    }

                }
                goods = buffer.toString();
                Log.d("TAG", "输出了什么。。。。。。。。。。。。。。。。。》"+g_id);
                AppAction.getInstance().getshangjia(this,
                        O2oApplication.getO2oApplicationSPF().readUserId(),orderId,goods,
                        new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                ToastUtil.Show(ChooseListActivity.this,entity.getMessage());
                               // After a successful shelf request the rows are emptied and the
                               // order's goods are loaded again through postListData.
                               if (listEntities.size()!=0) {
                                    listEntities.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                AppAction.getInstance().Shangjia(ChooseListActivity.this,orderId,postListData);
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });


        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            AppAction.getInstance().Shangjia(this, orderId, postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().Shangjia(this, orderId, postListData);
    }

    private void setLastUpdateTime(Date date) {
        // The label shows only the time of day, e.g. 14:05:09.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(format.format(date));
    }
    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            setLastUpdateTime(new Date());
            List<EvaluateListEntity> list= FastJsonUtils.getObjectsList(entity.getObj() , EvaluateListEntity.class);
            // Because page is 1, every successful load replaces the rows.
            if (page==1) {
                listEntities.clear();
            }
            listEntities.addAll(list);
            // Ticks belong to positions, so they are cleared when the rows are replaced; otherwise
            // old ticks would land on new goods.
            listview.clearChoices();
            adapter.notifyDataSetChanged();
            // Both completion calls are made because the same handler serves pull-down and pull-up
            // loads.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
            // A failure keeps the current rows; it only shows the server text and ends both
            // refresh indicators.
            ToastUtils.show(ChooseListActivity.this, content);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();

        }
    }
}
