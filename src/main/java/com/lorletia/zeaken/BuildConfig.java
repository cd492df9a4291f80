package com.lorletia.zeaken;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
