package com.jallezo.livewallpaper.lotus;

import com.jallezo.engine.GameObject;
import com.badlogic.gdx.math.f;

public class TargetSprite extends GameObject {
	public final f target;

    public TargetSprite(float x, float y, float width, float height) {
        super(x, y, width, height);

        target = new f(x, y);
    }

    /**
     * Moves position.d a tenth of the remaining gap toward target.d per call; from 0 toward 100 it
     * goes 10, 19, 27.1. position.e is never changed.
     */
    public void update() {
        position.d += (target.d - position.d) * 0.1F;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.a batch, com.badlogic.gdx.graphics.g2d.b region) {
        batch.a(region, position.d, position.e, bounds.e, bounds.f);
    }
}
