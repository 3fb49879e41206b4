/*
 * Sends form POSTs over HttpURLConnection and reports the state of the active network.
 * getHttpRespByPost builds the body itself, writes it, then reads the whole reply into memory. Any
 * failure along the way, including an error status that makes getInputStream throw, ends in a
 * logged null.
 */
package com.jalnedex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** HTTP form posts and the connectivity checks. */
public class NetUtil {
	private static final String TAG = "NetUtil";

	/** Posts the pairs as a UTF-8 form; returns the reply body, or null when the post fails. */
	public static String getHttpRespByPost(String url, List<NameValuePair> pairs) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : pairs) {
				// A null value is sent as empty, while a null name makes URLEncoder throw, so the
				// whole post returns null.
				String value = pair.getValue() == null ? "" : pair.getValue();
				// Pairs ("aid","1001") and ("data","level 1 & 2") become
				// aid=1001&data=level+1+%26+2, so an & inside a value cannot split a field.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
			}
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "getHttpRespByPost " + url + " " + e.toString());
			return null;
		}
	}

	public static boolean isNetworkConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * getActiveNetworkInfo gives null when there is no default network, and both checks read that
	 * as not connected.
	 */
	private static NetworkInfo activeNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
