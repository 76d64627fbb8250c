package com.obveria.server.area;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Action.Fail;
import com.obveria.server.Action.Reply;
import com.obveria.server.Area;

/**
 * The merchant's own orders (进货订单): default address, submitting an order or a group order, coupons,
 * the order list, reviews and putting an order's goods on the shelf.
 * <ul>
 * <li>Store keys: addresses (shared with the address area), supplier_goods (the goods restocking lists, with
 * goods_id, goods_name, price), coupons
 * (id, shop_id, discount_name, satisfy, subtract), shanghu_orders (each with its goods: og_id, goods_id,
 * goods_name, comment "1" once reviewed, shangjia "1" once on the shelf), comments (the reviews kept).</li>
 * <li>goods_list is "goods_id" or "goods_id:number", comma-joined. An order's total is the sum of its goods,
 * less the coupon (youhui_list marks is_man "1" on a coupon whose threshold satisfy the price doesn't reach;
 * it can't be used), less the points (10 points = 1 yuan). The balance (the shop's shop_money) and the
 * points (the shop's integral) used are taken off the shop.</li>
 * <li>Order status: 1 待付款 (online payment still due, with a Ping++ charge in ping), 2 待使用 (paid, or paid on
 * delivery with pay_type "0"), 3 待评价, 4 done once every goods is reviewed, 5 退款.</li>
 * </ul>
 */
public class OrderArea implements Area {

	private static final String ORDER_PAGE = "http://shop-host.example/action/ac_order/order_details?order_id=";

	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("shanghu_my_address_is", params -> defaultAddress(store, params.get("shop")));
		actions.put("insert_shanghu_order", params -> insertOrder(store, params));
		actions.put("group_insert", params -> groupInsert(store, params));
		actions.put("youhui_list", params -> coupons(store, params));
		actions.put("my_shanghu_order", params -> myOrders(store, params));
		actions.put("goods_comment_list", params -> orderGoods(store, params.get("order_id"), "comment"));
		actions.put("goods_comment_insert", params -> comment(store, params));
		actions.put("goods_shangjia", params -> orderGoods(store, params.get("o_id"), "shangjia"));
		actions.put("goods_shangjia_submit", params -> shelve(store, params));
	}

	/** The shop's default address read key by key, with its id as addr_id; all empty when it has none. */
	private static JSONObject defaultAddress(JSONObject store, String shop) {
		JSONObject answer = new JSONObject();
		for (Object o : array(store, "addresses")) {
			JSONObject address = (JSONObject) o;
			if (address.getString("shop_id").equals(shop) && "1".equals(address.getString("type"))) {
				answer.put("addr_id", address.getString("address_id"));
				for (String key : new String[] { "address_1", "address", "consignee", "phone_tel" }) {
					answer.put(key, address.getString(key));
				}
			}
		}
		return answer;
	}

	private static Reply insertOrder(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject shop = shop(store, params.get("shop"));
		JSONArray goods = new JSONArray();
		double total = goods(store, params.get("goods_list"), goods);
		String youhuiId = params.get("youhui_id");
		if (youhuiId != null && !youhuiId.isEmpty() && !"0".equals(youhuiId)) {
			JSONObject coupon = null;
			for (Object o : array(store, "coupons")) {
				if (((JSONObject) o).getString("id").equals(youhuiId)
						&& ((JSONObject) o).getString("shop_id").equals(params.get("shop"))) {
					coupon = (JSONObject) o;
				}
			}
			if (coupon == null) {
				throw new Fail("优惠券不存在");
			}
			if (total < number(coupon.getString("satisfy"))) {
				throw new Fail("未满" + coupon.getString("satisfy") + "元，不能使用该优惠券");
			}
			total -= number(coupon.getString("subtract"));
			array(store, "coupons").remove(coupon);
		}
		double balance = number(params.get("balbance"));
		if (balance > number(shop.getString("shop_money"))) {
			throw new Fail("余额不足");
		}
		balance = Math.min(balance, total);
		shop.put("shop_money", money(number(shop.getString("shop_money")) - balance));
		return new Reply("下单成功", order(store, shop, goods, total, total - balance, params));
	}

	private static Reply groupInsert(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject shop = shop(store, params.get("u_id"));
		JSONArray goods = new JSONArray();
		double total = goods(store, params.get("goods_list"), goods);
		int points = (int) number(params.get("jifen"));
		int have = (int) number(shop.getString("integral"));
		if (points > have || points > total * 10) {
			throw new Fail("积分不足");
		}
		shop.put("integral", String.valueOf(have - points));
		total -= points / 10.0;
		return new Reply("下单成功", order(store, shop, goods, total, total, params));
	}

	/** Keeps the order; an online payment (pay_type "1" alipay, "2" wx) still due gets a Ping++ charge. */
	private static JSONObject order(JSONObject store, JSONObject shop, JSONArray goods, double total, double due,
			Map<String, String> params) {
		JSONArray orders = array(store, "shanghu_orders");
		int id = 0;
		for (Object o : orders) {
			id = Math.max(id, Integer.parseInt(((JSONObject) o).getString("order_id")));
		}
		String orderId = String.valueOf(id + 1);
		String payType = params.get("pay_type") == null ? "0" : params.get("pay_type");
		boolean online = due > 0.005 && ("1".equals(payType) || "2".equals(payType));
		JSONObject order = new JSONObject(true);
		order.put("order_id", orderId);
		order.put("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + orderId);
		order.put("shop_id", shop.getString("shop_id"));
		order.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		order.put("all_price", money(total));
		order.put("order_status", online ? "1" : "2");
		order.put("pay_type", payType);
		order.put("message_url", ORDER_PAGE + orderId);
		for (String key : new String[] { "consignee", "mobile", "address", "address_id", "remark", "ship_time",
				"micro_time" }) {
			order.put(key, params.get(key));
		}
		order.put("goods", goods);
		orders.add(order);
		JSONObject answer = new JSONObject(true);
		answer.put("order_id", orderId);
		answer.put("message_url", order.getString("message_url"));
		answer.put("url", order.getString("message_url"));
		if (online) {
			// This charge is built locally, not created through Ping++, so it holds only id,
			// order_no, amount and channel. A charge created by Ping++ also carries fields such as
			// credential and paid.
			JSONObject charge = new JSONObject(true);
			charge.put("id", "ch_" + orderId);
			charge.put("order_no", order.getString("order_sn"));
			charge.put("amount", Math.round(due * 100));
			charge.put("channel", "1".equals(payType) ? "alipay" : "wx");
			answer.put("ping", charge.toJSONString());
		}
		return answer;
	}

	/** The shop's coupons; is_man "1" where the price doesn't reach the coupon's threshold. */
	private static JSONArray coupons(JSONObject store, Map<String, String> params) throws Fail {
		double price = number(params.get("price"));
		JSONArray answer = new JSONArray();
		for (Object o : array(store, "coupons")) {
			JSONObject coupon = (JSONObject) ((JSONObject) o).clone();
			if (coupon.getString("shop_id").equals(params.get("shop"))) {
				coupon.put("is_man", price < number(coupon.getString("satisfy")) ? "1" : "0");
				answer.add(coupon);
			}
		}
		return answer;
	}

	/** The shop's orders, newest first, of status type ("0": all), 10 a page from page 1. */
	private static JSONArray myOrders(JSONObject store, Map<String, String> params) throws Fail {
		JSONArray orders = array(store, "shanghu_orders");
		JSONArray answer = new JSONArray();
		int skip = ((int) number(params.get("page")) - 1) * 10;
		for (int i = orders.size() - 1; i >= 0 && answer.size() < 10; i--) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("shop_id").equals(params.get("shop"))
					&& ("0".equals(params.get("type")) || order.getString("order_status").equals(params.get("type")))
					&& skip-- <= 0) {
				answer.add(order);
			}
		}
		return answer;
	}

	/** The goods of the order not yet reviewed (flag comment) or not yet on the shelf (flag shangjia). */
	private static JSONArray orderGoods(JSONObject store, String orderId, String flag) throws Fail {
		JSONArray answer = new JSONArray();
		for (Object o : findOrder(store, orderId).getJSONArray("goods")) {
			JSONObject goods = (JSONObject) o;
			if (!"1".equals(goods.getString(flag))) {
				JSONObject row = new JSONObject(true);
				row.put("goods_id", goods.getString("goods_id"));
				row.put("og_id", goods.getString("og_id"));
				row.put("goods_name", goods.getString("goods_name"));
				answer.add(row);
			}
		}
		return answer;
	}

	/** Keeps the review of one goods of the merchant's order; the order is done once all are reviewed. */
	private static Reply comment(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject order = findOrder(store, params.get("order_id"));
		if (!order.getString("shop_id").equals(params.get("u_id"))) {
			throw new Fail("订单不存在");
		}
		if (params.get("comment") == null || params.get("comment").isEmpty()) {
			throw new Fail("请输入评价内容");
		}
		double stars = number(params.get("star_level"));
		if (stars < 1 || stars > 5) {
			throw new Fail("请选择星级");
		}
		JSONObject goods = null;
		boolean done = true;
		for (Object o : order.getJSONArray("goods")) {
			JSONObject g = (JSONObject) o;
			if (g.getString("og_id").equals(params.get("og_id")) && g.getString("goods_id").equals(params.get("goods_id"))) {
				goods = g;
			} else if (!"1".equals(g.getString("comment"))) {
				done = false;
			}
		}
		if (goods == null || "1".equals(goods.getString("comment"))) {
			throw new Fail("该商品已评价或不在订单中");
		}
		goods.put("comment", "1");
		if (done) {
			order.put("order_status", "4");
		}
		JSONObject review = new JSONObject(true);
		for (String key : new String[] { "u_id", "order_id", "og_id", "goods_id", "comment", "star_level" }) {
			review.put(key, params.get(key));
		}
		array(store, "comments").add(review);
		return new Reply("评价成功", "");
	}

	/** Puts every row of the goods named (comma-joined goods ids, each once) of the merchant's order on the shelf. */
	private static Reply shelve(JSONObject store, Map<String, String> params) throws Fail {
		JSONObject order = findOrder(store, params.get("o_id"));
		if (!order.getString("shop_id").equals(params.get("shop"))) {
			throw new Fail("订单不存在");
		}
		if (params.get("goods") == null || params.get("goods").isEmpty()) {
			throw new Fail("请选择商品");
		}
		Set<String> ids = new HashSet<String>();
		for (String id : params.get("goods").split(",", -1)) {
			if (!ids.add(id)) {
				throw new Fail("商品重复：" + id);
			}
			boolean found = false;
			for (Object o : order.getJSONArray("goods")) {
				if (((JSONObject) o).getString("goods_id").equals(id)) {
					((JSONObject) o).put("shangjia", "1");
					found = true;
				}
			}
			if (!found) {
				throw new Fail("商品不在订单中：" + id);
			}
		}
		return new Reply("上架成功", "");
	}

	/** Sums the goods of goods_list into the order's goods rows. */
	private static double goods(JSONObject store, String list, JSONArray rows) throws Fail {
		if (list == null || list.isEmpty()) {
			throw new Fail("请选择商品");
		}
		double total = 0;
		for (String item : list.split(",")) {
			String[] part = item.split(":");
			JSONObject goods = null;
			for (Object o : array(store, "supplier_goods")) {
				if (((JSONObject) o).getString("goods_id").equals(part[0])) {
					goods = (JSONObject) o;
				}
			}
			if (goods == null) {
				throw new Fail("商品不存在：" + part[0]);
			}
			int count = part.length > 1 ? (int) number(part[1]) : 1;
			total += number(goods.getString("price")) * count;
			JSONObject row = new JSONObject(true);
			row.put("og_id", String.valueOf(rows.size() + 1));
			row.put("goods_id", part[0]);
			row.put("goods_name", goods.getString("goods_name"));
			row.put("number", String.valueOf(count));
			rows.add(row);
		}
		return total;
	}

	private static JSONObject findOrder(JSONObject store, String orderId) throws Fail {
		for (Object o : array(store, "shanghu_orders")) {
			if (((JSONObject) o).getString("order_id").equals(orderId)) {
				return (JSONObject) o;
			}
		}
		throw new Fail("订单不存在");
	}

	private static JSONObject shop(JSONObject store, String shopId) throws Fail {
		for (Object o : store.getJSONArray("shops")) {
			if (((JSONObject) o).getString("shop_id").equals(shopId)) {
				return (JSONObject) o;
			}
		}
		throw new Fail("商户不存在");
	}

	/** The store's list under key, made empty when the data has none. */
	private static JSONArray array(JSONObject store, String key) {
		if (store.getJSONArray(key) == null) {
			store.put(key, new JSONArray());
		}
		return store.getJSONArray(key);
	}

	/** A number sent as text; missing or empty is 0. */
	private static double number(String text) throws Fail {
		try {
			return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new Fail("参数有误：" + text);
		}
	}

	private static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}
}
