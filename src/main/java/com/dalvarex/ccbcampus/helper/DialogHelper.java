/*
 * Returns preset AlertDialog builders that callers complete with items or buttons and then show.
 * Nothing here shows a dialog.
 */
package com.dalvarex.ccbcampus.helper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框
 */
public class DialogHelper {

    /**
     * 列表对话框
     */
    public static AlertDialog.Builder getListDailog(Context context, String title, boolean cancelable) {
        // Sets only the title and whether the dialog can be cancelled. The items come from the
        // caller.
        return new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable);
    }

    /**
     * 选择对话框（确定/取消由调用者添加）
     */
    public static AlertDialog.Builder getSelectDialog(Context context, String message, boolean cancelable) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
    }
}
