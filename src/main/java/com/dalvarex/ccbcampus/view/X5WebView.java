/*
 * A web view from the X5 library that turns JavaScript on in its constructor. Its only constructor
 * takes attributes, as when it is inflated from a layout.
 */
package com.dalvarex.ccbcampus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5浏览器控件，开启JavaScript
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
