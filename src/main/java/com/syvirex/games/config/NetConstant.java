/*
 * Lists backend and web entry URLs per environment as changeable static strings, with production
 * chosen as the base.
 */
package com.syvirex.games.config;

public class NetConstant {
//    web3概念版本接口
    public static String A_PRO_URL="https://concept-one.example/#/home";
    public static String A_WLD_URL="https://concept-two.example/#/home";
    public static String UAT_IP = "https://uat.backend.example";
//    生产环境
    public static String PRO_IP = "https://prod.backend.example";
//    本地WLD
    public static String WLD_IP = "https://local.backend.example";
//    测试环境
    public static String SIT_IP = "https://sit.backend.example";

    //本地环境
    public static String DEV_IP = "https://dev.backend.example";

    /**
     * Copied from PRO_IP once, when the class loads. Assigning a new PRO_IP later leaves BASE_URL
     * unchanged, while GET_BASE_URL reads PRO_IP on each call and does see it.
     */
    public static String BASE_URL = PRO_IP;
    public static String GET_BASE_URL() {
        return PRO_IP;
    }


    /**
     * Relative paths that start with a slash, to be joined onto a base URL.
     */
    public static final String STATUS = "/pkg/v1/status";

    public static final String GET_HORSE_CLIP_BAG_INFO = "/v1/basic/getHorseClipBagInfo";
}
