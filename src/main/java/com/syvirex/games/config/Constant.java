/*
 * Holds app-wide settings as static fields: a changeable delay, network timeouts, log tags, and
 * version fields that stay 0 and null until other code assigns them.
 */
package com.syvirex.games.config;

public class Constant {

    /**
     * Not final, so any code may change it at runtime, and every reader sees the new value.
     */
    public static long delayMillis = 500L;


    /**
     * 网络相关
     */
    public static class Net {
        //连接、读、写超时
        public static final long CONNECT_TIMEOUT = 15;
        /**
         * All three timeouts share the value 15; no unit is given here.
         */
        public static final long READ_TIMEOUT = 15;
        public static final long WRITE_TIMEOUT = 15;
    }

    /**
     * log相关
     */
    public static final String LOG_DEFAULT_TAG = "yj_logcat";
    public static final String LOG_THROWABLE = "yj_error";
    public static final String LOG_HTTPINTERCEPTOR = "yj_http";
    /**
     * Left at 0 (versionName at null) until some code sets them.
     */
    public static int versionCode;
    public static String versionName;
}
