package com.syvirex.games.core;

public final class BuildConfig {
  public static final boolean CONFIG_DEBUG = true;

  public static final String BUILD_TYPE = "debug";

  public static final String LIBRARY_PACKAGE_NAME = "com.syvirex.games.core";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
