/*
 * Broadcast receiver that shows a short toast whenever a connectivity change leaves no active,
 * connected network; broadcasts with any other action are ignored.
 */
package com.belvaro.utopsp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belvaro.utopsp.R;

/**
 * 网络状态变化的广播：没有可用网络时提示
 */
public class NetChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// This guard keeps the receiver inert when it is delivered an action other than the
		// connectivity change.
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means there is none at all; a non-null one may still be
		// connecting, so both cases count as unavailable.
		if (info == null || !info.isConnected()) {
			Toast.makeText(context, R.string.tips_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
}
