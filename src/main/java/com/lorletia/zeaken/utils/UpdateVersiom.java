/*
 * Checks for and installs an app update. getOldVersion reads the installed version and, when check
 * is 1, starts a thread that fetches the server version and posts back through handler either to
 * toast or to show the update dialog. Accepting the dialog downloads the package to the app's
 * external files directory on another thread and sends DOWNLOADING progress and DOWNLOAD_FINISH
 * messages to handler. The handler's owner must then call installApk, which uses the apkFile set
 * by download, and the caller must supply pd, since download shows it.
 */
package com.lorletia.zeaken.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.lorletia.zeaken.netutils.NetDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：取本机版本，向服务器查询最新版本，有新版本时提示下载。
 * 下载进度以消息100(arg1为百分比)、下载完成以消息3发给handler，由调用者安装(installApk)
 */
public class UpdateVersiom {
	private static final String VERSION_URL = "https://api.shopapp.example/api/site/version";
	public static final int DOWNLOADING = 100;
	public static final int DOWNLOAD_FINISH = 3;
	private Context context;
	private Handler handler;
	private ProgressDialog pd;
	/** 1：向服务器检查新版本，2：只取本机版本 */
	private int check;
	/** 1：启动时检查，已是最新不提示，2：手动检查，已是最新时提示 */
	private int from;
	private File apkFile;

	public UpdateVersiom(Context context, Handler handler, ProgressDialog pd, int check, int from) {
		this.context = context;
		this.handler = handler;
		this.pd = pd;
		this.check = check;
		this.from = from;
	}

	/** 本机版本名，需要检查时同时向服务器查询最新版本 */
	public String getOldVersion() {
		String versionName = "";
		// Stays 0 if the package lookup fails, so any server versionCode above 0 then looks newer.
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (check == 1) {
			checkNewVersion(versionCode);
		}
		return versionName;
	}

	private void checkNewVersion(final int oldCode) {
		new Thread() {
			@Override
			public void run() {
				JSONObject version = null;
				try {
					HttpResponse httpResponse = NetDataUtils.getClient().execute(new HttpGet(VERSION_URL));
					JSONObject obj = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "utf-8"));
					// A reply with success false leaves version null and is handled the same way
					// as a network failure.
					if (obj.getBoolean("success")) {
						version = obj.getJSONObject("data");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final JSONObject newVersion = version;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a manual check (from 2) reports failure or being up to date; a
						// launch check stays silent in both cases.
						if (newVersion == null) {
							if (from == 2) {
								Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
							}
						} else if (newVersion.optInt("versionCode") > oldCode) {
							// Only a strictly higher versionCode prompts, and optInt gives 0 for a
							// missing field, so such a reply counts as up to date.
							showUpdateDialog(newVersion.optString("versionName"), newVersion.optString("url"));
						} else if (from == 2) {
							Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private void showUpdateDialog(String versionName, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + versionName + "，是否现在更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				})
				.setNegativeButton("以后再说", null).show();
	}

	private void download(final String url) {
		// The file object is kept in the field because installApk later reads it.
		apkFile = new File(context.getExternalFilesDir(null), "zeaken.apk");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载新版本");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Is -1 when the server sends no length, and then no progress messages are
					// sent.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// count * 100L keeps the math in long; for 25,000,000 of 50,000,000
							// bytes it gives 50, where an int product would overflow.
							handler.sendMessage(handler.obtainMessage(DOWNLOADING, (int) (count * 100L / length), 0));
						}
					}
					// The streams close before DOWNLOAD_FINISH is sent, so the file is complete
					// when installApk runs.
					out.close();
					in.close();
					handler.sendEmptyMessage(DOWNLOAD_FINISH);
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the progress dialog is dismissed on the handler's thread and no
					// finish message is sent.
					handler.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/** 安装下载好的新版本 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
