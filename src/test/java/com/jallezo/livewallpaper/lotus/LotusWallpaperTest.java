/*
 * Robolectric tests that drive the wallpaper through the real engine. Each test attaches a 480x800
 * engine and runs it past the package check. It then sends frames, launcher offsets, touches,
 * surface changes and preference edits, and reads the wallpaper's fields back. set() commits to
 * the shared settings file and then calls the change callback itself, so each change is in force
 * on the next line.
 */
package com.jallezo.livewallpaper.lotus;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;

import com.badlogic.gdx.Gdx;
import com.jallezo.engine.ScreenInfo;
import com.jallezo.gdxlw.LiveWallpaperService.LiveWallpaperEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper at work, from behind the package check (see WallpaperHost.running). */
@RunWith(RobolectricTestRunner.class)
public class LotusWallpaperTest
{
    SharedPreferences preferences;
    LiveWallpaperEngine engine;
    LotusWallpaper wallpaper;

    @Before
    public void start() throws Exception
    {
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        engine = WallpaperHost.attach(false, 480, 800);
        wallpaper = WallpaperHost.running(engine);
    }

    void set(String key, Object value)
    {
        if (value instanceof Boolean) preferences.edit().putBoolean(key, (Boolean) value).commit();
        else preferences.edit().putString(key, (String) value).commit();
        wallpaper.onSharedPreferenceChanged(preferences, key);
    }

    @Test
    public void framesMoveAndTurnItemsAndEaseTheCentre()
    {
        FloatingItem item = wallpaper.particles[0];
        float x = item.position.x, y = item.position.y, angle = item.angle;
        // Starts 100 px short of the target so the easing can be traced.
        wallpaper.centerSprite.position.x = 0;
        wallpaper.centerSprite.target.x = 100;

        WallpaperHost.frames(1);
        // Each frame closes a tenth of the gap: 0 to 10 (gap 100), 10 to 19 (gap 90), then 19 to
        // 27.1 (gap 81).
        assertEquals(10, wallpaper.centerSprite.position.x, 0.001);
        WallpaperHost.frames(1);
        assertEquals(19, wallpaper.centerSprite.position.x, 0.001);
        WallpaperHost.frames(1);
        assertEquals(27.1, wallpaper.centerSprite.position.x, 0.001);
        assertNotEquals(x, item.position.x);
        assertNotEquals(y, item.position.y);
        assertNotEquals(angle, item.angle);

        set("rotation", false);
        // With rotation off the angle holds, while movement and wrapping go on.
        angle = item.angle;
        // One pixel past the right edge, so the next update is expected to wrap x to -width; the 5
        // px tolerance covers the later drift.
        item.position.x = ScreenInfo.getWidth() + 1;
        WallpaperHost.frames(2);
        assertEquals(angle, item.angle, 0);
        assertEquals(-item.bounds.width, item.position.x, 5);
    }

    @Test
    public void launcherOffsetsMoveTheBackgroundAfterFourCalls() throws Exception
    {
        // At 480x800 the background is 1000 wide, so the centred target is (480 - 1000) / 2 =
        // -260.
        float centre = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) / 2.0F;
        for (int i = 0; i < 4; i++)
        {
            engine.onOffsetsChanged(0.25F, 0, 0.25F, 0, 0, 0);
            // The first four calls leave the target centred whatever the offset.
            assertEquals(centre, wallpaper.centerSprite.target.x, 0);
        }
        engine.onOffsetsChanged(0.25F, 0, 0.25F, 0, 0, 0);
        // The fifth call follows the offset: (480 - 1000) * 0.25 = -130.
        assertEquals((ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) * 0.25F, wallpaper.centerSprite.target.x, 0);

        set("scrolling", false);
        engine.onOffsetsChanged(0.25F, 0, 0.25F, 0, 0, 0);
        assertEquals(centre, wallpaper.centerSprite.target.x, 0);

        engine = WallpaperHost.attach(true, 480, 800);
        // A second engine is attached with true instead of false; there, five calls with scrolling
        // on still leave the target centred.
        wallpaper = WallpaperHost.running(engine);
        set("scrolling", true);
        for (int i = 0; i < 5; i++)
        {
            engine.onOffsetsChanged(0.25F, 0, 0.25F, 0, 0, 0);
        }
        assertEquals(centre, wallpaper.centerSprite.target.x, 0);
    }

    void drag(int moves, float step)
    {
        // Each call is a new gesture: a down at (200, 400), then moves step px apart, with no up
        // sent.
        WallpaperHost.touch(engine, ACTION_DOWN, 200, 400);
        for (int i = 1; i <= moves; i++)
        {
            WallpaperHost.touch(engine, ACTION_MOVE, 200 + i * step, 400);
        }
    }

    @Test
    public void dragsPanInStepsWithinTheBackground()
    {
        float centre = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) / 2.0F;
        drag(1, 40);
        // A single 40 px move pans one 6 px step.
        assertEquals(centre + 6, wallpaper.centerSprite.target.x, 0);
        // pans start 20 px from the touch down; 130 px of travel per gesture at most: 21 steps of 6
        drag(60, 1);
        assertEquals(centre + 6 + 126, wallpaper.centerSprite.target.x, 0);
        // Six leftward gestures of at most 126 px each pass the edge, so the target clamps at
        // width minus background, -520.
        for (int i = 0; i < 6; i++) drag(60, -1);
        assertEquals(ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize(), wallpaper.centerSprite.target.x, 0);
        for (int i = 0; i < 6; i++) drag(60, 1);
        // Six rightward gestures clamp it at 0, with the background's left edge on the screen's
        // left edge.
        assertEquals(0, wallpaper.centerSprite.target.x, 0);
    }

    @Test
    public void touchDownSendsAnItemAwayUnlessTouchIsOff()
    {
        FloatingItem item = wallpaper.particles[0] = new FloatingItem(50, 50, 100, 100);
        item.direction.set(1, 0);
        set("touch", false);
        // The test expects screen y 740 on the 800-tall surface to hit the item at y 60, so
        // touches are turned to a bottom-left origin.
        WallpaperHost.touch(engine, ACTION_DOWN, 60, 800 - 60);
        assertEquals(1, item.direction.x, 0);

        set("touch", true);
        WallpaperHost.touch(engine, ACTION_DOWN, 60, 800 - 60);
        // Away from (60, 60) towards the centre (100, 100): (40, 40) / 56.57 = 0.7071 on each
        // axis.
        assertEquals(0.7071, item.direction.x, 0.001);
        assertEquals(0.7071, item.direction.y, 0.001);
    }

    @Test
    public void quantityRebuildsAndSpeedDoesNot() throws Exception
    {
        set("speed", "2");
        assertEquals(2, wallpaper.speedScale, 0);
        assertEquals(LotusWallpaper.State.Running, wallpaper.state);

        set("quantity", "3");
        assertEquals(LotusWallpaper.State.Setup, wallpaper.state);
        // Quantity sends the scene back to Setup; running() brings it up again with 3 items.
        assertEquals(3, WallpaperHost.running(engine).particles.length);
    }

    @Test
    public void orientationChangeRebuilds()
    {
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
        assertEquals(LotusWallpaper.State.Running, wallpaper.state);

        RuntimeEnvironment.setQualifiers("+land");
        // Both the configuration and the surface turn landscape before this change, which rebuilds
        // the scene.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 800, 480);
        assertEquals(LotusWallpaper.State.Setup, wallpaper.state);
    }

    @Test
    public void visibilityStopsAndRestartsFrames()
    {
        engine.onVisibilityChanged(false);
        long frames = Gdx.graphics.getFrameId();
        WallpaperHost.frames(3);
        // While hidden no frame callback is pending, so the frame id does not move.
        assertEquals(frames, Gdx.graphics.getFrameId());

        wallpaper.offsetChangeCount = 4;
        engine.onVisibilityChanged(true);
        WallpaperHost.frames(3);
        // Showing again clears the launcher offset count that holds back scrolling.
        assertEquals(0, wallpaper.offsetChangeCount);
        assertNotEquals(frames, Gdx.graphics.getFrameId());
    }
}
