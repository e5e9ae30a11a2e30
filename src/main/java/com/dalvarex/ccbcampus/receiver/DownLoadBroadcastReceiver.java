/*
 * Handles a download-finished broadcast and opens the downloaded file with the system installer.
 * It acts only when the broadcast's download id equals the id stored under "downId" in the
 * "userinfo" preferences. Whatever code starts the download must save that id there first, or the
 * broadcast is ignored.
 */
package com.dalvarex.ccbcampus.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "DownLoadBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults to -1 when the broadcast carries no id, matching the default used for the
        // stored id below.
        long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        SharedPreferences sPreferences = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        long refernece = sPreferences.getLong("downId", -1);

        if (refernece == myDwonloadID) {

            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
            // null when the download failed or no download is known (both ids -1)
            if (downloadFileUri != null) {
                // Marks the content as an Android package so the system routes it to the package
                // installer.
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // A receiver's Context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }

        }

    }

}
