/*
 * Tests the merchant account flows against the backend. Login shows its checks in order and saves
 * the profile in preferences. A forgotten password goes from the phone check through the sent code
 * to a new password. A change from the Mine tab logs the user out. Static helpers let other tests
 * repeat these steps on screens that share these views. The code comes from the store the backend
 * fills when a code is sent.
 */
package com.obveria.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.o2oonesendshop.ChooseActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.activity.PeisongDeliveryWebViewActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.testsupport.Backend;
import com.obveria.testsupport.Screens;

/** The merchant account: login, forgotten password with the sent code, new password, change from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest {

	private static JSONObject store;

	@Before
	public void backend() {
		store = Backend.start().store();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** On a new-password screen (both roles share its views): empty and differing fields refused, then 654321 saved. */
	public static void savesNewPassword(Activity save) {
		// The first click, with both fields empty, puts its error on the first field.
		save.findViewById(R.id.update_pass).performClick();
		assertEquals("新密码不能为空", ((TextView) save.findViewById(R.id.update_pwd_edittext1)).getError().toString());
		type(save, R.id.update_pwd_edittext1, "654321");
		type(save, R.id.update_pwd_edittext2, "654322");
		save.findViewById(R.id.update_pass).performClick();
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
		type(save, R.id.update_pwd_edittext2, "654321");
		save.findViewById(R.id.update_pass).performClick();
		// Success starts the next screen, so the wait ends on that start, not a fixed time.
		Backend.idleUntil(() -> shadowOf(save).peekNextStartedActivity() != null);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	/** On a change-password screen (both roles share its views): differing fields and a wrong old password refused, then 654321. */
	public static void changesPasswordAfterItsChecks(Activity change) {
		type(change, R.id.old_password, "000000");
		type(change, R.id.change_password, "654321");
		type(change, R.id.change_password_again, "654322");
		change.findViewById(R.id.change__btn).performClick();
		assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
		type(change, R.id.change_password_again, "654321");
		change.findViewById(R.id.change__btn).performClick();
		// showedToast matches any toast shown, not only the latest.
		Backend.idleUntil(() -> ShadowToast.showedToast("原密码错误"));
		assertFalse(change.isFinishing());

		// With the right old password, the change goes through and the screen closes.
		type(change, R.id.old_password, Screens.PASSWORD);
		change.findViewById(R.id.change__btn).performClick();
		Backend.idleUntil(change::isFinishing);
	}

	public static String code(String phone) {
		// The backend's "codes" object, keyed by phone, holds the last code sent.
		return store.getJSONObject("codes").getString(phone);
	}

	/** Logs in and waits for the answer: true if the login screen closed (the login succeeded). */
	static boolean loginTakes(String password) {
		// Clears old toasts; otherwise an earlier toast would end the wait before this login
		// answers.
		ShadowToast.reset();
		ShopLoginActivity login = Screens.loginShop(Screens.SHOP_USER, password);
		Backend.idleUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing();
	}

	/** From login's link: asks for a code for the phone. */
	static ForgetPassActivity askCode(String phone) {
		ShopLoginActivity login = Screens.open(ShopLoginActivity.class);
		login.findViewById(R.id.forget_pass).performClick();
		assertFalse(login.isFinishing());
		ForgetPassActivity forget = Screens.next(login, ForgetPassActivity.class);
		type(forget, R.id.edit_shop_num, phone);
		forget.findViewById(R.id.get_shop_pass).performClick();
		return forget;
	}

	/** Once the code is out (the button counts down), types the code sent and goes on to SavePassActivity. */
	static SavePassActivity enterCode(ForgetPassActivity forget) {
		// A disabled button means the countdown started, so the code exists before it is read.
		Backend.idleUntil(() -> !((Button) forget.findViewById(R.id.get_shop_pass)).isEnabled());
		type(forget, R.id.shop_login_username, code(Screens.SHOP_USER));
		forget.findViewById(R.id.next_pass_text).performClick();
		return Screens.next(forget, SavePassActivity.class);
	}

	@Test
	public void loginStoresTheProfileAndOpensMainClosingTheChooser() {
		ChooseActivity choose = Screens.open(ChooseActivity.class);
		choose.findViewById(R.id.shop_relative).performClick();
		Screens.next(choose, ShopLoginActivity.class);
		Screens.shopMain();
		// A successful login also closes the role chooser behind it.
		assertTrue(choose.isFinishing());
		assertEquals("1", O2oApplication.getO2oApplicationSPF().readUserId());
		assertEquals("好邻居便利店", O2oApplication.getO2oApplicationSPF().readCenterName());
		assertTrue(O2oApplication.getO2oApplicationSPF().readIsLogin());
	}

	@Test
	public void loginNeedsTheAgreementBothFieldsAndTheRightPassword() {
		ShopLoginActivity login = Screens.open(ShopLoginActivity.class);
		// The checks run in order: agreement, then username, then password, each with its own
		// toast.
		login.findViewById(R.id.shop_login_btn).performClick();
		assertEquals("请阅读并确认相关协议", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.login_yuedu_ll).performClick();
		login.findViewById(R.id.shop_login_btn).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.shop_login_username, Screens.SHOP_USER);
		login.findViewById(R.id.shop_login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		// A wrong password keeps the login screen open, and the user is not marked as logged in.
		assertFalse(loginTakes("654321"));
		assertEquals("账号信息有误", ShadowToast.getTextOfLatestToast());
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
	}

	@Test
	public void privacyLinkOpensThePolicy() {
		ShopLoginActivity login = Screens.open(ShopLoginActivity.class);
		login.findViewById(R.id.login_yinsi).performClick();
		PeisongDeliveryWebViewActivity page = Screens.next(login, PeisongDeliveryWebViewActivity.class);
		assertEquals("http://app.example/yinsi.html", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void forgetPasswordChecksThePhoneThenTheSentCode() {
		// A 7-digit number gets the field error at once. The not-registered toast arrives only
		// after the backend answers.
		ForgetPassActivity forget = askCode("1380000");
		EditText phone = forget.findViewById(R.id.edit_shop_num);
		assertEquals("请正确输入手机号", phone.getError().toString());
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

		forget = askCode(Screens.SHOP_USER);
		Button codeButton = forget.findViewById(R.id.get_shop_pass);
		Backend.idleUntil(() -> !codeButton.isEnabled());
		// The button is disabled and counts down from 60 seconds.
		assertEquals("60秒后重新获取", codeButton.getText().toString());
		type(forget, R.id.shop_login_username, "000000");
		forget.findViewById(R.id.next_pass_text).performClick();
		// A wrong code starts no screen.
		assertNull(shadowOf(forget).getNextStartedActivity());
		assertEquals(Screens.SHOP_USER, enterCode(forget).getIntent().getStringExtra("username"));
	}

	@Test
	public void newPasswordMustMatchAndThenIsTheOnlyOneLoginTakes() {
		SavePassActivity save = enterCode(askCode(Screens.SHOP_USER));
		savesNewPassword(save);
		Screens.next(save, ShopLoginActivity.class);

		// After the reset, the old password is refused and only 654321 works.
		assertFalse(loginTakes(Screens.PASSWORD));
		assertTrue(loginTakes("654321"));
	}

	@Test
	public void changePasswordFromMineChecksTheOldOneAndLogsOut() {
		ShopMainActivity main = Screens.shopMain();
		MineActivity mine = Screens.tab(main, R.id.mine_item, MineActivity.class);
		mine.findViewById(R.id.change_pass_rela).performClick();
		ChangePassActivity change = Screens.next(mine, ChangePassActivity.class);
		changesPasswordAfterItsChecks(change);
		// The change logs the user out, returns to the login screen, and the new password then
		// works.
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
		Screens.next(change, ShopLoginActivity.class);
		assertTrue(loginTakes("654321"));
	}
}
