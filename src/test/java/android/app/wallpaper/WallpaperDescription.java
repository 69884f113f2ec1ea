// Robolectric 4.18.1 shadow of WallpaperManager names this class, which android-all 15 lacks.
package android.app.wallpaper;

/**
 * Needs no members; the shadow only has to find this class when it loads.
 */
public class WallpaperDescription {
}
