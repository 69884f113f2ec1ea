// Stand-in for the letter-named libGDX globals (Gdx): graphics, input, files and GL.
// The live wallpaper start sets them; GL is a plain renderer stand-in that draws nothing.
package com.badlogic.gdx;

import android.content.res.AssetManager;
import android.view.MotionEvent;

public class e {
	public static h b;
	public static i d;
	public static k e;
	public static l g;

	/** Graphics: surface size and the seconds since the last frame. */
	public static class h {
		public int width, height;
		public float delta;
		public long frames;

		public int e() { return width; }
		public int f() { return height; }
		public float g() { return delta; }

		/** Starts a frame that comes the given seconds after the last one. */
		public void a(float delta) {
			this.delta = delta;
			frames++;
		}
	}

	/** Input: hands the touch events to the registered gesture detector. */
	public static class i {
		com.badlogic.gdx.d.a detector;

		public void a(com.badlogic.gdx.d.a detector) { this.detector = detector; }

		public boolean a(MotionEvent event) {
			return detector != null && detector.a(event);
		}
	}

	/** Files: the app's assets. */
	public static class k {
		final AssetManager assets;

		public k(AssetManager assets) { this.assets = assets; }

		public com.badlogic.gdx.c.a a(String path) { return new com.badlogic.gdx.c.a(assets, path); }
	}

	/** GL: draws nothing. */
	public static class l {
		public void glClearColor(float red, float green, float blue, float alpha) { }
		public void glClear(int mask) { }
	}
}
