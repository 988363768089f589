// Stand-in for Umeng push (com.umeng.message.entity): a push message read from its JSON.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String img;
    public String custom;

    /**
     * Only these four body fields are read, fewer than Umeng's UMessage keeps.
     */
    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        img = body.optString("img");
        custom = body.optString("custom");
    }
}
