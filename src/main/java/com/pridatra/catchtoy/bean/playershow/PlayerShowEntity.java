/*
 * One user post with its author, text, image addresses, creation time and comments, all read
 * through getters.
 */
package com.pridatra.catchtoy.bean.playershow;

import java.util.List;

/**
 * 一条晒单：发布者、内容、图片和评论
 */
public class PlayerShowEntity {

    private String id;
    private String user_id;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * images and comments are null unless filled, so a post without pictures or comments may give
     * null rather than an empty list.
     */
    private List<String> images;
    /**
     * Kept as a raw string; nothing here parses it into a date.
     */
    private String created_at;
    private List<PlayerShowCommitEntity> comments;

    public String getAvatar() {
        return avatar;
    }

    public List<PlayerShowCommitEntity> getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }
}
