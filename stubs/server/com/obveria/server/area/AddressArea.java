package com.obveria.server.area;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Action.Fail;
import com.obveria.server.Action.Reply;
import com.obveria.server.Area;

/**
 * A merchant's delivery addresses, kept in the store under "addresses" (address_id, shop_id, address_1,
 * address, consignee, phone_tel, type, lat, lng): the list (shanghu_my_address), choosing the default
 * (shanghu_is_address), adding (shanghu_address_insert), editing (address_update) and deleting
 * (del_my_address).
 * <p>
 * The default rule: type "1" marks a shop's default address, and a shop with addresses has exactly one. A new
 * address becomes the default, as the app then keeps it as the chosen one. Deleting the default makes the
 * shop's first remaining address (in list order) the default; with none left, there is no default.
 */
public class AddressArea implements Area {

	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("shanghu_my_address", params -> list(store, params.get("shop")));
		actions.put("shanghu_is_address", params -> {
			makeDefault(store, find(store, params.get("shop"), params.get("address_id")));
			return new Reply("设置成功", "");
		});
		actions.put("shanghu_address_insert", params -> insert(store, params));
		actions.put("address_update", params -> update(store, params));
		actions.put("del_my_address", params -> delete(store, params));
	}

	private static JSONArray addresses(JSONObject store) {
		JSONArray addresses = store.getJSONArray("addresses");
		if (addresses == null) {
			addresses = new JSONArray();
			store.put("addresses", addresses);
		}
		return addresses;
	}

	/** The shop's addresses in the store's order. */
	private static JSONArray list(JSONObject store, String shop) {
		JSONArray answer = new JSONArray();
		for (Object address : addresses(store)) {
			if (((JSONObject) address).getString("shop_id").equals(shop)) {
				answer.add(address);
			}
		}
		return answer;
	}

	private static JSONObject find(JSONObject store, String shop, String addressId) throws Fail {
		for (Object address : list(store, shop)) {
			if (((JSONObject) address).getString("address_id").equals(addressId)) {
				return (JSONObject) address;
			}
		}
		throw new Fail("地址不存在");
	}

	/** Type "1" for this address, "0" for the shop's others. */
	private static void makeDefault(JSONObject store, JSONObject chosen) {
		for (Object address : list(store, chosen.getString("shop_id"))) {
			((JSONObject) address).put("type", address == chosen ? "1" : "0");
		}
	}

	/** Consignee, phone and address are needed; the app checks the same before it sends. */
	private static void fill(JSONObject address, Map<String, String> params) throws Fail {
		for (String field : new String[] { "consignee", "phone_tel", "address" }) {
			if (params.get(field) == null || params.get(field).trim().isEmpty()) {
				throw new Fail("请填写收货人、手机号和收货地址");
			}
		}
		address.put("consignee", params.get("consignee"));
		address.put("phone_tel", params.get("phone_tel"));
		address.put("address", params.get("address"));
		address.put("address_1", params.get("address_info") == null ? "" : params.get("address_info"));
		address.put("lat", params.get("lat"));
		address.put("lng", params.get("lng"));
	}

	private static Reply insert(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject address = new JSONObject(true);
		int max = 0;
		for (Object other : addresses(store)) {
			max = Math.max(max, Integer.parseInt(((JSONObject) other).getString("address_id")));
		}
		address.put("address_id", String.valueOf(max + 1));
		address.put("shop_id", params.get("shop"));
		fill(address, params);
		addresses(store).add(address);
		makeDefault(store, address);
		return new Reply("添加成功", idOf(address));
	}

	private static Reply update(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject address = find(store, params.get("u_id"), params.get("address_id"));
		JSONObject changed = (JSONObject) address.clone();
		fill(changed, params);
		address.putAll(changed);
		return new Reply("修改成功", idOf(address));
	}

	private static Reply delete(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject address = find(store, params.get("u_id"), params.get("address_id"));
		addresses(store).remove(address);
		JSONArray left = list(store, address.getString("shop_id"));
		if ("1".equals(address.getString("type")) && !left.isEmpty()) {
			makeDefault(store, left.getJSONObject(0));
		}
		return new Reply("删除成功", "");
	}

	private static JSONObject idOf(JSONObject address) {
		JSONObject answer = new JSONObject();
		answer.put("address_id", address.getString("address_id"));
		return answer;
	}
}
