/*
 * Pairs an amount, kept as a String, with a text label; both are plain stored values with no
 * checks.
 */
package com.pridatra.catchtoy.bean;

public class ChargeInfo {

    private String money;
    private String text;

    public String getMoney() {
        return money;
    }

    public String getText() {
        return text;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setText(String text) {
        this.text = text;
    }
}
