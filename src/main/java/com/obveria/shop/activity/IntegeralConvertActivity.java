/*
 * Confirms exchanging a points-priced gift and submits the order. The gift comes from the "gift"
 * extra, and the user's point balance is read from stored preferences during view setup. Plus and
 * minus change the quantity between 1 and the largest count the balance covers, and each change
 * recomputes the total as price × quantity. Submit requires an 11-character phone and a name that
 * passes ValidateUtil. It then posts the order, stores the returned balance, closes the gift
 * detail screen and finishes.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.ValidateUtil;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.IntegeralShopEntity;

public class IntegeralConvertActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	IntegeralShopEntity giftCenterEntity;
	private IntegeralShopEntity.GiftCenterSonEntity giftCenterSonEntity;
	private ImageView top_back;
	private TextView top_title;
	private TextView convert_name;
	private TextView convert_price;
	private TextView convert_total_price;
	private ImageButton convert_plus;
	private ImageButton convert_reduce;
	private TextView convert_num_edit;
	private EditText name_edit;
	private EditText phone_edit;
	private LinearLayout convert_btn;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_convert);
		giftCenterEntity = new IntegeralShopEntity();
		// Required: initInfo and every click case read this entity without a null check.
		giftCenterSonEntity = (IntegeralShopEntity.GiftCenterSonEntity) getIntent().getSerializableExtra("gift");
		// initView has to run before initInfo, since it binds the views initInfo fills and sets
		// payPoints, which the plus button checks.
		initView();
		setLis();
		initInfo();
	}

	private void initView() {
		convert_name = (TextView) findViewById(R.id.convert_name);
		convert_price = (TextView) findViewById(R.id.convert_price);
		convert_total_price = (TextView) findViewById(R.id.convert_total_price);
		convert_plus = (ImageButton) findViewById(R.id.convert_plus);
		convert_reduce = (ImageButton) findViewById(R.id.convert_reduce);
		convert_num_edit = (TextView) findViewById(R.id.convert_num_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		convert_btn = (LinearLayout) findViewById(R.id.convert_btn);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("确认兑换");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);

		// The stored balance must be an integer string. Integer.parseInt throws on anything else,
		// including null.
		payPoints =Integer.parseInt(O2oApplication.getO2oApplicationSPF().readUserPayPoint());
		integral_convert_number = (TextView) findViewById(R.id.integral_convert_number);
		integral_convert_number.setText(O2oApplication.getO2oApplicationSPF().readUserPayPoint());
		
	}
	
	private TextView integral_convert_number;

	private void setLis() {
		convert_plus.setOnClickListener(this);
		convert_reduce.setOnClickListener(this);
		convert_btn.setOnClickListener(this);
		top_back.setOnClickListener(this);
	}

	private void initInfo() {
		convert_name.setText(giftCenterSonEntity.getIntegral_name());
		convert_price.setText(giftCenterSonEntity.getIntegral_price() + "积分");
		convert_num_edit.setText("1");
		// The quantity starts at 1, so a price of "50" shows "50积分".
		convert_total_price.setText(
				Integer.valueOf(giftCenterSonEntity.getIntegral_price())
						* Integer.valueOf(convert_num_edit.getText().toString())
						+ "积分");
	}

	private int payPoints;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.convert_btn:
			// Only the length is checked, and it must be exactly 11 characters.
			if (phone_edit.getText().toString().length() != 11) {
				ToastUtil.Show(IntegeralConvertActivity.this, "请输入正确的手机号");
			} else {
				if (ValidateUtil.inNotNull(name_edit, "姓名")) {
					PRogDialog.showProgressDialog(context, "提交兑换中......");
					AppAction.getInstance().postMallorder(
							context,
							O2oApplication.getO2oApplicationSPF().readUserId(),
							giftCenterSonEntity.getIntegral_id(),
							convert_num_edit.getText().toString(),
							name_edit.getText().toString(),
							phone_edit.getText().toString(),
							convert_total_price.getText().toString().substring(0, convert_total_price.getText().toString().length()-2),
							new HttpResponseHandler() {
								@Override
								public void onResponeseSucess(
										int statusCode,
										BaseJsonEntity entity) {
									// Stores the "integral" value from the response as the user's
									// new balance.
									O2oApplication.getO2oApplicationSPF().saveUserPayPoint(
											FastJsonUtils.getStr(entity.getObj(),
													"integral"));
									ToastUtil.Show(
											IntegeralConvertActivity.this, entity
													.getMessage());
									// Asks AppManager to finish IntegralDetailActivity, then
									// closes this screen, so both screens go away together.
									AppManager.getAppManager().finishActivity(IntegralDetailActivity.class);
									finish();
								}

								@Override
								public void onResponeseFail(Throwable error,
										String content) {
									ToastUtil.Show(IntegeralConvertActivity.this,
											content);
								}

								@Override
								public void onResponesefinish() {
									// Dismisses the progress dialog shown before the request
									// started.
									PRogDialog.ProgressDialogDismiss();
								}
							});
				}
			}
			break;
		case R.id.convert_plus:
			// The next quantity is accepted only if its total fits the balance. With a price of 50
			// and a quantity of 2, a balance of 120 rejects 3 (150 > 120), while 160 accepts it
			// and shows "150积分".
			int num = Integer.valueOf(convert_num_edit.getText().toString());
			int total_pient = Integer.valueOf(giftCenterSonEntity
					.getIntegral_price())
					* (Integer.valueOf(convert_num_edit.getText().toString()) + 1);
			if (total_pient <= payPoints) {
				convert_num_edit.setText(num + 1 + "");
				convert_total_price.setText(total_pient + "积分");
			} else {
				ToastUtil.Show(context, "已大于您的积分上限!");
			}
			break;
		case R.id.convert_reduce:
			int count = Integer.valueOf(convert_num_edit.getText().toString());// 获取文本框中的数值
			// The quantity never drops below 1.
			if (count > 1) { // 如果减到1就不再减了
				convert_num_edit.setText((count - 1) + "");// 减低文本框中的数值
				convert_total_price
						.setText((Integer.valueOf(giftCenterSonEntity
								.getIntegral_price()) * Integer
								.valueOf(convert_num_edit.getText().toString()))
								+ "积分");
			}
			break;
		default:
			break;
		}
	}
}
