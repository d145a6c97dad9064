/*
 * Passes each animation frame's value to the circle as its sweep angle. The value is cast to
 * Float, so the animator must be built with float values or the cast fails.
 */
package com.daldador.slidingmenu;

import android.animation.ValueAnimator;

/*package */ final class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ClearAdCircle circle;

    /*package*/CircleUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        circle.setSweepAngle((Float) animation.getAnimatedValue());
    }
}
