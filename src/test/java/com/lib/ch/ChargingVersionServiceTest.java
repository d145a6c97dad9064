/*
 * Tests the charging-screen config service. It fetches a JSON config over HTTP, stores its fields
 * in the charging_version_name preferences, stamps a cache time, sets the lock-screen switch and
 * broadcasts a version-control action. A local HttpServer serves whatever body and status the test
 * has set, and setRequestUrl points the service at it; the URL is reset to empty after each test.
 * run() calls onHandleIntent directly on a created service, so the request finishes on the test
 * thread before the asserts.
 */
package com.lib.ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargingVersionServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private int status = 200;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through getAddress for
        // the request URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request answers with the fields as they are at that moment, so a test sets
            // body or status before run() to change what the service receives.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ChargingVersionService.setRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/config.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
        ChargingVersionService.setRequestUrl("");
    }

    private void run() {
        Intent intent = new Intent(app, ChargingVersionService.class);
        // create alone gives the service its context; onHandleIntent is then called by hand, not
        // through startService.
        Robolectric.buildService(ChargingVersionService.class, intent).create().get().onHandleIntent(intent);
    }

    private SharedPreferences prefs() {
        // The service's own preference file; the tests read the keys it stores there directly.
        return app.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
    }

    private boolean lockScreen() {
        // The lock-screen switch that the service writes from the config's version flags; it reads
        // false when it has never been written.
        return app.getSharedPreferences("com.daldador.lockScreen", Context.MODE_PRIVATE)
                .getBoolean("is_enable_lock_screen", false);
    }

    @Test
    public void storesTheConfigStampsItAndBroadcasts() {
        body = "{\"ch_v_enable\":1,\"ch_oldv_shad_f\":1,\"ch_newv_shad_f\":0,\"fp_id\":\"abc\",\"fp_req_intermin\":30,"
                + "\"fp_req_num\":2,\"fp_ref_desk_r_screenon_f\":1,\"ch_alltime_sh_f\":3,\"ch_style\":2,"
                + "\"ch_bat_pid\":\"p9\",\"server_ip\":\"127.0.0.1\",\"da_newv_afthour\":5}";
        // With fresh preferences, no cache time is stored yet, so the cache counts as expired.
        assertTrue(ChargingVersionService.isCacheExpired(app));
        run();

        assertFalse(ChargingVersionService.isCacheExpired(app));
        // This is the only broadcast in the test, so index 0 is the service's.
        assertEquals(app.getPackageName() + ".VERSION_CONTROL_ACTION",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // version 1 <= ch_v_enable 1: the old-version flag decides
        assertTrue(lockScreen());
        assertTrue(ChargingVersionService.isChargingScreenEnabled(app));
        assertEquals("abc", ChargingVersionService.getFpId(app));
        assertEquals(30, ChargingVersionService.getFpRequestInterval(app));
        assertEquals(2, ChargingVersionService.getFpRequestNum(app));
        assertEquals(1, ChargingVersionService.getFpRefDeskScreenOn(app));
        assertTrue(ChargingVersionService.isAllTimeShow(app));
        assertEquals(2, ChargingVersionService.getChStyle(app));
        assertEquals("p9", ChargingVersionService.getBatPid(app));
        assertEquals("127.0.0.1", ChargingVersionService.getServerIp(app));
        assertEquals(5, ChargingVersionService.getNewVersionAdHours(app));
        // da_notadd_inday is not in the body, yet 7 is stored for it after the run.
        assertEquals(7, prefs().getInt("da_notadd_inday", 0));
        ChargingVersionService.setFpId(app, "xyz");
        assertEquals("xyz", ChargingVersionService.getFpId(app));
    }

    @Test
    public void aNewerVersionFollowsTheNewFlagUntilTheScreenIsDisabled() {
        // The app version 1 is above ch_v_enable 0, so the new-version flag 1 decides and the lock
        // screen is switched on.
        body = "{\"ch_v_enable\":0,\"ch_oldv_shad_f\":0,\"ch_newv_shad_f\":1}";
        run();
        assertTrue(lockScreen());
        // ch_v_enable 0 or below counts as disabled for the getter
        assertFalse(ChargingVersionService.isChargingScreenEnabled(app));

        // After disableChargingScreen, a later config whose new flag is 0 leaves the switch on.
        ChargingVersionService.disableChargingScreen(app);
        body = "{\"ch_v_enable\":0,\"ch_newv_shad_f\":0}";
        run();
        assertTrue(lockScreen());
    }

    @Test
    public void aFailedRequestOrAnEmptyUrlStoresAndSendsNothing() {
        body = "{\"fp_id\":\"abc\"}";
        // A 500 response and then an empty URL: neither stores a key, sends a broadcast or stamps
        // the cache.
        status = 500;
        run();
        status = 200;
        ChargingVersionService.setRequestUrl("");
        run();
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(ChargingVersionService.isCacheExpired(app));
    }

    @Test
    public void theDesktopAdIsDueAfterTheHoursAndDaysPass() {
        // the first call records the install time; an hour later the ad is due unless one was added lately
        prefs().edit().putInt("da_newv_afthour", 1).commit();
        // The first call on fresh preferences reports a changed version and records the install
        // time in the default preferences.
        assertTrue(ChargingVersionService.isVersionChanged(app));
        assertFalse(ChargingVersionService.isDesktopAdDue(app));
        assertFalse(ChargingVersionService.isDesktopAdDueWithMargin(app));
        SharedPreferences defaults = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        long installed = defaults.getLong("key_current_version_install_time", 0);
        // 3,700,000 ms is about 61.7 minutes, past the one hour but short of one hour and five
        // minutes (3,900,000 ms).
        defaults.edit().putLong("key_current_version_install_time", installed - 3_700_000L).commit();
        assertTrue(ChargingVersionService.isDesktopAdDue(app));
        // the margin adds five minutes
        assertFalse(ChargingVersionService.isDesktopAdDueWithMargin(app));
        // 4,000,000 ms, about 66.7 minutes, also clears the five-minute margin.
        defaults.edit().putLong("key_current_version_install_time", installed - 4_000_000L).commit();
        assertTrue(ChargingVersionService.isDesktopAdDueWithMargin(app));
        // Once an ad is marked as added, the ad is not due, though the hours have passed.
        ChargingVersionService.markDesktopAdAdded(app);
        assertFalse(ChargingVersionService.isDesktopAdDue(app));
    }
}
