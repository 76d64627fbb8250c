/*
 * Serves the merchant's main-screen actions by reading and changing rows of the store passed to
 * register. Orders are filtered by shop and by whether order_status is "0". Statistics sum
 * all_price with BigDecimal into a cash-on-delivery total (pay_type "0") and an online total, over
 * the days from begin_time to end_time compared as text. It also reads shop_money and sets
 * shop_type. Withdrawals subtract from shop_money and prepend a record, and feedback is prepended
 * with an id of the list's size plus one.
 */
package com.obveria.server.area;

import java.math.BigDecimal;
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
 * The merchant's main screens: the update check (getVersion), the shop's orders (shop_order_list,
 * my_shop_order), the sales statistics (shop_order_all), the balance and the open/resting state (shop_jine,
 * shop_type), withdrawals (site_money, site_money_list) and feedback (feed_back_list, feedback).
 */
public class ShopMainArea implements Area {


	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("getVersion", params -> store.getJSONObject("version"));
		// show_type "0": the new orders (order_status "0"); "1": the handled ones
		actions.put("shop_order_list", params -> {
			JSONArray rows = new JSONArray();
			for (Object o : store.getJSONArray("shop_orders")) {
				JSONObject order = (JSONObject) o;
				if (order.getString("shop_id").equals(params.get("shop_id"))
						&& "0".equals(order.getString("order_status")) == "0".equals(params.get("show_type"))) {
					rows.add(order);
				}
			}
			return Area.page(rows, params.get("page"));
		});
		actions.put("my_shop_order", params -> Area.page(ofShop(store.getJSONArray("shop_orders"), params), params.get("page")));
		actions.put("shop_order_all", params -> statistics(store, params));
		actions.put("shop_jine", params -> {
			JSONObject answer = new JSONObject();
			answer.put("shop_money", shop(store, params.get("shop_id")).getString("shop_money"));
			return answer;
		});
		actions.put("shop_type", params -> {
			String type = params.get("shop_type");
			if (!"1".equals(type) && !"2".equals(type)) {
				throw new Fail("营业状态有误");
			}
			shop(store, params.get("shop_id")).put("shop_type", type);
			return new Reply("修改成功", "");
		});
		actions.put("site_money", params -> withdraw(store, params));
		actions.put("site_money_list", params -> Area.page(ofShop(store.getJSONArray("withdrawals"), params), params.get("page")));
		actions.put("feed_back_list", params -> store.getJSONArray("feedbacks"));
		actions.put("feedback", params -> {
			String text = params.get("feed_desc");
			if (text == null || text.trim().isEmpty()) {
				throw new Fail("请输入反馈内容");
			}
			JSONArray feedbacks = store.getJSONArray("feedbacks");
			JSONObject feedback = new JSONObject();
			String id = String.valueOf(feedbacks.size() + 1);
			feedback.put("feed_id", id);
			feedback.put("type_id", params.get("type_id"));
			feedback.put("u_id", params.get("u_id"));
			feedback.put("feed_desc", text);
			feedback.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			feedback.put("is_return", "1");
			feedback.put("message_url", "http://delivery.example/feedback/" + id + ".html");
			feedbacks.add(0, feedback);
			return new Reply("提交成功", "");
		});
	}

	private static JSONObject shop(JSONObject store, String shopId) throws Fail {
		for (Object o : store.getJSONArray("shops")) {
			if (((JSONObject) o).getString("shop_id").equals(shopId)) {
				return (JSONObject) o;
			}
		}
		throw new Fail("商户不存在");
	}

	private static JSONArray ofShop(JSONArray all, Map<String, String> params) {
		JSONArray rows = new JSONArray();
		for (Object o : all) {
			if (((JSONObject) o).getString("shop_id").equals(params.get("shop_id"))) {
				rows.add(o);
			}
		}
		return rows;
	}


	/** The shop's orders placed from begin_time to end_time (days, yyyy-MM-dd; empty: no bound), with their count and the cash-on-delivery (pay_type "0") and online totals. */
	private static JSONObject statistics(JSONObject store, Map<String, String> params) {
		String begin = params.get("begin_time"), end = params.get("end_time");
		BigDecimal down = BigDecimal.ZERO, up = BigDecimal.ZERO;
		JSONArray result = new JSONArray();
		for (Object o : ofShop(store.getJSONArray("shop_orders"), params)) {
			JSONObject order = (JSONObject) o;
			String day = order.getString("add_time").substring(0, 10);
			if ((begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
				BigDecimal price = new BigDecimal(order.getString("all_price"));
				if ("0".equals(order.getString("pay_type"))) {
					down = down.add(price);
				} else {
					up = up.add(price);
				}
				JSONObject row = new JSONObject();
				row.put("add_time", order.getString("add_time"));
				row.put("order_sn", order.getString("order_sn"));
				row.put("order_num", order.getString("goods_num"));
				row.put("all_price", order.getString("all_price"));
				row.put("message_url", order.getString("message_url"));
				result.add(row);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("all_num", String.valueOf(result.size()));
		answer.put("down_pay", down.setScale(2).toPlainString());
		answer.put("up_pay", up.setScale(2).toPlainString());
		answer.put("result", result);
		return answer;
	}

	/** Takes money (more than 0, at most the balance) off the shop's balance and records the withdrawal; answers the new balance. */
	private static JSONObject withdraw(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject shop = shop(store, params.get("shop_id"));
		BigDecimal money;
		try {
			money = new BigDecimal(params.get("money"));
		} catch (NumberFormatException e) {
			throw new Fail("输入金额错误");
		}
		BigDecimal balance = new BigDecimal(shop.getString("shop_money"));
		if (money.scale() > 2) {
			throw new Fail("输入金额错误");
		}
		if (money.signum() <= 0 || money.compareTo(balance) > 0) {
			throw new Fail("请输入的金额少于可提现金额");
		}
		String left = balance.subtract(money).setScale(2).toPlainString();
		shop.put("shop_money", left);
		JSONObject row = new JSONObject();
		row.put("shop_id", shop.getString("shop_id"));
		row.put("money", money.setScale(2).toPlainString());
		row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		row.put("status", "1");
		store.getJSONArray("withdrawals").add(0, row);
		JSONObject answer = new JSONObject();
		answer.put("money", left);
		return answer;
	}
}
