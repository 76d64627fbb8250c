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
     * Lists goods for an order and sends the current list back to the server when the top-right
     * button is tapped.
     */
    private PullToRefreshListView  index_list_refresh_listview;
    private TextView top_title,top_right;
    private ImageView top_back;
    private PostListData postListData;
    /**
     * Never changed from 1, so every successful load replaces the list instead of appending a
     * page.
     */
    private int page=1;
    private ListView listview;
    private List<EvaluateListEntity> listEntities;
    private UtilPage pageUtil;
    private ChooseAdapter  adapter;
    private ArrayList<String> pdata;
    private String orderId,goods;
    private String g_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        initView();
        initInfo();
        pageUtil=new UtilPage();
        postListData=new PostListData();
        // Loads once here, and onResume loads again right away, so opening the screen sends two
        // requests.
        AppAction.getInstance().Shangjia(this,orderId,postListData);
    }

    private void initView() {
        index_list_refresh_listview= (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
        listview=index_list_refresh_listview.getRefreshableView();
        top_title= (TextView) findViewById(R.id.top_title);
        top_back= (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        top_right= (TextView) findViewById(R.id.top_right_button);
        top_right.setText("上架");
        top_title.setText("选择商品");
        // Read before any request, since every load passes orderId; when the extra is missing it
        // is null.
        orderId =getIntent().getStringExtra("orderId");
        listEntities=new ArrayList<EvaluateListEntity>();
        adapter=new ChooseAdapter(ChooseListActivity.this,listEntities);
        listview.setAdapter(adapter);
        pdata=new ArrayList<String>();
        // pdata was created on the line above, so this check always passes and clear has no
        // effect.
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
        // Clears the list after the request is sent; the response is asynchronous, so the reload
        // fills the list after this clear.
        if (listEntities.size()!=0) {
            listEntities.clear();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_button:
                // Built from every entry in listEntities, not just the rows the user chose in the
                // adapter.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < listEntities.size(); i++) {
                    g_id = listEntities.get(i).getGoods_id();
                    // pdata is a field and is never cleared between taps, so ids from earlier taps
                    // stay in it and are sent again.
                    pdata.add(g_id);
                    Log.d("TAG","输出了什么。。。。。。数组。。。。。。。。。。。》"+pdata);
                    // The buffer is not reset inside the outer loop, so each pass appends all of
                    // pdata again. Example: ids a and b give "a,a,b,".
                    for (int j = 0; j < pdata.size(); j++) {
                        buffer.append(pdata.get(j));
                        // j never reaches pdata.size() inside the loop, so every id, including the
                        // last, is followed by a comma.
                        if (j!=pdata.size()) {
                            buffer.append(",");
                        }

                    }
                    // When the list is empty the loop never runs, goods stays null, and null is
                    // sent as the goods value.
                    goods = buffer.toString();
                    Log.d("TAG", "输出了什么。。。。。。。。。。。。。。。。。》"+g_id);
                }
                AppAction.getInstance().getshangjia(this,
                        O2oApplication.getO2oApplicationSPF().readUserId(),orderId,goods,
                        new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                ToastUtil.Show(ChooseListActivity.this,entity.getMessage());
                               if (listEntities.size()!=0) {
                                    listEntities.clear();
                                }
                                // Reloads after the server accepts, so the list shows the order's
                                // goods as they are now.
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
            // Pull-down and pull-up send the same request without a page number, so both reload
            // the full list.
            AppAction.getInstance().Shangjia(this, orderId, postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().Shangjia(this, orderId, postListData);
    }

    private void setLastUpdateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(format.format(date));
    }
    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            setLastUpdateTime(new Date());
            // Assumes the returned list is not null; addAll below would throw if it were.
            List<EvaluateListEntity> list= FastJsonUtils.getObjectsList(entity.getObj() , EvaluateListEntity.class);
            if (page==1) {
                listEntities.clear();
            }
            listEntities.addAll(list);
            adapter.notifyDataSetChanged();
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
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
