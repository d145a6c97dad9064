package com.daldador.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class IconUtils {
    private IconUtils() {
    }

    static int iconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /** The icon at the launcher's icon size times scale, with a drop shadow when asked. */
    public static Bitmap createIconBitmap(Context context, Bitmap icon, boolean shadow, float scale) {
        int size = Math.max(1, Math.round(iconSize(context) * scale));
        int margin = shadow ? size / 8 : 0;
        Bitmap result = Bitmap.createBitmap(size + 2 * margin, size + 2 * margin, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (shadow) {
            paint.setShadowLayer(margin / 2f, 0, margin / 2f, 0x80000000);
        }
        new Canvas(result).drawBitmap(Bitmap.createScaledBitmap(icon, size, size, true), margin, margin, paint);
        return result;
    }

    public static Bitmap resizeIcon(Bitmap icon, Context context) {
        int size = iconSize(context);
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    public static Bitmap createShortcutIcon(Context context, Bitmap icon) {
        return createIconBitmap(context, icon, false, 1f);
    }
}
