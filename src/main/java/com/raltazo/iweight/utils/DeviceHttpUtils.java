/*
 * Sends device binding, unbinding, listing and MAC-registration requests to a remote scale service
 * through the application's shared request queue, and mirrors successful replies into the local
 * device store. Each public method builds a parameter map, wraps it in a request with response and
 * error callbacks, and enqueues it, so server results arrive later in those callbacks rather than
 * as return values. Binding, unbinding and listing change UserInfosSQLiteDAO only when the reply
 * carries code 200. uploadDeviceList chains into getBindList so the local list gets refreshed, and
 * chadd classifies a MAC address before handing it to postMac.
 */
package com.raltazo.iweight.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.impl.OnDeleteDeviceListener;
import com.raltazo.iweight.ui.base.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHttpUtils {
    /**
     * Labels log output and is also passed as the tag each time a request is enqueued.
     */
    private static final String TAG = "DeviceUtils";

    //绑定设备
    public static void bindDevice(final CustomDeviceData deviceData, final UserInfosSQLiteDAO dao) {
        L.e(TAG, "bindDevice");

        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", deviceData.getEmailAddress());
        params.put("macAddress", deviceData.getAddress());
        // TextUtils.isEmpty covers both null and "", so the server always receives a remarkName
        // key, at worst an empty one.
        params.put("remarkName", TextUtils.isEmpty(deviceData.getCustomName()) ? "" : deviceData.getCustomName());
        params.put("btName", deviceData.getName());
        params.put("type", "0");
        // The numeric device type is sent as decimal text, e.g. a type of 3 goes out as "3"; type
        // itself is always "0".
        params.put("model", String.valueOf(deviceData.getDeviceType()));

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(
                Request.Method.POST,
                "https://scale-service.example:8180/register/device/bind",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                // Only code 200 touches local state; a reply without a code, any
                                // other code, or a JSON error leaves the stored device as it was
                                // and nothing is reported to the caller.
                                if (code == 200) {
                                    dao.updateDevice(deviceData, true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        });

        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    //解绑设备
    public static void unBindDevice(final CustomDeviceData deviceData, final UserInfosSQLiteDAO dao, final OnDeleteDeviceListener listener) {
        L.e(TAG, "unBindDevice");

        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", deviceData.getEmailAddress());
        params.put("macAddress", deviceData.getAddress());

        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(
                Request.Method.POST,
                "https://scale-service.example:8180/register/device/unBind",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            // The listener gets false for a non-200 code, a JSON error or a
                            // network error, and true only after the row is deleted; a reply with
                            // no code key never calls it at all.
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    // Deleting before notifying means a listener that rereads the
                                    // DAO already finds the device gone.
                                    dao.deleteDevice(deviceData);
                                    listener.onDeleteState(true);
                                } else {
                                    listener.onDeleteState(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDeleteState(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onDeleteState(false);
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        });

        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    //获取绑定设备
    public static void getBindList(String emailAddress, final UserInfosSQLiteDAO dao) {
        L.e(TAG, "getBindList");

        String url = "https://scale-service.example:8180/register/device/bindList?emailAddress=" + Uri.encode(emailAddress);

        // A GET with a null body, built with Volley's own JsonObjectRequest rather than the
        // JSONObjectRequest used by the POST methods here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        L.e(TAG, "jsonObject: " + jsonObject.toString());
                        try {
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                // Both code 200 and a data key are needed; if data is not an
                                // array, getJSONArray throws and the catch below leaves the local
                                // list unchanged.
                                if (code == 200 && jsonObject.has("data")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    L.e(TAG, "jsonArray: " + jsonArray.toString());
                                    List<CustomDeviceData> dataList = DataUtils.getBindList(jsonArray);
                                    L.e(TAG, "dataList: " + dataList.toString());
                                    // DataUtils turns the JSON array into device objects, which
                                    // are then passed to saveDeviceList in one call.
                                    dao.saveDeviceList(dataList);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    //将未同步上传的数据，进行上传
    public static void uploadDeviceList(List<CustomDeviceData> deviceDataList, final UserInfosSQLiteDAO dao, final String emailAddress) {

        // A null or empty list sends no binds and goes straight to the refresh in the else branch.
        if (null != deviceDataList && deviceDataList.size() > 0) {
            for (int i=0; i<deviceDataList.size(); i++) {
                // Captured as final so each callback updates the device it was built for, not
                // whatever the loop holds when the reply arrives.
                final CustomDeviceData deviceData = deviceDataList.get(i);
                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", deviceData.getEmailAddress());
                params.put("macAddress", deviceData.getAddress());
                params.put("remarkName", TextUtils.isEmpty(deviceData.getCustomName()) ? "" : deviceData.getCustomName());
                params.put("btName", deviceData.getName());
                params.put("type", "0");
                params.put("model", String.valueOf(deviceData.getDeviceType()));

                JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(
                        Request.Method.POST,
                        "https://scale-service.example:8180/register/device/bind",
                        params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                try {
                                    if (jsonObject.has("code")) {
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            dao.updateDevice(deviceData, true);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Failures are dropped silently with no logging, and the device is left as it
                    // was.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

                // The refresh is enqueued as soon as the last bind is enqueued, not after any bind
                // reply, so the order in which these requests complete depends on the queue.
                if (i == deviceDataList.size() - 1) {
                    getBindList(emailAddress, dao);
                }
            }
        } else {
            getBindList(emailAddress, dao);
        }
    }

    //新增厂商关系
    public static void addUserCompanyRelation(final String emailAddress, final String packageName, final String did, final String language) {
        final String URL = "https://scale-service.example:8180/register/api/v2/user/addUserCompanyRelation";
        Map<String, String> params = new HashMap<>();
        // This endpoint receives the address under the all-lowercase key "emailaddress", unlike
        // the other requests in this class.
        params.put("emailaddress", emailAddress);
        params.put("packageName", packageName);
        params.put("language", language);
        params.put("did", did);
        L.i(TAG, "addUserCompanyRelation: params " + params + " url" + URL);
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(
                Request.Method.POST,
                URL,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                // On success the did is written to the log handler and the
                                // isAddCompany flag is stored as true; the null error listener
                                // below means a failed request produces no callback here.
                                if (code == 200) {
                                    WriteLogHandler.getInstance().writeLog("新增厂商关系:did=" + did);
                                    SPUtils.put(MyApplication.getInstance(), "isAddCompany", true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * 上传mac，并进行合法性验证
     */
    public static void postMac(String address, String deviceName, boolean isCheck) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", MyApplication.getInstance().getPackageName());
        // The app version is a fixed string, and the email and did fall back to "" and "0" when
        // nothing is stored under their keys.
        params.put("appVersion", "1.3.2");
        params.put("phoneVersion", "Android " + Build.VERSION.RELEASE);
        params.put("phoneType", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("language", MyApplication.getInstance().getResources().getConfiguration().locale.getLanguage());
        params.put("emailAddress", String.valueOf(SPUtils.get(MyApplication.getInstance(),StringConstant.SP_Login_ADDRESS, "")));
        params.put("did", String.valueOf(SPUtils.get(MyApplication.getInstance(), "SP_DID", "0")));
        params.put("macAddress", address);
        // The boolean is sent as "1" or "0", as chadd computed it.
        params.put("isCheck", isCheck ? "1" : "0");
        params.put("btName", deviceName);
        params.put("btVersion", "");
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(
                Request.Method.POST,
                "https://scale-service.example:8180/register/api/fittrack/uploadBluetoothAndGetEncrypt",
                params,
                response -> {
                }, null);

        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * 判断是不是IT设备，并上传mac
     * @param address mac 地址
     * @param deviceName 设备名称
     * @return 总是 true
     */
    public static boolean chadd(String address, String deviceName) {
        // Uppercasing makes the prefix test ignore letter case, so "03:b3:ec:..." matches as well.
        String sw = address.toUpperCase();
        boolean isITMac = sw.startsWith("03:B3:EC");

        boolean isCheck = false;
        String[] addressArray = address.split(":");
        // With fewer than four parts the flag is forced false; reading addressArray[3] below then
        // throws, the catch swallows it, and isCheck stays false.
        if (addressArray.length < 4) {
            isITMac = false;
        }

        try {
            String substring4 = addressArray[3];
            // The fourth octet is read as hex, e.g. "9A" gives 154, which lies in 0x96..0xa1
            // (150..161), so isCheck takes the prefix result; "A2" gives 162 and leaves isCheck
            // false.
            int sw4 = Integer.parseInt(substring4, 16);
            Log.i(TAG, "checkAddress: s " + sw4);
            if (sw4 >= 0x96 && sw4 <= 0xa1) {
                isCheck = isITMac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The MAC is uploaded whatever the checks found, and the method returns true on every path
        // that gets this far; a null address instead throws at toUpperCase.
        postMac(address, deviceName, isCheck);
        return true;
    }
}
