/*
 * Holds four independent values: a boolean status plus the strings prepay_id, nonce_str and msg.
 * Each is set and read through its own accessor, with no checks or links between them.
 */
package com.cn.jalnenex;

/**************************************************************
 *微信支付订单号实体
 **************************************************************/
public class PrepayIdEntity {
	
	//准备支付状态
	private boolean status;
	//支付 ID 编号
	private String prepay_id;
	private String nonce_str;
	
	private String msg;
 
	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}


	/**
	 * A primitive boolean, so it reads false until setStatus(true) is called and can never be
	 * null.
	 */
	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getPrepay_id() {
		return prepay_id;
	}



	
}
