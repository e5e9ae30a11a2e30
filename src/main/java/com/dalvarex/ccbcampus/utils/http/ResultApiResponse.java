/*
 * Holds a card-service reply as three strings: a response code, an info message and a result
 * payload. Each field has a plain getter and setter, and nothing here checks or parses the values,
 * so result stays raw text for the caller to parse.
 */
package com.dalvarex.ccbcampus.utils.http;

/**
 * 一卡通业务返回：{responsecode, responseinfo, result}，result为JSON文本
 */
public class ResultApiResponse {
    private String responsecode;
    private String responseinfo;
    private String result;

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public String getResponseinfo() {
        return responseinfo;
    }

    public void setResponseinfo(String responseinfo) {
        this.responseinfo = responseinfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
