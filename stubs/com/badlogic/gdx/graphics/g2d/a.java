// Stand-in for the letter-named libGDX sprite batch: part of the renderer stand-in, it draws
// nothing.
package com.badlogic.gdx.graphics.g2d;

public class a {
	public void a(float[] projection) { }
	public void b() { }
	public void d() { }
	public void f() { }
	public void g() { }
	public void c() { }
	public void a(b region, float x, float y, float width, float height) { }
	public void a(b region, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation) { }
}
