package com.jallezo.engine;

import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.h;

/**
 * Something on the virtual screen: its position and its bounds, which start at the same corner.
 */
public class GameObject
{
    public final f position;
    public final h bounds;

    public GameObject(float x, float y, float width, float height)
    {
        position = new f(x, y);
        bounds = new h(x, y, width, height);
    }
}
