/*
 * Moves one sprite by speed times direction each second and wraps it to the far edge once it is
 * wholly off the virtual screen. It also turns the sprite about its centre and points it away from
 * a touch inside it. update must run before touch so that bounds holds the moved corner, and
 * turning is kept in a separate method.
 */
package com.jallezo.livewallpaper.lotus;

import com.jallezo.engine.GameObject;
import com.jallezo.engine.ScreenInfo;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * An item that drifts across the screen, turning, and comes back in at the opposite edge.
 */
public class FloatingItem extends GameObject
{
    public final Vector2 speed = new Vector2();
    public final Vector2 direction = new Vector2();
    public float angle = 0;
    public float rotationSpeed = 0;

    public FloatingItem(float x, float y, float width, float height)
    {
        super(x, y, width, height);
    }

    public void update(float delta)
    {
        // speed holds per-axis magnitudes and direction holds the heading: speed (30, 30) with
        // direction (1, 0) moves 30 px per second to the right.
        position.x += speed.x * direction.x * delta;
        position.y += speed.y * direction.y * delta;

        // wrap around once the item is wholly off the screen
        if (position.x > ScreenInfo.getWidth()) position.x = -bounds.width;
        else if (position.x < -bounds.width) position.x = ScreenInfo.getWidth();

        // The axes wrap independently: on an 800-tall screen, an item 100 high at y 801 goes to
        // -100, and one below -100 goes to 800.
        if (position.y > ScreenInfo.getHeight()) position.y = -bounds.height;
        else if (position.y < -bounds.height) position.y = ScreenInfo.getHeight();

        bounds.x = position.x;
        bounds.y = position.y;
    }

    public void rotate(float delta)
    {
        angle += rotationSpeed * delta;
    }

    public void draw(SpriteBatch batch, TextureRegion region)
    {
        batch.draw(region, position.x, position.y, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height,
                1, 1, angle);
    }

    /**
     * A touch inside the item sends it away from the touch point.
     */
    public void touch(float x, float y)
    {
        if (bounds.contains(x, y))
        {
            float awayX = position.x + bounds.width / 2 - x;
            float awayY = position.y + bounds.height / 2 - y;
            float length = (float) Math.sqrt(awayX * awayX + awayY * awayY);

            // A touch exactly at the centre gives length 0 and leaves direction unchanged. An item
            // at (50, 50) sized 100 and touched at (60, 60) gives away (40, 40), length 56.57 and
            // direction (0.7071, 0.7071).
            if (length > 0)
            {
                direction.set(awayX / length, awayY / length);
            }
        }
    }
}
