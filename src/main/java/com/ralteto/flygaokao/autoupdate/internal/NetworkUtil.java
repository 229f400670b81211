/*
 * Classifies the device's active connection into one of three int codes by asking the
 * ConnectivityManager system service on every call; nothing is cached, and any non-WIFI type
 * counts as MOBILE.
 */
package com.ralteto.flygaokao.autoupdate.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络连接情况
 * 
 */
public class NetworkUtil {
	
	public static final int NOCONNECTION = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;
	
	public static int getNetworkType(Context context){
		int netType = NOCONNECTION;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, so the result then stays
		// NOCONNECTION (0).
		if(networkInfo != null){
			int nType = networkInfo.getType();
			// 非WIFI的连接都视为移动网络
			if(nType == ConnectivityManager.TYPE_WIFI){
				netType = NetworkUtil.WIFI;
			}else{
				netType = NetworkUtil.MOBILE;
			}
		}
		return netType;
	}

}
