/*
 * Holds the app's custom push-message permission name as a constant string.
 */
package com.open.yitongxue;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.open.yitongxue.permission.JPUSH_MESSAGE";
  }
}
