/*
 * Lets the user post feedback and browse earlier feedback messages. onCreate binds the views,
 * attaches an adapter to the shared list, registers the listeners and loads the list from the
 * server. Submitting trims the text and sends it with the stored user id. On success it clears the
 * input, hides the keyboard and reloads the list. Tapping a row opens its detail page in a web
 * view using that row's message URL.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.AdviceFeedbackAdapter;
import com.obveria.shop.entity.AdviceFeedbackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 *
 */
public class AdviceFeedbackActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private AdviceFeedbackAdapter adapter;
	/**
	 * Backing list for the adapter. It is cleared and refilled in place rather than reassigned, so
	 * it stays the same object that was passed to the adapter.
	 */
	private List<AdviceFeedbackEntity> list = new ArrayList<>();

	private ImageView top_back;// 返回

	private EditText agree_edittext;// 留言内容

	private ListView agree_listview;// 留言列表

	private Button agree_btn;// 提交

	private TextView top_title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_feedback);
		initView();
		initInfo();
		initLis();
		getdate();
	}

	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		agree_edittext = (EditText) findViewById(R.id.agree_edittext);
		agree_listview = (ListView) findViewById(R.id.agree_listview);
		agree_btn = (Button) findViewById(R.id.agree_btn);
		top_title = (TextView) findViewById(R.id.top_title);
	}

	private void initInfo() {
		top_back.setVisibility(View.VISIBLE);// 设置标题栏返回按钮可见
		top_title.setText("意见反馈");// 设置标题为“意见反馈”
		adapter = new AdviceFeedbackAdapter(context, list);
		agree_listview.setAdapter(adapter);
	}

	/**
	 * Shows a progress dialog and posts the message with the user id read from stored preferences.
	 * The server's message or error is shown as a toast, and the finish callback dismisses the
	 * dialog.
	 */
	private void send(String massage) {//提交留言
		showProgressDialog(R.string.loading);
		AppAction.getInstance().getFeedBack(context, "2", O2oApplication.getO2oApplicationSPF().readUserId(), massage,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int statusCode, BaseJsonEntity data) {
						ToastUtil.Show(context, data.getMessage());
						// getdate's finish callback dismisses a progress dialog, so one is shown
						// again before the reload starts.
						showProgressDialog(R.string.loading);
						getdate();
						agree_edittext.setText("");
						SystemUtils.hideSoftInput(AdviceFeedbackActivity.this);//隐藏软键盘
					}

					@Override
					public void onResponeseFail(Throwable t, String msg) {
						ToastUtil.Show(context, msg);
						super.onResponeseFail(t, msg);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	private void initLis() {
		agree_btn.setOnClickListener(this);
		agree_listview.setOnItemClickListener(this);
		top_back.setOnClickListener(this);
	}

	/**
	 * Fetches the feedback list and parses the response's obj field into entities. On success the
	 * old rows are dropped, the parsed ones are added and the view is refreshed; a failed request
	 * leaves the current rows in place.
	 */
	private void getdate() {//获取留言列表
		AppAction.getInstance().getFeedBackList(context, new HttpResponseHandler() {//获取列表
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity data) {
				List<AdviceFeedbackEntity> l = FastJsonUtils.getObjectsList(data.getObj(), AdviceFeedbackEntity.class);
				list.clear();
				adapter.notifyDataSetInvalidated();
				list.addAll(l);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponeseFail(Throwable t, String msg) {
				ToastUtil.Show(context, msg);
				super.onResponeseFail(t, msg);
			}

			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:// 返回
			finish();
			break;

		case R.id.agree_btn:
			// Whitespace-only input, such as three spaces, trims to an empty string, so it shows
			// the prompt toast and sends nothing.
			String content = agree_edittext.getText().toString().trim();
			if (content == null || content.equals("") == true) {
				ToastUtil.Show(context, "请输入反馈内容");
			} else {
				send(content);
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//查看留言详情
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("new_title", "详情");
		// position indexes the same list the adapter displays, so the tapped row maps to its
		// entity.
		intent.putExtra("url", list.get(position).getMessage_url());
		startActivity(intent);
	}

}
