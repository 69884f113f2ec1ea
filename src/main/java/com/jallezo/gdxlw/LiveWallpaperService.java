/*
 * Adapts Android's wallpaper callbacks to a LiveWallpaperListener. Every engine owns its Graphics,
 * Input, Files and GL objects, and it calls bind() before each callback reaches the listener, so
 * libGDX's static Gdx fields describe the engine being served even when a preview engine and a
 * home-screen engine exist together. The listener is made in onCreate, created on the first
 * onSurfaceChanged and resized on each one after that. Visibility starts and stops a Choreographer
 * frame loop that renders, and onDestroy hides the engine before it disposes.
 */
package com.jallezo.gdxlw;

import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Runs a LiveWallpaperListener as Android drives the wallpaper engine: each engine has its own
 * libGDX globals, and frames come from the Choreographer while it is visible.
 * A plain stand-in for libGDX's Android live wallpaper backend: it makes no GL surface, so GL
 * calls draw nothing.
 */
public abstract class LiveWallpaperService extends WallpaperService
{
    /**
     * Called once in each engine's onCreate, so every engine gets its own listener and none is
     * shared.
     */
    protected abstract LiveWallpaperListener createListener();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Loads libGDX's native libraries when the service starts, before the system asks it for
        // any engine.
        GdxNativesLoader.load();
    }

    @Override
    public Engine onCreateEngine()
    {
        // Makes a fresh engine for each request; the system may hold more than one at a time.
        return new LiveWallpaperEngine();
    }

    /** The surface size and the seconds since the last frame. */
    static class WallpaperGraphics extends MockGraphics
    {
        int width, height;
        /**
         * Seconds since the previous frame, set in doFrame; it is 0 on the first frame after the
         * wallpaper becomes visible.
         */
        float delta;
        /**
         * Counts rendered frames and only grows, also across pauses, so the difference of two
         * readings is the number of frames in between.
         */
        long frameId;

        @Override
        public int getWidth() { return width; }

        @Override
        public int getHeight() { return height; }

        @Override
        public float getDeltaTime() { return delta; }

        @Override
        public long getFrameId() { return frameId; }
    }

    /** Hands the engine's touches to the input processor. */
    static class WallpaperInput extends MockInput
    {
        InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) { this.processor = processor; }

        @Override
        public InputProcessor getInputProcessor() { return processor; }

        void onTouchEvent(MotionEvent event)
        {
            // Touches that arrive before the listener sets a processor are dropped, not queued.
            if (processor == null)
            {
                return;
            }

            // Coordinates are cut to whole pixels in the surface's top-left-origin space, and the
            // pointer id is that of pointer index 0.
            int x = (int) event.getX(), y = (int) event.getY(), pointer = event.getPointerId(0);
            // Only down, move and up reach the processor; every other action is dropped.
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    processor.touchDragged(x, y, pointer);
                    break;
                case MotionEvent.ACTION_UP:
                    processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                    break;
            }
        }
    }

    /**
     * One object is both the Android engine and the libGDX Application, so Gdx.app is this engine
     * whenever it is bound.
     */
    public class LiveWallpaperEngine extends Engine implements Choreographer.FrameCallback, Application
    {
        public LiveWallpaperListener listener;
        final WallpaperGraphics graphics = new WallpaperGraphics();
        final WallpaperInput input = new WallpaperInput();
        final Files files = new DefaultAndroidFiles(getAssets(), LiveWallpaperService.this, false);
        final GL20 gl = new AndroidGL20();
        /**
         * Told of resume, pause and dispose just before the application listener, in the order the
         * listeners were added.
         */
        final Array<LifecycleListener> lifecycleListeners = new Array<>();
        /**
         * Bound to the main looper, so postRunnable work runs on the main thread after the current
         * callback returns, whether or not frames are running.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Each log method prints only when this level is at least its kind's LOG_ constant. At the
         * default info level, error and info messages print and debug messages are dropped.
         */
        int logLevel = LOG_INFO;
        /**
         * Makes create run once per engine, on the first surface change; until then visibility
         * changes are ignored.
         */
        boolean created = false;
        boolean visible = false;
        long lastFrameTime = 0;

        /** Makes this engine's globals the current ones before its listener runs. */
        void bind()
        {
            // The Gdx fields are static and shared by every engine in the process, so without
            // rebinding a listener could act through another engine's objects.
            Gdx.app = this;
            Gdx.graphics = graphics;
            Gdx.input = input;
            Gdx.files = files;
            Gdx.gl = Gdx.gl20 = gl;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            listener = createListener();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            super.onSurfaceChanged(holder, format, width, height);
            // Bound before the size is stored and the listener is called, so create and resize
            // read this engine's Gdx.graphics.
            bind();
            graphics.width = width;
            graphics.height = height;
            // Set again on every surface change, ahead of create and resize, which can read it.
            listener.previewMode = isPreview();

            if (!created)
            {
                created = true;
                // On the first change create sees the final size, and resize still follows it as
                // libGDX applications expect; later changes only resize.
                listener.create();
            }

            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            // Repeated notices, and any notice before create, return early and leave visible
            // unchanged.
            if (this.visible == visible || !created)
            {
                return;
            }

            this.visible = visible;
            bind();

            if (visible)
            {
                for (LifecycleListener lifecycleListener : lifecycleListeners) lifecycleListener.resume();
                listener.resume();
                // Reset so the first frame after showing reports delta 0, not the whole time spent
                // hidden.
                lastFrameTime = 0;
                // Starts the loop: doFrame posts itself again after every frame until it is
                // removed.
                Choreographer.getInstance().postFrameCallback(this);
            }
            else
            {
                // Removed before pausing, so no frame renders on a paused listener.
                Choreographer.getInstance().removeFrameCallback(this);
                for (LifecycleListener lifecycleListener : lifecycleListeners) lifecycleListener.pause();
                listener.pause();
            }
        }

        @Override
        public void doFrame(long frameTimeNanos)
        {
            bind();
            // Converts nanoseconds to seconds: frames 16,666,667 ns apart give a delta of about
            // 0.0167.
            graphics.delta = lastFrameTime == 0 ? 0 : (frameTimeNanos - lastFrameTime) / 1000000000.0F;
            graphics.frameId++;
            lastFrameTime = frameTimeNanos;
            listener.render();
            // Reposted after render, so one callback stays pending; removeFrameCallback in
            // onVisibilityChanged ends the loop.
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            bind();
            input.onTouchEvent(event);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
            int xPixelOffset, int yPixelOffset)
        {
            bind();
            listener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onDestroy()
        {
            // Hiding first stops the frame loop and pauses the listeners, so a visible engine is
            // paused before it is disposed.
            onVisibilityChanged(false);
            bind();
            for (LifecycleListener lifecycleListener : lifecycleListeners) lifecycleListener.dispose();
            listener.dispose();
            super.onDestroy();
        }

        @Override
        public ApplicationListener getApplicationListener() { return listener; }

        @Override
        public Graphics getGraphics() { return graphics; }

        @Override
        public Audio getAudio() { return null; }

        @Override
        public Input getInput() { return input; }

        @Override
        public Files getFiles() { return files; }

        @Override
        public Net getNet() { return null; }

        @Override
        public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }

        @Override
        public void log(String tag, String message, Throwable exception) { if (logLevel >= LOG_INFO) Log.i(tag, message, exception); }

        @Override
        public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }

        @Override
        public void error(String tag, String message, Throwable exception) { if (logLevel >= LOG_ERROR) Log.e(tag, message, exception); }

        @Override
        public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }

        @Override
        public void debug(String tag, String message, Throwable exception) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception); }

        @Override
        public void setLogLevel(int logLevel) { this.logLevel = logLevel; }

        @Override
        public int getLogLevel() { return logLevel; }

        @Override
        public void setApplicationLogger(ApplicationLogger applicationLogger) { }

        @Override
        public ApplicationLogger getApplicationLogger() { return null; }

        @Override
        public ApplicationType getType() { return ApplicationType.Android; }

        @Override
        public int getVersion() { return Build.VERSION.SDK_INT; }

        @Override
        public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }

        @Override
        public long getNativeHeap() { return Debug.getNativeHeapAllocatedSize(); }

        @Override
        public Preferences getPreferences(String name) { return null; }

        @Override
        public Clipboard getClipboard() { return null; }

        @Override
        public void postRunnable(Runnable runnable) { handler.post(runnable); }

        @Override
        public void exit() { }

        @Override
        public void addLifecycleListener(LifecycleListener lifecycleListener) { lifecycleListeners.add(lifecycleListener); }

        @Override
        public void removeLifecycleListener(LifecycleListener lifecycleListener) { lifecycleListeners.removeValue(lifecycleListener, true); }
    }
}
