/*
 * Defines card and coupon types keyed by byte codes 1 to 4, each with a description; getEnum maps
 * a stored byte back to its constant by a linear scan.
 */
package com.solviro.reader.dic;

/**
 * 卡券类型
 * 
 */
public enum EnumCardType {
	// 补签卡
	REPLENISH((byte) 1, "补签卡"),
	// 抽奖券
	LOTTERY((byte) 2, "抽奖券"),
	// 组合优惠券
	DISCOUNT((byte) 3, "组合优惠券"),
	//作者活动抽奖券
	AUTHOR_LOTTERY((byte)4, "作者活动抽奖券");

	// 卡券类型值
	private byte value;

	// 卡券说明
	private String desc;

	private EnumCardType(byte v, String desc) {
		this.value = v;
		this.desc = desc;
	}

	public byte getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 根据卡券类型值获取卡券类型
	 * 
	 * @param v
	 *            卡券类型值
	 * @return 卡券类型
	 */
	public static EnumCardType getEnum(byte v) {
		EnumCardType[] types = EnumCardType.values();
		for (int i = 0; i < types.length; i++) {
			if (types[i].getValue() == v)
				return types[i];
		}
		// Codes with no constant, such as 0 or 5, give null.
		return null;
	}
}
