/*
 * Holds one banner slide: the image that GlideImageLoader loads and the page address to open on a
 * tap.
 */
package com.dalvarex.ccbcampus.bean;

/**
 * 轮播广告
 */
public class Ads {
    /**
     * 轮播显示的图片地址
     */
    private String image;
    /**
     * 点击后打开的网页地址
     */
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
