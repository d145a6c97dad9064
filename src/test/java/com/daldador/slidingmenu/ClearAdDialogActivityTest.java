/*
 * Robolectric tests for the dialog activity that shows a cleaning result. It is started with a
 * sweep angle and a message, and it shows a progress circle. When the ad manager holds an ad and
 * ads are not switched off, it also fills its ad container from that ad and logs the show through
 * StatsLogger. The tests queue ads in the stub NativeAdsManager, read logged events through
 * ShadowLog, and wait for images that the stub image loader decodes on a worker thread.
 */
package com.daldador.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.daldador.R;
import com.daldador.launcher.LauncherTestSupport;
import com.daldador.launcher.util.LauncherUtil;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.facebookad.FacebookAdManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ClearAdDialogActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NativeAdsManager manager = FacebookAdManager.getInstance(context).getNativeAdsManager();

    /**
     * An ad that a test queued but the activity did not take would stay in the manager; polling
     * until null empties it, so the next test starts with none.
     */
    @After
    public void emptyManager() {
        while (manager.nextNativeAd() != null) {
            // drained
        }
    }

    private ClearAdDialogActivity start() {
        Intent intent = new Intent(context, ClearAdDialogActivity.class)
                .putExtra("sweepAngle", 270f).putExtra("message", "Freed 120 MB");
        ClearAdDialogActivity activity = Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup().get();
        // Runs the tasks the activity posts with delays of up to three seconds, so the checks see
        // the state after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private NativeAd ad(String title) throws Exception {
        String url = LauncherTestSupport.pngUrl(Color.RED);
        // Icon and cover share one red PNG on disk, so both image views load a real file; every
        // text carries the title, so each field can be told apart.
        return new NativeAd(title, title + " social", title + " body", title + " action", url, url);
    }

    private static boolean logged(String value) {
        // The StatsLogger stub writes an event as event=value under its tag; this checks whether
        // the booster action event was written with the given value.
        return ShadowLog.getLogsForTag("StatsLogger").stream()
                .anyMatch(l -> l.msg.equals("fbad_booster_action_para=" + value));
    }

    private static void awaitImage(ImageView view) throws InterruptedException {
        // The image is decoded on a new thread and handed back through view.post, so each round
        // sleeps to let the thread finish and then idles the main looper to run the post; after
        // 200 rounds (about two seconds) the loop stops and the assert fails.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void showsMessageCircleAndAdThenUpdatesAdOnBroadcast() throws Exception {
        manager.add(ad("First"));
        ClearAdDialogActivity activity = start();

        assertEquals("Freed 120 MB", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        ClearAdCircle circle = activity.findViewById(R.id.clear_advert_activity_clear_advert_circle);
        // A sweep of 270 of 360 degrees gives 75%; the text is captured from the circle's own draw
        // calls.
        assertEquals("75%", LauncherTestSupport.drawnText(circle));

        assertEquals(1, activity.adContainer.getChildCount());
        View adView = activity.adContainer.getChildAt(0);
        assertEquals(View.VISIBLE, adView.findViewById(R.id.ad_container).getVisibility());
        assertEquals("First", ((TextView) adView.findViewById(R.id.ad_name)).getText().toString());
        assertEquals("First social", ((TextView) adView.findViewById(R.id.ad_content)).getText().toString());
        assertEquals("First body", ((TextView) adView.findViewById(R.id.ad_description)).getText().toString());
        assertEquals("First action", ((TextView) adView.findViewById(R.id.ad_action)).getText().toString());
        awaitImage(adView.findViewById(R.id.ad_app_icon));
        awaitImage(adView.findViewById(R.id.ad_image));
        // show_1 is logged when an ad was shown.
        assertTrue(logged("show_1"));

        manager.add(ad("Second"));
        // The broadcast makes the activity take the next ad and rebind the same view instead of
        // adding a second one, as the checks on the kept adView show.
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".UPDATE_FACEBOOK_AD.ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.adContainer.getChildCount());
        assertEquals("Second", ((TextView) adView.findViewById(R.id.ad_name)).getText().toString());

        // The stub NativeAd turns a click on the registered view into onAdClicked, and the
        // activity then finishes.
        adView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAdOrWithAdsOffThePlainBackgroundIsUsed() {
        ClearAdDialogActivity activity = start();
        // With an empty manager, show_0 is logged, no ad view is added and the background is not a
        // plain ColorDrawable.
        assertTrue(logged("show_0"));
        assertEquals(0, activity.adContainer.getChildCount());
        assertFalse(activity.backgroundLayout.getBackground() instanceof ColorDrawable);

        // Clears the first start's log entries, so the next check sees only the second start.
        ShadowLog.clear();
        // With KEY_AD_FREE set, even a queued ad gives no show event and no ad view.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(LauncherUtil.KEY_AD_FREE, true).commit();
        manager.add(new NativeAd("Ad", "", "", "", "file:/none", "file:/none"));
        activity = start();
        assertFalse(logged("show_0") || logged("show_1"));
        assertEquals(0, activity.adContainer.getChildCount());
        assertFalse(activity.backgroundLayout.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aTouchOutsideTheDialogClosesIt() {
        ClearAdDialogActivity activity = start();
        // Places the ad container at y 100 to 200; a touch at y 150 falls inside it and keeps the
        // dialog open, and one at y 250 falls outside it and finishes the activity.
        activity.adContainer.layout(0, 100, 300, 200);
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 150, 0));
        assertFalse(activity.isFinishing());
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 250, 0));
        assertTrue(activity.isFinishing());
    }
}
