/*
 * Serves points-mall actions from the store: a gift list with the shop's points, an exchange that
 * checks the sent pay_integral against num times the price, then the points and the stock, before
 * taking from both and appending an order and a negative log row, and per-shop lists reversed so
 * the latest appended row comes first, paged by Area.page.
 */
package com.obveria.server.area;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Action.Fail;
import com.obveria.server.Action.Reply;
import com.obveria.server.Area;

/**
 * Points mall: the gifts with the merchant's points (shop_mall_list), an exchange (shop_mall_order), the
 * merchant's exchanges (shop_my_mall_order) and points log (shop_my_point_log). Points are kept per shop id in
 * "points"; lists come newest first, 10 rows a page.
 */
public class PointsArea implements Area {

	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("shop_mall_list", params -> {
			int points = store.getJSONObject("points").getIntValue(params.get("shop_id"));
			JSONArray gifts = new JSONArray();
			for (Object o : store.getJSONArray("gifts")) {
				JSONObject gift = (JSONObject) ((JSONObject) o).clone();
				boolean left = gift.getIntValue("stock") > 0;
				gift.put("result_type", left && points >= gift.getIntValue("integral_price") ? "1" : "2");
				gift.put("result", left ? "积分不足" : "已兑完");
				gifts.add(gift);
			}
			JSONObject answer = new JSONObject();
			answer.put("integral", String.valueOf(points));
			answer.put("mall_list", Area.page(gifts, params.get("page")));
			return answer;
		});
		actions.put("shop_mall_order", params -> exchange(store, params));
		actions.put("shop_my_mall_order", params -> Area.page(mine(store.getJSONArray("mall_orders"), params), params.get("page")));
		actions.put("shop_my_point_log", params -> Area.page(mine(store.getJSONArray("point_log"), params), params.get("page")));
	}

	/** Takes num times the gift's price from the shop's points, if they cover it, and records the exchange. */
	private static Reply exchange(JSONObject store, Map<String, String> params) throws Fail {
		String shop = params.get("shop_id");
		JSONObject gift = null;
		for (Object o : store.getJSONArray("gifts")) {
			if (((JSONObject) o).getString("integral_id").equals(params.get("integral_id"))) {
				gift = (JSONObject) o;
			}
		}
		int num;
		try {
			num = Integer.parseInt(params.get("num"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		if (gift == null || num < 1) {
			throw new Fail("兑换信息有误");
		}
		int total = num * gift.getIntValue("integral_price");
		int points = store.getJSONObject("points").getIntValue(shop);
		if (!String.valueOf(total).equals(params.get("pay_integral"))) {
			throw new Fail("兑换积分有误");
		}
		if (total > points) {
			throw new Fail("积分不足");
		}
		if (num > gift.getIntValue("stock")) {
			throw new Fail("库存不足");
		}
		gift.put("stock", gift.getIntValue("stock") - num);
		store.getJSONObject("points").put(shop, points - total);
		JSONArray orders = store.getJSONArray("mall_orders");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		JSONObject order = new JSONObject();
		order.put("shop_id", shop);
		order.put("order_code", "JF" + System.currentTimeMillis() + orders.size());
		order.put("integral_name", gift.getString("integral_name"));
		order.put("integral_pic", gift.getString("integral_pic"));
		order.put("num", String.valueOf(num));
		order.put("order_state", "0");
		order.put("u_name", params.get("u_name"));
		order.put("tel", params.get("tel"));
		order.put("message_url", "http://delivery.example/mall/order.html?order_code=" + order.getString("order_code"));
		orders.add(order);
		JSONObject log = new JSONObject();
		log.put("shop_id", shop);
		log.put("name", "兑换" + gift.getString("integral_name") + " ×" + num + "  " + time);
		log.put("point", "-" + total);
		store.getJSONArray("point_log").add(log);
		JSONObject answer = new JSONObject();
		answer.put("integral", String.valueOf(points - total));
		return new Reply("兑换成功", answer);
	}

	/** The rows of the shop in params, newest first. */
	private static JSONArray mine(JSONArray rows, Map<String, String> params) {
		JSONArray mine = new JSONArray();
		for (Object o : rows) {
			if (((JSONObject) o).getString("shop_id").equals(params.get("shop_id"))) {
				mine.add(0, o);
			}
		}
		return mine;
	}

}
