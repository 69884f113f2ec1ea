/*
 * A narrated run with no assertions that prints what happens at each step. It attaches a 1080x1920
 * engine without running it past the package check, renders frames, sends a drag and five launcher
 * offsets, then hides and destroys the engine. It then opens the settings activity named in the
 * wallpaper service's metadata, as the picker does, shares and presses back.
 */
package com.jallezo.livewallpaper.lotus;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.jallezo.gdxlw.LiveWallpaperService.LiveWallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Starts the wallpaper and its settings screen as the system would and prints each step. */
@RunWith(RobolectricTestRunner.class)
public class StartRun
{
    @Test
    public void run() throws Exception
    {
        LiveWallpaperEngine engine = WallpaperHost.attach(false, 1080, 1920);
        // createListener gave the engine a LotusWallpaper, so the cast holds.
        LotusWallpaper wallpaper = (LotusWallpaper) engine.listener;
        System.out.println("wallpaper created, 1080x1920, visible: state " + wallpaper.state
            + "; settings read: quantity " + wallpaper.quantity + ", size " + wallpaper.sizeScale
            + ", speed " + wallpaper.speedScale + ", rotation " + wallpaper.rotation
            + ", touch " + wallpaper.touchEnabled + ", scrolling " + wallpaper.scrolling);
        // Gdx.graphics is this engine's, since every frame callback rebinds it.
        long frames = Gdx.graphics.getFrameId();
        WallpaperHost.frames(60);
        // Sixty frames at 60 frames a second are about a second, hence the message.
        System.out.println("about a second: " + (Gdx.graphics.getFrameId() - frames) + " frames rendered, state " + wallpaper.state
            + " (the package check keeps it in Setup)");

        WallpaperHost.touch(engine, ACTION_DOWN, 500, 900);
        WallpaperHost.touch(engine, ACTION_MOVE, 560, 900);
        WallpaperHost.touch(engine, ACTION_UP, 560, 900);
        for (int i = 0; i < 5; i++)
        {
            // Offsets 0 to 1 in 0.25 steps, as a launcher with five pages reports them page by
            // page.
            engine.onOffsetsChanged(i * 0.25F, 0, 0.25F, 0, 0, 0);
        }
        System.out.println("touch with a drag and 5 launcher offsets sent: state " + wallpaper.state);
        engine.onVisibilityChanged(false);
        // Hidden first, so the ten frames that follow are expected to add nothing to the count
        // before onDestroy disposes.
        frames = Gdx.graphics.getFrameId();
        WallpaperHost.frames(10);
        engine.onDestroy();
        System.out.println("invisible: " + (Gdx.graphics.getFrameId() - frames) + " frames; destroyed");

        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The first wallpaper service the package manager finds, read with its metadata, is the
        // record the picker uses for the settings activity name.
        WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), packageManager.queryIntentServices(
            new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        Intent intent = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, intent).setup();
        Settings settings = controller.get();
        System.out.println("picker's Settings button opened " + info.getSettingsActivity());
        SettingsTest.click(settings.findPreference("share_app"));
        Intent started = shadowOf(settings).getNextStartedActivity();
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("share clicked: started " + started.getAction() + " for " + send.getAction() + " "
            + send.getStringExtra(Intent.EXTRA_TEXT));
        // Back runs the exit flow; the printout shows whether an interstitial came up and whether
        // the activity finished.
        settings.onBackPressed();
        System.out.println("back pressed: interstitial shown " + settings.adShowing + ", Settings finished "
            + settings.isFinishing());
    }
}
