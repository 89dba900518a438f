/*
 * Holds one message's type as a plain property with a getter and setter.
 */
package com.syvirex.games.bean;

/**
 * web 通过 sendMessageToCocos 传来的消息
 */
public class InteractionMessageBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
