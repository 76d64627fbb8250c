/*
 * Tests the withdrawal screen opened from Mine: its balance, the checks on the typed amount, a
 * withdrawal that lowers the store's shop_money, and the history list with its pull-refresh
 * header. openWithdraw waits for the balance before returning, and apply types an amount and
 * presses the apply button. Checks read the first shop of the backend store.
 */
package com.obveria.shop.activity;

import static com.obveria.shop.activity.ShopMainActivityTest.idleAWhile;
import static com.obveria.shop.activity.ShopMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.R;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** Withdrawals: the amount checks, the balance dropping, and the history with the withdrawal just made. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	private MineActivity mine;
	private JSONObject store;

	@Before
	public void mineTab() {
		store = Backend.start().store();
		mine = Screens.tab(Screens.shopMain(), R.id.mine_item, MineActivity.class);
	}

	private Withdraw openWithdraw() {
		mine.findViewById(R.id.withdraw_deposit_rela).performClick();
		Withdraw withdraw = Screens.next(mine, Withdraw.class);
		TextView balance = (TextView) withdraw.findViewById(R.id.apply_for_withraw_money);
		// The balance arrives by request, so an empty text means it hasn't come yet.
		settle(() -> balance.getText().length() > 0);
		return withdraw;
	}

	private static void apply(Withdraw withdraw, String money) {
		((EditText) withdraw.findViewById(R.id.withraw_money)).setText(money);
		withdraw.findViewById(R.id.apply_button).performClick();
	}

	@Test
	public void withdrawalLowersTheBalanceAndIsListedFirst() {
		Withdraw withdraw = openWithdraw();
		assertEquals("500.00", ((TextView) withdraw.findViewById(R.id.apply_for_withraw_money)).getText().toString());
		apply(withdraw, "120.5");
		// A valid withdrawal closes the screen and leaves 500.00 − 120.5 = 379.50 in the store.
		settle(withdraw::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		assertEquals("379.50", store.getJSONArray("shops").getJSONObject(0).getString("shop_money"));

		withdraw = openWithdraw();
		assertEquals("379.50", ((TextView) withdraw.findViewById(R.id.apply_for_withraw_money)).getText().toString());
		withdraw.findViewById(R.id.top_right_button).performClick();
		WithDrawDeposit history = Screens.next(withdraw, WithDrawDeposit.class);
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.order_list_listview_with_draw)).getRefreshableView();
		// The history has three entries, with the new 120.50 withdrawal first. The extra second of
		// idling shows page 1 isn't loaded twice.
		settle(() -> list.getCount() == 3);
		idleAWhile();
		assertEquals("page 1 is loaded once", 3, list.getCount());
		assertEquals("120.50", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void aFailedHistoryLoadEndsItsIndicator() {
		Withdraw withdraw = openWithdraw();
		withdraw.findViewById(R.id.top_right_button).performClick();
		// Called between the click and Screens.next, so it applies to the history screen's first
		// load.
		MyOrderActivityTest.offline();
		WithDrawDeposit history = Screens.next(withdraw, WithDrawDeposit.class);
		PullToRefreshListView refresh = history.findViewById(R.id.order_list_listview_with_draw);
		settle(() -> refresh.getChildAt(0).getVisibility() == View.GONE);// the 正在刷新 header
	}

	@Test
	public void amountChecksRefuseBeforeAnyRequest() {
		Withdraw withdraw = openWithdraw();
		// Each amount with the toast it gets: empty, a leading point, two points, zero, and
		// 500.01, one cent over the 500.00 balance.
		String[][] refused = { { "", "输入的金额不能为空" }, { ".5", "输入金额错误" }, { "1.2.3", "只能输入一个小数点" },
				{ "0", "提取金额不能为0" }, { "500.01", "请输入的金额少于可提现金额" } };
		for (String[] amount : refused) {
			apply(withdraw, amount[0]);
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
		}
		// After a second of idling the screen is still open and the balance unchanged, so no
		// refused amount reached the backend.
		idleAWhile();
		assertFalse(withdraw.isFinishing());
		assertEquals("500.00", store.getJSONArray("shops").getJSONObject(0).getString("shop_money"));
	}
}
