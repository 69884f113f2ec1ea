// Stand-in for the letter-named libGDX colour; nothing reads it.
package com.badlogic.gdx.graphics;

public class c {
}
