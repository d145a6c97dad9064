package com.facebook.ads;

import java.util.ArrayDeque;

/** Stand-in for the ad network's native ads manager: it holds the ads given to it, no network. */
public class ab {
    private final ArrayDeque<q> ads = new ArrayDeque<>();

    public void add(q ad) {
        ads.add(ad);
    }

    /** How many ads it holds. */
    public int a() {
        return ads.size();
    }

    /** Hands out the next ad, or null when it holds none. */
    public q b() {
        return ads.poll();
    }
}
