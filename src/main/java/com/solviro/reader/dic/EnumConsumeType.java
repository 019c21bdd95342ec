/*
 * Defines account transaction types, each with a byte code, a direction flag of 1 for income or -1
 * for expense, and a description. getEnum turns a stored code into a type, while the two
 * getEnumConsumeType overloads narrow a type or a constant name to a fixed subset and return null
 * outside it. The two subsets differ: the string form also accepts TAKEHONGBAO, GIVEPRIZE,
 * TRANSFER and BUYHONGBAO.
 */
package com.solviro.reader.dic;

import com.solviro.reader.util.StringUtil;

/**
 * 消费类型
 * 
 */
public enum EnumConsumeType {

	TOPUP((byte) 1, 1, "充值"),
	CHAPTER((byte) 2, -1, "章节购买"),
	DONATE((byte) 3, -1, "捧场"),
	GIVEPRIZE((byte) 4, -1, "发奖励"),
	TAKEPRIZE((byte) 5, 1, "获得奖励"),
	REFUND((byte) 6, 1, "章节退款"),
	CANCEL((byte) 7, -1, "已退款章节购买"),
	TRANSFER((byte) 8, 1, "转账充值(给用户账户)"),
	//发红包扣款
	BUYHONGBAO((byte) 9, -1, "发红包"),
	//获得红包返款
	TAKEHONGBAO((byte) 10, 1, "获得红包"),
	//多余红包退还
	HONGBAOREFUND((byte) 11, 1, "剩余红包返还"),
	//任务扣款
	REWARD((byte) 12, -1, "任务金额"),
	//任务退款
	REWARDREFUND((byte) 13, 1, "任务金额返还"),
	//抽奖
	LOTTERYAWARDS((byte) 14, 1, "抽奖奖品"),
	//充值返利
	TOPUP_JIANGLI ((byte) 15, 1, "充值奖励"),
	/**
	 * Codes are neither contiguous nor in declaration order: 27 and 28 come before 26 and 29, and
	 * 16 to 25 are unused, so lookups must go by value, not by ordinal.
	 */
	LOTTERY_AWARDS_PAY((byte) 27, -1, "作者支付奖项金额"),
	LOTTERY_AWARDS_PAY_REFUND((byte) 28, 1, "返还作者奖项金额"),
	//优惠套餐购买
	BOOK_BALE((byte) 26, -1, "优惠套餐购买"),
	//短篇小说购买
	SHORT_BOOK((byte) 29, -1, "短篇小说购买");
	

	// 消费类型值
	private byte value;

	// 消费说明
	private String desc;
	
	// 收支方向：1为收入，-1为支出
	private int flag;

	/**
	 * The arguments run code, direction, description, which is not the order the fields are
	 * declared in.
	 */
	private EnumConsumeType(byte v, int flag, String desc) {
		this.value = v;
		this.desc = desc;
		this.flag = flag;
	}

	public String getDesc() {
		return desc;
	}

	public byte getValue() {
		return value;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * 根据消费类型值获取消费类型
	 * 
	 * @param v
	 *            消费类型值
	 * @return 消费类型
	 */
	public static EnumConsumeType getEnum(byte v) {
		// A linear scan over values(); an unused code such as 20 falls through and gives null.
		EnumConsumeType[] types = EnumConsumeType.values();
		for (int i = 0; i < types.length; i++) {
			if (types[i].getValue() == v)
				return types[i];
		}
		return null;
	}

	/**
	 * 根据消费类型获取对应的消费类型，未列出的类型返回null
	 * 
	 * @param type
	 *            消费类型
	 * @return 消费类型
	 */
	public static EnumConsumeType getEnumConsumeType(EnumConsumeType type) {
		// A null argument makes the switch throw NullPointerException before any case runs.
		// Unlisted constants such as GIVEPRIZE, TRANSFER, BUYHONGBAO, TAKEHONGBAO and
		// TOPUP_JIANGLI fall to default and leave null.
		EnumConsumeType consumeType = null;;
		switch (type) {
		case TOPUP:
			consumeType = TOPUP;
			break;
		case CHAPTER:
			consumeType = CHAPTER;
			break;
		case DONATE:
			consumeType = DONATE;
			break;
		case REFUND:
			consumeType = REFUND;
			break;
		case CANCEL:
			consumeType = CANCEL;
			break;
		case HONGBAOREFUND:
			consumeType = HONGBAOREFUND;
			break;
		case REWARD:
			consumeType = REWARD;
			break;
		case REWARDREFUND:
			consumeType = REWARDREFUND;
			break;
		case LOTTERYAWARDS:
			consumeType = LOTTERYAWARDS;
			break;
		case BOOK_BALE:
            consumeType = BOOK_BALE;
            break;
		case TAKEPRIZE:
			consumeType = TAKEPRIZE;
			break;
		case SHORT_BOOK:
			consumeType = SHORT_BOOK;
			break;
		case LOTTERY_AWARDS_PAY:
			consumeType = LOTTERY_AWARDS_PAY;
			break;
		case LOTTERY_AWARDS_PAY_REFUND:
			consumeType = LOTTERY_AWARDS_PAY_REFUND;
			break;
		default:
			break;
		}
		return consumeType;
	}
	
	public static EnumConsumeType getEnumConsumeType(String type){
		EnumConsumeType consumeType = null;
		// Names must match constant names exactly and case-sensitively: "TAKEHONGBAO" resolves,
		// but "takehongbao" and "TOPUP_JIANGLI" give null. When strIsNull reports the input as
		// null-like, the result stays null.
		if(!StringUtil.strIsNull(type)){
			if(type.equals("TOPUP")){
				consumeType = TOPUP;
			}else if(type.equals("CHAPTER")){
				consumeType = CHAPTER;
			}else if(type.equals("DONATE")){
				consumeType = DONATE;
			}else if(type.equals("REFUND")){
				consumeType = REFUND;
			}else if(type.equals("CANCEL")){
				consumeType = CANCEL;
			}else if(type.equals("HONGBAOREFUND")){
				consumeType = HONGBAOREFUND;
			}else if(type.equals("REWARD")){
				consumeType = REWARD;
			}else if(type.equals("REWARDREFUND")){
				consumeType = REWARDREFUND;
			}else if(type.equals("TAKEHONGBAO")){
				consumeType = TAKEHONGBAO;
			}else if(type.equals("LOTTERYAWARDS")){
				consumeType = LOTTERYAWARDS;
			}else if(type.equals("BOOK_BALE")){
                consumeType = BOOK_BALE;
            }else if(type.equals("TAKEPRIZE")){
				consumeType = TAKEPRIZE;
			}else if(type.equals("GIVEPRIZE")){
				consumeType = GIVEPRIZE;
			}else if(type.equals("TRANSFER")){
				consumeType = TRANSFER;
			}else if(type.equals("BUYHONGBAO")){
				consumeType = BUYHONGBAO;
			}else if(type.equals("SHORT_BOOK")){
				consumeType = SHORT_BOOK;
			}else if(type.equals("LOTTERY_AWARDS_PAY")){
				consumeType = LOTTERY_AWARDS_PAY;
			}else if(type.equals("LOTTERY_AWARDS_PAY_REFUND")){
				consumeType = LOTTERY_AWARDS_PAY_REFUND;
			}
		}
		return consumeType;
	}
}
