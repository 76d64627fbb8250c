package com.obveria.server.area;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Action.Fail;
import com.obveria.server.Area;

/**
 * Courier work, from courier_orders, courier_reviews, courier_or_order and courier_positions:
 * <ul>
 * <li>man_order: the courier's new orders (order_status "0"), none while he takes no orders (or_order "2");
 * paged by page.</li>
 * <li>or_order: stores the accept mode, "1" (takes orders) or "2".</li>
 * <li>dm_lat_lng: stores the courier's position.</li>
 * <li>in_send: the orders he has taken (order_status other than "0"); is_pay is the status filter, type the
 * sort (time, num, price: largest first), status the payment filter (pay_type), "0" meaning any;
 * paged by per_page, the page number. Values are trimmed.</li>
 * <li>man_calculation: counts and sums over his orders whose add_time date lies between begin_time and
 * end_time (yyyy-MM-dd, "0" leaving that end open); type "0" when there is none.</li>
 * <li>man_review: his reviews, rev_type "all" or one type key, paged by page.</li>
 * </ul>
 */
public class CourierArea implements Area {


	/** The review type keys the app sends, to the type names the reviews carry. */
	private static final Map<String, String> REVIEW_TYPES = Map.of("group", "团购", "takeout", "外卖", "hotel", "酒店",
			"seat", "订座");

	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("man_order", params -> {
			String dm_id = params.get("dm_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (!"2".equals(store.getJSONObject("courier_or_order").getString(dm_id))) {
				for (JSONObject order : orders(store, dm_id)) {
					if ("0".equals(order.getString("order_status"))) {
						JSONObject row = (JSONObject) order.clone();
						row.put("order_num", order.getString("total"));
						rows.add(row);
					}
				}
			}
			return Area.page(rows, params.get("page"));
		});
		actions.put("or_order", params -> {
			String mode = params.get("or_order");
			if (!"1".equals(mode) && !"2".equals(mode)) {
				throw new Fail("接单设置有误");
			}
			store.getJSONObject("courier_or_order").put(params.get("dm_id"), mode);
			return "";
		});
		actions.put("dm_lat_lng", params -> {
			JSONObject position = new JSONObject();
			try {
				position.put("lat", Double.parseDouble(params.get("lat")));
				position.put("lng", Double.parseDouble(params.get("lng")));
			} catch (RuntimeException e) {
				throw new Fail("位置有误");
			}
			store.getJSONObject("courier_positions").put(params.get("dm_id"), position);
			return "";
		});
		actions.put("in_send", params -> {
			String status = trim(params.get("is_pay")), sort = trim(params.get("type")), pay = trim(params.get("status"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject order : orders(store, params.get("dm_id"))) {
				String orderStatus = order.getString("order_status");
				if (!"0".equals(orderStatus) && ("0".equals(status) || status.equals(orderStatus))
						&& ("0".equals(pay) || pay.equals(order.getString("pay_type")))) {
					rows.add(order);
				}
			}
			if (sort.equals("time")) {
				rows.sort(Comparator.comparing((JSONObject o) -> o.getString("add_time")).reversed());
			} else if (sort.equals("num")) {
				rows.sort(Comparator.comparing((JSONObject o) -> o.getIntValue("total")).reversed());
			} else if (sort.equals("price")) {
				rows.sort(Comparator.comparing((JSONObject o) -> o.getDoubleValue("all_price")).reversed());
			}
			return Area.page(rows, params.get("per_page"));
		});
		actions.put("man_calculation", params -> {
			String begin = trim(params.get("begin_time")), end = trim(params.get("end_time"));
			int all = 0, taken = 0, waiting = 0, cancelled = 0, completed = 0, delivering = 0;
			double paid = 0, cash = 0;
			for (JSONObject order : orders(store, params.get("dm_id"))) {
				String day = order.getString("add_time").substring(0, 10);
				if (!"0".equals(begin) && day.compareTo(begin) < 0 || !"0".equals(end) && day.compareTo(end) > 0) {
					continue;
				}
				all++;
				switch (order.getString("order_status")) {
				case "0":
					waiting++;
					break;
				case "1":
					taken++;
					delivering++;
					break;
				case "2":
					taken++;
					completed++;
					paid += order.getDoubleValue("all_price");
					if ("2".equals(order.getString("pay_type"))) {
						cash += order.getDoubleValue("all_price");
					}
					break;
				case "6":
					cancelled++;
					break;
				}
			}
			JSONObject counts = new JSONObject();
			counts.put("all_num", String.valueOf(all));
			counts.put("is_num", String.valueOf(taken));
			counts.put("wait_num", String.valueOf(waiting));
			counts.put("del_num", String.valueOf(cancelled));
			JSONObject shipping = new JSONObject();
			shipping.put("rel_num", String.valueOf(completed));
			shipping.put("ship_num", String.valueOf(delivering));
			JSONObject answer = new JSONObject();
			answer.put("type", all > 0 ? "1" : "0");
			answer.put("man_calculation", counts);
			answer.put("ship_num", shipping);
			answer.put("pay", String.format("%.2f", paid));
			answer.put("ship_money", String.format("%.2f", cash));
			return answer;
		});
		actions.put("man_review", params -> {
			String type = REVIEW_TYPES.get(params.get("rev_type"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray reviews = store.getJSONArray("courier_reviews");
			for (int i = 0; i < reviews.size(); i++) {
				JSONObject review = reviews.getJSONObject(i);
				if (review.getString("dm_id").equals(params.get("dm_id"))
						&& (type == null || type.equals(review.getString("rev_type")))) {
					rows.add(review);
				}
			}
			return Area.page(rows, params.get("page"));
		});
	}

	/** The orders of the courier dm_id, in store order. */
	private static List<JSONObject> orders(JSONObject store, String dm_id) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray orders = store.getJSONArray("courier_orders");
		for (int i = 0; i < orders.size(); i++) {
			if (orders.getJSONObject(i).getString("dm_id").equals(dm_id)) {
				rows.add(orders.getJSONObject(i));
			}
		}
		return rows;
	}


	private static String trim(String value) {
		return value == null ? "" : value.trim();
	}
}
