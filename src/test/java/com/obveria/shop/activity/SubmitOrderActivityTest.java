/*
 * Covers the order flow for a merchant buying supplies: the cart web page and its JavaScript
 * bridge, SubmitOrderActivity with its address, delivery time, remark, coupon, balance and points,
 * and the payment result. Screens are driven through bridge methods and through results fed back
 * with receiveResult, because Robolectric doesn't deliver results between activities on its own.
 * Each test logs in first. Checks read the backend's store JSON directly: the shop's balance and
 * points, and the last entry of shanghu_orders. confirm() and lastOrder() close most cases by
 * submitting and reading the new order.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;
import com.pingplusplus.android.PaymentActivity;

/** The cart, submitting an order with its address, time, remark, coupon, balance and points, and the payment. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

	/**
	 * The backend's store and its first shop, which is the logged-in merchant's. Tests change that
	 * shop's money and points and read them back after submitting.
	 */
	private JSONObject store, shop;

	@Before
	public void login() {
		store = Backend.start().store();
		shop = store.getJSONArray("shops").getJSONObject(0);
		Screens.shopMain();
	}

	@After
	public void unpaid() {
		// PaymentActivity's answer is static. Resetting it after every test keeps a success set by
		// one test from reaching the next.
		PaymentActivity.setAnswerSuccess(false);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static CartActivity.androidinterface bridge(CartActivity cart) {
		WebView web = cart.findViewById(R.id.activity_webview);
		// The object the cart registered on its WebView under the name "android". Calling its
		// methods does what the page's script would do.
		return (CartActivity.androidinterface) shadowOf(web).getJavascriptInterface("android");
	}

	/** The cart page hands its goods to SubmitOrderActivity, which shows the default address. */
	private SubmitOrderActivity submitOrder(String total, String goods, String type1) {
		CartActivity cart = Screens.open(CartActivity.class);
		// The arguments are positional: the first is total_money, the fifth goods_id and the last
		// shop_address, as the cart test checks. type1 is the ninth.
		bridge(cart).openSubmitOrder(total, "0", "http://shop-host.example/action/ac_order/goods_list", "2", goods,
				"0.1", "09:00-21:00", "1", type1, "好邻居批发部", "13700000000", "北京市海淀区中关村大街1号");
		SubmitOrderActivity submit = Screens.next(cart, SubmitOrderActivity.class);
		// 李明 is the name on the default address, so seeing it means the address request has been
		// answered.
		Backend.idleUntil(() -> text(submit, R.id.name).equals("李明"));
		return submit;
	}

	/** Confirms the pay dialog and returns the OrderOkActivity that opens. */
	private OrderOkActivity confirm(SubmitOrderActivity submit) {
		submit.findViewById(R.id.sure_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The pay dialog's positive button submits the order. The screen finishes once the backend
		// has answered, and OrderOkActivity is then the next screen started.
		Backend.idleUntil(submit::isFinishing);
		return Screens.next(submit, OrderOkActivity.class);
	}

	private JSONObject lastOrder() {
		JSONArray orders = store.getJSONArray("shanghu_orders");
		// The last entry of shanghu_orders, which is where the order just submitted is expected.
		return orders.getJSONObject(orders.size() - 1);
	}

	@Test
	public void cartLoadsItsPageAndItsBridgeOpensTheScreens() {
		MineActivity mine = Screens.open(MineActivity.class);
		mine.findViewById(R.id.top_menu_3).performClick();
		CartActivity cart = Screens.next(mine, CartActivity.class);
		WebView web = cart.findViewById(R.id.activity_webview);
		// Mine's third top menu item opens the cart, whose page is loaded for this merchant's shop
		// 1.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("shopping_shanghu_cart_change?is_shanghu=1&shop=1&"));

		bridge(cart).openSubmitOrder("28.50", "5", "http://shop-host.example/list", "1", "103", "0.1", "09:00-21:00", "1",
				"1", "好邻居批发部", "13700000000", "中关村大街1号");
		Intent submit = shadowOf(cart).getNextStartedActivity();
		// openSubmitOrder starts SubmitOrderActivity with the page's values as extras: here
		// total_money 28.50, goods_id 103 and the shop address.
		assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("中关村大街1号", submit.getStringExtra("shop_address"));
		assertEquals("28.50", submit.getStringExtra("total_money"));
		assertEquals("103", submit.getStringExtra("goods_id"));
		// openLogin opens the login screen, openGoods the goods page with its message_url, and
		// openFinish finishes the cart.
		bridge(cart).openLogin();
		Screens.next(cart, ShopLoginActivity.class);
		bridge(cart).openGoods("高筋面粉 5kg", "http://delivery.example/wap/goods_details?goods_id=103",
				"http://delivery.example/g.png");
		Intent goods = shadowOf(cart).getNextStartedActivity();
		assertEquals(GoodsDetailsWebActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("http://delivery.example/wap/goods_details?goods_id=103", goods.getStringExtra("message_url"));
		bridge(cart).openFinish();
		assertTrue(cart.isFinishing());
	}

	@Test
	public void defaultAddressOrOneChosenInTheAddressList() {
		// a saved address emptied (as after deleting the default), read back as a new empty String
		O2oApplication.getO2oApplicationSPF().saveAddressSel(new String(""));
		O2oApplication.getO2oApplicationSPF().saveAddressName(new String(""));
		O2oApplication.getO2oApplicationSPF().saveAddressPhone(new String(""));
		SubmitOrderActivity submit = submitOrder("28.50", "103", "1");
		// With the saved address values emptied, the screen shows the backend's default address
		// instead.
		assertEquals("东城区东长安街1号天安门3号楼2单元501", text(submit, R.id.address_text));
		assertEquals("13800000011", text(submit, R.id.phone));

		submit.findViewById(R.id.address).performClick();
		IntentForResult list = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(AddressListActivity.class.getName(), list.intent.getComponent().getClassName());
		// The address list is started for a result with request code 20, and receiveResult hands
		// that same intent back.
		assertEquals(20, list.requestCode);
		// back with no address kept, the default deleted there: the next default, with its area
		store.getJSONArray("addresses").remove(0);
		store.getJSONArray("addresses").getJSONObject(0).put("type", "1");
		shadowOf(submit).receiveResult(list.intent, Activity.RESULT_OK, new Intent());
		Backend.idleUntil(() -> text(submit, R.id.name).equals("王芳"));
		assertEquals("东城区王府井大街255号王府井百货大楼5层办公室", text(submit, R.id.address_text));
		// what AddressListActivity keeps for the address tapped
		O2oApplication.getO2oApplicationSPF().saveAddressId("7");
		O2oApplication.getO2oApplicationSPF().saveAddressSel("北京市海淀区学院路5号");
		O2oApplication.getO2oApplicationSPF().saveAddressName("赵会计");
		O2oApplication.getO2oApplicationSPF().saveAddressPhone("13600000000");
		// With saved values present, the second result shows them at once, without waiting for any
		// request.
		shadowOf(submit).receiveResult(list.intent, Activity.RESULT_OK, new Intent());
		assertEquals("北京市海淀区学院路5号", text(submit, R.id.address_text));
		assertEquals("赵会计", text(submit, R.id.name));
	}

	@Test
	public void withoutDefaultAddressSubmittingAsksForOne() {
		// With no addresses at all, the screen shows the add-default prompt in place of an
		// address.
		store.getJSONArray("addresses").clear();
		CartActivity cart = Screens.open(CartActivity.class);
		bridge(cart).openSubmitOrder("28.50", "0", "", "1", "103", "0.1", "", "1", "1", "好邻居批发部", "13700000000", "中关村");
		SubmitOrderActivity submit = Screens.next(cart, SubmitOrderActivity.class);
		Backend.idleUntil(() -> text(submit, R.id.address_text).equals("添加默认收货地址"));
		submit.findViewById(R.id.sure_btn).performClick();
		// Submitting without an address stops at a toast.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// back from the address list with still none
		submit.findViewById(R.id.address).performClick();
		shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		// Returning from the list still without an address starts a load. The test waits for the
		// dialog shown meanwhile to close before checking the prompt again.
		Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("添加默认收货地址", text(submit, R.id.address_text));
	}

	@Test
	public void deliveryTimeFromThePicker() {
		SubmitOrderActivity submit = submitOrder("28.50", "103", "1");
		submit.findViewById(R.id.time).performClick();
		// Accepting the picker as it opens keeps its initial time. Only the format is checked,
		// with seconds always 00.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> text(submit, R.id.time_sel).length() > 0);
		assertTrue(text(submit, R.id.time_sel).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
	}

	@Test
	public void remarkOfAtMost300CharactersComesBack() {
		SubmitOrderActivity submit = submitOrder("28.50", "103", "1");
		submit.findViewById(R.id.remark).performClick();
		IntentForResult started = shadowOf(submit).peekNextStartedActivityForResult();
		// The remark editor uses request code 44 and answers with result code 44 too.
		assertEquals(44, started.requestCode);
		InputTextActivity input = Screens.next(submit, InputTextActivity.class);
		assertEquals("备注", text(input, R.id.top_title));
		EditText edit = input.findViewById(R.id.input_text_editext);
		// 300 characters fill the limit. Appending one more is refused with a toast, and both the
		// length and the counter stay at 300.
		edit.setText("午".repeat(300));
		edit.setSelection(300);
		edit.getText().append("后");
		assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
		assertEquals(300, edit.length());
		assertEquals("300/300", text(input, R.id.input_size_textview));

		edit.setText("下午送到后门");
		input.findViewById(R.id.top_right_button).performClick();
		assertEquals(44, shadowOf(input).getResultCode());
		// The result is fed back by hand, with the editor's own code and intent.
		shadowOf(submit).receiveResult(started.intent, 44, shadowOf(input).getResultIntent());
		assertEquals("下午送到后门", text(submit, R.id.remark_text));
	}

	@Test
	public void couponPickerReturnsAUsableCouponOnly() {
		// A zero balance means only the coupon lowers the 73.50 total.
		O2oApplication.getO2oApplicationSPF().saveshop_money("0.00");
		SubmitOrderActivity submit = submitOrder("73.50", "101,103", "1");
		submit.findViewById(R.id.youhuiquan).performClick();
		IntentForResult started = shadowOf(submit).peekNextStartedActivityForResult();
		YouhuiquanActivity coupons = Screens.next(submit, YouhuiquanActivity.class);
		ListView list = coupons.findViewById(R.id.youhuiquan_list);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
		// 满200 isn't reached by 73.50: it can't be chosen
		list.performItemClick(null, 1, 1);
		// The unusable coupon leaves the picker open, and its list is no longer enabled.
		assertFalse(coupons.isFinishing());
		assertFalse(list.isEnabled());

		// The picker is opened again to choose the usable coupon at row 0.
		submit.findViewById(R.id.youhuiquan).performClick();
		coupons = Screens.next(submit, YouhuiquanActivity.class);
		ListView again = coupons.findViewById(R.id.youhuiquan_list);
		Backend.idleUntil(() -> again.getAdapter().getCount() == 2);
		again.performItemClick(null, 0, 0);
		// Result code 45 with coupon id 1. Once fed back, it lowers 73.50 by 5 to 68.50, both on
		// screen and in the order.
		assertEquals(45, shadowOf(coupons).getResultCode());
		assertEquals("1", shadowOf(coupons).getResultIntent().getStringExtra("youhui_id"));
		shadowOf(submit).receiveResult(started.intent, 45, shadowOf(coupons).getResultIntent());
		assertEquals("5元优惠券", text(submit, R.id.youhuiquan_text));
		assertEquals("68.50", text(submit, R.id.total_money));

		OrderOkActivity ok = confirm(submit);
		assertEquals("订单金额：￥68.50", text(ok, R.id.money));
		assertEquals("68.50", lastOrder().getString("all_price"));
		// Of the two coupons listed, only one is left in the store after the order.
		assertEquals(1, store.getJSONArray("coupons").size());
	}

	@Test
	public void couponListFromMineOnlyLists() {
		MineActivity mine = Screens.open(MineActivity.class);
		mine.findViewById(R.id.top_menu_4).performClick();
		YouhuiquanActivity coupons = Screens.next(mine, YouhuiquanActivity.class);
		ListView list = coupons.findViewById(R.id.youhuiquan_list);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// Opened from Mine, the list is only for viewing: tapping a usable coupon doesn't close
		// it.
		assertFalse(coupons.isFinishing());
	}

	/** 我要进货 → 东城粮油批发 → 高筋面粉 5kg (103): its page's buy bridge hands three to SubmitOrderActivity. */
	private SubmitOrderActivity buyThreeFromRestocking() {
		GoodsDetailsWebActivity page = GoodsDetailsWebActivityTest.page(2);
		// A total of 85.50 for three of goods 103, given as 103:3 (3 × 28.50).
		GoodsDetailsWebActivityTest.bridge(page).openBuy("85.50", "0", "http://delivery.example/wap/goods_list?goods_id=103",
				"3", "103:3", "10", "", "1", "1");
		SubmitOrderActivity submit = Screens.next(page, SubmitOrderActivity.class);
		Backend.idleUntil(() -> text(submit, R.id.name).equals("李明"));
		return submit;
	}

	@Test
	public void balanceCoveringTheTotalOfRestockedGoodsPaysItAndOpensTheOrderPage() {
		shop.put("shop_money", "90.00");
		O2oApplication.getO2oApplicationSPF().saveshop_money("90.00");
		O2oApplication.getO2oApplicationSPF().saveUserPayPoint("120");
		SubmitOrderActivity submit = buyThreeFromRestocking();
		// The 90.00 balance covers 85.50, so all of it is paid from the balance (shown as 85.5),
		// leaving 0 to pay.
		assertEquals("90.00", text(submit, R.id.sub_balbance));
		assertEquals("120", text(submit, R.id.integral_sum));
		assertEquals("85.5", text(submit, R.id.play_balbance));
		assertEquals("0", text(submit, R.id.total_money));

		OrderOkActivity ok = confirm(submit);
		// 90.00 − 85.50 leaves 4.50 in the store. The order paid fully from the balance has status
		// "2".
		assertEquals("4.50", shop.getString("shop_money"));
		assertEquals("85.50", lastOrder().getString("all_price"));
		assertEquals("2", lastOrder().getString("order_status"));
		ok.findViewById(R.id.check).performClick();
		Intent page = shadowOf(ok).getNextStartedActivity();
		// The order screen's check button opens the order's message_url.
		assertEquals(lastOrder().getString("message_url"), page.getStringExtra("url"));
	}

	@Test
	public void restBeyondTheBalanceIsPaidOnDelivery() {
		shop.put("shop_money", "30.00");
		O2oApplication.getO2oApplicationSPF().saveshop_money("30.00");
		SubmitOrderActivity submit = submitOrder("73.50", "101,103", "1");
		// The 30.00 balance is less than 73.50, so it is used up and 73.50 − 30.00 = 43.5 is paid
		// on delivery. The order still records the full 73.50.
		assertEquals("30.00", text(submit, R.id.play_balbance));
		assertEquals("43.5", text(submit, R.id.total_money));

		OrderOkActivity ok = confirm(submit);
		assertEquals("订单金额：￥43.5", text(ok, R.id.money));
		assertEquals("支付方式：货到付款", text(ok, R.id.type));
		assertEquals("0.00", shop.getString("shop_money"));
		assertEquals("73.50", lastOrder().getString("all_price"));
	}

	@Test
	public void groupOrderPaysWithPoints() {
		shop.put("integral", "100");
		O2oApplication.getO2oApplicationSPF().saveUserPayPoint("100");
		SubmitOrderActivity submit = submitOrder("28.50", "103", "2");
		((EditText) submit.findViewById(R.id.integral_usable_edit)).setText("20");
		// On this type1 "2" order, 20 points give 2.00 off: 28.50 − 2.00 = 26.50, and the shop's
		// points drop from 100 to 80.
		assertEquals("2.00", text(submit, R.id.favorable_price));

		OrderOkActivity ok = confirm(submit);
		assertEquals("使用积分：20", text(ok, R.id.integral));
		assertEquals("80", shop.getString("integral"));
		assertEquals("26.50", lastOrder().getString("all_price"));
	}

	@Test
	public void paymentScreenLeavesTheOrderUnpaidUnlessTheTestMakesItPay() {
		O2oApplication.getO2oApplicationSPF().saveshop_money("0.00");
		SubmitOrderActivity submit = submitOrder("28.50", "103", "1");
		String pkg = submit.getPackageName();
		// An intent for the WXPayEntryActivity alias in the app's package. The package manager
		// resolves it to PaymentActivity as its target.
		Intent pay = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
				.putExtra(PaymentActivity.EXTRA_CHARGE, "{\"id\":\"ch_4\",\"amount\":2850,\"channel\":\"alipay\"}");
		assertEquals(PaymentActivity.class.getName(),
				submit.getPackageManager().resolveActivity(pay, 0).activityInfo.targetActivity);

		// Request code 1 with the payment screen's answer. By default that answer is a cancel,
		// shown in a dialog, and the screen stays open.
		submit.onActivityResult(1, Activity.RESULT_OK, answer(pay));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付已取消", shadowOf(dialog).getMessage().toString());
		assertFalse(submit.isFinishing());

		// With success set, the same result opens OrderOkActivity showing the full 28.5, since the
		// balance is zero.
		PaymentActivity.setAnswerSuccess(true);
		submit.onActivityResult(1, Activity.RESULT_OK, answer(pay));
		assertEquals("订单金额：￥28.5", text(Screens.next(submit, OrderOkActivity.class), R.id.money));
	}

	/** The answer of the payment screen reached through the alias. */
	private static Intent answer(Intent pay) {
		// setup() runs create, start and resume, after which the screen has set its result.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
		return shadowOf(payment).getResultIntent();
	}
}
