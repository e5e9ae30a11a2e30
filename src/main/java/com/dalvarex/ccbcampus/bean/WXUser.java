/*
 * Holds the WeChat profile fields openid, nickname and headimgurl as text. Implementing
 * Serializable lets an instance go into an Intent extra or a Bundle.
 */
package com.dalvarex.ccbcampus.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WXUser implements Serializable {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
