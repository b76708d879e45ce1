// Stand-in for the maker's library (com.elinkthings.httplibrary): report of a scale's MAC check to the replacement server.
package com.elinkthings.httplibrary.device;

import com.elinkthings.httplibrary.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts on its own thread; the listener, when given, hears on that thread.
 */
public class DeviceHttpUtils {

    public interface OnCheckBleListener {
        void onSuccess();

        void onFailed();
    }

    public void postCheckBle(String clientName, String appVersion, String language, String account, String broadWgt,
                             String address, String cor, String binName, String btName, final OnCheckBleListener listener) {
        final Map<String, String> params = new HashMap<>();
        params.put("clientName", clientName);
        params.put("appVersion", appVersion);
        params.put("language", language);
        params.put("account", account);
        params.put("broadWgt", broadWgt);
        params.put("address", address);
        params.put("cor", cor);
        params.put("binName", binName);
        params.put("btName", btName);
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpRequest.post(HttpRequest.SERVER + "api/v2/device/checkBle", params);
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
