/*
 * Outgoing websocket message. Set cmd, then add entries to the JsonObject from getData, which is
 * created once per pack and returned by reference.
 */
package com.pridatra.catchtoy.bean;

import com.google.gson.JsonObject;

/**
 * 发往 websocket 的消息 {"cmd": ..., "data": {...}}，data 由调用方逐项添加
 */
public class WsPack {

    private String cmd;
    private JsonObject data = new JsonObject();

    public JsonObject getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
