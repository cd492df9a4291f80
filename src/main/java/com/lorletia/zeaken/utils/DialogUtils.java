/*
 * Keeps one static dialog reference, and every show method first dismisses whatever it points to,
 * so at most one dialog is tracked at a time. Progress, network-settings, plain alert and confirm
 * dialogs all go into the same field, and hideDialog dismisses it and clears the reference.
 * showDialogLoading also schedules its own dismissal on the main looper after the given number of
 * seconds.
 */
package com.lorletia.zeaken.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.lorletia.zeaken.widget.SweetAlertDialog;

/**
 * 统一显示和关闭对话框，同一时间只显示一个
 */
public class DialogUtils {
	private static Dialog dialog;

	/** 显示进度对话框 */
	public static void showDialog(Context context, String message) {
		hideDialog();
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(message);
		// Not cancelable, so it stays until hideDialog or another show call replaces it.
		progress.setCancelable(false);
		progress.show();
		dialog = progress;
	}

	public static void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was no longer showing, so a dialog the user closed is not
		// kept referenced.
		dialog = null;
	}

	/** 网络不通时提示去设置网络 */
	public static void showNetDialog(final Context context) {
		hideDialog();
		dialog = new AlertDialog.Builder(context).setTitle("网络不可用").setMessage("请检查网络设置")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", null).show();
	}

	/** 显示提示对话框，type为SweetAlertDialog的类型（1错误，2成功） */
	public static void showDialogSuccess(Context context, String message, int type) {
		hideDialog();
		dialog = new SweetAlertDialog(context, type).setTitleText(message);
		dialog.show();
	}

	/** 显示确认对话框：标题、说明、确定按钮的文字，点确定交给listener */
	public static void showDialog(Context context, String title, String content, String confirmText,
			SweetAlertDialog.OnSweetClickListener listener) {
		hideDialog();
		dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(title)
				.setContentText(content).setConfirmText(confirmText).setConfirmClickListener(listener);
		dialog.show();
	}

	/**
	 * 显示提示对话框：message为标题，type为SweetAlertDialog的类型（0普通，1错误，2成功），seconds秒后自行关闭，
	 * 确定按钮的文字为confirmText，点确定交给listener，为null时只关闭
	 */
	public static void showDialogLoading(Context context, String message, int type, int seconds, String confirmText,
			SweetAlertDialog.OnSweetClickListener listener) {
		hideDialog();
		final Dialog shown = new SweetAlertDialog(context, type).setTitleText(message).setConfirmText(confirmText)
				.setConfirmClickListener(listener);
		dialog = shown;
		shown.show();
		new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The timer dismisses only the dialog captured in shown, so a newer dialog in the
				// field is left alone, and nothing happens if the user already closed it.
				if (shown.isShowing()) {
					shown.dismiss();
				}
			}
		}, seconds * 1000L);
	}
}
