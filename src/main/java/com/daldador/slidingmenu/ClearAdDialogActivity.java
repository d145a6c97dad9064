/*
 * Dialog-style activity that animates a ClearAdCircle to an angle taken from its starting intent
 * and shows that intent's message. When ads are not turned off and a NativeAd is available, it
 * puts a FacebookAdRecommendView into a grey container; otherwise the background becomes a
 * circular drawable. An AdUpdateReceiver is registered for the package's UPDATE_FACEBOOK_AD action
 * in onCreate and unregistered in onDestroy. The static updateFacebookAd binds the next ad,
 * reusing an ad view already in the container. onAttachedToWindow relies on the views and extras
 * that onCreate set up.
 */
package com.daldador.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.StatsLogger;
import com.daldador.R;
import com.daldador.ad.FacebookAdRecommendView;
import com.daldador.analytics.EventTracker;
import com.daldador.launcher.util.LauncherUtil;
import com.lib.facebookad.FacebookAdManager;

/**
 * Clear Ad Dialog Act.
 */
public class ClearAdDialogActivity extends Activity {
    /**
     * Overwritten in onCreate from the sweepAngle extra, which itself falls back to 180.
     */
    private float sweepAngle = 270.f;
    private String message = "";
    RelativeLayout backgroundLayout;
    LinearLayout adContainer;
    private TextView messageText;
    private ClearAdCircle circle;
    private FrameLayout rootFrame;
    private BroadcastReceiver updateReceiver;
    /**
     * Reused by onTouchEvent so no rectangle is allocated per event.
     */
    Rect hitRect = new Rect();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_dismiss);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is stretched to the full display width, while the height the window already
        // had is kept.
        this.getWindow().setLayout(dm.widthPixels, getWindow().getAttributes().height);

        rootFrame = (FrameLayout) this.findViewById(R.id.root_frame);
        // dialog_parent is looked up inside root_frame. It later holds the ad view, and it is also
        // the area that onTouchEvent tests against.
        adContainer = (LinearLayout) rootFrame.findViewById(R.id.dialog_parent);
        backgroundLayout = (RelativeLayout) this.findViewById(R.id.clear_advert_activity_layout);
        messageText = (TextView) this.findViewById(R.id.message);

        final Intent intent = this.getIntent();

        circle = (ClearAdCircle) this.findViewById(R.id.clear_advert_activity_clear_advert_circle);
        circle.setTextColorBlack();

        sweepAngle = intent.getFloatExtra("sweepAngle", 180.f);
        // getStringExtra gives null when the extra is missing, and TextView.setText shows null as
        // empty text.
        message = intent.getStringExtra("message");
        messageText.setText(message);

        updateReceiver = new AdUpdateReceiver(this);
        try {
            // The action string is built from the package name. A registration failure is
            // swallowed, so the activity still runs without the receiver.
            IntentFilter filter = new IntentFilter(getPackageName() + ".UPDATE_FACEBOOK_AD.ACTION");
            registerReceiver(updateReceiver, filter);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAttachedToWindow() {
        // Animates the root frame to scale 1 on both axes over 450 ms.
        rootFrame.animate().scaleX(1f).scaleY(1f).setDuration(450L).start();
        // Arms the circle with the target angle. Each path below starts it exactly once: after
        // binding an ad, or in the no-ad block when no ad is shown or ads are off.
        circle.animateTo(sweepAngle);
        boolean adShown = false;
        // Show a Facebook ad unless ads are turned off
        if (!LauncherUtil.isAdFree(getApplicationContext())) {
            com.facebook.ads.NativeAd ad = null;
            com.facebook.ads.NativeAdsManager nativeAdsManager = FacebookAdManager.getInstance(this.getApplicationContext()).getNativeAdsManager();
            // An ad is taken only when a manager exists and holds one.
            if (nativeAdsManager != null && nativeAdsManager.getUniqueNativeAdCount() > 0) {
                ad = nativeAdsManager.nextNativeAd();
            }
            if (ad != null) {
                adContainer.setBackgroundColor(getResources().getColor(R.color.ad_grey_color));
                backgroundLayout.setBackgroundColor(Color.WHITE);
                LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
                // Inflated with a null parent, so the layout root's own layout_ attributes are not
                // applied and addView supplies default params.
                FacebookAdRecommendView adView = (FacebookAdRecommendView) layoutInflater.inflate(R.layout.native_ad_layout, null);
                adView.resetMargins();
                adContainer.addView(adView);
                adView.bindAd(ad);
                ad.setAdListener(new AdImpressionListener(this));
                // show_1 is logged when an ad is bound and show_0 when none was available; nothing
                // is logged when ads are turned off.
                StatsLogger.logEvent(getApplicationContext(), "fbad_booster_action_para", "show_1");
                adShown = true;
                circle.startAnimation();
            } else {
                StatsLogger.logEvent(getApplicationContext(), "fbad_booster_action_para", "show_0");
            }
        }

        if (!adShown) {
            // Clears any container colour so that only the circle drawable shows behind it.
            adContainer.setBackgroundColor(0);
            Drawable drawable = getResources().getDrawable(R.drawable.ad_background_circle);
            if (backgroundLayout != null) {
                // setBackground exists only from API 16 (JELLY_BEAN), so older releases go through
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    backgroundLayout.setBackground(drawable);
                } else {
                    backgroundLayout.setBackgroundDrawable(drawable);
                }
            }
            circle.startAnimation();
        }

        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchPassThrough) {
            return super.onTouchEvent(event);
        }

        // A touch outside the container's hit rectangle finishes the activity. A touch inside is
        // consumed without action, since true is returned either way.
        adContainer.getHitRect(hitRect);
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final boolean inRange = hitRect.contains(x, y);
        if (!inRange) {
            this.finish();
        }

        return true;
    }

    private boolean touchPassThrough = false;

    // Shows the next Facebook ad, reusing the ad view already in the container if there is one
    static void updateFacebookAd(ClearAdDialogActivity activity) {
        // Uses the same selection as onAttachedToWindow: an ad is taken only when the manager
        // exists and reports at least one unique ad.
        com.facebook.ads.NativeAd ad = null;
        com.facebook.ads.NativeAdsManager nativeAdsManager = FacebookAdManager.getInstance(activity.getApplicationContext()).getNativeAdsManager();
        if (nativeAdsManager != null && nativeAdsManager.getUniqueNativeAdCount() > 0) {
            ad = nativeAdsManager.nextNativeAd();
        }
        if (ad != null) {
            activity.adContainer.setBackgroundColor(activity.getResources().getColor(R.color.ad_grey_color));
            activity.backgroundLayout.setBackgroundColor(Color.WHITE);
            // Looking up native_ad_root lets a repeated update rebind the same view instead of
            // stacking another ad view in the container.
            View existingView = activity.adContainer.findViewById(R.id.native_ad_root);
            FacebookAdRecommendView adView;
            if (existingView == null) {
                adView = (FacebookAdRecommendView) LayoutInflater.from(activity.getApplicationContext())
                        .inflate(R.layout.native_ad_layout, null);
                activity.adContainer.addView(adView);
            } else {
                adView = (FacebookAdRecommendView) existingView;
            }
            // Margins are reset on new and reused views alike before rebinding.
            adView.resetMargins();
            adView.bindAd(ad);
            // The ad gets an UpdatedAdListener here, and the show event goes through EventTracker
            // rather than StatsLogger.
            ad.setAdListener(new UpdatedAdListener(activity));
            EventTracker.logEvent(activity.getApplicationContext(), "fbad_booster_action_para", "show_1");
        }
    }

    /**
     * when the activity get finished
     */
    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if registration failed in onCreate. The exception is
            // ignored so that super.onDestroy still runs.
            unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {

        }

        super.onDestroy();
    }
}
