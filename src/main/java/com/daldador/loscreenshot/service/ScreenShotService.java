/*
 * Holds two process-wide flags, volatile so a write on one thread is seen by reads on others.
 */
package com.daldador.loscreenshot.service;

/** Whether a screenshot is asked for and whether it is being taken. */
public final class ScreenShotService {
    public static volatile boolean screenShotPending;
    public static volatile boolean screenShotRunning;

    private ScreenShotService() {
    }
}
