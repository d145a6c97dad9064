package com.facebook.ads;

import android.view.View;

/**
 * Stand-in for the ad network's native ad: it holds the texts and image URLs it was made with,
 * fetches nothing, and tells its listener when a registered view is clicked.
 */
public class q {
    /** An ad image; a() is its URL. */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String a() {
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

    public q(String title, String socialContext, String body, String callToAction, String iconUrl, String coverUrl) {
        this.title = title;
        this.socialContext = socialContext;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
        this.cover = new Image(coverUrl);
    }

    /** Whether the ad is loaded: a stand-in ad is loaded once it is made. */
    public boolean a() {
        return true;
    }

    public String f() {
        return title;
    }

    public String h() {
        return socialContext;
    }

    public String i() {
        return body;
    }

    /** The call-to-action text, shown on the ad's action button. */
    public String j() {
        return callToAction;
    }

    public Image c() {
        return icon;
    }

    public Image d() {
        return cover;
    }

    /** Registers the view: a click on it tells the listener. */
    public void a(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }
}
