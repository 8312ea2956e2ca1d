/*
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, and the SDK 35 framework jar lacks it, so WallpaperManager could not load under the host without it.
 * Nothing calls it; it is never part of the app.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
