/*
 * Stand-in for a class of later Android versions that the SDK 35 runtime lacks: Robolectric's own
 * WallpaperManager shadow names it in a method signature, so without it WallpaperManager can't be
 * loaded under Robolectric at all. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
