// Stand-in for Google Analytics' tracker (play-services-analytics, not served): hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
    }
}
