/*
 * Immutable four-string record, filled once by its constructor and read through getters only, so a
 * log entry cannot change after creation. Nothing here validates the amount or the currency code.
 */
package com.pridatra.catchtoy.bean;

/**
 * 支付成功日志，用于统计上报。money 为十进制字符串，currency_code 为 ISO 4217 货币代码
 */
public class PaySucLog {

    private String order_id;
    private String currency_code;
    private String money;
    private String pay_type;

    public PaySucLog(String order_id, String currency_code, String money, String pay_type) {
        this.order_id = order_id;
        this.currency_code = currency_code;
        this.money = money;
        this.pay_type = pay_type;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_type() {
        return pay_type;
    }

}
