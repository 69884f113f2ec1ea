package com.jallezo.livewallpaper.lotus;

import com.jallezo.engine.GameObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class TargetSprite extends GameObject {
	public final Vector2 target;

    public TargetSprite(float x, float y, float width, float height) {
        super(x, y, width, height);

        target = new Vector2(x, y);
    }

    /**
     * Moves position.x a tenth of the remaining gap toward target.x per call; from 0 toward 100 it
     * goes 10, 19, 27.1. position.y is never changed.
     */
    public void update() {
        position.x += (target.x - position.x) * 0.1F;
    }

    public void draw(SpriteBatch batch, TextureRegion region) {
        batch.draw(region, position.x, position.y, bounds.width, bounds.height);
    }
}
