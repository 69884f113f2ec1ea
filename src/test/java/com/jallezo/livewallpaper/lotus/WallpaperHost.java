/*
 * Drives a LotusWallpaperService under Robolectric the way the system would. attach binds the
 * service and asks it for an engine over the wallpaper service's binder interface, reaches the
 * libGDX LiveWallpaperEngine through reflection, then sizes the engine and makes it visible.
 * running finishes a wallpaper's setup by hand and sets its state to Running. touch feeds motion
 * events to the engine, and frames steps the paused main looper. attach must come first, because
 * the other helpers use its engine and rely on the choreographer it pauses.
 */
package com.jallezo.livewallpaper.lotus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jallezo.engine.ScreenInfo;
import com.jallezo.gdxlw.LiveWallpaperService.LiveWallpaperEngine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** Does the system's part: attaches the wallpaper's engine, sizes it and makes it visible. */
class WallpaperHost
{
    static LiveWallpaperEngine attach(boolean preview, int width, int height) throws Exception
    {
        // While the choreographer is paused, frame callbacks wait for the main looper's clock to
        // move, so rendering happens only when frames() advances that clock.
        ShadowChoreographer.setPaused(true);
        LotusWallpaperService service = Robolectric.buildService(LotusWallpaperService.class).create().get();
        // The anonymous connection can only write to an effectively final variable, so the engine
        // is passed out through a one-element array.
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        // Only attachEngine does real work here: it captures the engine wrapper. The other
        // callbacks do nothing, and setWallpaper returns null.
        IWallpaperConnection connection = new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine engine, int displayId) { attached[0] = engine; }
            public void engineShown(IWallpaperEngine engine) { }
            public ParcelFileDescriptor setWallpaper(String name) { return null; }
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) { }
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) { }
        };
        // The service passes the preview flag and the requested width and height to the engine.
        // Padding is an empty Rect, and the engine is placed on the default display as the system
        // wallpaper.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
            .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, width, height,
                new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // attached[0] is read only after the main looper is idled, because the attach work the
        // service posts there is what calls attachEngine. Before that, attached[0] is still null.
        shadowOf(getMainLooper()).idle();
        // The engine is held in the wrapper's private field mEngine. If that field were missing,
        // getDeclaredField would throw NoSuchFieldException.
        Field field = attached[0].getClass().getDeclaredField("mEngine");
        field.setAccessible(true);
        LiveWallpaperEngine engine = (LiveWallpaperEngine) field.get(attached[0]);
        // The surface size and visibility are given to the engine directly. The size matches the
        // one passed to attach.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Does what the rest of startWallpaper does behind the package check. */
    static LotusWallpaper running(LiveWallpaperEngine engine) throws Exception
    {
        LotusWallpaper wallpaper = (LotusWallpaper) engine.listener;
        // The resolution is fixed at 800 by 480, whatever size attach was given.
        ScreenInfo.setResolution(800, 480);
        wallpaper.camera = new OrthographicCamera(ScreenInfo.getWidth(), ScreenInfo.getHeight());
        // The camera is centred on the screen so that its origin sits at the bottom-left corner.
        // For 800 by 480, the position is (400, 240).
        wallpaper.camera.position.set(ScreenInfo.getWidth() / 2, ScreenInfo.getHeight() / 2, 0);
        wallpaper.camera.update();
        wallpaper.batch = new SpriteBatch();
        // createParticles is private, so it is called through reflection. The state becomes
        // Running only after that call returns, so if createParticles throws, the state is left
        // unchanged and the call surfaces as an InvocationTargetException.
        Method createParticles = LotusWallpaper.class.getDeclaredMethod("createParticles");
        createParticles.setAccessible(true);
        createParticles.invoke(wallpaper);
        wallpaper.state = LotusWallpaper.State.Running;
        return wallpaper;
    }

    static void touch(LiveWallpaperEngine engine, int action, float x, float y)
    {
        // Both the down time and the event time are 0, and the meta state is 0.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void frames(int count)
    {
        for (int i = 0; i < count; i++)
        {
            // Each pass moves the main looper's clock forward 16 ms, about one frame at 60 Hz, and
            // runs whatever has become due. A count of 0 does nothing.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }
}
