/*
 * Draws a translucent full ring, a coloured arc for the current sweep angle and the matching
 * percentage in the centre, where 360 degrees stands for 100 percent. animateTo records the
 * target, and startAnimation runs a ValueAnimator that carries a CircleUpdateListener.
 * setSweepAngle stores an angle and invalidates the view. onSizeChanged computes the arc bounds
 * from size, padding, inset and stroke width, and onDraw uses them, so a size must be assigned
 * before the first draw.
 */
package com.daldador.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daldador.R;

/**
 * Circular progress view showing a percentage.
 */
public class ClearAdCircle extends View {

    Rect textBounds;
    private float centerX;
    private float centerY;
    private float radius;

    ValueAnimator sweepAnimator;
    private float sweepAngle = 0;
    private float previousSweepAngle = 0;  // 前一次进度，用于动画
    float targetAngle = 0;      // 目标角度，用于动画

    private Paint paint;

    /**
     * The default is replaced in initialize by 1.5 times the clear_advert_circle_stroke dimension.
     */
    private float strokeWidth = 20.f;

    private float textHalfWidth = 0.f;
    private float textSize = 70.f;

    private int textColor = 0xEEFFFFFF;
    /**
     * The pixel size actually applied to the percentage label; it is 20 for code-built views and
     * the circleTextSize attribute (or 25) for XML-inflated ones.
     */
    private int textSizePx = 20;

    /**
     * Null until onSizeChanged runs.
     */
    private RectF arcBounds;

    /**
     * Nothing in this class changes it, so it adds zero to every radius and bounds computation
     * below.
     */
    private float extraPadding = 0.f;
    private float outerRadius = 0.f;
    private float innerRadius = 0.f;

    private float inset = 0.f;

    public ClearAdCircle(Context context) {
        super(context);
        this.textBounds = new Rect();
        initialize();
    }

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textBounds = new Rect();
        initialize();

        final TypedArray textAttributes = context.obtainStyledAttributes(attrs, R.styleable.ClearAdCircle);
        // Reads circleTextSize as the text size, falling back to 25 px when it is not set.
        textSizePx = textAttributes.getDimensionPixelSize(R.styleable.ClearAdCircle_circleTextSize, 25);
        textAttributes.recycle();
    }

    private void initialize() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);

        this.strokeWidth = getResources().getDimension(R.dimen.clear_advert_circle_stroke);

        // The stroke is scaled to 1.5 times the dimension; for example, 8 px becomes 12 px.
        this.strokeWidth = this.strokeWidth / 2.f * 3.f;

        inset = getResources().getDimension(R.dimen.clear_advert_circle_inset);

        // The paint's text size is set to three times the dimension, and the field then drops to
        // three quarters of the dimension.
        this.textSize = getResources().getDimension(R.dimen.clear_advert_circle_text_size) * 3.f;
        this.paint.setTextSize(this.textSize);
        this.textSize /= 4.f;

        // The 0 to 270 range is replaced by animateTo. The linear interpolator makes the angle
        // change at a steady rate across the duration.
        sweepAnimator = ValueAnimator.ofFloat(0, 270);
        sweepAnimator.addUpdateListener(new CircleUpdateListener(this));
        sweepAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 设置终态进度
     */
    public final void animateTo(final float angle) {
        previousSweepAngle = this.sweepAngle;
        targetAngle = angle;
        // The animation passes through three values, from the current angle down to 0 and then up
        // to the target; for example, 90, 0, 270.
        sweepAnimator.setFloatValues(previousSweepAngle, 0, targetAngle);
    }

    /**
     * 始动画
     */
    public final void startAnimation() {
        // Cancelling first stops any running animation, so the new values and duration apply from
        // the beginning.
        sweepAnimator.cancel();
        // 根据角度设置动画时间(2000毫秒对应360度)
        sweepAnimator.setDuration(2000L * (long) targetAngle / 360L);
        sweepAnimator.start();
    }

    public final void setSweepAngle(final float angle) {
        this.sweepAngle = angle;
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Radius is half the smaller side, less the left padding and the inset. w / 2 is integer
        // division, so an odd width of 301 contributes 150.
        this.radius = Math.min(w / 2, h / 2) - this.getPaddingLeft() - inset;

        this.outerRadius = this.radius;

        // The inner edge sits one stroke width inside the outer radius.
        this.innerRadius = this.outerRadius - this.extraPadding - this.strokeWidth;
        this.centerX = this.getMeasuredWidth() / 2;
        this.centerY = this.getMeasuredHeight() / 2;

        // Each bound is pulled in by half the stroke width, because the stroke is centred on the
        // arc path; this keeps the thick line inside the padded, inset area.
        float right = w - this.getPaddingRight() - inset - this.extraPadding / 2.f - this.strokeWidth / 2.f;
        float bottom = h - this.getPaddingBottom() - inset - this.extraPadding / 2.f - this.strokeWidth / 2.f;
        this.arcBounds = new RectF(
                this.getPaddingLeft() + inset + this.extraPadding / 2.f + this.strokeWidth / 2.f,
                this.getPaddingTop() + inset + this.extraPadding / 2.f + this.strokeWidth / 2.f,
                right,
                bottom);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0x80CCCCCC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);

        // The track is a full 360-degree arc that starts at the top (-90 degrees).
        canvas.drawArc(this.arcBounds, -90, 360, false, paint);

        // Angles of 180 and above select one colour and lower angles another; for example, 200
        // takes the first branch and 120 the last.
        if (sweepAngle >= 280) {
            paint.setColor(0xFFFFE373);
        } else if (sweepAngle >= 180) {
            paint.setColor(0xFFFFE373);
        } else {
            paint.setColor(0xFF80ED56);
        }
        // The progress arc starts at the top and runs clockwise for sweepAngle degrees.
        canvas.drawArc(this.arcBounds, -90, this.sweepAngle, false, paint);

        paint.setColor(this.textColor);
        paint.setStrokeWidth(0.f);
        paint.setTextSize(this.textSizePx);
        // The angle is truncated and then computed as angle * 10 / 36 in integer maths. For
        // example, 270 gives 2700 / 36 = 75%, and 359.9 gives 3590 / 36 = 99%.
        String text = (int) sweepAngle * 10 / 36 + "%";
        textHalfWidth = paint.measureText(text) / 2.f;
        this.paint.getTextBounds(text, 0, text.length(), textBounds);

        // The text is centred horizontally from its measured width, and vertically by lowering the
        // baseline by half the text bounds height.
        canvas.drawText(text, this.centerX - textHalfWidth, this.centerY + textBounds.height() / 2, paint);
    }

    /**
     * This only changes the stored colour, which is applied at the next onDraw.
     */
    public final void setTextColorBlack() {
        this.textColor = 0xFF000000;
    }
}
