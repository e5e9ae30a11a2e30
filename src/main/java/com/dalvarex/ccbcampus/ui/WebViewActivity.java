/*
 * Loads the URL from the WEB_URL intent extra into an X5WebView, with a progress bar that stays
 * visible until the page reports 100. Links with the zhpd scheme are intercepted and never loaded.
 * A zhpd link whose authority is payStatus also sets result code 256 and closes the activity
 * through AppManager.
 */
package com.dalvarex.ccbcampus.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.ULogs;
import com.dalvarex.ccbcampus.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends ToolBarActivity {
    private final String TAG = "WebViewActivity";

    public static final String WEB_URL = "webUrl";

    X5WebView x5WebView;
    ProgressBar progressBar;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        // The URL is read before init, because init ends by loading it.
        url = getIntent().getStringExtra(WEB_URL);
        init();
        ULogs.i("===========X5内核是否加载成功===========" + x5WebView.getX5WebViewExtension());

    }

 private void init(){
     x5WebView = findViewById(R.id.webview);
     progressBar = findViewById(R.id.progress_bar);

     x5WebView.setWebChromeClient(new WebChromeClient(){
         @Override
         public void onProgressChanged(WebView webView, int i) {
             // At 100 the bar is hidden; any lower value shows it with that progress.
             if (i == 100){
                 progressBar.setVisibility(View.GONE);
             }else{
                 progressBar.setVisibility(View.VISIBLE);
                 progressBar.setProgress(i);
             }
             super.onProgressChanged(webView, i);
         }
     });

     x5WebView.setWebViewClient(new WebViewClient(){
         @Override
         public boolean shouldOverrideUrlLoading(WebView webView, String s) {

             Uri uri = Uri.parse(s);
             if (uri.getScheme().equals("zhpd")) {
                 if (uri.getAuthority().equals("payStatus")) {
                     setResult(256);
                     AppManager.getAppManager().finishActivity(WebViewActivity.this);
                 }
                 // Every zhpd link returns true, payStatus or not, so the web view never tries to
                 // open it.
                 return true;
             }

             return super.shouldOverrideUrlLoading(webView, s);
         }
     });

     x5WebView.loadUrl(url);

 }
}
