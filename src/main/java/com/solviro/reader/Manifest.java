/*
 * Exposes a single custom permission name as a nested string constant.
 */
package com.solviro.reader;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ruoxia.reader.permission.JPUSH_MESSAGE";
  }
}
