/*
 * Returns fixed hook values: a special-day flag of 0, a method version string, and a class name
 * and method prefix built from one package string whose dots become underscores.
 */
package com.syvirex.games;

/**
    客户包特殊方法入口本地工程
 */
public class EntranceMethod {

    /**
     * 每日特殊日期方法控制，
     * 当天有特殊活动，则为当天的数字，无则为0
     */
    public static int onfireDate() {
        // Always 0 as written, so callers see no special day.
        return 0;
    }

    public static String getMethodVersion() {
        return "130";
    }

    public static String nativeClassName() {
        // Dots become underscores, yielding
        // com.syvirex.games.interactive.com_zone_app_z97primewin_Method.
        return "com.syvirex.games.interactive." + "com.zone.app.z97primewin".replace(".", "_") + "_Method";
    }

    public static String nativeMethodPrefix() {
        // Same conversion as nativeClassName, so this gives com_zone_app_z97primewin_ with a
        // trailing underscore for joining a method name onto.
        return "com.zone.app.z97primewin".replace(".", "_") + "_";
    }

}
