/*
 * Base for objects on the virtual screen: a mutable corner plus a rectangle that carries the size.
 * The two are separate objects, so whatever moves one must copy it into the other.
 */
package com.jallezo.engine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Something on the virtual screen: its position and its bounds, which start at the same corner.
 */
public class GameObject
{
    public final Vector2 position;
    public final Rectangle bounds;

    public GameObject(float x, float y, float width, float height)
    {
        position = new Vector2(x, y);
        bounds = new Rectangle(x, y, width, height);
    }
}
