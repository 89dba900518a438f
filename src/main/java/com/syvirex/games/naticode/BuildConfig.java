package com.syvirex.games.naticode;

public final class BuildConfig {
  public static final boolean CONFIG_DEBUG = true;

  public static final String APP_START_UP = "z97primewin";
  public static final String APP_NAME = "97Primewin";
  public static final String APP_ID = "com.zone.app.z97primewin";
  public static final String PLATFORM = "pro";
  public static final String DOWN_LOAD_HOST = "";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "pro";

  public static final String BUILD_TIME = "26020418";

  public static final String CHANNEL_ID = "308312001";
  public static final int AGENT_ID = 3083;

  //A面FB id fb_app_id
  public static final String FB_APP_ID = "YOUR_FB_APP_ID";

  public static final String CHECK_NOTIFICATION = "1";

  public static final String LIBRARY_PACKAGE_NAME = "com.syvirex.games.naticode";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String SHU_MEI_APP_ID = "YOUR_SHUMEI_APP_ID";

  //概念版地址
  public static final String A_URL = "https://portal.example?sid=2545_0&uid=USER_ID&hideTopDownload=true";
  public static final String B_URL = "https://portal.example?sid=2545_0&uid=USER_ID&hideTopDownload=true";
}
