/*
 * Called with the ExitDialog whose button or picture area was clicked.
 */
package com.nordetix.ad.widget;

public interface ExitDialogListener {
	/**
	 * 对话框中的按钮被点击时回调
	 */
    void onAction(ExitDialog dialog);
}
