// Stand-in for AppBrain's letter-named ad options: only the listener is kept.
package com.appbrain;

public class a_2 {
	g_2 listener;

	public a_2 a(g_2 listener) {
		this.listener = listener;
		return this;
	}
}
