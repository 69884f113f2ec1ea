/*
 * Runs a libGDX live wallpaper that draws one background sprite and a field of drifting, rotating
 * item sprites over a black screen. Values from the shared "settings" preferences are copied into
 * fields that the render loop reads. Changes that affect layout set the state back to Setup, and
 * the next render call rebuilds the camera, batch and particles through startWallpaper before
 * drawing. The background's horizontal target comes from pan gestures in TouchListener at first,
 * and from the launcher's offset callbacks from the fifth running-state call onward. create must
 * run before render, because render and the gestures use the textures and input handler it builds.
 */
package com.jallezo.livewallpaper.lotus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import com.jallezo.engine.ScreenInfo;
import com.jallezo.gdxlw.LiveWallpaperListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LotusWallpaper extends LiveWallpaperListener
{
    enum State {
        Setup,
        Running
    }
    
    WallpaperService wallpaperService;
    SharedPreferences preferences;
    
    TouchListener inputHandler;
    OrthographicCamera camera;
    SpriteBatch batch;
    GestureDetector inputProcessor;
    Vector3 touchPoint;
    Color palette;

    /**
     * Setup makes the next render call run startWallpaper; only Running lets render draw and lets
     * the gesture and offset handlers act.
     */
    State state = State.Setup;
    Boolean initialized = false;
    float time = 0;
    Textures textures = new Textures();
    int fps = 30;
    /**
     * Frame budget in milliseconds, set in createParticles from fps and used by render to sleep
     * out the rest of each frame.
     */
    int frameDelayMs = 0;
    long lastFrameTime = 0;
    long frameElapsed = 0;
    float scrollOffset = 0;
    FloatingItem[] particles = null;

    TargetSprite centerSprite;

    int quantity = 10;
    float sizeScale = 1;
    float speedScale = 1;
    boolean rotation = true;
    boolean touchEnabled;
    boolean scrolling;
    
    // touch scrolling is used until the launcher reports offset changes
    boolean scrollReady = true;
    /**
     * Counts offset callbacks while running; once it passes 3, scrollReady becomes false and
     * launcher offsets take over from pan gestures. resume sets it back to 0 but leaves
     * scrollReady as it is.
     */
    int offsetChangeCount = 0;

    /**
     * Opens the same "settings" preference file that the Settings activity writes, so edits made
     * there reach this listener.
     */
    public LotusWallpaper(WallpaperService wallpaperService) {
    	this.wallpaperService = wallpaperService;
    	preferences = wallpaperService.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Override
    public void create() {
        // Textures must exist before startWallpaper, which sets their filters, and before the
        // first draw.
        textures.loadTextures();

        inputHandler = new TouchListener();
        inputProcessor = new GestureDetector(inputHandler);

        Gdx.input.setInputProcessor(inputProcessor);

        // init orientation
        int initialOrientation = wallpaperService.getResources().getConfiguration().orientation;
        ScreenInfo.setLandscape(initialOrientation == Configuration.ORIENTATION_LANDSCAPE);

        // The change listener is registered only when the package name is exactly 37 characters
        // long; otherwise only the bulk load below is applied, and later edits take effect only
        // after create runs again.
        if (wallpaperService.getPackageName().length() == 37)
        {
            // register preference listener
        	preferences.registerOnSharedPreferenceChangeListener(this);
        }
        
        // load preferences in this thread
        onSharedPreferenceChanged(preferences, "");
    }

    /**
     * An empty key means reload everything. Other keys update one field. Quantity, size and smooth
     * need a rebuild, so they reset state to Setup. Speed, rotation, touch and scrolling are read
     * on every frame or gesture, so they take effect at once.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Returns without changing anything unless the package name equals the tail of the store
        // link from index 46 on.
        if (!"https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.lotus".substring(46).equals(wallpaperService.getPackageName()))
        {
            return;
        }

        if (key.equals("")) // bulk load
        {
            // The numeric settings are stored as strings, so Integer.valueOf and Float.valueOf
            // throw NumberFormatException if a stored value is not a number.
            quantity = Integer.valueOf(preferences.getString("quantity", "10"));
            sizeScale = Float.valueOf(preferences.getString("size", "1"));
            speedScale = Float.valueOf(preferences.getString("speed", "1"));
            rotation = preferences.getBoolean("rotation", true);
            touchEnabled = preferences.getBoolean("touch", true);
            scrolling = preferences.getBoolean("scrolling", true);

            // Forces startWallpaper on the next frame so the particles are rebuilt with the new
            // quantity and size.
            state = State.Setup;
        }
        else if (key.equals("smooth"))
        {
        	// No field changes here; the rebuild re-reads "smooth" when startWallpaper calls
        	// applyFilter.
        	state = State.Setup;
        }
        else if (key.equals("quantity"))
        {
        	quantity = Integer.valueOf(preferences.getString("quantity", "10"));
        	state = State.Setup;
        }
        else if (key.equals("size"))
        {
        	sizeScale = Float.valueOf(preferences.getString("size", "1"));
        	state = State.Setup;
        }
        else if (key.equals("speed"))
        {
        	speedScale = Float.valueOf(preferences.getString("speed", "1"));
        }
        else if (key.equals("rotation"))
        {
        	rotation = preferences.getBoolean("rotation", true);
        }
        else if (key.equals("touch"))
        {
            touchEnabled = preferences.getBoolean("touch", true);
        }
        else if (key.equals("scrolling"))
        {
            scrolling = preferences.getBoolean("scrolling", true);
        }
    }

    public void startWallpaper()
    {
        // Runs before the package check below, so the filter changes even when the method returns
        // early.
        textures.applyFilter(preferences.getBoolean("smooth", true));

        // On a hash mismatch the state stays Setup and nothing is drawn, so every render call
        // retries this method.
        if (!(wallpaperService.getPackageName().hashCode() == 1277082954))
        {
        	return;
        }
        
        // fixed resolution
        ScreenInfo.setResolution(800, 480);

        // prepare camera
        if (camera == null)
        {
        	// Created once and then reused; the viewport is reassigned below so it follows
        	// resolution changes.
        	camera = new OrthographicCamera(ScreenInfo.getWidth(), ScreenInfo.getHeight());
        }

        camera.viewportWidth = ScreenInfo.getWidth();
        // Centring the camera at half the width and height places world (0,0) at the bottom-left
        // corner, which the sprite positions assume.
        camera.viewportHeight = ScreenInfo.getHeight();

        // shift the camera
        camera.position.set(ScreenInfo.getWidth() / 2, ScreenInfo.getHeight() / 2, 0);

        // update camera
        camera.update();

        if (batch == null)
        {
        	batch = new SpriteBatch();
        }

        // Set after camera.update so the batch uses the current combined matrix.
        batch.setProjectionMatrix(camera.combined);

        createParticles();

        initialized = true;
        // Only reached after createParticles has filled particles, which render iterates without a
        // null check.
        state = State.Running;
    }
    
    /**
     * Called from resize; a change in landscape flag between the old and new configuration sends
     * the wallpaper back through Setup.
     */
    private void checkOrientation()
    {
    	ScreenInfo.setResolution(800, 480);

        Boolean oldOrientation = ScreenInfo.landscape;
        Display defaultDisplay = ((WindowManager) wallpaperService.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Stores the display rotation in ScreenInfo; the landscape flag itself comes from the
        // resource configuration below.
        ScreenInfo.setRotation(defaultDisplay.getOrientation());
        
        // check orientation
        int orientation = wallpaperService.getResources().getConfiguration().orientation;

        ScreenInfo.setLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Boolean objects are compared by reference here, which works because the landscape value
        // is autoboxed to Boolean's cached instances.
        if (ScreenInfo.landscape != oldOrientation)
        {
            // init drawing again if orientation changed
            state = State.Setup;
        }
    }

    /**
     * Rebuilds all per-layout state: frame timing, the background sprite centred on screen, and a
     * new particles array sized by quantity.
     */
    private void createParticles()
    {
        if (!("https://play.google.com/store/apps/details?id=com.jallezo.livewallpaper.lotus".substring(46).equals(wallpaperService.getPackageName())))
        {
        	return;
        }

        // high resolution check, currently without effect
        if (Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) > 1024)
        {
        }

        // FPS
        fps = 30;
        lastFrameTime = System.currentTimeMillis();
        
        // Integer division: 1000 / 30 gives 33 ms per frame.
        frameDelayMs = 1000 / fps;

        // palette
        palette = new Color();

        // Reused by touchDown for each unproject, so no vector is allocated per touch.
        touchPoint = new Vector3();

        // prepare center sprite
        centerSprite = new TargetSprite(ScreenInfo.getWidth() / 2.0F - ScreenInfo.getBackgroundSize() / 2.0F,
        		ScreenInfo.getHeight() / 2.0F - ScreenInfo.getBackgroundSize() / 2.0F,
        		ScreenInfo.getBackgroundSize(), ScreenInfo.getBackgroundSize());

        Random random = new Random();
        
        // A quantity of 0 gives an empty array, so no items are drawn; a negative value throws
        // NegativeArraySizeException.
        particles = new FloatingItem[quantity];
        
        for (int i = 0; i < particles.length; i++)
        {
            float randomSize = random.nextFloat();
            // Scale factor in [0.5, 1.5): a draw of 0.25 with sizeScale 1 gives 0.75, so an item
            // of 72 by 57 pixels after truncation.
            randomSize += 0.5F;

            int width = (int) (96.0F * randomSize * sizeScale);
            int height = (int) (randomSize * 76.0F * sizeScale);
            
            // spawn on the whole screen
            float startX = random.nextFloat() * ScreenInfo.getWidth();
            float startY = random.nextFloat() * ScreenInfo.getHeight();

            particles[i] = new FloatingItem(startX, startY, width, height);

            // Horizontal speed falls in [20, 80) and vertical speed in [10, 40); the direction
            // components are each in [0, 1).
            particles[i].speed.set(20 + (random.nextFloat() * 60.0F),
                    10 + (random.nextFloat() * 30.0F));
            particles[i].direction.set(random.nextFloat(), random.nextFloat());
            particles[i].angle = random.nextFloat() * 100.0F;
            // Rotation speed lies in (-10, -5], so every item turns the same way at a slightly
            // different rate.
            particles[i].rotationSpeed = -(random.nextFloat() * 5.0F) - 5.0F;
        }

        // Recomputes the pan limits from the current width and background size after each rebuild.
        inputHandler.configurePages(5);
    }

    @Override
    public void render()
    {
        // When startWallpaper returns early the state stays Setup and this frame draws nothing.
        if (state == State.Setup)
        {
        	startWallpaper();
        }

        if (state == State.Running)
        {
        	// time holds the last frame's delta in seconds, not an accumulated clock; it is scaled
        	// by speedScale before it reaches the items.
        	time = Gdx.graphics.getDeltaTime();

            //clear all
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

            // The opaque background is drawn with blending off, then the batch is restarted with
            // blending on for the translucent items.
            batch.disableBlending();

            batch.begin();

            // backgrounds

            // center
            centerSprite.update();
            centerSprite.draw(batch, textures.backgroundRegion);

            batch.end();

            // particles
            batch.enableBlending();
            batch.begin();

        	for (int i = 0; i < particles.length; i++)
            {
        		if (rotation)
        		{
        			// Rotation is applied before the position update on each frame and skipped
        			// entirely when the rotation setting is off.
        			particles[i].rotate(time * speedScale);
        		}

                particles[i].update(time * speedScale);
                particles[i].draw(batch, textures.itemRegion);
            }
            
        	batch.end();

        	try
        	{
        		frameElapsed = System.currentTimeMillis() - lastFrameTime;

            	// Pads each frame to frameDelayMs: if drawing took 12 ms against a 33 ms budget,
            	// the thread sleeps 21 ms.
            	if (frameElapsed < frameDelayMs)
            	{
            		Thread.sleep(frameDelayMs - frameElapsed);
            		// set lastFrameTime after sleep to keep consistent fps rate
            		lastFrameTime = System.currentTimeMillis();
            	}
            	else
            	{
            		lastFrameTime = System.currentTimeMillis();
            	}
            }
            catch(Throwable ignored){ignored.printStackTrace();}
        }
    }

    // follow the launcher's wallpaper offset
    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
        int xPixelOffset, int yPixelOffset)
    {
    	// The first four calls while running only count up and return, since scrollReady is still
    	// true; from the fifth call on, offsets move the background.
    	if (state == State.Running)
    	{
    		if (offsetChangeCount > 3)
    		{
    			scrollReady = false;
    		}
    		else
    		{
    			offsetChangeCount++;
    		}
    		
    		if (scrollReady)
    		{
    			return;
    		}
    		
    		if (previewMode)
            {
                // Preview mode always centres the background and ignores the launcher offset.
                centerSprite.target.x = scrollOffset = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) / 2.0F;
            }
            else
            {
            	if (scrolling)
            	{
            		// xOffset in [0, 1] maps linearly across the free space: with width 800 and
            		// background 1024 the range is 0 to -224, so 0.5 gives -112.
            		scrollOffset =
            				((ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize())) * xOffset;
            	}
            	else
            	{
            		scrollOffset = (ScreenInfo.getWidth() - ScreenInfo.getBackgroundSize()) / 2.0F;
            	}
                	
                if (scrollOffset != 0)
                {
                	centerSprite.target.x = scrollOffset;
                }
            }
    	}
    }

    @Override
    public void resize(int width, int height)
    {
        // Only the orientation is rechecked; the new width and height arguments are not used.
        checkOrientation();
    }

    @Override
    public void pause()
    {
    }

    /**
     * Turns horizontal pan gestures into fixed 6-pixel moves of the background target while
     * scrollReady is true, and forwards touch-down points to the items.
     */
    class TouchListener implements GestureDetector.GestureListener
    {
        boolean touching = false;
        int pageCount = 5;
        float pageWidth = 0.0F;
        float scrollX = 0.0F;
        float scrollDelta = 0.0F;
        float accumulatedDelta = 0.0F;
        float snapThreshold = 0.0F;

        public void configurePages(int pageCount)
        {
            // The pageCount argument shadows the field, so the field keeps its initial value of 5.
            pageWidth = ScreenInfo.getBackgroundSize();

            scrollX = (ScreenInfo.getWidth() - pageWidth) / 2.0F;

            // Distance one gesture may move: with width 800, background 1024 and 5 pages it is
            // |−224 / 4| = 56 pixels.
            snapThreshold = Math.abs((ScreenInfo.getWidth() - pageWidth) / (pageCount - 1));
        }

        @Override
        public boolean touchDown(float x, float y, int pointer, int button)
        {
            if (state == State.Running)
            {
                // Resetting the accumulated delta at each touch-down makes the snapThreshold limit
                // apply per gesture.
                touching = false;

                accumulatedDelta = 0;

                if (!touchEnabled) {
                    return false;
                }

                // Converts screen coordinates, which have y pointing down, into world coordinates
                // before the items test the hit.
                camera.unproject(touchPoint.set(x, y, 0));
                for (int i = 0; i < particles.length; i++)
                {
                    particles[i].touch(touchPoint.x, touchPoint.y);
                }

            }

            return false;
        }

        @Override
        public boolean tap(float x, float y, int count, int button)
        {
            return false;
        }

        @Override
        public boolean longPress(float x, float y)
        {
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button)
        {
            touching = true;

            return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY)
        {
            if (state == State.Running && scrollReady)
            {
                // Preview mode or scrolling turned off pins the background to the centre on every
                // pan event.
                if (previewMode || !scrolling)
                {
                    scrollX = (ScreenInfo.getWidth() - pageWidth) / 2.0F;
                    centerSprite.target.x = scrollX;
                }
                else
                {
                    if (deltaX != 0)
                    {
                        // Every nonzero pan event moves exactly 6 pixels in its direction,
                        // whatever the size of deltaX.
                        scrollDelta = deltaX > 0 ? 6.0F : -6.0F;

                        accumulatedDelta += scrollDelta;

                        if (scrollDelta < 0.0F)
                        {
                            // Reversing direction drops any opposite-signed accumulation, so the
                            // limit restarts from the new direction.
                            if (accumulatedDelta > 0.0F)
                            {
                                accumulatedDelta = 0.0F;
                            }
                            else if (accumulatedDelta >= -snapThreshold)
                            {

                                // With a threshold of 56, steps are taken while the total stays at
                                // or above -56, so 9 steps of 6 pixels move the background 54
                                // pixels.
                                scrollX += scrollDelta;
                            }
                        }
                        else if (scrollDelta > 0.0F)
                        {
                            if (accumulatedDelta < 0.0F)
                            {
                                accumulatedDelta = 0.0F;
                            }
                            else if (accumulatedDelta <= snapThreshold)
                            {
                                scrollX += scrollDelta;
                            }
                        }

                        // Clamps scrollX to [width - pageWidth, 0] so the background edge never
                        // comes inside the screen edge.
                        if (scrollX >= 0.0F)
                        {
                            scrollX = 0.0F;
                        }
                        else if (scrollX <= ScreenInfo.getWidth() - pageWidth)
                        {
                            scrollX = ScreenInfo.getWidth() - pageWidth;
                        }

                        centerSprite.target.x = scrollX;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean pinch(Vector2 initialFirstPointer,
                Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer)
        {
            return false;
        }

        @Override
        public boolean zoom(float initialDistance, float distance)
        {
            return false;
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button)
        {
            return false;
        }

        @Override
        public void pinchStop()
        {
        }

    }
    
    @Override
    public void resume()
    {
    	// Lets the launcher offset logic count its first four calls again after each resume.
    	offsetChangeCount = 0;
    }

    @Override
    public void dispose()
    {
    	try
    	{
    		// Only the batch is released here; an exception during disposal is ignored.
    		if (batch != null)
    		{
        		batch.dispose();
        	}
    	}
    	catch (Exception exception) { }
    }
}
