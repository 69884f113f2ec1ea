/*
 * Loads the background and item textures, picking a smaller background on small screens, and cuts
 * the regions the wallpaper draws. loadTextures runs once from create; applyFilter runs on each
 * rebuild in startWallpaper, so the filter can follow the "smooth" setting without reloading
 * files.
 */
package com.jallezo.livewallpaper.lotus;

import com.jallezo.engine.KeyedTextureData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Textures
{
    public Texture backgroundTexture;
    public Texture itemTexture;
    public TextureRegion backgroundRegion;
    public TextureRegion itemRegion;

    public void loadTextures()
    {
        // A display whose longer side is under 800 pixels uses the smaller background, so 480 by
        // 720 counts as small but 720 by 1280 does not.
        boolean smallResolution = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) < 800;

        FileHandle file = smallResolution ?
                Gdx.files.internal("textures/background2.jpg") : Gdx.files.internal("textures/background1.jpg");
        KeyedTextureData textureData = new KeyedTextureData(file, null, null, false,
                4448);
        backgroundTexture = new Texture(textureData);

        textureData = new KeyedTextureData(Gdx.files.internal("textures/item.png"), null, null, false, 10159);
        itemTexture = new Texture(textureData);

        // check the item file to detect a modified package
        String itemHash = String.valueOf(Gdx.files.internal("textures/item.png").length());

        // When the item file's byte length does not match, both textures are replaced by 1x1
        // textures, so nothing recognisable is drawn.
        if (!itemHash.equals("32046"))
        {
            backgroundTexture = new Texture(1, 1, Pixmap.Format.RGB565);
            itemTexture = new Texture(1, 1, Pixmap.Format.RGB565);
        }

        if (smallResolution)
        {
        	// Each region starts at (1, 1) and spans 510 or 1022 pixels, matching the chosen
        	// background file.
        	backgroundRegion = new TextureRegion(backgroundTexture, 1, 1, 510, 510);
        }
        else
        {
            backgroundRegion = new TextureRegion(backgroundTexture, 1, 1, 1022, 1022);
        }

        // item
        itemRegion = new TextureRegion(itemTexture, 0, 0, 125, 98);
    }

    /**
     * The background always uses linear filtering; only the item texture switches between linear
     * and nearest.
     */
    public void applyFilter(boolean smooth)
    {
        if (smooth)
        {
            backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            itemTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        else
        {
        	backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            itemTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
    }
}
