// Stand-in for the letter-named libGDX orthographic camera: j, k the viewport, a the position,
// f the projection that a() works out, a(v) a screen point to world coordinates.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.e;
import com.badlogic.gdx.math.g;

public class j {
	public float j, k;
	public final g a = new g();
	public final float[] f = new float[16];

	public j(float viewportWidth, float viewportHeight) {
		j = viewportWidth;
		k = viewportHeight;
	}

	public void a() {
		f[0] = 2 / j;
		f[5] = 2 / k;
		f[10] = -1;
		f[12] = -2 * a.a / j;
		f[13] = -2 * a.b / k;
		f[15] = 1;
	}

	/** Screen y grows downwards, world y upwards. */
	public void a(g screen) {
		screen.a(a.a - j / 2 + screen.a * j / e.b.e(),
				a.b - k / 2 + (e.b.f() - screen.b) * k / e.b.f(), 0);
	}
}
