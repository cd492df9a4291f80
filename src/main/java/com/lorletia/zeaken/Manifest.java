/*
 * Holds the JPush message permission name as a compile-time string constant.
 */
package com.lorletia.zeaken;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE=".permission.JPUSH_MESSAGE";
  }
}
