/*
 * Reads device-wide and per-app byte counters from TrafficStats, reports whether the network
 * active at construction was Wi-Fi, and formats byte counts in decimal units.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.math.BigDecimal;

public class TrafficMonitor {

		ConnectivityManager connectivityManager;
		Context context;
		NetworkInfo networkInfo;
		long lastTxBytes = 0;
		long lastRxBytes;

		public TrafficMonitor() {
		}
		public TrafficMonitor(Context context) {
			this.context = context;
			this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			this.networkInfo = connectivityManager.getActiveNetworkInfo();
		}

	/**
	 * Uses the NetworkInfo captured by the constructor, so it does not follow later network
	 * changes. Returns 0 for WIFI, 1 for any other type, and -1 when there was no active network
	 * or the no-argument constructor was used.
	 */
	public int getNetworkType(){
		if ( networkInfo != null){
			return networkInfo.getTypeName().equals("WIFI") ? 0 : 1;
		}
		return -1;
	}

		/**
		 * TrafficStats.getTotalRxBytes() +TrafficStats.getTotalTxBytes()
		 */
		public static long getTotalBytes(){
			return TrafficStats.getTotalRxBytes() +TrafficStats.getTotalTxBytes();
		}

		public static long getMobileRxBytes(){
			return TrafficStats.getMobileRxBytes();
		}

		public static long getMobileTxBytes(){
			return TrafficStats.getMobileTxBytes();
		}

		public static long getWifiTxBytes(){
			// Wi-Fi is taken to be everything that is not mobile, so traffic on any other
			// interface is counted here too.
			return (TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes());
		}

		public static long getWifiRxBytes(){
			return (TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes());
		}

		public static long getUidRxBytes(final int uid){
			return TrafficStats.getUidRxBytes(uid);
		}

		public static long getUidTxBytes(final int uid){
			return TrafficStats.getUidTxBytes(uid);
		}

		/**
		 * Divides by 1000 at each step and truncates to two decimals, moving up a unit only when
		 * the value is strictly above 1000. So 1,000,000 bytes prints "1000.0KB", while 1,536,000
		 * prints "1.53MB".
		 */
		public static String formatBytes(final long bytes){
			BigDecimal bigBytes = new BigDecimal(bytes);
			BigDecimal base = new BigDecimal(1000);
			BigDecimal KB =  bigBytes.divide(base, 2, BigDecimal.ROUND_DOWN);
			String result;
			if(KB.compareTo(base)>0){
				BigDecimal MB = KB.divide(base, 2, BigDecimal.ROUND_DOWN);
				if (MB.compareTo(base)>0){
					BigDecimal GB  = MB.divide(base, 2, BigDecimal.ROUND_DOWN);
					result = GB.doubleValue() +"GB";
				}else{
					result = MB.doubleValue() +"MB";
				}

			}else{
				result = KB.doubleValue() +"KB";
			}
			return result;
		}
}
