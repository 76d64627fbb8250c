package com.obveria.server;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * The actions of one area of the backend. Every class in com.obveria.server.area that implements this
 * (with a no-argument constructor) is found and registered when the stand-in starts, so a new area is a new file.
 */
public interface Area {

	/** Puts this area's actions into the table by action key; store is the data, live for the run. */
	void register(Map<String, Action> actions, JSONObject store);
}
