package com.solviro.reader.dic;

/**
 * 渠道名称
 */
public enum EnumChannelType {

   // WAP
	CHANNEL_WAP(0, "solviro-wap"),
	// 360
	CHANNEL_360(1,"solviro-360"),
	// 小米
	CHANNEL_XIAOMI(2,"solviro-xiaomi"),
	// 豌豆荚
	CHANNEL_WANDOUJIA(3,"solviro-wandoujia"),
	// QQ
	CHANNEL_QQ(4,"solviro-qq"),
	// NEARME
	CHANNEL_NEARME(5,"solviro-nearme"),
	// UC
	CHANNEL_UC(6,"solviro-uc"),
	// MEIZU
	CHANNEL_MEIZU(7, "solviro-meizu"),
	// LENOVO
	CHANNEL_LENOVO(8, "solviro-lenovo"),
	// MUMAYI
	CHANNEL_MUMAYI(9, "solviro-mumayi"),
	// MM
	CHANNEL_MM(10, "solviro-mm"),
    // SOGOU
	CHANNEL_SOGOU(11, "solviro-sogou"),
	// SINA
	CHANNEL_SINA(12, "solviro-sina"),
	// WO
	CHANNEL_WO(13, "solviro-wo"),
	//gfan
	CHANNEL_GFAN(14, "solviro-gfan"),
	//CHANNEL_IJINSHAN
	CHANNEL_IJINSHAN(15, "solviro-ijinshan"),
	//taobao
	CHANNEL_TAOBAO(16, "solviro-taobao"),

	/**
	 * Value 17 has no constant, so getEnum(17) returns null. Values need not be contiguous.
	 */
	CHANNEL_OPPO(18, "solviro-oppo"),
	
	CHANNEL_SUNING(19,"solviro-suning"),
	
	CHANNEL_ANZHI(20,"solviro-anzhi"),
	
	CHANNEL_91(21,"solviro-91"),
	
	CHANNEL_BAIDUYUN(22,"solviro-baiduyun"),
	
	CHANNEL_3G(23,"solviro-3g");

	;
   private int value;
   private String desc;
   
   private EnumChannelType(int value, String desc) {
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
    * An unlisted value, such as 17 or anything above 23, returns null.
    */
   public static EnumChannelType getEnum(int v){
	   EnumChannelType[] types = EnumChannelType.values();
	   for(int i=0;i<types.length;i++){
		   if(types[i].getValue() == v)
			   return types[i];
	   }
	   return null;
   }
   
   /**
    * Matches the whole desc string exactly and case-sensitively, such as "solviro-qq", not "qq". A
    * null argument falls through every equals check and returns null.
    */
   public static EnumChannelType getEnum(String v){
	   EnumChannelType[] types = EnumChannelType.values();
	   for(int i=0;i<types.length;i++){
		   if(types[i].getDesc().equals(v))
			   return types[i];
	   }
	   return null;
   }
}
