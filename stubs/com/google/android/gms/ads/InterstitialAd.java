// Stand-in for Google Mobile Ads' interstitial (see AdRequest for loading): show() has nothing to
// show and reports the ad closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	final Context context;
	AdListener listener;
	boolean loaded = false;

	public InterstitialAd(Context context) { this.context = context; }

	/**
	 * Ignored here, whereas Google Mobile Ads needs the unit id set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) { }

	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd(AdRequest request) { loaded = AdRequest.load(context, listener); }

	public boolean isLoaded() { return loaded; }

	public void show() {
		loaded = false;
		if (listener != null) listener.onAdClosed();
	}
}
