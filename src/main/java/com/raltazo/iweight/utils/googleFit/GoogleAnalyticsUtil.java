/*
 * Wraps one shared Tracker so that each public method sends a single event hit. Each hit has a
 * fixed category and action pair, and the given account as its label.
 */
package com.raltazo.iweight.utils.googleFit;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends one Google Analytics event for each account and device action; the label is the account.
 */
public class GoogleAnalyticsUtil {

    private static final Tracker tracker = new Tracker();

    /**
     * Every public method goes through here, so a change to the hit format changes all four events
     * at once.
     */
    private static void sendEvent(String category, String action, String account) {
        tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(account).build());
    }

    public static void addLoginEvent(String account) {
        sendEvent("Account", "Login", account);
    }

    public static void addRegisterEvent(String account) {
        sendEvent("Account", "Register", account);
    }

    public static void addAppOpenEvent(String account) {
        sendEvent("App", "Open", account);
    }

    public static void addConnectDeviceEvent(String account) {
        sendEvent("Device", "Connect", account);
    }
}
