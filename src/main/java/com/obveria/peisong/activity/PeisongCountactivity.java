/*
 * Shows a courier's order and payment totals for a date range. getdate sends the courier id and
 * the begin_time and end_time fields to the server. It fills the count views from the reply, or
 * switches to another layout when the reply's type is not "1". It runs in onCreate and again in
 * every onResume, so the figures follow the range held in the two fields. Tapping the calendar
 * icon opens a range picker, and confirming a choice overwrites both fields, updates the label and
 * calls getdate again.
 */
package com.obveria.peisong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import com.obveria.o2oonesendshop.CommonActivity;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.PeisongCountactEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PeisongCountactivity extends CommonActivity<O2oApplication> implements View.OnClickListener {

	private Context context = this;
	private PeisongCountactEntity countEntity;
	private TextView top_title;
	private ImageView top_image;
	private TextView alreadlt_deal_with, canceled_deal, undel_with, alreadly_completed, peisong_ing, takes_goods,
			cash_delivery, orders_total;
	private LinearLayout linear, linear1, linear2;
	/**
	 * Both hold "0" until a range is picked and yyyy-MM-dd strings after that; as fields they
	 * outlive pauses, so onResume repeats the last chosen range.
	 */
	private String begin_time = "0";
	private String end_time = "0";
	private Date beforeYear;
	private TextView peisong_coun_time;
	private String time="";
	private RelativeLayout linearlayout_order_sales;
	private LinearLayout yichuli,daichuli,yiquxiao,yiwancheng,peisongzhong;
	private LinearLayout LinearLayout_peisong_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.peisong_count_activity);
		// The deprecated Date constructor counts years from 1900 and months from zero; this value
		// is the earliest day the calendar picker offers.
		beforeYear = new Date(114, 0, 1);
		initView();
		initLis();
		getdate();

	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("销售统计");
		top_image = (ImageView) findViewById(R.id.top_right_image);
		top_image.setBackgroundResource(R.drawable.calendar);
		top_image.setVisibility(View.VISIBLE);
		alreadlt_deal_with = (TextView) findViewById(R.id.alreadlt_deal_with);
		canceled_deal = (TextView) findViewById(R.id.canceled_deal);
		undel_with = (TextView) findViewById(R.id.undel_with);
		alreadly_completed = (TextView) findViewById(R.id.alreadly_completed);
		peisong_ing = (TextView) findViewById(R.id.peisong_ing);
		takes_goods = (TextView) findViewById(R.id.takes_goods);
		cash_delivery = (TextView) findViewById(R.id.cash_delivery);
		orders_total = (TextView) findViewById(R.id.orders_total);
		linear = (LinearLayout) findViewById(R.id.linear);
		LinearLayout_peisong_count=(LinearLayout) findViewById(R.id.LinearLayout_peisong_count);
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linearlayout_order_sales = (RelativeLayout) findViewById(R.id.linearlayout_order_sales);
		peisong_coun_time = (TextView) findViewById(R.id.peisong_coun_time);
		
		yichuli = (LinearLayout) findViewById(R.id.yichuli);
		daichuli = (LinearLayout) findViewById(R.id.daichuli);
		yiquxiao = (LinearLayout) findViewById(R.id.yiquxiao);
		yiwancheng = (LinearLayout) findViewById(R.id.yiwancheng);
		peisongzhong = (LinearLayout) findViewById(R.id.peisongzhong);
		
	}

	private void initLis() {
		top_image.setOnClickListener(this);
		
		yichuli.setOnClickListener(this);
		daichuli.setOnClickListener(this);
		yiquxiao.setOnClickListener(this);
		yiwancheng.setOnClickListener(this);
		peisongzhong.setOnClickListener(this);
	}

	private void getdate() {
		AppAction.getInstance().getPeisongman_calculation(context,
				O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), 
				end_time, begin_time, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity entity) {
						// type 为 "1" 时显示统计数据，否则隐藏统计布局
						if (FastJsonUtils.getStr(entity.getObj(), "type").equals("1")) {
							// man_calculation supplies four of the figures and ship_num two; pay
							// and ship_money come from the top level of the reply.
							countEntity = FastJsonUtils.parseObject(entity.getObj(), PeisongCountactEntity.class);
							// When parsing gives null, every view keeps what it showed before.
							if (countEntity != null) {
								// Only these two layouts are toggled here; linear1, linear2 and
								// the sales block keep whatever visibility an earlier reply gave
								// them.
								LinearLayout_peisong_count.setVisibility(View.GONE);
								linear.setVisibility(View.VISIBLE);
								alreadlt_deal_with.setText(countEntity.getMan_calculation().getIs_num());
								canceled_deal.setText(countEntity.getMan_calculation().getDel_num());
								undel_with.setText(countEntity.getMan_calculation().getWait_num());
								alreadly_completed.setText(countEntity.getShip_num().getRel_num());
								peisong_ing.setText(countEntity.getShip_num().getShip_num());
								String pay = countEntity.getPay();
								// An absent or empty pay is shown as "0", so a null pay displays
								// 0; ship_money has no such fallback.
								if (TextUtils.isEmpty(pay)) {
									pay = "0";
								}
								takes_goods.setText(pay);
								cash_delivery.setText(countEntity.getShip_money());
								orders_total.setText(countEntity.getMan_calculation().getAll_num());
								
							}
							
						} else {
							LinearLayout_peisong_count.setVisibility(View.VISIBLE);
							linear.setVisibility(View.GONE);
							linear1.setVisibility(View.GONE);
							linear2.setVisibility(View.GONE);
							linearlayout_order_sales.setVisibility(View.GONE);
							
						}

					}

					@Override
					public void onResponesefinish() {
					}

					@Override
					public void onResponeseFail(Throwable throwable, String msg) {
						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}
				});
	}

	@Override
	protected void onResume() {
		// Reloads on each return to the screen, using the range stored in the fields.
		getdate();
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_right_image:
			LayoutInflater factory = LayoutInflater.from(context);

			final LinearLayout dialogLayout = (LinearLayout) factory.inflate(R.layout.dialog_calendar, null);

			final CalendarPickerView calendarView = (CalendarPickerView) dialogLayout.findViewById(R.id.calendar_view);
			// RANGE mode lets the user tap a start day and an end day, and the picker then reports
			// every day in between as selected.
			calendarView.init(beforeYear, new Date()).inMode(CalendarPickerView.SelectionMode.RANGE);
			// Scrolls the month list toward its end, so the months nearest today, the last ones
			// allowed, are in view.
			calendarView.setSelection(calendarView.getCount());

			new AlertDialog.Builder(PeisongCountactivity.this).setTitle("选择时间区间").setView(dialogLayout).setNeutralButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							SimpleDateFormat shortFormat = new SimpleDateFormat("yy/MM/dd");
							// In range mode the list is in date order, so its first and last
							// entries are the ends of the range; for example, picking the 3rd and
							// the 5th gives three dates, with begin the 3rd and end the 5th.
							List<Date> selectedDates = calendarView.getSelectedDates();
							String formatStart;
							String formatEnd;
							// With nothing picked, a toast asks for a range; the dialog still
							// closes and the old range stays in place.
							if (selectedDates.isEmpty()) {
								ToastOnly.show(context, "请选择时间区间", Toast.LENGTH_LONG);
								return;
							} else if (selectedDates.size() == 1) {
								// A single picked day becomes both ends, so the request covers
								// just that day.
								begin_time = format.format(selectedDates.get(0));
								end_time = format.format(selectedDates.get(0));
								time="time";
								formatStart=shortFormat.format(selectedDates.get(0));
								formatEnd=shortFormat.format(selectedDates.get(selectedDates.size() - 1));
								
								// The request is asynchronous, so the label below changes before
								// the new figures arrive.
								getdate();
								peisong_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time );
							} else if (selectedDates.size() >= 2) {
								begin_time = format.format(selectedDates.get(0));
								end_time = format.format(selectedDates.get(selectedDates.size() - 1));
								time="time";
								formatStart=shortFormat.format(selectedDates.get(0));
								formatEnd=shortFormat.format(selectedDates.get(selectedDates.size() - 1));
								
								getdate();
								peisong_coun_time.setText("时间区间:"+begin_time+" 到 "+end_time );
								
							}
							return;
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Cancelling leaves the stored range and the figures as they were.
							dialog.dismiss();
						}
					}).create().show();

			break;
		}
	}
}
