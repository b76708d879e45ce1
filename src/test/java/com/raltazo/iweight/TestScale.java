package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The scale service under Robolectric: {@link #start()} creates WBYService and registers it, so the
 * screens' bindService reaches it; {@link #connectedScale} places a scale and connects to it.
 */
public final class TestScale {

    private TestScale() {
    }

    public static WBYService start() {
        Application app = RuntimeEnvironment.getApplication();
        WBYService service = Robolectric.setupService(WBYService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class),
                service.onBind(null));
        return service;
    }

    public static WBYService.WBYBinder binder(WBYService service) {
        return (WBYService.WBYBinder) service.onBind(null);
    }

    /** A connectable scale (type 2, did 0) placed and connected, with the callbacks delivered. */
    public static WBYService.Scale connectedScale(WBYService service, String address) {
        WBYService.Scale scale = service.placeScale(address, "Scale", 2, 0);
        binder(service).connect(address);
        idle();
        return scale;
    }

    /** The setting statuses that the scale reports from now on, oldest first. */
    public static List<Integer> statuses(WBYService service) {
        List<Integer> statuses = new ArrayList<>();
        binder(service).addListener((WBYService.ScaleListener) Proxy.newProxyInstance(TestScale.class.getClassLoader(),
                new Class<?>[]{WBYService.ScaleListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onGetSettingStatus")) {
                        statuses.add((Integer) args[0]);
                    }
                    return null;
                }));
        return statuses;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
