/*
 * Shows one shop's header (image, name, address, distance, type label) from the launching Intent's
 * extras above a paged, pull-to-refresh list of that shop's goods. Every goods request goes
 * through AppAction.getShopGoods with the shared page, cate and order fields, and NetworkHandler
 * folds each result into list, replacing it on page 1 and appending otherwise. A two-tab
 * ExpandTabView chooses category and sort; its selection callbacks only set cate or order, and
 * onFinish reloads from page 1. TabCateHandrler fills cates and the category tab, from cache or
 * network. Tapping a goods row, submitting the search box or pressing the code button each starts
 * another activity.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.TabMenuUtil;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.ShopSortEntity;
import com.obveria.shop.adapter.MerchantDetailsAdapter;
import com.obveria.shop.entity.ShopGoodsEntity;
import com.obveria.shop.entity.ShopListCateEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MerchantDetailsActivity extends CommonActivity<O2oApplication>
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        android.view.View.OnClickListener {
    private Context context = MerchantDetailsActivity.this;
    private PullToRefreshListView refresh_listview;
    private ListView listview;
    private ImageView item_index_shop_img, button_back;
    private TextView shop_name, shop_address, shop_longe, shop_type;
    private ArrayList<ShopGoodsEntity> list = new ArrayList<ShopGoodsEntity>();
    private MerchantDetailsAdapter adapter;
    private String shop_type_string;
    /**
     * cate and order start at "0" and are sent with every goods request; the tab callbacks
     * overwrite them with the chosen category id or sort id.
     */
    private String cate = "0";
    private String order = "0";
    /**
     * Sent unchanged as "1" with every goods request.
     */
    private String is_shanghu = "1";
    /**
     * One-based number of the goods page last requested; NetworkHandler reads it to decide between
     * replacing and appending rows.
     */
    int page = 1;
    public ExpandTabView group_head_tab;
    private ImageView button_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        initView();
        initInfo();
        initLis();
        AppAction.getInstance().getShopCate(context,
                getIntent().getStringExtra("shop_id"), cateHand);
        AppAction.getInstance().getShopGoods(context,
                getIntent().getStringExtra("shop_id"), is_shanghu, page, cate,
                order, getIntent().getStringExtra("jude"), hand);
    }

    /**
     * cates and sorts back the two tabs; the positions the tab callbacks report index straight
     * into these lists, so they must hold what was last given to setData.
     */
    private ExpandView<ShopListCateEntity> typeCate;
    private ExpandView<ShopSortEntity> typeSort;
    private List<ShopListCateEntity> cates = new ArrayList<ShopListCateEntity>();
    private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();
    private EditText index_search;

    private void initView() {
        group_head_tab = (ExpandTabView) findViewById(R.id.head_tab);
        refresh_listview = (PullToRefreshListView) findViewById(R.id.detauks_list_refresh_listview);
        item_index_shop_img = (ImageView) findViewById(R.id.item_index_shop_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_address = (TextView) findViewById(R.id.shop_address);
        // Turns on loading at the end of the list, which is what calls onPullUpToRefresh.
        refresh_listview.setScrollLoadEnabled(true);
        listview = refresh_listview.getRefreshableView();
        shop_longe = (TextView) findViewById(R.id.item_index_shop_distance);
        shop_type = (TextView) findViewById(R.id.shop_type);
        button_back = (ImageView) findViewById(R.id.button_back);
        button_code = (ImageView) findViewById(R.id.button_code);
        index_search = (EditText) findViewById(R.id.index_search_textview);
    }

    private void initInfo() {
        // The adapter wraps the same list object that the handlers clear and fill, so rows must be
        // changed in place and followed by a notify call, never by assigning a new list.
        adapter = new MerchantDetailsAdapter(context, list);
        listview.setAdapter(adapter);
        ImageLoader.getInstance().displayImage(
                getIntent().getStringExtra("shop_img"),
                item_index_shop_img, ImageLoaderUtil.getPoints());
        // The extra is read under the key "shop_tpe"; only the value "1" shows the type label, and
        // any other value, including a missing extra, hides it because "1".equals accepts null.
        shop_type_string = getIntent().getStringExtra("shop_tpe");
        shop_name.setText(getIntent().getStringExtra("shop_name"));
        shop_address.setText(getIntent().getStringExtra("shop_address"));
        if ("1".equals(shop_type_string)) {
            shop_type.setVisibility(View.VISIBLE);
        } else {
            shop_type.setVisibility(View.GONE);
        }
        // The sort tab gets five fixed entries whose ids become the order parameter; the category
        // tab starts empty until TabCateHandrler fills it.
        typeSort = new ExpandView<ShopSortEntity>(context, "排序",
                R.drawable.tab_cate_img);
        sorts.add(new ShopSortEntity("0", "默认排序"));
        sorts.add(new ShopSortEntity("1 ", "价格最高"));
        sorts.add(new ShopSortEntity("2", "价格最低"));
        sorts.add(new ShopSortEntity("3", "最新发布"));
        sorts.add(new ShopSortEntity("4", "销售最多"));
        typeSort.setData(sorts);
        typeCate = new ExpandView<ShopListCateEntity>(context, "请选择分类",
                R.drawable.tab_cate_img);
        // typeCate is passed first, so the category tab is the one the callbacks report as index
        // 0.
        group_head_tab.setData(typeCate, typeSort);
        shop_longe.setText(getIntent().getStringExtra("long_me"));
    }

    private void initLis() {
        refresh_listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        button_back.setOnClickListener(this);
        button_code.setOnClickListener(this);
        // This focus check runs once during setup; later focus changes are handled by the click
        // and editor listeners.
        if (index_search.hasFocus()) {
            group_head_tab.onPressBack();
        }
        index_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                group_head_tab.onPressBack();
            }
        });
        // Tapping the tab header asks for the categories again, so the category tab shows current
        // data.
        group_head_tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppAction.getInstance().getShopCate(context,
                        getIntent().getStringExtra("shop_id"), cateHand);
            }
        });
        // Only onFinish requests goods; the select callbacks just record cate or order. For
        // example, picking the sort entry at position 2 stores sorts.get(2).getId(), "2", and
        // onFinish then requests page 1 with order "2".
        group_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

            @Override
            public void onSonSelect(int index, int sonPosition,
                                    int grandSonPosition) {
                switch (index) {
                    case 0:
                        // cates.get assumes the category list has already been loaded by
                        // TabCateHandrler; before that, cates is empty and any position is out of
                        // range.
                        cate = cates.get(sonPosition).getUsgc_id();
                        break;
                    case 2:
                        order = sorts.get(sonPosition).getId();
                        break;
                }
            }

            @Override
            public void onFatherSelect(int index, int position) {
                switch (index) {
                    case 0:
                        AppAction.getInstance().getShopCate(context,
                                getIntent().getStringExtra("shop_id"), cateHand);
                        cate = cates.get(position).getUsgc_id();
                        break;
                    case 1:
                        AppAction.getInstance().getShopCate(context,
                                getIntent().getStringExtra("shop_id"), cateHand);
                        order = sorts.get(position).getId();
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Resetting to page 1 makes the response replace the list and turn scroll loading
                // back on.
                page = 1;
                AppAction.getInstance().getShopGoods(context,
                        getIntent().getStringExtra("shop_id"), is_shanghu, page,
                        cate, order, getIntent().getStringExtra("jude"), hand);
            }
        });
        index_search
                .setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId,
                                                  KeyEvent keyEvent) {
                        // Any editor action first collapses an open tab menu.
                        group_head_tab.onPressBack();
                        // Accepts either the keyboard's search action or an Enter key; keyEvent is
                        // null for plain IME actions, hence the null check.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            group_head_tab.onPressBack();
                            String key = index_search.getText().toString().trim();
                            // Input that is empty after trimming shows a toast instead of opening
                            // the search screen.
                            if (key.equals("")) {
                                ToastUtil.Show(context, "请输入搜索内容");
                            } else {
                                Intent intent = new Intent(
                                        MerchantDetailsActivity.this,
                                        SearchListActivity.class);
                                intent.putExtra("key", key);
                                intent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                                startActivity(intent);
                            }
                        }
                        // Returning false leaves the default editor handling in place.
                        return false;
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes list, the same list the adapter displays.
        Intent intent = new Intent(this, GoodsDetailsWebActivity.class);
        intent.putExtra("title", list.get(position).getGoods_name());
        intent.putExtra("message_url", list.get(position).getMessage_url());
        intent.putExtra("img", list.get(position).getGoods_img());
        intent.putExtra("name", list.get(position).getGoods_name());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes the response clear the old rows and re-enable scroll loading.
        page = 1;
        AppAction.getInstance().getShopGoods(context,
                getIntent().getStringExtra("shop_id"), is_shanghu, page, cate,
                order, getIntent().getStringExtra("jude"), hand);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; a failed request rolls it back, so the next
        // pull-up asks for the same page again.
        page++;
        AppAction.getInstance().getShopGoods(context,
                getIntent().getStringExtra("shop_id"), is_shanghu, page, cate,
                order, getIntent().getStringExtra("jude"), hand);
    }

    /**
     * pageUtil counts pages for the page cache: getPage reports its current page, and it moves on
     * only through skipSuccess after a non-empty network page.
     */
    private UtilPage pageUtil = new UtilPage();
    private NetworkHandler hand = new NetworkHandler();
    private TabCateHandrler cateHand = new TabCateHandrler();

    private class TabCateHandrler extends HttpResponseHandler implements
            OnGetCacheLis {

        /**
         * Parses the cached JSON into categories, flattens them with TabMenuUtil.getCateList,
         * replaces the contents of cates in place and pushes them to the category tab.
         */
        @Override
        public void onGetCacheSuccess(long insertTime, BaseJsonEntity result) {
            List<ShopListCateEntity> lists = FastJsonUtils.getObjectsList(
                    result.getObj(), ShopListCateEntity.class);
            cates.clear();
            if (cates.size() > 0) {
                cates.clear();
            }
            cates.addAll(TabMenuUtil.getCateList(lists));
            typeCate.setData(cates);
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            AppAction.getInstance().getShopCate(context,
                    getIntent().getStringExtra("shop_id"), cateHand);
        }

        /**
         * 请求成功（有数据）
         */
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity obj) {
            List<ShopListCateEntity> lists = FastJsonUtils.getObjectsList(
                    obj.getObj(), ShopListCateEntity.class);
            cates.clear();
            if (cates.size() > 0) {
                cates.clear();
            }
            cates.addAll(TabMenuUtil.getCateList(lists));
            typeCate.setData(cates);
        }

        @Override
        public void onResponeseFail(Throwable e, String errorMsg) {
            super.onResponeseFail(e, errorMsg);
        }
    }

    private class NetworkHandler extends HttpResponseHandler implements
            OnGetPageCacheLis {

        @Override
        public void onGetCacheSuccess(long insertTime, BaseJsonEntity result) {
            // The label shows when the cached data was stored, not the current time.
            setLastUpdateTime(new Date(insertTime));
            List<ShopGoodsEntity> lists = FastJsonUtils.getObjectsList(
                    result.getObj(), ShopGoodsEntity.class);
            // Cached rows replace the whole list whatever the value of page.
            list.clear();
            list.addAll(lists);
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }

        @Override
        public long getCacheValidTimeLong() {
            return 1;
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // With no usable cached page, a pull-down refresh is started on the list instead of
            // showing cached rows.
            refresh_listview.doPullRefreshing(true, 100);
        }

        @Override
        public int getPage() {
            // The page given to the cache layer comes from pageUtil, not from the page field.
            return pageUtil.getCurrentPage();
        }

        /**
         * 请求成功（有数据）
         */
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity obj) {
            setLastUpdateTime(new Date());
            List<ShopGoodsEntity> lists = FastJsonUtils.getObjectsList(
                    obj.getObj(), ShopGoodsEntity.class);
            // Both refresh indicators are stopped, since either a pull-down or a pull-up may have
            // sent this request.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            // For example, a pull-down after the list hit its end arrives with page 1, so the old
            // rows are dropped and hasMoreData is set true before the new rows are added.
            if (page == 1) {
                list.clear();
                adapter.notifyDataSetInvalidated();
                refresh_listview.setHasMoreData(true);
            }
            // An empty or null page turns off scroll loading; the list keeps its rows and pageUtil
            // does not advance, so a later page 1 (pull-down or a filter change) is what
            // re-enables loading.
            if (lists == null || lists.size() == 0) {
                refresh_listview.setHasMoreData(false);
            } else {
                list.addAll(lists);
                adapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable e, String errorMsg) {
            // After the base handling, the server's message is shown and both indicators stop;
            // page 3 failing sets page back to 2, while page 1 stays 1.
            super.onResponeseFail(e, errorMsg);
            ToastUtil.Show(context, errorMsg);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with other ids fall through without any action.
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_code:
                // The code button opens CaptureActivity for the same shop id.
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
                startActivity(intent);
                break;

        }
    }

    private void setLastUpdateTime(Date date) {
        // A new formatter is built on each call; "HH:mm:ss" gives 24-hour time with no date, so
        // 2:05:09 PM shows as "14:05:09".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String text = format.format(date);
        refresh_listview.setLastUpdatedLabel(text);
    }

}
