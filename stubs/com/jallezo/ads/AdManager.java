// Stand-in for the maker's ad library entry point. There is no ad server here: the ad list stays
// null until a test's own call sets adList; loads report to the listener from that list.
package com.jallezo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class AdManager {
	public static class AdItem {
		public String name;
		public String image;
		public String url;
		public boolean directlink;
	}

	public abstract static class OnAdListener {
		public void adListloaded(ArrayList<AdItem> list) { }
		public void adNotShowed() { }
		public void adShowed() { }
		public void adWallShowed() { }
		public void failToLoad() { }
	}

	public static ArrayList<AdItem> adList = null;
	static Context context;
	static OnAdListener listener = new OnAdListener() { };
	static final ImageLoader imageLoader = new ImageLoader();

	public static void init(Context context) { AdManager.context = context.getApplicationContext(); }

	public static void setListener(OnAdListener listener) { AdManager.listener = listener; }

	public static void loadAdList() {
		if (adList != null) listener.adListloaded(adList);
	}

	public static void loadAd(int percent, int count) {
		if (adList == null) listener.failToLoad();
		else listener.adShowed();
	}

	public static boolean hasPlayStore() {
		try {
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static ArrayList<AdItem> getAdList() { return adList; }

	public static void showAdActivity(Activity activity) { listener.adWallShowed(); }

	public static ImageLoader getImageLoader() { return imageLoader; }

	public static Bitmap getAdImageFromCache(String image) { return imageLoader.cache.get(image); }

	public static void adHandler(Context context, String name, String url, boolean directlink) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
