/*
 * Broadcast receiver that, for each broadcast it gets, asks ConnectivityManager for the mobile
 * network and shows a toast when it is connected; other networks and disconnection show nothing.
 */
package com.velretec.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ml.base.utils.MLToastUtils;

public class NetstateReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		 ConnectivityManager connectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        // getNetworkInfo can return null when the device has no mobile network, hence the null
	        // check.
	        NetworkInfo mobNetInfo = connectivityManager
	                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        if(mobNetInfo != null && mobNetInfo.isConnected()){
	        	MLToastUtils.showMessage(context, "移动网络已开启");
	        }
	}

}
