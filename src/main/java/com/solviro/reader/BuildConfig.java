package com.solviro.reader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean AUTO_UPDATES = true;
  public static final String APPLICATION_ID = "com.ruoxia.reader";
  public static final String BUILD_TYPE = "RuoxiaReader";
  public static final String FLAVOR = "ruoxia_wap";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.3.10";
}
