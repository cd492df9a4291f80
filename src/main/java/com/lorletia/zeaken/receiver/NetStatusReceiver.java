/*
 * Relays connectivity-change broadcasts to each handler in the public static mListeners list and
 * ignores other actions; handlers are added to and removed from that list directly.
 */
package com.lorletia.zeaken.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;

/**
 * 网络状态变化的广播，通知登记过的界面
 */
public class NetStatusReceiver extends BroadcastReceiver {
	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// Looping over a copy lets a handler remove itself from mListeners inside onNetChange
			// without a ConcurrentModificationException.
			for (netEventHandler handler : new ArrayList<netEventHandler>(mListeners)) {
				handler.onNetChange();
			}
		}
	}

	public interface netEventHandler {
		public void onNetChange();
	}
}
