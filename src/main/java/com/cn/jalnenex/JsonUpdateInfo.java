/*
 * Serializable holder for one Jsonupdate_info value, which is null until setUpdate_info stores it.
 */
package com.cn.jalnenex;

import java.io.Serializable;

/**
 * app更新信息
 */
public class JsonUpdateInfo implements Serializable{

	private Jsonupdate_info update_info;
	public Jsonupdate_info getUpdate_info() {
		return update_info;
	}
	public void setUpdate_info(Jsonupdate_info update_info) {
		this.update_info = update_info;
	}
	

	
}
