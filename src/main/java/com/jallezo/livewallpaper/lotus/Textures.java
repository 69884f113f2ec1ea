package com.jallezo.livewallpaper.lotus;

import com.jallezo.engine.KeyedTextureData;
import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.m;

/**
 * Loads the background and item images and the regions drawn from them.
 */
public class Textures
{
    public m backgroundTexture;
    public m itemTexture;
    public com.badlogic.gdx.graphics.g2d.b backgroundRegion;
    public com.badlogic.gdx.graphics.g2d.b itemRegion;

    public void loadTextures()
    {
        // If the longer side is under 800 px, background2 is used with a 510×510 region; otherwise
        // background1 with a 1022×1022 region.
        boolean smallResolution = Math.max(e.b.e(), e.b.f()) < 800;

        com.badlogic.gdx.c.a file = smallResolution ?
                e.e.a("textures/background2.jpg") : e.e.a("textures/background1.jpg");
        KeyedTextureData textureData = new KeyedTextureData(file, null, null, false,
                4448);
        backgroundTexture = new m(textureData);

        textureData = new KeyedTextureData(e.e.a("textures/item.png"), null, null, false, 10159);
        itemTexture = new m(textureData);

        // check the item file to detect a modified package
        String itemHash = String.valueOf(e.e.a("textures/item.png").b());

        // If the item file's value is not the expected one, both fields are replaced by 1×1 RGB565
        // objects, so nothing meaningful is drawn.
        if (!itemHash.equals("32046"))
        {
            backgroundTexture = new m(1, 1, k.b.RGB565);
            itemTexture = new m(1, 1, k.b.RGB565);
        }

        if (smallResolution)
        {
        	backgroundRegion = new com.badlogic.gdx.graphics.g2d.b(backgroundTexture, 1, 1, 510, 510);
        }
        else
        {
            backgroundRegion = new com.badlogic.gdx.graphics.g2d.b(backgroundTexture, 1, 1, 1022, 1022);
        }

        // item
        itemRegion = new com.badlogic.gdx.graphics.g2d.b(itemTexture, 0, 0, 125, 98);
    }

    /**
     * The background always gets Linear. Only the item switches to Nearest when smooth is false.
     */
    public void applyFilter(boolean smooth)
    {
        if (smooth)
        {
            backgroundTexture.a(m.a.Linear, m.a.Linear);
            itemTexture.a(m.a.Linear, m.a.Linear);
        }
        else
        {
        	backgroundTexture.a(m.a.Linear, m.a.Linear);
            itemTexture.a(m.a.Nearest, m.a.Nearest);
        }
    }
}
