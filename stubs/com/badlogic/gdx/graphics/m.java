// Stand-in for the letter-named libGDX texture: part of the renderer stand-in, it uploads and
// draws nothing.
package com.badlogic.gdx.graphics;

public class m {
	public enum a {
		Nearest,
		Linear
	}

	public m(n data) {
	}

	public m(int width, int height, k.b format) {
	}

	public void a(a minFilter, a magFilter) {
	}
}
