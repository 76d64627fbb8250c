/*
 * Shows sales statistics for the shop over a date range: the total order count, online and offline
 * amounts, and a list of entries that open an order web page when tapped. The range is picked in a
 * calendar dialog and saved to the "time" preferences file. getdate rereads that file before each
 * request, so the stored range is what gets posted. onCreate, onResume and both pull gestures call
 * getdate, and confirming the dialog starts a pull refresh. Each successful response replaces the
 * list rather than adding to it.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.MarketActivityAdapter;
import com.obveria.shop.entity.MarketActivityEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>,RadioGroup.OnCheckedChangeListener,View.OnClickListener,AdapterView.OnItemClickListener{
	
	    private TextView top_title;
		private PullToRefreshListView order_list_listview;
		private ListView listView;
		private ImageView right_image;
		private Context context = this;
		private TextView orders_total;
		private TextView online_amount;
		private TextView offline_amount;
		private List<String> parseTextResult= new ArrayList<String>();
		/**
		 * Type filter chosen in onCheckedChanged; it defaults to "all".
		 */
		private String rev_type = "all";
		private MarketActivityAdapter marketActivityAdapter;
		/**
		 * Range bounds as yyyy-MM-dd strings once a range is picked. Reading the preferences with
		 * nothing stored turns these "0" defaults into empty strings.
		 */
		private String begin_time = "0";
		private String end_time = "0";
		private String time = "";
		SharedPreferences.Editor editor;
		private SharedPreferences sp;
		private TextView shop_coun_time;
		private List<MarketActivityEntity> statisTakeoutList = new ArrayList<MarketActivityEntity>();
		/**
		 * Rows handed to the adapter by reference; the list is cleared at the start of each
		 * successful response.
		 */
		private List<MarketActivityEntity.Son>  resultList = new ArrayList<MarketActivityEntity.Son>();
		private Date beforeYear;
		private int page =1;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.avctivity_market);
			// The Date constructor used here counts years from 1900 and months from zero, so this
			// is the first day of the year written in the expression; it is the earliest day the
			// calendar offers.
			beforeYear = new Date(2014-1900, 0, 1);
			initView();
			// initInfo runs before the preferences are loaded below, so its editor check finds
			// null and the stored range is read here instead.
			initInfo();
			initLis();
			// The "time" preferences file keeps the chosen range across launches.
			sp = getSharedPreferences("time", MODE_PRIVATE);
			editor = sp.edit();// 获取编辑器 
			if (editor!=null) {
				begin_time = sp.getString("begin_time", "");
				end_time = sp.getString("end_time", "");
	        	shop_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time);
			}
			// onResume also calls getdate right after onCreate.
			getdate();
		}
		
		private void getdate() {
			// Rereading the stored range each time means a range saved by the dialog is used by
			// every later request, including requests from pull gestures.
			if (editor!=null) {
				begin_time = sp.getString("begin_time", "");
				end_time = sp.getString("end_time", "");
	        	shop_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time);
			}
		    AppAction.getInstance().postMarket(context, O2oApplication.getO2oApplicationSPF().readUserId(), end_time, begin_time, new HttpResponseHandler(){
		    	@Override
		    	public void onResponeseSucess(int statusCode,BaseJsonEntity result) {
		    		// Clearing first makes each response replace the rows rather than add to them.
		    		resultList.clear();
		    		order_list_listview.onPullDownRefreshComplete();
        			order_list_listview.onPullUpRefreshComplete();
        			MarketActivityEntity  marketEntity = FastJsonUtils.parseObject(result.getObj(), MarketActivityEntity.class);
		    		// The three totals are read from the response object by key: all_num is the
		    		// order count, up_pay goes to the online amount and down_pay to the offline
		    		// amount.
		    		String num = FastJsonUtils.getStr(result.getObj(), "all_num");
		    		String down = FastJsonUtils.getStr(result.getObj(), "down_pay");
		    		String up = FastJsonUtils.getStr(result.getObj(), "up_pay");
		    		orders_total.setText(num);
		    		online_amount.setText(up);
		    		offline_amount.setText(down);
		    		// An empty result empties the list and disables scroll loading; the totals above are
		    		// still updated.
		    		if (!marketEntity.getResult().isEmpty()) {
			    		 resultList.addAll(marketEntity.getResult());
		    		     marketActivityAdapter.notifyDataSetChanged();
					}else {
						order_list_listview.setHasMoreData(false);
						marketActivityAdapter.notifyDataSetChanged();
					}
		    	}
		    	@Override
		    	public void onResponeseFail(Throwable error, String msg) {
		    		order_list_listview.onPullDownRefreshComplete();
        			order_list_listview.onPullUpRefreshComplete();
        			order_list_listview.setHasMoreData(false);
		    		// A failure ends both refresh states and stops scroll loading, then leaves the
		    		// message to the base handler.
		    		super.onResponeseFail(error, msg);
		    	}
		    	@Override
		    	public void onResponesefinish() {
		    		super.onResponesefinish();
		    		// Stamps the header with the current local time after either outcome.
		    		order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
		    	}
		    });
		}

		private void initView() {
			top_title = (TextView) findViewById(R.id.top_title);
			order_list_listview = (PullToRefreshListView) findViewById(R.id.statis_list_listview);
			right_image = (ImageView) findViewById(R.id.top_right_image);
			orders_total = (TextView) findViewById(R.id.orders_total);
			online_amount = (TextView) findViewById(R.id.online_amount);
			offline_amount = (TextView) findViewById(R.id.offline_amount);
			listView = (ListView) findViewById(R.id.market_activity_listview);
			shop_coun_time = (TextView) findViewById(R.id.shop_coun_time);
		}
		
		
		

		private void initInfo() {
			top_title.setVisibility(View.VISIBLE);
			top_title.setText("销售统计");
			
			right_image.setBackgroundResource(R.drawable.calendar);
			right_image.setVisibility(View.VISIBLE);
			// The list view is replaced by the one inside the pull-to-refresh widget, so the
			// adapter and the item click listener attach to the refreshable list rather than to
			// the layout's separate list id.
			listView = order_list_listview.getRefreshableView();
			if (editor!=null) {
				sp = getSharedPreferences("time", MODE_PRIVATE);
				begin_time = sp.getString("begin_time", "");
				end_time = sp.getString("end_time", "");
	        	shop_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time);
			}
			order_list_listview.setScrollLoadEnabled(true);
			order_list_listview.setPullRefreshEnabled(true);
			order_list_listview.setOnRefreshListener(this);
			marketActivityAdapter = new MarketActivityAdapter(context, resultList);
			listView.setAdapter(marketActivityAdapter);
		}
		private void initLis() {
			right_image.setOnClickListener(this);
			listView.setOnItemClickListener(this);
		}
		
		
		@Override
		public void onResume() {
			super.onResume();
			getdate();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 选择时间
			case R.id.top_right_image:
				LayoutInflater inflater = LayoutInflater.from(context);
				final LinearLayout dateLina = (LinearLayout) inflater.inflate(
						R.layout.dialog_calendar, null);
				final CalendarPickerView dialogView = (CalendarPickerView) dateLina
						.findViewById(R.id.calendar_view);
				// RANGE mode lets the user tap a start day and an end day; the calendar runs from
				// beforeYear to today.
				dialogView.init(beforeYear, new Date()) // 从2014年1月1日到今天止
						.inMode(CalendarPickerView.SelectionMode.RANGE); // 区间选择模式
				// Scrolls the calendar toward the end of its month list so that today is in view.
				dialogView.setSelection(dialogView.getCount());

				new AlertDialog.Builder(this).setTitle("请选择时区").setView(dateLina)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
								SimpleDateFormat format2 = new SimpleDateFormat("yy/MM/dd");
								List<Date> selectedDates = dialogView.getSelectedDates();
								// Confirming with nothing picked only shows a toast; the saved
								// range and the list stay as they were.
								if (selectedDates.isEmpty()) {
									ToastOnly.show(context, "请选择时间区间", Toast.LENGTH_LONG);
									return;
								}
								// A single picked day is used as both bounds; tapping only the 5th
								// of a month saves that day as both begin and end.
								if (selectedDates.size() == 1) {
									begin_time = format.format(selectedDates.get(0));
									end_time = format.format(selectedDates.get(0));
									editor.putString("begin_time", begin_time);
									editor.putString("end_time", end_time);
									// commit writes synchronously, so getdate, which rereads the
									// preferences, sees the new range.
									editor.commit();
									time = "time";
									onTabRefresh();
									shop_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time);
								} else if (selectedDates.size() >= 2) {
									// With two or more dates, the first and the last entries of
									// the selection become the bounds.
									begin_time = format.format(selectedDates.get(0));
									end_time = format.format(selectedDates.get(selectedDates.size() - 1));
							            editor.putString("begin_time", begin_time);
							            editor.putString("end_time", end_time);
							            editor.commit();// 提交修改
							            time = "time";
									onTabRefresh();
									shop_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time);
								}

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			
			break;
		  }

			
		}
		protected void onTabRefresh() {
			// Triggers the widget's pull-down refresh, so the reload follows the same path as a
			// manual pull.
			order_list_listview.doPullRefreshing(true,100);
			marketActivityAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down clears the rows and invalidates the adapter before the new request, so
			// no stale rows show while it loads.
			resultList.clear();
			marketActivityAdapter.notifyDataSetInvalidated();
			getdate();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page++;
			getdate();
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Looks for the entry whose index equals the checked id; a match sets rev_type and
			// starts a pull refresh.
			for (int i = 0; i < parseTextResult.size(); i++) {
				if (i==checkedId) {
					rev_type = parseTextResult.get(i);
				    order_list_listview.doPullRefreshing(true,100);
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes resultList directly. The row is passed whole as the "shop"
			// extra, so its type must be Serializable or Parcelable.
			MarketActivityEntity.Son son= resultList.get(position);
			Intent intent = new Intent(context, ShopOrderWebViewActivitytwo.class);
			intent.putExtra("shop", son);
			startActivity(intent);
		}
	
	
}
