package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dalvarex.ccbcampus.ui.WebViewActivity;
import com.dalvarex.ccbcampus.view.X5WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebAndUpdateTest extends AppTestBase {

    @Test
    public void webPageLoadsAndPayStatusLinkClosesWithResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_URL, "http://www.campus.example/");
        WebViewActivity activity = open(WebViewActivity.class, intent);
        WebView system = (WebView) ((X5WebView) activity.findViewById(R.id.webview)).getView();
        ShadowWebView shadow = shadowOf(system);
        assertEquals("http://www.campus.example/", shadow.getLastLoadedUrl());

        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(system, "http://www.campus.example/a"));
        assertFalse(activity.isFinishing());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(system, "zhpd://payStatus?ok=1"));
        assertEquals(256, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatePromptDownloadsAndReceiverInstallsThatDownload() {
        signIn();
        open(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("downId"));
        long id = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getLong("downId", -1);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://app.campus-card.example/download/ccbcampus-1.1.apk",
                shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/" + id));
    }
}
