/*
 * Base activity for screens with a title bar. It registers each screen with AppManager on create
 * and removes it on destroy, enables the Up arrow, and owns one lazily created progress dialog
 * that subclasses reach through showProgressDialog.
 */
package com.dalvarex.ccbcampus.ui.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.interfaces.DialogControl;
import com.dalvarex.ccbcampus.view.ProgressDialogCust;

/**
 * 带标题栏的界面：标题显示在标题栏，返回键关闭界面
 */
public class ToolBarActivity extends AppCompatActivity implements DialogControl {

    private ProgressDialogCust progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes through AppManager, so the stack is updated at once rather than only in
            // onDestroy.
            AppManager.getAppManager().finishActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ProgressDialogCust showProgressDialog(boolean isShow) {
        // The dialog is created once and reused. It is not shown while the activity is finishing,
        // because a window can no longer be added then.
        if (isShow) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogCust(this);
            }
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Returns null when hiding before any dialog was ever shown, so callers should not chain
        // calls on a hide.
        return progressDialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so that the dialog's window does not outlive the activity.
        showProgressDialog(false);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
