package com.jallezo.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.e;

/**
 * Runs a LiveWallpaperListener as Android drives the wallpaper engine: each engine has its own
 * globals in com.badlogic.gdx.e, and frames come from the Choreographer while it is visible.
 */
public abstract class LiveWallpaperService extends WallpaperService
{
    protected abstract LiveWallpaperListener createListener();

    @Override
    public Engine onCreateEngine()
    {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends Engine implements Choreographer.FrameCallback
    {
        public LiveWallpaperListener listener;
        final e.h graphics = new e.h();
        final e.i input = new e.i();
        final e.k files = new e.k(getAssets());
        final e.l gl = new e.l();
        boolean created = false;
        boolean visible = false;
        long lastFrameTime = 0;

        /** Makes this engine's globals the current ones before its listener runs. */
        void bind()
        {
            e.b = graphics;
            e.d = input;
            e.e = files;
            e.g = gl;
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
            bind();
            graphics.width = width;
            graphics.height = height;
            listener.previewMode = isPreview();

            if (!created)
            {
                created = true;
                listener.create();
            }

            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            if (this.visible == visible || !created)
            {
                return;
            }

            this.visible = visible;
            bind();

            if (visible)
            {
                listener.resume();
                lastFrameTime = 0;
                Choreographer.getInstance().postFrameCallback(this);
            }
            else
            {
                Choreographer.getInstance().removeFrameCallback(this);
                listener.pause();
            }
        }

        @Override
        public void doFrame(long frameTimeNanos)
        {
            bind();
            graphics.a(lastFrameTime == 0 ? 0 : (frameTimeNanos - lastFrameTime) / 1000000000.0F);
            lastFrameTime = frameTimeNanos;
            listener.render();
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            bind();
            input.a(event);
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
            onVisibilityChanged(false);
            bind();
            listener.dispose();
            super.onDestroy();
        }
    }
}
