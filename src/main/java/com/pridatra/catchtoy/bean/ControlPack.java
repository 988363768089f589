/*
 * Outgoing control packet: the same envelope and DataBean payload shape as CatchResult, with one
 * extra language field. A caller fills the envelope and payload through setters; the language is
 * captured once, when the object is created.
 */
package com.pridatra.catchtoy.bean;

import com.pridatra.catchtoy.util.DeviceUtil;

/**
 * 发送控制包实体类
 */
public class ControlPack {

    /**
     * Set from DeviceUtil.getLanguage() each time a ControlPack is constructed, so a later change
     * of device language does not reach existing packets. It has no getter or setter, so only code
     * that reads fields directly sees it.
     */
    private String language = DeviceUtil.getLanguage();

    private int code;
    private String action;
    private String from;
    private String to;
    private long sendAt;
    private String info;
    private String sign;
    private String signType;
    /**
     * Null until setData is called; the payload carries the control string together with room,
     * device and user ids and a token.
     */
    private DataBean data;

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public String getInfo() {
        return info;
    }

    public long getSendAt() {
        return sendAt;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTo() {
        return to;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * A separate type from CatchResult.DataBean even though the fields match, so one cannot be
     * assigned to the other without copying each value.
     */
    public static class DataBean {

        private String control;
        private String deviceCode;
        private String roomId;
        private String token;
        private String userId;

        public String getControl() {
            return control;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
