/*
 * Base for screens without an Up arrow. It turns off the arrow that ToolBarActivity enables, and
 * wraps the shared progress dialog as showWaitDialog and hideWaitDialog.
 */
package com.dalvarex.ccbcampus.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

/**
 * 登录、首页的基类：没有返回键，加载框可带提示文字
 */
public class AccountBaseActivity extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the parent enables the arrow there and this method then turns it
        // off.
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void showWaitDialog(int resId) {
        showProgressDialog(true).setMessage(getString(resId));
    }

    protected void hideWaitDialog() {
        showProgressDialog(false);
    }
}
