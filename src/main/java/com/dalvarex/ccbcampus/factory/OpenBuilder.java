/*
 * Starts WeChat sign-in through the open SDK as a chain of calls: with stores the activity,
 * useWechat stores the app id, and login builds the API, checks that the app is installed and
 * sends an authorization request. useWechat has to come before login, or appId is still null when
 * the API is built and registered.
 */
package com.dalvarex.ccbcampus.factory;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方登录：OpenBuilder.with(activity).useWechat(appId).login(callback)
 */
public class OpenBuilder {

    private final Activity activity;
    private String appId;

    private OpenBuilder(Activity activity) {
        this.activity = activity;
    }

    public static OpenBuilder with(Activity activity) {
        return new OpenBuilder(activity);
    }

    public OpenBuilder useWechat(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 没有安装微信时onFailed，否则发出微信授权请求后onSuccess
     */
    public void login(Callback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            callback.onFailed();
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Sends the package name as the request's state value.
        req.state = activity.getPackageName();
        api.sendReq(req);
        // onSuccess means only that the request was sent. The sign-in result arrives later,
        // outside this class.
        callback.onSuccess();
    }

    public interface Callback {
        void onFailed();

        void onSuccess();
    }
}
