/*
 * Process-wide setup and shared services. At start it stores itself as the static instance, hands
 * a database helper to DatabaseManager and initialises WorkManager with the configuration below.
 * It also counts started activities to report foreground and background changes to a single
 * listener. Volley's queue is created on the first request and reused, and every request is
 * tagged, by default with this class's tag.
 */
package com.raltazo.iweight.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.db.UserInfosSQLiteOpenHelper;
import com.raltazo.iweight.impl.OnAppStatusListener;

/**
 * The application: sets up the shared database, holds Volley's request queue, tells its listener
 * when the app goes to the background (no activity started) and back, and configures and starts
 * WorkManager (the library's startup provider is not merged).
 */
public class MyApplication extends Application implements Configuration.Provider {

    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate, so it is null until Application.onCreate has run.
     */
    private static MyApplication instance;

    private RequestQueue requestQueue;
    private OnAppStatusListener onAppStatusListener;
    /**
     * The number of activities between onStart and onStop, where 0 means none is visible; only the
     * lifecycle callbacks below change it.
     */
    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseManager.initializeInstance(new UserInfosSQLiteOpenHelper(this));
        // initialised at start, as the library's startup provider would, so that the no-argument
        // WorkManager.getInstance() of alarm/AddAlarmWork finds it
        WorkManager.getInstance(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: only the step from 0 to 1, such as the first screen starting or
                // the app returning from the background, reports true. A second activity starting
                // while one is visible (1 to 2) reports nothing.
                if (startedActivities++ == 0 && onAppStatusListener != null) {
                    onAppStatusListener.OnAppStatus(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: only the drop to 0 reports false. When moving between screens the
                // new one starts before the old one stops, so the count stays above 0 and no
                // background event is sent.
                if (--startedActivities == 0 && onAppStatusListener != null) {
                    onAppStatusListener.OnAppStatus(false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Only one listener is kept, and a new one replaces the old. The count runs whether or not a
     * listener is set, so a listener set later still gets the next transition right.
     */
    public void setOnAppStatusListener(OnAppStatusListener listener) {
        onAppStatusListener = listener;
    }

    /**
     * Built lazily on first use with the application context, so the queue does not hold on to an
     * activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Requests sharing a tag can be cancelled together through the queue's cancelAll.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, TAG);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Names the package's own process as WorkManager's default process.
        return new Configuration.Builder()
                .setDefaultProcessName(getPackageName())
                .build();
    }
}
