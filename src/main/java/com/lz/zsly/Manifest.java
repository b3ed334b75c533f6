/*
 * Holds the app's custom permission name strings as constants, grouped in a nested permission
 * class.
 */
package com.lz.zsly;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE = "com.lz.zsly.permission.xenv.RECEIVE";
    public static final String TT_PANGOLIN = "com.lz.zsly.openadsdk.permission.TT_PANGOLIN";
  }
}
