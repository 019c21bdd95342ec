/*
 * Defines numbered result codes, each with a short label, and turns a code into a user-facing
 * message; lookups go from the integer code to the constant and then to the text.
 */
package com.solviro.reader.util;

public enum EnumResultType {
	NOLOGIN(1, "未登录"),
	NOACTIVE(2,"未激活"),
	TOOFAST(3,"操作太快"),
	SHUTUP(4,"被禁言"),
	NOMONEY(5,"余额不足"),
	DOING(6,"正在进行中"),
	DONE(7,"已抢完"),
	UMPAY_TOO_FAST(8,"umpay充值太快"),
	NOTHING(9,"内容为空"),
	NOOBJECT(10,"不存在"),
	NORIGHT(11,"无权限");

	private int value;
	private String desc;
	
	EnumResultType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Scans every constant in turn and returns null when no code matches, for example 0 or 12.
	 */
	public static EnumResultType getEnum(int value) {
		for(EnumResultType o : EnumResultType.values()) {
			if(o.getValue() == value) {
				return o;
			}
		}
		return null;
	}
	
	public static String getHumanDesc(int value) {
		String desc = "";
		EnumResultType o = getEnum(value);
		if(o == null) {
			return desc;
		}
		else {
			// Only five constants get a message; for any other, such as NOMONEY (5), desc stays
			// empty, as it does for an unknown code.
			switch(o) {
			case NOACTIVE:
				desc = "您的账户尚未激活";
				break;
			case TOOFAST:
				desc = "发的太快啦";
				break;
			case SHUTUP:
				desc = "您的账户已被禁言";
				break;
			case NOLOGIN:
				desc = "您还没有登录";
				break;
			case NORIGHT:
				desc = "您没有权限";
				break;
			}
		}
		
		return desc;
	}
	
}
