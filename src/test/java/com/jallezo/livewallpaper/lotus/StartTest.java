/*
 * Checks that attaching the wallpaper's engine reads the stored quantity and keeps rendering
 * frames, while the wallpaper stays in its Setup state. Nothing in the test moves the state to
 * Running.
 */
package com.jallezo.livewallpaper.lotus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.jallezo.gdxlw.LiveWallpaperService.LiveWallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void engineCreatesTheWallpaperAndRendersFramesBehindThePackageCheck() throws Exception
    {
        // The quantity is stored as the string "7" but asserted as the number 7, so the wallpaper
        // must parse it when it reads the setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("quantity", "7").commit();

        LiveWallpaperEngine engine = WallpaperHost.attach(false, 480, 800);
        LotusWallpaper wallpaper = (LotusWallpaper) engine.listener;
        long frames = Gdx.graphics.getFrameId();
        WallpaperHost.frames(5);

        assertEquals(7, wallpaper.quantity);
        // Five 16 ms steps must advance the frame id by at least four, which allows one step to
        // pass without a new frame.
        assertTrue(Gdx.graphics.getFrameId() >= frames + 4);
        // Only WallpaperHost.running sets the state to Running, and this test never calls it.
        assertEquals(LotusWallpaper.State.Setup, wallpaper.state);
    }
}
