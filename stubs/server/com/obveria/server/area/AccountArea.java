package com.obveria.server.area;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Action.Fail;
import com.obveria.server.Action.Reply;
import com.obveria.server.Area;

/**
 * Accounts of merchants (shops, by username) and couriers (couriers, by user_name): login, password reset
 * and password change.
 * <ul>
 * <li>shop_login / ship_login: the account whose name and password match, without its password.</li>
 * <li>shop_find_pass / ship_find_pass: the number must belong to an account; issues a 6-digit code for it,
 * kept in the store under "codes", and answers {"obj": code}.</li>
 * <li>send_code: "sends" the code issued for user_name (issuing one if there is none) and answers it as
 * obj; the app checks the user's input against this answer.</li>
 * <li>lose_password / ship_lose_password: sets the password of the account named by username; obj is the
 * text the app shows.</li>
 * <li>shop_edit_pass / ship_edit_pass: sets new_password if password is the account's current one.</li>
 * </ul>
 */
public class AccountArea implements Area {

	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("shop_login", params -> login(store.getJSONArray("shops"), "username", params));
		actions.put("ship_login", params -> login(store.getJSONArray("couriers"), "user_name", params));
		actions.put("shop_find_pass", params -> findPass(store, store.getJSONArray("shops"), "username", params));
		actions.put("ship_find_pass", params -> findPass(store, store.getJSONArray("couriers"), "user_name", params));
		actions.put("send_code", params -> new Reply("验证码已发送", code(store, params.get("user_name"))));
		actions.put("lose_password", params -> losePassword(store.getJSONArray("shops"), "username", params));
		actions.put("ship_lose_password", params -> losePassword(store.getJSONArray("couriers"), "user_name", params));
		actions.put("shop_edit_pass", params -> editPass(store.getJSONArray("shops"), "username", params));
		actions.put("ship_edit_pass", params -> editPass(store.getJSONArray("couriers"), "user_name", params));
	}

	/** The account whose name field and password match, without its password. */
	private static Reply login(JSONArray accounts, String nameField, Map<String, String> params) throws Fail {
		for (int i = 0; i < accounts.size(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			if (account.getString(nameField).equals(params.get("username"))
					&& account.getString("password").equals(params.get("password"))) {
				JSONObject answer = (JSONObject) account.clone();
				answer.remove("password");
				return new Reply("登录成功", answer);
			}
		}
		throw new Fail("账号信息有误");
	}

	/** The account named by the username parameter. */
	private static JSONObject account(JSONArray accounts, String nameField, Map<String, String> params) throws Fail {
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.getJSONObject(i).getString(nameField).equals(params.get("username"))) {
				return accounts.getJSONObject(i);
			}
		}
		throw new Fail("该手机号未注册");
	}

	/** A fresh code for the account's number, answered inside obj as {"obj": code}. */
	private static JSONObject findPass(JSONObject store, JSONArray accounts, String nameField,
			Map<String, String> params) throws Fail {
		String phone = account(accounts, nameField, params).getString(nameField);
		codes(store).remove(phone);
		JSONObject answer = new JSONObject();
		answer.put("obj", code(store, phone));
		return answer;
	}

	/** The code issued for the number, a new 6-digit one if none is. */
	private static String code(JSONObject store, String phone) throws Fail {
		if (phone == null || phone.isEmpty()) {
			throw new Fail("手机号不能为空");
		}
		JSONObject codes = codes(store);
		if (!codes.containsKey(phone)) {
			codes.put(phone, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
		}
		return codes.getString(phone);
	}

	private static JSONObject codes(JSONObject store) {
		if (!store.containsKey("codes")) {
			store.put("codes", new JSONObject());
		}
		return store.getJSONObject("codes");
	}

	private static Reply losePassword(JSONArray accounts, String nameField, Map<String, String> params) throws Fail {
		account(accounts, nameField, params).put("password", params.get("password"));
		return new Reply("操作成功", "密码修改成功");
	}

	private static Reply editPass(JSONArray accounts, String nameField, Map<String, String> params) throws Fail {
		JSONObject account = account(accounts, nameField, params);
		if (!account.getString("password").equals(params.get("password"))) {
			throw new Fail("原密码错误");
		}
		account.put("password", params.get("new_password"));
		return new Reply("修改成功", "");
	}
}
