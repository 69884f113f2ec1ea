package com.jallezo.gdxlw;

import android.content.SharedPreferences;

/**
 * What a live wallpaper does when its engine drives it: create once the surface size is known,
 * then resize, a render each frame while visible, pause/resume, launcher offsets and dispose.
 */
public abstract class LiveWallpaperListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /** Whether the wallpaper runs in the picker's preview. */
    public boolean previewMode = false;

    public abstract void create();

    public abstract void resize(int width, int height);

    public abstract void render();

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
        int xPixelOffset, int yPixelOffset);
}
