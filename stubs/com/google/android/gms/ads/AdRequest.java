// Stand-in for Google Mobile Ads' ad request. There is no ad network here: a load succeeds when
// the device reports a connected network and fails with ERROR_CODE_NETWORK_ERROR otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		/**
		 * The id is ignored here, unlike Google Mobile Ads, where it marks the device to receive
		 * test ads.
		 */
		public Builder addTestDevice(String deviceId) { return this; }
		public AdRequest build() { return new AdRequest(); }
	}

	/** Loads into the listener as the network allows; true when loaded. */
	static boolean load(Context context, AdListener listener) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean loaded = info != null && info.isConnected();
		if (listener != null) {
			if (loaded) listener.onAdLoaded();
			else listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		}
		return loaded;
	}
}
