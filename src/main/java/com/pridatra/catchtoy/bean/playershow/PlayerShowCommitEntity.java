/*
 * One comment under a shared post, giving who wrote it and its text, read only through getters.
 */
package com.pridatra.catchtoy.bean.playershow;

/**
 * 晒单评论
 */
public class PlayerShowCommitEntity {

    private String user_id;
    private String nickname;
    private String content;

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }
}
