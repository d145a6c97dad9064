package com.facebook.ads;

import android.view.View;

/**
 * Stand-in for the ad network's native ad: it holds the texts and image URLs it was made with,
 * fetches nothing, and tells its listener when a registered view is clicked.
 */
public class NativeAd {
    /** An ad image at a URL. */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final String socialContext;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Image cover;
    private AdListener listener;

    /**
     * The library's ad is made from a context and a placement id and is fetched with loadAd; here
     * the texts and URLs are given directly.
     */
    public NativeAd(String title, String socialContext, String body, String callToAction, String iconUrl, String coverUrl) {
        this.title = title;
        this.socialContext = socialContext;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
        this.cover = new Image(coverUrl);
    }

    /** Whether the ad is loaded: a stand-in ad is loaded once it is made. */
    public boolean isAdLoaded() {
        // Always true in this stub; in the library, an ad reports loaded only after loadAd
        // succeeds.
        return true;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdBody() {
        return body;
    }

    /** The call-to-action text, shown on the ad's action button. */
    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    /** Registers the view: a click on it tells the listener. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
