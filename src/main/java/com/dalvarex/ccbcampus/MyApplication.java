/*
 * Keeps a static reference to the running application, set in the constructor and returned by
 * getInstance. On process start it sets up Bugly crash reporting and then the X5 web engine.
 * getVersionName reads the installed package's version name.
 */
package com.dalvarex.ccbcampus;

import android.app.Application;
import android.content.pm.PackageManager;

import com.dalvarex.ccbcampus.utils.ULogs;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    private static MyApplication application;
    public IWXAPI api;

    public MyApplication() {
        // The framework creates the Application when the process starts, so this assignment fills
        // the static field before later getInstance calls.
        application = this;
    }

    static public synchronized MyApplication getInstance() {
        if (application == null) application = new MyApplication();
        return application;
    }

    @Override public void onCreate() {
        super.onCreate();
        //集成Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initX5WebView();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化腾讯X5浏览器
     */
    private void initX5WebView() {
        // The callback only logs the X5 view result; nothing in this code depends on it.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                ULogs.i(TAG, " X5内核是否加载成功： " + success);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 得到当前应用版本名称
     */
    public String getVersionName() {
        // This empty string is returned when the package lookup throws.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
