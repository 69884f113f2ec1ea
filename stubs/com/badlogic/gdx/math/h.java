// Stand-in for the letter-named libGDX rectangle: c, d the corner, e, f the width and height.
package com.badlogic.gdx.math;

public class h {
	public float c, d, e, f;

	public h(float x, float y, float width, float height) {
		c = x;
		d = y;
		e = width;
		f = height;
	}

	/** Whether the point lies inside. */
	public boolean a(float x, float y) {
		return x >= c && x <= c + e && y >= d && y <= d + f;
	}
}
