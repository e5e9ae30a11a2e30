/*
 * Contract for showing or hiding a loading dialog by a boolean flag, returning the
 * ProgressDialogCust involved.
 */
package com.dalvarex.ccbcampus.interfaces;

import com.dalvarex.ccbcampus.view.ProgressDialogCust;

/**
 * 加载框的显示/取消
 */
public interface DialogControl {

	public ProgressDialogCust showProgressDialog(boolean isShow);

}
