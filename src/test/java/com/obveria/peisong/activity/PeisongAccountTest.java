/*
 * Covers the courier account against the backend that ShopAccountTest prepares. The flows covered
 * are login through the chooser, the forgot-password flow that sends a code, setting a new
 * password, and changing it from the Mine screen. The helpers chain: askCode opens the forgot
 * screen from login and asks for a code, enterCode waits for the countdown and moves on to the
 * save screen, and loginTakes reports whether a login closed its screen. The shop test's password
 * helpers leave 654321 as the new password, which the later logins use.
 */
package com.obveria.peisong.activity;

import static com.obveria.shop.activity.ShopAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.Button;

import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.activity.ShopAccountTest;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The courier account: login, forgotten password with the sent code, new password, change from the Mine screen; the login O2oApplicationSPF keeps. */
@RunWith(RobolectricTestRunner.class)
public class PeisongAccountTest {

	@Before
	public void backend() {
		// Reuses the shop test's setup, so both account tests run against the same backend data.
		new ShopAccountTest().backend();
	}

	/** Logs in and waits for the answer: true if the login screen closed. */
	static boolean loginTakes(String password) {
		PeisongLoginActivity login = Screens.loginCourier(Screens.COURIER_USER, password);
		// Ends when the login screen finishes or its dialog closes. The latest dialog must exist
		// once the login is sent, or the condition would throw.
		Backend.idleUntil(() -> login.isFinishing() || !ShadowDialog.getLatestDialog().isShowing());
		return login.isFinishing();
	}

	/** From login's link: asks for a code for the phone. */
	static PeisongForgetPassActivity askCode(String phone) {
		PeisongLoginActivity login = Screens.open(PeisongLoginActivity.class);
		login.findViewById(R.id.peisong_forget_pass).performClick();
		PeisongForgetPassActivity forget = Screens.next(login, PeisongForgetPassActivity.class);
		type(forget, R.id.edit_peisong_num, phone);
		// Only the tap is made here; callers wait on the answer themselves.
		forget.findViewById(R.id.get_peisong_pass).performClick();
		return forget;
	}

	/** Once the code is out (the button counts down), types the code sent and goes on to PeisongSavePassActivity. */
	static PeisongSavePassActivity enterCode(PeisongForgetPassActivity forget) {
		// The button becomes disabled once the countdown starts, which happens after the code has
		// been sent.
		Backend.idleUntil(() -> !((Button) forget.findViewById(R.id.get_peisong_pass)).isEnabled());
		// The code is derived for the courier account by the shop test's helper and typed into the
		// code field of the forget screen.
		type(forget, R.id.peisong_login_username, ShopAccountTest.code(Screens.COURIER_USER));
		forget.findViewById(R.id.peisong_next_pass_text).performClick();
		return Screens.next(forget, PeisongSavePassActivity.class);
	}

	@Test
	public void loginStoresTheProfileAndOpensMainClosingTheChooser() {
		ChooseActivity choose = Screens.open(ChooseActivity.class);
		choose.findViewById(R.id.peisong_relative).performClick();
		Screens.next(choose, PeisongLoginActivity.class);
		Screens.courierMain();
		// A successful login closes the chooser too, and it stores the courier's id, name, account
		// and login flag.
		assertTrue(choose.isFinishing());
		assertEquals("1", O2oApplication.getO2oApplicationSPF().readpeisong_dm_id());
		assertEquals("张师傅", O2oApplication.getO2oApplicationSPF().readPeisongName());
		assertEquals(Screens.COURIER_USER, O2oApplication.getO2oApplicationSPF().readPeisong());
		assertTrue(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
	}

	@Test
	public void loginNeedsTheAgreementBothFieldsAndTheRightPassword() {
		PeisongLoginActivity login = Screens.open(PeisongLoginActivity.class);
		// Each tap stops at the first unmet check, in a fixed order: agreement, then user name,
		// then password.
		login.findViewById(R.id.peisong_login_btn).performClick();
		assertEquals("请阅读并确认相关协议", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.login_yuedu_ll).performClick();
		login.findViewById(R.id.peisong_login_btn).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.peisong_login_username, Screens.COURIER_USER);
		login.findViewById(R.id.peisong_login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		assertFalse(loginTakes("654321"));
		assertEquals("账号信息有误", ShadowToast.getTextOfLatestToast());
		// A rejected password keeps the login screen open and leaves the courier login flag false.
		assertFalse(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
	}

	@Test
	public void theMerchantLoginKeepsAccountAndAvatarApartAndNoPassword() {
		Screens.shopMain();
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		assertEquals(Screens.SHOP_USER, spf.readLoginAccount());
		assertEquals("http://delivery.example/upload/shop_1.png", spf.readHeadPic());
		// The merchant login keeps its account and avatar separate from the courier's. No stored
		// value in the USERPF preferences equals the password.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("USERPF", 0).getAll()
				.containsValue(Screens.PASSWORD));
	}

	@Test
	public void privacyLinkOpensThePolicy() {
		PeisongLoginActivity login = Screens.open(PeisongLoginActivity.class);
		login.findViewById(R.id.login_yinsi).performClick();
		PeisongDeliveryWebViewActivity page = Screens.next(login, PeisongDeliveryWebViewActivity.class);
		// The policy page's address reaches the web view as the "url" extra.
		assertEquals("http://delivery-app.example/yinsi.html", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void forgetPasswordNeedsACourierNumberThenTheSentCode() {
		askCode("");
		assertEquals("请输入配送员手机号", ShadowToast.getTextOfLatestToast());
		// The toast is reset so the wait below ends only on the toast from the server's answer.
		ShadowToast.reset();
		askCode("13900000009");
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

		PeisongForgetPassActivity forget = askCode(Screens.COURIER_USER);
		Button codeButton = forget.findViewById(R.id.get_peisong_pass);
		Backend.idleUntil(() -> !codeButton.isEnabled());
		// The countdown text starts from 60 seconds.
		assertEquals("60秒后重新获取", codeButton.getText().toString());
		type(forget, R.id.peisong_login_username, "000000");
		forget.findViewById(R.id.peisong_next_pass_text).performClick();
		// A wrong code opens nothing, and the same screen then accepts the right code.
		assertNull(shadowOf(forget).getNextStartedActivity());
		// The phone number goes on to the save screen as the "username" extra.
		assertEquals(Screens.COURIER_USER, enterCode(forget).getIntent().getStringExtra("username"));
	}

	@Test
	public void newPasswordMustMatchAndThenIsTheOnlyOneLoginTakes() {
		PeisongSavePassActivity save = enterCode(askCode(Screens.COURIER_USER));
		ShopAccountTest.savesNewPassword(save);
		Screens.next(save, PeisongLoginActivity.class);

		// After the save, the old password no longer logs in and only the new one does.
		assertFalse(loginTakes(Screens.PASSWORD));
		assertTrue(loginTakes("654321"));
	}

	@Test
	public void changePasswordFromMineChecksTheOldOneAndLogsOut() {
		PeisongMainActivity main = Screens.courierMain();
		PeisongOrderActivity order = Screens.tab(main, R.id.peisong_order_item, PeisongOrderActivity.class);
		// The Mine screen is reached through the top-right image on the order tab.
		order.findViewById(R.id.top_right_image).performClick();
		PeisongMineActivity mine = Screens.next(order, PeisongMineActivity.class);
		mine.findViewById(R.id.peisong_password_rel).performClick();
		PeisongChangePassActivity change = Screens.next(mine, PeisongChangePassActivity.class);
		ShopAccountTest.changesPasswordAfterItsChecks(change);
		// Changing the password clears the courier login flag and returns to login.
		assertFalse(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
		Screens.next(change, PeisongLoginActivity.class);
		assertTrue(loginTakes("654321"));
	}
}
