/*
 * Test placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the
 * SDK 35 android-all jar lacks, so the first WallpaperManager.getInstance would throw
 * NoClassDefFoundError without it. It has no members and is never used.
 */
package android.app.wallpaper;

/**
 * Its package and simple name must match the fully qualified name the shadow refers to, so neither
 * may change.
 */
public class WallpaperDescription {
}
