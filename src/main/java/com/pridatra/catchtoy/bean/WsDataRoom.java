/*
 * Payload of a websocket game event, made Parcelable so it can be passed between components
 * through a Parcel. The five fields are written and read in one fixed order: code, room, tradeNo,
 * prize, orderId. writeToParcel and the Parcel constructor must always change together.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * websocket 游戏事件的 data：机台 code、房间 room、交易号、是否抓中（prize 为 1）和订单号
 */
public class WsDataRoom implements Parcelable {

    private String code;
    private String room;
    private String tradeNo;
    /**
     * Because this is an int, a missing value reads as 0, which is the same as not caught.
     */
    private int prize;
    private String orderId;

    public WsDataRoom() {
    }

    public String getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPrize() {
        return prize;
    }

    public String getRoom() {
        return room;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.room);
        dest.writeString(this.tradeNo);
        dest.writeInt(this.prize);
        dest.writeString(this.orderId);
    }

    /**
     * This must mirror writeToParcel exactly. prize is the only int and is read fourth; reading it
     * at any other position would misread it and shift every string after it.
     */
    protected WsDataRoom(Parcel in) {
        this.code = in.readString();
        this.room = in.readString();
        this.tradeNo = in.readString();
        this.prize = in.readInt();
        this.orderId = in.readString();
    }

    public static final Creator<WsDataRoom> CREATOR = new Creator<WsDataRoom>() {
        @Override
        public WsDataRoom createFromParcel(Parcel source) {
            return new WsDataRoom(source);
        }

        @Override
        public WsDataRoom[] newArray(int size) {
            return new WsDataRoom[size];
        }
    };
}
