/*
 * Serializable pair of JsonContent values, show and list, each stored and returned as given and
 * null until its setter runs.
 */
package com.cn.jalnenex;

import java.io.Serializable;

/**
 * 类说明 精选列表;
 */
public class JsonmShow implements Serializable {
	private JsonContent show;
	private JsonContent list;

	public JsonContent getShow() {
		return show;
	}

	public void setShow(JsonContent show) {
		this.show = show;
	}

	public JsonContent getList() {
		return list;
	}

	public void setList(JsonContent list) {
		this.list = list;
	}

}
