/*
 * Profile of the logged-in user. fromJson builds it from JSON, and the boolean constructor builds
 * a blank placeholder.
 */
package com.pridatra.catchtoy.bean;

import com.google.gson.Gson;

/**
 * 登录用户信息。Gson fills these public fields by name; total_coin is a numeric string.
 */
public class UserInfo {

    public String id;
    public String nickname;
    public String avatar;
    public String total_coin;
    /**
     * The blank user leaves this at 0, because the empty branch never assigns it.
     */
    public int free_grab;

    public UserInfo() {
    }

    /**
     * When empty is true, builds the blank user used while none is stored: empty texts and a
     * balance of "0", so callers that parse total_coin still get a number.
     */
    public UserInfo(boolean empty) {
        if (empty) {
            this.id = "";
            this.nickname = "";
            this.avatar = "";
            this.total_coin = "0";
        }
    }

    /**
     * Returns null for null or empty input; malformed JSON throws JsonSyntaxException.
     */
    public static UserInfo fromJson(String json) {
        // A new Gson instance is made on each call, so no state is kept between parses.
        return new Gson().fromJson(json, UserInfo.class);
    }
}
