/*
 * Base for a wallpaper's behaviour. The engine calls the libGDX lifecycle methods and pushes
 * launcher scroll offsets through offsetChange, and subclasses must also answer shared preference
 * changes.
 */
package com.jallezo.gdxlw;

import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;

/**
 * What a live wallpaper does when its engine drives it: the application's lifecycle, with create
 * once the surface size is known, and the launcher's offsets.
 */
public abstract class LiveWallpaperListener implements ApplicationListener, SharedPreferences.OnSharedPreferenceChangeListener
{
    /** Whether the wallpaper runs in the picker's preview. */
    public boolean previewMode = false;

    public abstract void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
        int xPixelOffset, int yPixelOffset);
}
