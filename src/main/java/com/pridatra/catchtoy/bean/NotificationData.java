/*
 * Read-only holder for a single notification content string.
 */
package com.pridatra.catchtoy.bean;

/**
 * 房间内通知消息
 */
public class NotificationData {

    private String content;

    public String getContent() {
        return content;
    }
}
