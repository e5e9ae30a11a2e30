/*
 * Callback contract that reports either a parsed response or an error code string.
 */
package com.dalvarex.ccbcampus.utils.http;

public interface DataResponse {
    public void onSucc(ResultBaseResponse response);
    public void onFail(String errorCode);
}
