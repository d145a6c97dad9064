package android.app.wallpaper;

/** Lets Robolectric 4.18.1 load WallpaperManager on SDK 35. */
public final class WallpaperDescription {
}
