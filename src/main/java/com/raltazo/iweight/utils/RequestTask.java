/*
 * The constructor reads the stored login and builds the form body on the calling thread.
 * doInBackground only sends the body, so starting the task with execute keeps the network work off
 * the UI thread. The body is the URL-encoded query string from Uri.Builder, which matches the
 * Content-Type set on the POST.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Sends the name of the scale that has just connected to the server's Bluetooth info endpoint
 * (the one VolleyConnectServer.postBleData uses), with the app and phone it connected to.
 * The result is the HTTP status, or -1 when the server could not be reached.
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {

    private static final String TAG = "RequestTask";
    private static final String URL = "https://api.scale-service.example:8180/register/weightuser/pushBTInfo";

    private final String body;

    public RequestTask(Context context, String deviceName) {
        // With no stored login, the account is sent as Visitor.
        String email = (String) SPUtils.get(context, StringConstant.SP_Login_ADDRESS, "");
        // getEncodedQuery percent-encodes each value: a scale named "My Scale" becomes
        // btName=My%20Scale.
        body = new Uri.Builder()
                .appendQueryParameter("appName", context.getPackageName())
                .appendQueryParameter("appVersion", AppUtils.getVersionName(context))
                .appendQueryParameter("emailAddress", TextUtils.isEmpty(email) ? "Visitor" : email)
                .appendQueryParameter("phoneType", Build.MANUFACTURER + " " + Build.PRODUCT)
                .appendQueryParameter("phoneVersion", "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT)
                .appendQueryParameter("phoneLanguage", Locale.getDefault().getLanguage())
                .appendQueryParameter("btName", deviceName)
                .build().getEncodedQuery();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(URL).openConnection();
            // Ten seconds each to connect and to read; a timeout throws an IOException, so the
            // task returns -1.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            // getOutputStream below throws without this.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The stream is closed before the status is read, which ends the body.
                out.write(body.getBytes("UTF-8"));
            }
            // Any status, including 4xx and 5xx, is returned as it is; only I/O failures give -1.
            int code = connection.getResponseCode();
            L.i(TAG, "pushBTInfo: " + code);
            return code;
        } catch (IOException e) {
            L.e(TAG, "pushBTInfo: " + e);
            return -1;
        } finally {
            if (connection != null) {
                // Runs on every path, success or failure, to release the connection.
                connection.disconnect();
            }
        }
    }
}
