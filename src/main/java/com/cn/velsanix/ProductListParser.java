/*
 * Turns the response into a map keyed by today, tomorrow and now. The TypeToken subclass keeps the
 * Map<String, Product> type for Gson, and each call makes a new Gson.
 */
package com.cn.velsanix;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 解析限时抢购接口：{"today":商品,"tomorrow":商品,"now":{"serverTime":秒}}
 */
public class ProductListParser {

	private static final ProductListParser instance = new ProductListParser();

	public static ProductListParser getInstance() {
		return instance;
	}

	public Map<String, Product> parse(String json) {
		return new Gson().fromJson(json, new TypeToken<Map<String, Product>>() {
		}.getType());
	}
}
