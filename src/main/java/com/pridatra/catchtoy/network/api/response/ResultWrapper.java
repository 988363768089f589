/*
 * Gson fills the three private fields by reflection from the reply JSON. Callers check isSuccess
 * before reading data and read info otherwise. A reply without a code key leaves code at 0, which
 * counts as success.
 */
package com.pridatra.catchtoy.network.api.response;

/**
 * The server's reply envelope: {"code": 0, "info": "...", "data": ...}. Code 0 is success, any other
 * code is an error whose message is in info (the same keys HttpRequests.parseDataObject reads).
 */
public class ResultWrapper<T> {
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String info;
    private T data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
