package com.jallezo.livewallpaper.lotus;

import com.jallezo.engine.GameObject;
import com.jallezo.engine.ScreenInfo;
import com.badlogic.gdx.math.f;

/**
 * An item that drifts across the screen, turning, and comes back in at the opposite edge.
 */
public class FloatingItem extends GameObject
{
    public final f speed = new f();
    public final f direction = new f();
    public float angle = 0;
    public float rotationSpeed = 0;

    public FloatingItem(float x, float y, float width, float height)
    {
        super(x, y, width, height);
    }

    public void update(float delta)
    {
        position.d += speed.d * direction.d * delta;
        position.e += speed.e * direction.e * delta;

        // wrap around once the item is wholly off the screen
        if (position.d > ScreenInfo.getWidth()) position.d = -bounds.e;
        else if (position.d < -bounds.e) position.d = ScreenInfo.getWidth();

        if (position.e > ScreenInfo.getHeight()) position.e = -bounds.f;
        else if (position.e < -bounds.f) position.e = ScreenInfo.getHeight();

        bounds.c = position.d;
        bounds.d = position.e;
    }

    public void rotate(float delta)
    {
        angle += rotationSpeed * delta;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.a batch, com.badlogic.gdx.graphics.g2d.b region)
    {
        batch.a(region, position.d, position.e, bounds.e / 2, bounds.f / 2, bounds.e, bounds.f,
                1, 1, angle);
    }

    /**
     * A touch inside the item sends it away from the touch point.
     */
    public void touch(float x, float y)
    {
        if (bounds.a(x, y))
        {
            float awayX = position.d + bounds.e / 2 - x;
            float awayY = position.e + bounds.f / 2 - y;
            float length = (float) Math.sqrt(awayX * awayX + awayY * awayY);

            if (length > 0)
            {
                direction.a(awayX / length, awayY / length);
            }
        }
    }
}
