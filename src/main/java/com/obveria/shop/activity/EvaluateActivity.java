/*
 * Collects a text review and a star rating for one ordered item and submits them. The goods id,
 * order id and og_id arrive as intent extras and are kept in fields. They are sent with the review
 * when the top-right confirm image is tapped. Send shows a progress dialog and posts the comment.
 * It closes the screen on success, shows the server message on failure, and dismisses the dialog
 * in the finish callback either way.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;

public class EvaluateActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	private ImageView top_back;
	private TextView top_title;
	private EditText dish_review_pingjia;
	private RatingBar dish_review_rating_bar;
	private String goodid;
	private String orderId;
private String	og_id;
	private ImageView top_tijiao;
	/**
	 * Kept so that anonymous listeners and response handlers can pass the activity as a Context,
	 * because inside them this refers to the inner object.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		initView();
		initInfo();
	}

	private void initView() {

		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_tijiao = (ImageView) findViewById(R.id.top_right_image);
		goodid = getIntent().getStringExtra("goodid");
		orderId = getIntent().getStringExtra("orderId");
		og_id = getIntent().getStringExtra("og_id");
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		top_tijiao.setVisibility(View.VISIBLE);
		top_tijiao.setImageResource(R.drawable.head_ok_btn);
		top_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// dish_review_pingjia is assigned further down in initView, which runs before any
				// click can arrive, so it is already set when this listener reads it.
				String pingjia = dish_review_pingjia.getText().toString();
				// Only an exactly empty string is rejected here; text made only of spaces is still
				// sent.
				if (pingjia.equals("")) {
					ToastUtil.Show(context, "请输入评价内容");
				} else {
					Send(pingjia);

				}
			}
		});
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("评价");
		dish_review_rating_bar = (RatingBar) findViewById(R.id.dish_review_rating_bar);
		dish_review_pingjia = (EditText) findViewById(R.id.dish_review_pingjia);

	}

	private void initInfo() {
		// Every review starts at five stars, so a user who only types text submits a rating of 5.
		dish_review_rating_bar.setRating(5);

	}

	@Override
	public void onClick(View view) {
	}

	private void Send(String pingjia
	) {
		PRogDialog.showProgressDialog(this, "评价提交中......");
		// getRating returns a float, so five stars becomes the string "5.0" and three and a half
		// stars becomes "3.5".
		String starCountStr = String.valueOf(dish_review_rating_bar.getRating());
		AppAction.getInstance().postCommentInsert(context, pingjia, starCountStr,goodid,orderId,og_id, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity entity) {
				ToastUtil.Show(context, "评论成功");
				finish();
			}

			@Override
			public void onResponeseFail(Throwable e, String errorMsg) {
				ToastUtil.Show(context, errorMsg);
				super.onResponeseFail(e, errorMsg);
			}

			@Override
			public void onResponesefinish() {
				PRogDialog.ProgressDialogDismiss();
				super.onResponesefinish();
			}
		});
	}
}
