// Stand-in for the maker's recommended-app preference: the app's name and image.
package com.jallezo.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;

public class PreferenceNewApp extends Preference {
	public PreferenceNewApp(Context context, String name, Bitmap image, String url, boolean directlink) {
		super(context);
		setTitle(name);
		if (image != null) setIcon(new BitmapDrawable(context.getResources(), image));
	}
}
