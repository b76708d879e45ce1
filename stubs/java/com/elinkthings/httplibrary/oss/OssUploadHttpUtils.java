// Stand-in for the maker's library (com.elinkthings.httplibrary): upload of a local file to the storage host, here the replacement server.
package com.elinkthings.httplibrary.oss;

import android.content.Context;

import com.elinkthings.httplibrary.HttpRequest;

import java.io.FileInputStream;

/**
 * Uploads on its own thread; the listener, when given, hears on that thread.
 */
public class OssUploadHttpUtils {

    /** The storage host that AccountUtils names, on the replacement server's port. */
    private static final String STORAGE = "http://res.scale-vendor.example:8180/";

    public interface OnUploadListener {
        void onSuccess();

        void onFailed();
    }

    public void upAvatarOss(Context context, final String serverKey, final String localPath, final OnUploadListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    byte[] file = HttpRequest.readAll(new FileInputStream(localPath));
                    HttpRequest.send("PUT", STORAGE + serverKey, "application/octet-stream", file);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }.start();
    }
}
