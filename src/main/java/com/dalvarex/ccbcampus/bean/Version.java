/*
 * Holds the server's version name and package address. UpdateManage compares the name with the
 * running app's and gives the address to DownloadManager.
 */
package com.dalvarex.ccbcampus.bean;

/**
 * 服务器上的应用版本
 */
public class Version {
    private String version;
    /**
     * 安装包下载地址
     */
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
