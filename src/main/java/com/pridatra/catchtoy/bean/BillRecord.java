/*
 * Plain holder for one bill record, keeping every value, money and coin amounts included, as a
 * String. Raw fields such as type, channel and money sit next to typeText, channelText and
 * moneyText; nothing here derives one from the other, so each of a pair is filled independently by
 * whoever builds the object.
 */
package com.pridatra.catchtoy.bean;

public class BillRecord {

    private String id;
    private String user_id;
    private String type;
    /**
     * Stored as text, so any arithmetic needs parsing first, and a null or non-numeric value must
     * be handled by the caller.
     */
    private String money;
    private String channel;
    private String coin;
    private String created_at;
    private String typeText;
    private String channelText;
    private String moneyText;

    public String getChannel() {
        return channel;
    }

    public String getChannelText() {
        return channelText;
    }

    public String getCoin() {
        return coin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelText(String channelText) {
        this.channelText = channelText;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyText(String moneyText) {
        this.moneyText = moneyText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
