package com.daldador.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/** An item's view: its title under its icon. */
public class BubbleTextView extends TextView {
    int unreadCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
        setShadowLayer(2f, 0f, 1f, Color.BLACK);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }

    void setUnreadCount(int count) {
        unreadCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (unreadCount > 0) {
            float radius = getTextSize();
            badgePaint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - radius, radius, radius, badgePaint);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(radius);
            badgePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(unreadCount), getWidth() - radius, radius * 1.35f, badgePaint);
        }
    }
}
