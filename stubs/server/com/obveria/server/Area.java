package com.obveria.server;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.server.Action.Fail;

/**
 * The actions of one area of the backend. Every class in com.obveria.server.area that implements this
 * (with a no-argument constructor) is found and registered when the stand-in starts, so a new area is a new file.
 */
public interface Area {

	/** Puts this area's actions into the table by action key; store is the data, live for the run. */
	void register(Map<String, Action> actions, JSONObject store);

	/** Page number page (from 1, spaces around it trimmed) of the rows, 10 a page; past the end, an empty list. */
	static JSONArray page(List<?> rows, String page) throws Fail {
		int n;
		try {
			n = Integer.parseInt(page.trim());
		} catch (NullPointerException | NumberFormatException e) {
			throw new Fail("页码有误");
		}
		JSONArray answer = new JSONArray();
		for (int i = Math.max(0, (n - 1) * 10); i < Math.min(rows.size(), n * 10); i++) {
			answer.add(rows.get(i));
		}
		return answer;
	}
}
