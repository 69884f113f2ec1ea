// Stand-in for AppBrain's letter-named entry point and its ads: no ad service here, so an ad shows
// nothing; one shown with a listener reports it shown and then dismissed without a click.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class c_2 {
	static final c_2 ads = new c_2();

	public static void a(Context context) { }

	public static c_2 a() { return ads; }

	public void b(Activity activity) { }

	public void b(Activity activity, a_2 options) {
		if (options.listener != null) {
			options.listener.a();
			options.listener.a(false);
		}
	}
}
