/*
 * Carries one server reply as fastjson fills it. The payload is JSON text that callers parse a
 * second time, for example with JSON.parseArray.
 */
package com.dorbelia.tma.view;

/**
 * The server's reply: code 1 is success; data is the JSON text of the payload.
 */
public class Result {
	private int code;
	private String message;
	private String data;
	/**
	 * The total number of matching rows on the server, not the size of data; the list screens
	 * compare it with the rows already shown to decide whether more pages remain.
	 */
	private int itemCount;
	private String authoritys;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getAuthoritys() {
		return authoritys;
	}

	public void setAuthoritys(String authoritys) {
		this.authoritys = authoritys;
	}
}
