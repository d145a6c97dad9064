/*
 * Shows one native ad inside a frame. After inflation, onFinishInflate caches the child views by
 * id. bindAd then fills them from a loaded NativeAd, loads the icon and cover through ImageLoader,
 * registers the whole frame for ad interaction and makes the container visible. resetMargins and
 * show touch only the container, and do nothing if inflation did not find it. bindAd dereferences
 * the cached children without null checks, so it relies on onFinishInflate having run.
 */
package com.daldador.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.daldador.R;

/**
 * 显示Facebook广告的View
 */
public class FacebookAdRecommendView extends FrameLayout {
    private com.facebook.ads.NativeAd nativeAd;

    /**
     * Cached children stay null until onFinishInflate runs, so this view must come from a layout
     * that contains all of these ids.
     */
    private LinearLayout adContainer;
    private ImageView coverImage;
    private ImageView iconImage;
    private TextView titleText;
    private TextView socialContextText;
    private TextView bodyText;
    private TextView actionText;
    private Rect hitRect = new Rect();

    public FacebookAdRecommendView(final Context context) {
        super(context);
    }

    public FacebookAdRecommendView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookAdRecommendView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FacebookAdRecommendView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup is cast to a fixed widget type, so the layout must use a LinearLayout for
        // ad_container, ImageViews for the two images and TextViews for the rest, or a
        // ClassCastException follows.
        adContainer = (LinearLayout) this.findViewById(R.id.ad_container);
        coverImage = (ImageView) this.findViewById(R.id.ad_image);
        iconImage = (ImageView) this.findViewById(R.id.ad_app_icon);
        titleText = (TextView) this.findViewById(R.id.ad_name);
        socialContextText = (TextView) this.findViewById(R.id.ad_content);
        bodyText = (TextView) this.findViewById(R.id.ad_description);
        actionText = (TextView) this.findViewById(R.id.ad_action);
    }

    /**
     * Binds only when ad is non-null and loaded; otherwise the children keep their
     * previous contents and the container its previous visibility. The stored ad is replaced
     * either way.
     */
    public final void bindAd(final com.facebook.ads.NativeAd ad) {
        // Create native UI using the ad metadata.
        this.nativeAd = ad;

        // Setting the Text.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            // Cover height becomes half the screen width; for example, 1080 px wide gives 540 px.
            // The existing params object is edited in place rather than replaced through
            // setLayoutParams.
            coverImage.getLayoutParams().height = getContext().getResources().getDisplayMetrics().widthPixels / 2;

            titleText.setText(nativeAd.getAdTitle());
            socialContextText.setText(nativeAd.getAdSocialContext());
            bodyText.setText(nativeAd.getAdBody());
            actionText.setText(nativeAd.getAdCallToAction());

            // Download and display the icon and cover images.
            ImageLoader.with(getContext()).load(nativeAd.getAdIcon().getUrl()).fit().into(iconImage);
            // The icon load uses fit() to match its view, while the cover load omits it and goes
            // into the view resized above.
            ImageLoader.with(getContext()).load(nativeAd.getAdCoverImage().getUrl()).into(coverImage);

            // Register this view with the ad.
            nativeAd.registerViewForInteraction(this);
            adContainer.setVisibility(VISIBLE);
        }
    }

    public final void resetMargins() {
        if (adContainer != null) {
            // The LayoutParams type here is FrameLayout.LayoutParams, inherited by name, so the
            // container's parent must be a FrameLayout; both side margins are zeroed in place.
            LayoutParams params = (LayoutParams) adContainer.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Defers entirely to FrameLayout's own touch handling.
        return super.onTouchEvent(event);
    }

    /**
     * Makes the container visible without binding anything, so it reveals whatever the children
     * currently hold.
     */
    public final void show() {
        if (adContainer != null) {
            adContainer.setVisibility(VISIBLE);
        }
    }
}
