/*
 * Holds the virtual screen's long and short sides and an orientation flag in static fields that
 * any code can read. Width and height each pick a side by the flag, so flipping landscape swaps
 * them without touching the sizes.
 */
package com.jallezo.engine;

/**
 * The fixed virtual screen that the wallpaper draws on, turned with the device's orientation.
 */
public class ScreenInfo
{
    public static boolean landscape = false;
    static int longSide = 800;
    static int shortSide = 480;
    static int rotation = 0;

    public static void setResolution(int width, int height)
    {
        // Sorting makes argument order irrelevant: 480x800 and 800x480 both give long 800 and
        // short 480, so the portrait width is 480.
        longSide = Math.max(width, height);
        shortSide = Math.min(width, height);
    }

    public static void setLandscape(boolean landscape)
    {
        ScreenInfo.landscape = landscape;
    }

    public static void setRotation(int rotation)
    {
        ScreenInfo.rotation = rotation;
    }

    public static int getWidth()
    {
        return landscape ? longSide : shortSide;
    }

    public static int getHeight()
    {
        return landscape ? shortSide : longSide;
    }

    /**
     * A square that covers the screen in both orientations and is wider than it, so it can
     * scroll: 1000 at 800x480.
     */
    public static int getBackgroundSize()
    {
        return longSide * 5 / 4;
    }
}
