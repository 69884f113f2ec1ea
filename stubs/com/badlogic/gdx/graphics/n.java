// Stand-in for the letter-named libGDX texture data: the file that a texture is made from.
package com.badlogic.gdx.graphics;

public interface n {
	com.badlogic.gdx.c.a a();
}
