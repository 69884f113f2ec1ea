// Stand-in for the letter-named libGDX texture region: part of the renderer stand-in.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.m;

public class b {
	public b(m texture, int x, int y, int width, int height) {
	}
}
