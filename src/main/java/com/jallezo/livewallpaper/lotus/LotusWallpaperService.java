/*
 * Plugs the lotus scene into the generic engine: each engine's onCreate calls createListener and
 * gets a new LotusWallpaper built with this service.
 */
package com.jallezo.livewallpaper.lotus;

import com.jallezo.gdxlw.LiveWallpaperListener;
import com.jallezo.gdxlw.LiveWallpaperService;

/**
 * The live wallpaper service that the manifest declares.
 */
public class LotusWallpaperService extends LiveWallpaperService
{
    @Override
    protected LiveWallpaperListener createListener()
    {
        return new LotusWallpaper(this);
    }
}
