// Stand-in for the letter-named libGDX two-component vector.
package com.badlogic.gdx.math;

public class f {
	public float d, e;

	public f() { }

	public f(float x, float y) { a(x, y); }

	public f a(float x, float y) {
		d = x;
		e = y;
		return this;
	}
}
