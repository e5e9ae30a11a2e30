/*
 * Holds one article body as HTML text, with its getter and setter.
 */
package com.dalvarex.ccbcampus.bean;

/**
 * 文章（使用说明、常见问题）
 */
public class Article {
    /**
     * HTML内容
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
