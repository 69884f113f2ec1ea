// Stand-in for the letter-named libGDX gesture detector: a touch down, then pans with the
// distance moved since the last point.
package com.badlogic.gdx.d;

import android.view.MotionEvent;

import com.badlogic.gdx.math.f;

public class a {
	/** The gesture listener. */
	public interface a_2 {
		boolean a(float x, float y, int pointer, int button);
		boolean b(float x, float y, int pointer, int button);
		boolean a(float x, float y);
		boolean a(float x, float y, int pointer);
		boolean a(float x, float y, float deltaX, float deltaY);
		boolean a(f initialFirstPointer, f initialSecondPointer, f firstPointer, f secondPointer);
		boolean b(float velocityX, float velocityY);
		boolean c(float x, float y, int pointer, int button);
	}

	final a_2 listener;
	float lastX, lastY;

	public a(a_2 listener) {
		this.listener = listener;
	}

	public boolean a(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				return listener.a(x, y, event.getPointerId(0), 0);
			case MotionEvent.ACTION_MOVE:
				float deltaX = x - lastX, deltaY = y - lastY;
				lastX = x;
				lastY = y;
				return listener.a(x, y, deltaX, deltaY);
			default:
				return false;
		}
	}
}
