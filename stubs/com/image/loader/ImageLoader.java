package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the image-loading library: with(ctx).load(url).fit().into(view) decodes the image at
 * the URL on a worker thread and puts it into the view on the main thread.
 */
public final class ImageLoader {
    private String url;
    private boolean fit;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** Scales the image to the view's size once it is laid out. */
    public ImageLoader fit() {
        fit = true;
        return this;
    }

    public void into(final ImageView view) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> view.setImageBitmap(fit && view.getWidth() > 0 && view.getHeight() > 0
                        ? Bitmap.createScaledBitmap(bitmap, view.getWidth(), view.getHeight(), true) : bitmap));
            } catch (Exception e) {
                Log.w("ImageLoader", "cannot load " + url, e);
            }
        }).start();
    }
}
