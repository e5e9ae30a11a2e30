/*
 * Checks the server for a different app version and offers to download it. checkUpdateState
 * fetches the version info. promptVersionUpdate shows a dialog on the newest open screen.
 * Accepting the dialog queues the package with DownloadManager and stores the download id in the
 * "userinfo" preferences, so the finished download can be found later. Network failures are only
 * logged.
 */
package com.dalvarex.ccbcampus.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.MyApplication;
import com.dalvarex.ccbcampus.bean.Version;
import com.dalvarex.ccbcampus.utils.ULogs;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

/**
 * 版本更新：检查服务器版本，提示后用DownloadManager下载安装包，
 * 下载编号保存在"userinfo"的"downId"，下载完成由DownLoadBroadcastReceiver安装
 */
public class UpdateManage {
    public static final String TAG = "UpdateManage";
    private static UpdateManage instance;

    public static synchronized UpdateManage getInstance() {
        if (instance == null) {
            instance = new UpdateManage();
        }
        return instance;
    }

    /**
     * 服务器版本与当前版本不同时提示更新
     */
    public void checkUpdateState() {
        NetUtils.get("https://app.campus-card.example/api/card/GetAppInfo", null, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                // The code is trimmed first, so "0000" with surrounding spaces still counts as
                // success. Any other code ends the check silently.
                if (!response.getCode().trim().equals("0000")) {
                    return;
                }
                Version version = JSON.parseObject(response.getData(), Version.class);
                if (version == null || version.getVersion() == null || version.getVersion().equals("")) {
                    return;
                }
                // The names are compared as text, not ordered, so any difference, older or newer,
                // triggers the prompt.
                if (!version.getVersion().equals(MyApplication.getInstance().getVersionName())) {
                    promptVersionUpdate(version.getUrl());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ULogs.i(TAG, "检查更新error:" + e.getMessage());
            }
        });
    }

    /**
     * 提示下载新版本
     */
    public void promptVersionUpdate(final String url) {
        // The network callback has no screen of its own, so the dialog attaches to the last screen
        // AppManager recorded. With no screen, or one that is finishing, the prompt is skipped,
        // because a dialog needs a live activity window.
        final Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否下载更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The activity captured above serves as the context, both for the system
                        // service and for the destination directory.
                        download(activity, url);
                    }
                }).show();
    }

    private void download(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("校园一卡通");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The package is saved as ccbcampus.apk in the app's own external-files Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "ccbcampus.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns an id at once while the system service runs the download, so the id has
        // to be kept to find the download afterwards.
        long downId = manager.enqueue(request);
        // apply writes asynchronously. A newer download overwrites the stored id.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .edit().putLong("downId", downId).apply();
    }
}
