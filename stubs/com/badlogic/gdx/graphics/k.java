// Stand-in for the letter-named libGDX pixmap and its formats.
package com.badlogic.gdx.graphics;

public class k {
	public enum b {
		RGB565
	}
}
