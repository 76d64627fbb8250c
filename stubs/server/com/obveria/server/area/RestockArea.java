package com.obveria.server.area;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action;
import com.obveria.server.Area;

/**
 * Restocking (我要进货): supplier shops near the position sent (shop_alliance), a supplier's categories
 * (shop_cate) and goods by category and sort (shop_goods), goods search (shop_product_serch), goods by
 * scanned barcode (shanghu_sweep), new goods and promotions (xinpin_list). Seeded under supplier_shops,
 * supplier_cates and supplier_goods; lists page by page, 10 rows a page from page 1.
 */
public class RestockArea implements Area {


	@Override
	public void register(Map<String, Action> actions, JSONObject store) {
		actions.put("shop_alliance", params -> Area.page(alliance(store, params), params.get("page")));
		actions.put("shop_cate", params -> where(store.getJSONArray("supplier_cates"), "shop_id", params.get("shop_id")));
		actions.put("shop_goods", params -> Area.page(shopGoods(store, params), params.get("page")));
		actions.put("shop_product_serch", params -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject goods : goods(store, params.get("shop_id"))) {
				if (goods.getString("goods_name").contains(params.getOrDefault("like_message", ""))) {
					found.add(goods);
				}
			}
			return Area.page(found, params.get("page"));
		});
		actions.put("shanghu_sweep", params -> where(goods(store, params.get("shop_id")), "goods_code", params.get("code")));
		// type "1" 新品, "2" 促销
		actions.put("xinpin_list", params -> Area.page(where(goods(store, ""), "xinpin", params.get("type")), params.get("page")));
	}

	/** Every supplier shop with long_me, its distance from lat/lng, nearest first. */
	private static List<JSONObject> alliance(JSONObject store, Map<String, String> params) {
		double lat = number(params.get("lat")), lng = number(params.get("lng"));
		List<JSONObject> shops = new ArrayList<JSONObject>();
		for (JSONObject shop : rows(store.getJSONArray("supplier_shops"))) {
			JSONObject row = (JSONObject) shop.clone();
			double metres = distance(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
			row.put("metres", metres);
			row.put("long_me", metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000));
			shops.add(row);
		}
		shops.sort(Comparator.comparingDouble(shop -> shop.getDoubleValue("metres")));
		for (JSONObject shop : shops) {
			shop.remove("metres");
		}
		return shops;
	}

	/** A shop's goods in category cate_id ("0": all), in the order asked: 0 as stored, 1 price high, 2 price low, 3 newest, 4 best-selling. */
	private static List<JSONObject> shopGoods(JSONObject store, Map<String, String> params) {
		List<JSONObject> goods = goods(store, params.get("shop_id"));
		String cate = params.getOrDefault("cate_id", "0");
		if (!cate.equals("0") && !cate.isEmpty()) {
			goods = where(goods, "usgc_id", cate);
		}
		switch (params.getOrDefault("order", "0").trim()) {
		case "1":
			goods.sort(Comparator.comparingDouble((JSONObject row) -> row.getDoubleValue("price")).reversed());
			break;
		case "2":
			goods.sort(Comparator.comparingDouble((JSONObject row) -> row.getDoubleValue("price")));
			break;
		case "3":
			goods.sort(Comparator.comparing((JSONObject row) -> row.getString("add_time")).reversed());
			break;
		case "4":
			goods.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("sales")).reversed());
			break;
		default:
			break;
		}
		return goods;
	}

	/** The goods of the shop given (all shops when empty), each with its shop's shop_type. */
	private static List<JSONObject> goods(JSONObject store, String shopId) {
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject row : rows(store.getJSONArray("supplier_goods"))) {
			if (shopId == null || shopId.isEmpty() || shopId.equals(row.getString("shop_id"))) {
				JSONObject copy = (JSONObject) row.clone();
				copy.put("shop_type", where(rows(store.getJSONArray("supplier_shops")), "shop_id", row.getString("shop_id"))
						.get(0).getString("shop_type"));
				goods.add(copy);
			}
		}
		return goods;
	}

	private static List<JSONObject> where(JSONArray rows, String field, String value) {
		return where(rows(rows), field, value);
	}

	private static List<JSONObject> where(List<JSONObject> rows, String field, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (row.getString(field).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	private static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}


	private static double number(String text) {
		return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	/** Metres between two points, on a sphere. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double cos = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lng2 - lng1));
		return 6371000 * Math.acos(Math.min(1, cos));
	}
}
