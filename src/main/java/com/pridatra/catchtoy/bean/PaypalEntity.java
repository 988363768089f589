/*
 * Read-only order parameters: eight fields, each with a getter, covering client id, amount and
 * currency, body and custom text, an out_trade_no order number and an int exp_id. Nothing here
 * converts or checks the values.
 */
package com.pridatra.catchtoy.bean;

/**
 * 服务器下发的 PayPal 订单参数。type 为 1 时使用正式环境，其余为沙盒；
 * total_amount 为十进制字符串
 */
public class PaypalEntity {

    private int type;
    private String client_id;
    private String total_amount;
    private String currency_code;
    private String body;
    private String custom;
    private String out_trade_no;
    private int exp_id;

    public String getBody() {
        return body;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCustom() {
        return custom;
    }

    public int getExp_id() {
        return exp_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getType() {
        return type;
    }
}
