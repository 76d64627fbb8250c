/*
 * Shows a paged, pull-to-refresh list of the user's exchange records and opens a record's detail
 * page in a web view when one is tapped. A pull down clears the list and requests page 1, and a
 * pull up requests the next page. Both send the user id and page number through the same
 * PostListData handler. The handler appends each returned page to convertList, which the adapter
 * shares, and turns off further loading when a page comes back empty. The page counter is the only
 * paging state, and the failure path rolls it back so the same page is asked for again.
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
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.ConvertAdapter;
import com.obveria.shop.entity.ConvertEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRecordActivity extends CommonActivity<O2oApplication>
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private TextView top_title;
    private ImageView top_back;
    private PullToRefreshListView convert_list_refresh_listview;
    private ListView listView;
    private UtilPage pageUtil;
    private PostListData postListData;
    private Context context = this;
    private List<ConvertEntity> convertList = new ArrayList<>();
    private ConvertAdapter convertAdapter;
    /**
     * 1-based number of the last page requested. It is reset on pull down, raised before each pull
     * up, and lowered again after a failed pull up.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_list);
        this.initView();
        // The dialog opened here is closed in PostListData.onResponesefinish once the first
        // request ends.
        PRogDialog.showProgressDialog(context, "加载中......");
        convert_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        top_title = (TextView) this.findViewById(R.id.top_title);
        top_back = (ImageView) this.findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        top_title.setText("兑换记录");

        pageUtil = new UtilPage();
        postListData = new PostListData();

        convert_list_refresh_listview = (PullToRefreshListView) this
                .findViewById(R.id.convert_list_refresh_listview);
        convert_list_refresh_listview.setScrollLoadEnabled(true);
        convert_list_refresh_listview.setPullRefreshEnabled(true);
        convert_list_refresh_listview.setOnRefreshListener(this);
        listView = convert_list_refresh_listview.getRefreshableView();
        listView.setOnItemClickListener(this);
        convertAdapter = new ConvertAdapter(context, convertList);
        listView.setAdapter(convertAdapter);

        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉获取
        convertList.clear();
        // The list is emptied before the request, so the response rebuilds it from page 1 by plain
        // appending.
        convertAdapter.notifyDataSetInvalidated();
        page = 1;
        AppAction.getInstance().postMallList(context,
                O2oApplication.getO2oApplicationSPF().readUserId(), page,
                postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载
        page++;
        AppAction.getInstance().postMallList(context,
                O2oApplication.getO2oApplicationSPF().readUserId(), page,
                postListData);
    }

    /**
     * One instance serves both pull directions, so it cannot tell which request a response
     * answers. It always appends, relying on the pull down having cleared the list first.
     */
    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            convert_list_refresh_listview.setLastUpdatedLabel(new Date()
                    .toLocaleString());
            List<ConvertEntity> convertEntityList = FastJsonUtils
                    .getObjectsList(entity.getObj(), ConvertEntity.class);
            // An empty page marks the end of the data; this branch leaves closing the refresh
            // indicators to onResponesefinish.
            if (!convertEntityList.isEmpty()) {
                // 有数据
                convertList.addAll(convertEntityList);
                convertAdapter.notifyDataSetChanged();
                convert_list_refresh_listview.onPullDownRefreshComplete();
                convert_list_refresh_listview.onPullUpRefreshComplete();
            } else {
                // 无数据
                convert_list_refresh_listview.setHasMoreData(false);
            }
        }

        @Override
        public void onResponeseFail(Throwable e, String errorMsg) {
            super.onResponeseFail(e, errorMsg);
            convert_list_refresh_listview.onPullDownRefreshComplete();
            convert_list_refresh_listview.onPullUpRefreshComplete();
            // The check keeps page from dropping below 1 when the first page fails.
            if (page > 1) {
                page--;// 失败的页下次上拉重新加载
            }
            ToastUtil.Show(context, errorMsg);
        }

        @Override
        public void onResponesefinish() {
            convert_list_refresh_listview.onPullDownRefreshComplete();
            convert_list_refresh_listview.onPullUpRefreshComplete();
            super.onResponesefinish();
            PRogDialog.ProgressDialogDismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 兑换详情
        Intent intent = new Intent(context, JifenWebViewActivity.class);
        // position is used as an index into convertList, the list the adapter displays.
        intent.putExtra("URL", convertList.get(position).getMessage_url());
        intent.putExtra("WEB_TITLE", "兑换详情");
        startActivity(intent);
    }
}
