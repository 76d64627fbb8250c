/*
 * Lists entries fetched by getyhq for the stored user and the price passed in the "money" extra.
 * The list and its adapter share listEntity, which PostListData fills from the response. What a
 * tap does depends on whether the "chuan" extra was supplied. Without it the list is only shown.
 * With it, a tap either marks the entry or sends its id and Subtract back with result code 45 and
 * closes the screen.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.YouhqAdapter;
import com.obveria.shop.entity.YouhuiquanEntity;

import java.util.ArrayList;
import java.util.List;

public class YouhuiquanActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {
	private ImageView top_back;
	private TextView top_title;
	private Context context = this;
	private YouhqAdapter youhqAdapter;
	/**
	 * Shared with youhqAdapter, so rows appear only after PostListData appends to it and notifies.
	 */
	private List<YouhuiquanEntity> listEntity;
	private ListView youhuiquan_list;
	private PostListData postListData;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		initView();
		initinfo();
		initLis();

	}

	private void initLis() {
		top_back.setOnClickListener(this);
	}

	private void initinfo() {
		top_title.setText("优惠券");
		top_back.setVisibility(View.VISIBLE);
		postListData = new PostListData();
		listEntity = new ArrayList<YouhuiquanEntity>();
		youhqAdapter = new YouhqAdapter(this, listEntity);
		youhuiquan_list.setAdapter(youhqAdapter);
		price = getIntent().getStringExtra("money");
		
		// Without a "money" extra the request is sent with price "0".
		if(getIntent().getStringExtra("money")==null) {
			price="0";
		}
		AppAction.getInstance().getyhq(context,
				O2oApplication.getO2oApplicationSPF().readUserId(), price,
				postListData);
	}

	private void initView() {
		youhuiquan_list = (ListView) findViewById(R.id.youhuiquan_list);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		

		youhuiquan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Without "chuan" the first tap disables the list, so no entry can be picked and
				// no result is set.
				if(getIntent().getStringExtra("chuan")==null) {
					youhuiquan_list.setEnabled(false);
					youhuiquan_list.setClickable(false);
				}else {
					
					// An entry whose is_man is "1" is only highlighted: the adapter gets its
					// position, the list turns gray and is disabled, and nothing is returned.
					if (listEntity.get(position).getIs_man().equals("1")) {
						youhqAdapter.setSelectedPosition(position);
						youhuiquan_list.setBackgroundColor(Color.GRAY);
						youhqAdapter.notifyDataSetChanged();
						youhuiquan_list.setEnabled(false);
					} else {

						Intent intent = new Intent();
						intent.putExtra("youhui_id", listEntity.get(position).getId());
						Log.v("TAG", "能传过去吗？---------------"+ listEntity.get(position).getId());
						intent.putExtra("Subtract", listEntity.get(position).getSubtract());
						// Any other entry returns its id as youhui_id and its Subtract value,
						// under result code 45.
						setResult(45, intent);
						finish();
					}
				}
				
				
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}

	}

	/**
	 * Handles the single getyhq request made in initinfo.
	 */
	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {

			List<YouhuiquanEntity> obj = FastJsonUtils.getObjectsList(
					entity.getObj(), YouhuiquanEntity.class);
			// Appends rather than replaces. Since initinfo makes the only request, the list is
			// filled once.
			listEntity.addAll(obj);
			youhqAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			// On failure the server's content text is shown as a toast and the list stays empty.
			ToastUtils.show(YouhuiquanActivity.this, content);
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}

	}
}
