/*
 * Serializable record of one fragment entry, the element type of DebrisJigsawInfo's pianList,
 * linked to its puzzle by pintu_id; amount, sort and status are strings while channel is an int.
 */
package com.pridatra.catchtoy.bean;

import java.io.Serializable;

public class Debrisinfo implements Serializable{

    private String id;
    private String pintu_id;
    private String background;
    /**
     * A String, so a caller comparing or adding amounts must parse it first; joining "3" and "2"
     * as strings gives "32", not 5.
     */
    private String amount;
    private int channel;
    private String sort;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getBackground() {
        return background;
    }

    public int getChannel() {
        return channel;
    }

    public String getId() {
        return id;
    }

    public String getPintu_id() {
        return pintu_id;
    }

    public String getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPintu_id(String pintu_id) {
        this.pintu_id = pintu_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
