/*
 * Lists subscription request error codes, 0 to -4, with their messages. fromCode scans the values
 * and returns null for an unknown code.
 */
package com.eltevel.subscription.common;

public enum ResultCode {
	
	code_0(0, "请求出错"), code_1(-1, "请求参数不合理"), code_2(-2, "不可以订阅自己"), 
	code_3(-3, "不可以重复订阅"), code_4(-4, "订阅数已经超过上限");
	
	private int code;
	
	private String msg;
	
	private ResultCode(int value, String msg) {
		this.code = value;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}
	
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Takes a long but compares it with the int codes, e.g. fromCode(-3) gives code_3.
	 */
	public static ResultCode fromCode(long value) {
		for (ResultCode code : ResultCode.values()) {
			if (code.getCode() == value) {
				return code;
			}
		}
		return null;
	}
	
	public static void main(String[] args) {
		System.out.println(fromCode(-3));
	}
	
}
