/*
 * Lists the goods of one order that can be reviewed and opens the review screen for the tapped
 * one. The order id comes from the intent. getdate fetches the goods for that order and appends
 * them to listEntities, the list the adapter shares. Tapping a row passes the order id, goods id
 * and og_id to EvaluateActivity and closes this screen.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.EvaluateAdapter;
import com.obveria.shop.entity.EvaluateListEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListActivity extends CommonActivity<O2oApplication> implements AdapterView.OnItemClickListener {
	private ListView listview;
	/**
	 * Backs the adapter directly, so rows are changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<EvaluateListEntity> listEntities = new ArrayList<>();
	private String orderId;
	private EvaluateAdapter adapter;

	private TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_list);
		initView();
		initInfo();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("发布评价");
		orderId=getIntent().getStringExtra("orderId");
		listview = (ListView) findViewById(R.id.evaluate_list);
		adapter = new EvaluateAdapter(EvaluateListActivity.this, listEntities);
		listview.setAdapter(adapter);
		// The first fetch starts here, during onCreate.
		getdate();
	}

	private void initInfo() {
		listview.setOnItemClickListener(this);


	}
		@Override

	protected void onResume() {
			super.onResume();

		// Refetches only when rows are already loaded; clearing first keeps getdate, which
		// appends, from doubling them. An empty list triggers no request here, which leaves the
		// first load to the call in initView.
		if (listEntities.size()!=0){
		listEntities.clear();
			getdate();

		}




		}

	private void getdate() {

		PRogDialog.showProgressDialog(this, "加载中......");
		AppAction.getInstance().postGoodsCommentList(EvaluateListActivity.this,orderId,new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity entity) {
				List<EvaluateListEntity> listdate = FastJsonUtils.getObjectsList(entity.getObj(),EvaluateListEntity.class);
				// An empty result leaves both the list and the adapter untouched.
				if (!listdate.isEmpty()){
					listEntities.addAll(listdate);
					adapter.notifyDataSetChanged();
				}



			}

			@Override
			public void onResponeseFail(Throwable e, String errorMsg) {
				ToastUtil.Show(EvaluateListActivity.this, errorMsg);
				super.onResponeseFail(e, errorMsg);
			}

			@Override
			public void onResponesefinish() {
				PRogDialog.ProgressDialogDismiss();
				super.onResponesefinish();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(EvaluateListActivity.this, EvaluateActivity.class);
		intent.putExtra("orderId",orderId);
		// position indexes listEntities directly, the same list the adapter was built on.
		intent.putExtra("goodid",listEntities.get(position).getGoods_id());
		intent.putExtra("og_id",listEntities.get(position).getOg_id());
		startActivity(intent);
		// This screen closes, so backing out of the review screen does not return to this list.
		finish();

	}
}
