package com.obveria.server.area;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Action.Fail;
import com.obveria.server.Action.Reply;
import com.obveria.server.Area;

/**
 * Accounts: merchant login (shop_login) and courier login (ship_login), by name and password.
 */
public class AccountArea implements Area {

	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("shop_login", params -> login(store.getJSONArray("shops"), "username", params));
		actions.put("ship_login", params -> login(store.getJSONArray("couriers"), "user_name", params));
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
}
