/*
 * Loads images for ImageViews from three tiers: a memory map of soft references keyed by URL, a
 * directory of files named by MD5.getMD5 of the URL, and the network. loadDrawable returns a
 * Drawable at once on a memory or disk hit. Otherwise it starts a background download, returns
 * null, and later hands the result to the ImageCallBack on the Handler's thread. loadImageFromUrl
 * decodes the downloaded stream and calls saveDrawable, which fetches the same URL again on its
 * own thread and writes the bytes into the cache directory.
 */
package com.lorletia.zeaken.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.lorletia.zeaken.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {
	/**
	 * Values are soft references, so the platform may clear them under memory pressure; a cleared
	 * entry falls through to a new download in loadDrawable. Only the download thread adds
	 * entries, so disk hits are never placed here.
	 */
	private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache;

	static Drawable myDrawble;

	static int flag = 0;

	public AsyncImageLoader() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Must be called on a thread with a Looper, usually the UI thread, because the Handler below
	 * binds to the caller's Looper. A null return means the image will arrive later through
	 * imageCallBack.
	 */
	public Drawable loadDrawable(final ImageView imageView, final String imageUrl,
			final ImageCallBack imageCallBack) {
		if (!imageCache.containsKey(imageUrl)) {
			String bitmapName = MD5.getMD5(imageUrl);
			String imgFileDir;
				// 判断sdcard存在与否
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// saveDrawable builds this path the same way; the two must match, or files
					// written there are never found here.
					imgFileDir = Environment.getExternalStorageDirectory().toString() + File.separator + "zeaken"
							+ File.separator + "portrait" + File.separator;
				} else {
					imgFileDir = Environment.getDataDirectory() + File.separator + "zeaken" + File.separator
							+ "portrait" + File.separator;
				}
				// 得到图片缓存的目录
				File cacheDir = new File(imgFileDir);
				// 如果该目录不存在则新建目录
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}

				// 得到目录下所有的图片
				File[] cacheFiles = cacheDir.listFiles();
				// 目录建不成时没有文件可找
				if (cacheFiles == null) {
					cacheFiles = new File[0];
				}
				// 设置开始指针位置
				int i = 0;
				// 遍历缓存文件夹下的文件
				for (; i < cacheFiles.length; i++) {
					// 如果找到了一样的文件，就退出循环
					if (bitmapName.equals(cacheFiles[i].getName())) {
						break;
					}
				}
				// 如果循环的次数小于该路径下的数组长度，则表示该缓存路径下含有指定文件
				if (i < cacheFiles.length) {
					// A disk hit is returned directly and not added to imageCache, so every later
					// call for this URL decodes the file again.
					Bitmap bitmap = BitmapFactory.decodeFile(imgFileDir + bitmapName);
					return new BitmapDrawable(bitmap);
				}
		} else {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}

		// Created on the calling thread so that handleMessage, and with it the callback, runs
		// there rather than on the download thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
					imageCallBack.imageLoad(imageView, (Drawable) message.obj);
			}
		};
		// 建立新一个用于从internet获取图片的线程
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// Stores whatever loadImageFromUrl returned; if that is null, a later call finds
				// the key, gets null from the reference and starts another download.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	/**
	 * 通过图片地址从网络获取图片，由url地址获取的输入流形成Drawable，并另起线程把图片存入缓存目录
	 * 
	 * @param url
	 *            要加载的图片的网络路径
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL imageUrl;
		InputStream instream = null;
		try {
			imageUrl = new URL(url);
			// When the URL is malformed or the connection fails, instream stays null and the
			// method still goes on to createFromStream and saveDrawable.
			instream = (InputStream) imageUrl.getContent();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable drawable = Drawable.createFromStream(instream, "src");
		// Starts a separate download of the same URL for the disk cache; the stream read above is
		// not reused.
		saveDrawable(url);
		return drawable;
	}

	/**
	 * 存储图片
	 * 
	 * @param url
	 *            要存储的图片的网络路径
	 */
	private static void saveDrawable(final String url) {
		new Thread() {
			public void run() {
				super.run();
				Looper.prepare();// 调用此方法，在内部创建了looper
				byte buffer[] = new byte[4096];
				URL imageUrl = null;
				File cacheFile = null;
				try {
					imageUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");

					String imgFileDir;
					// 判断sdcard存在与否
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						imgFileDir = Environment.getExternalStorageDirectory().toString() + File.separator + "zeaken"
								+ File.separator + "portrait" + File.separator;
					} else {
						imgFileDir = Environment.getDataDirectory() + File.separator + "zeaken" + File.separator
								+ "portrait" + File.separator;
					}
					// 得到图片缓存的目录
					File cacheDir = new File(imgFileDir);
					// 如果该目录不存在则新建目录
					if (!cacheDir.exists()) {
						cacheDir.mkdirs();
					}
					// 文件名就是图片的url的md5
					cacheFile = new File(imgFileDir + MD5.getMD5(url));
					if (!cacheFile.exists()) {
						try {
							cacheFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Opening the stream truncates any existing file, so a repeated download
					// overwrites the cached copy.
					FileOutputStream outstream = new FileOutputStream(cacheFile);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream instream = conn.getInputStream();
						int readsize = 0;
						while ((readsize = instream.read(buffer, 0, buffer.length)) != -1) {
							outstream.write(buffer, 0, readsize);
						}
						outstream.close();
					} else {
						// 下载失败时不留下空的缓存文件
						outstream.close();
						cacheFile.delete();
						System.out.print("conn is wrong");
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					// 下载中断时不留下不完整的缓存文件
					if (cacheFile != null) {
						cacheFile.delete();
					}
				}
				Looper.myLooper().quit();// 没有要处理的message，退出looper，线程随之结束
			}
		}.start();
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Drawable drawable);
	}
}
