package com.pridatra.catchtoy.bean;

/**
 * 网页请求的分享内容，与邀请分享内容同形：type 为 1 时分享图片，否则分享链接
 */
public class ShareInfo extends InviteShareInfo {
}
