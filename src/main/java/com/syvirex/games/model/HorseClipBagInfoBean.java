/*
 * Payload of getHorseClipBagInfo with status, jClient and url, read-only; the boxed Integers can
 * be null.
 */
package com.syvirex.games.model;

public class HorseClipBagInfoBean {
    private Integer status;
    private Integer jClient;
    // Base64 编码的游戏地址
    private String url;

    public Integer getStatus() {
        return status;
    }

    public Integer getjClient() {
        return jClient;
    }

    public String getUrl() {
        return url;
    }
}
