/*
 * Sends the app's account, user, record-deletion, Bluetooth-info, feedback, password-reset and
 * activity requests to one remote service over HTTPS using Volley. Each request method builds one
 * POST request, takes its form fields from an overridden getParams or a prebuilt map, and adds it
 * to the shared request queue held by MyApplication. Every method returns at once, and results
 * arrive later on Volley's callbacks. Response bodies become ResultType codes, booleans or integer
 * codes passed to the caller's listener. uploadUsers and active only log what comes back.
 * postBleData alone keeps state between calls, a fingerprint in shared preferences that suppresses
 * repeat uploads.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raltazo.iweight.entity.BleInfo;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteDataListener;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.MyApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络类
 */
public class VolleyConnectServer {

    private static final String TAG = "VolleyConnectServer";

    /**
     * 反馈结果返回接口
     */
    public interface OnFeedBackListener {
        /**
         * Called with true when the server answered and false on any Volley error; the response
         * body is not inspected.
         */
        void onFeedBack(boolean success);
    }

    /**
     * Source-only annotation that serves as a namespace for the int status codes passed as the
     * third argument of OnRegisterAndLoginListener callbacks; the constants are implicitly public
     * static final and are not kept in class files as annotation data.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        /**
         * 请求超时
         */
        int TYPE_TIME_OUT = 0;
        /**
         * 请求错误
         */
        int TYPE_ERROR = 1;
        /**
         * 成功
         */
        int TYPE_SUCCESS = 2;
        /**
         * 未注册
         */
        int TYPE_NOT_REG = 3;
        /**
         * 已被注册
         */
        int TYPE_REGISTERED = 4;
        /**
         * 密码错误
         */
        int TYPE_PWD_ERROR = 5;
    }

    /**
     * 注册
     * @param emailAddress 账号
     * @param password 密码
     * @param listener 监听
     */
    public static void register(final String emailAddress, final String password, final OnRegisterAndLoginListener listener) {
        L.e(TAG, "register");
        String url = "https://api.scale-service.example:8180/register/userinfo/register";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // Volley delivers this on the main thread. The plain-text body is read as an
                // integer: 1 maps to TYPE_SUCCESS and any other number, for example 0, maps to
                // TYPE_REGISTERED; an empty body maps to TYPE_ERROR.
                if (!TextUtils.isEmpty(response)) {
                    int result = Integer.parseInt(response);
                    if (result == 1) {
                        listener.onRegister(emailAddress, password, ResultType.TYPE_SUCCESS);
                    } else {
                        listener.onRegister(emailAddress, password, ResultType.TYPE_REGISTERED);
                    }
                } else {
                    listener.onRegister(emailAddress, password, ResultType.TYPE_ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "error = " + error);
                // Every Volley failure, a timeout included, is reported as TYPE_ERROR here, not as
                // TYPE_TIME_OUT.
                listener.onRegister(emailAddress, password, ResultType.TYPE_ERROR);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", emailAddress);
                params.put("passWord", password);
                return params;
            }
        };
        // The call returns immediately, and the listener is invoked later when the queue delivers
        // the result.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 第三方登陆
     * @param emailAddress 账号
     * @param listener 监听
     */
    public static void loginByThird(final String emailAddress, final OnRegisterAndLoginListener listener) {
        L.e(TAG, "loginByThird");
        String url = "https://api.scale-service.example:8180/register/userinfo/thirdLogin";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // Any successful HTTP response counts as a login whatever its body holds, and the
                // callback gets an empty string in the password slot.
                listener.onLogin(emailAddress, "", ResultType.TYPE_SUCCESS);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "error = " + error);
                listener.onLogin(emailAddress, "", ResultType.TYPE_ERROR);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", emailAddress);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 登陆(非第三方)
     * @param emailAddress 账号
     * @param password 密码
     * @param listener 监听
     */
    public static void login(final String emailAddress, final String password, final OnRegisterAndLoginListener listener) {
        L.e(TAG, "login");
        String url = "https://api.scale-service.example:8180/register/userinfo/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                L.e(TAG, "s = " + result);
                // The body is matched exactly: notreg gives TYPE_NOT_REG, success gives
                // TYPE_SUCCESS, failed gives TYPE_PWD_ERROR; any other text, or an empty body,
                // gives TYPE_ERROR.
                if (!TextUtils.isEmpty(result)) {
                    if (TextUtils.equals(result, "notreg")) {
                        listener.onLogin(emailAddress, password, ResultType.TYPE_NOT_REG);
                    } else if (TextUtils.equals(result, "success")) {
                        listener.onLogin(emailAddress, password, ResultType.TYPE_SUCCESS);
                    } else if (TextUtils.equals(result, "failed")) {
                        listener.onLogin(emailAddress, password, ResultType.TYPE_PWD_ERROR);
                    } else {
                        listener.onLogin(emailAddress, password, ResultType.TYPE_ERROR);
                    }
                } else {
                    listener.onLogin(emailAddress, password, ResultType.TYPE_ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError = " + volleyError.toString());
                listener.onLogin(emailAddress, password, ResultType.TYPE_ERROR);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // This endpoint takes the lower-case keys emailaddress and password, unlike the
                // keys that register sends.
                map.put("emailaddress", emailAddress);
                map.put("password", password);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 上传用户
     * @param users 用户集合
     * @param emailAddress 账号
     */
    public static void uploadUsers(final List<UserInfo> users,
                                   final String emailAddress) {
        L.e(TAG, "uploadUsers");
        String url = "https://api.scale-service.example:8180/register/weightuser/getWeiUserList";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // The reply is parsed into users for this account and only logged; no callback
                // reaches the caller, and errors are only logged as well.
                List<UserInfo> infos = DataUtils.getUserList(response, emailAddress);
                L.e(infos.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "volleyError: " + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                // The whole user list is serialized into one string field when Volley builds the
                // body, not when uploadUsers is called.
                map.put("list", DataUtils.getUserListStr(users));
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 单条数据删除
     * @param emailaddress 用户邮箱
     * @param username 用户名
     * @param date 日期
     * @param time 时间
     * @param listener 监听
     * @param position 数据item的position
     */
    public static void deleteSingleData(final String emailaddress, final String username,
                                        final String date, final String time,
                                        final OnDeleteDataListener listener,
                                        final int position) {
        L.e(TAG, "deleteSingleData");
        String url = "https://api.scale-service.example:8180/register/weightdata/deleteSingleData";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // Both success and none count as deleted, so a record the server no longer has is
                // still reported as deleted. On success the caller's position is echoed back, and
                // any other body or a Volley error passes false with -1.
                if (TextUtils.equals(response, "success")
                        || TextUtils.equals(response, "none")) {
                    L.e(TAG, "删除成功");
                    listener.onDeleteState(true, position);
                } else {
                    listener.onDeleteState(false, -1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "删除失败 error = " + error);
                listener.onDeleteState(false, -1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The record is identified only by these four fields, which are sent as given.
                map.put("emailaddress", emailaddress);
                map.put("username", username);
                map.put("date", date);
                map.put("time", time);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 上传蓝牙信息
     * @param context Context
     * @param email 用户邮箱
     * @param info 蓝牙信息
     */
    public static void postBleData(final Context context, final String email, final BleInfo info) {
        L.e(TAG, "postBleData");
        String url = "https://api.scale-service.example:8180/register/weightuser/pushBTInfo";
        // A null info yields an empty address, and an empty or null email is treated as Visitor,
        // matching what getParams sends.
        String macAddress = info == null ? "" : info.getAddress();
        String emailAddress = TextUtils.isEmpty(email) ? "Visitor" : email;
        String version = AppUtils.getVersionName(context);
        String savedBleInfo = (String)SPUtils.get(context, StringConstant.SP_BLE_INFO, "");
        // Fingerprint for deduplication: address AA:BB, no email and version 1.2 give
        // AA:BBVisitor1.2. Other fields such as phone type, language or isCheck do not affect it,
        // so a change only there is not resent.
        String lastData = macAddress + emailAddress + version;
        // 与上次上传的信息相同则不再上传
        if (savedBleInfo.equals(lastData)) {
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // The fingerprint is saved only after a successful response, so a failed upload is
                // tried again on the next call.
                SPUtils.put(context, StringConstant.SP_BLE_INFO, lastData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "error = " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Values are rebuilt at send time rather than taken from macAddress and
                // emailAddress, using the same null and empty rules, so they match the
                // fingerprint.
                Map<String, String> map = new HashMap<>();
                map.put("appName", context.getPackageName());
                map.put("appVersion", AppUtils.getVersionName(context));
                map.put("emailAddress", TextUtils.isEmpty(email) ? "Visitor" : email);
                // phoneType here combines MANUFACTURER with PRODUCT, whereas feedBack combines it
                // with MODEL.
                map.put("phoneType", Build.MANUFACTURER + " " + Build.PRODUCT);
                map.put("phoneVersion", "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);
                map.put("phoneLanguage", Locale.getDefault().getLanguage());
                map.put("btMacAddress", info == null ? "" : info.getAddress());
                map.put("btVersion", info == null ? "" : info.getVersion());
                map.put("btName", info == null ? "" : info.getName());
                map.put("isCheck", info == null ? "" : (info.getIsCheck() + ""));
                Set<Map.Entry<String, String>> entries = map.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    L.e(TAG, "key: " + entry.getKey() + "; value: " + entry.getValue());
                }
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Overload that sends no type field.
     */
    public static void feedBack(final Context context, String emailaddress, String content, String logPath,
                                final OnFeedBackListener listener) {
        feedBack(context, emailaddress, content, logPath, null, listener);
    }

    /**
     * Posts user feedback with app and device details. The listener may be null, and success means
     * only that the server replied without a Volley error.
     */
    public static void feedBack(final Context context, String emailaddress, String content, String logPath,
                                String type, final OnFeedBackListener listener) {
        String url = "https://api.scale-service.example:8180/register/api/v2/user/feedback";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.i(TAG, "feedBack onResponse: " + response);
                if (listener != null) {
                    listener.onFeedBack(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onFeedBack(false);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailaddress);
                map.put("content", content);
                map.put("appVersion", AppUtils.getVersionName(context));
                map.put("systemVersion", "Android " + Build.VERSION.RELEASE);
                map.put("phoneType", Build.MANUFACTURER + " " + Build.MODEL);
                map.put("packageName", context.getPackageName());
                // type and logPath are optional and left out of the form when null or empty.
                if (type != null && !TextUtils.isEmpty(type)) {
                    map.put("type", type);
                }
                if (logPath != null && !TextUtils.isEmpty(logPath)) {
                    map.put("logPath", logPath);
                }
                // The stored device id defaults to "0", so when none has been saved the did field
                // is still sent, with the value 0.
                String did = (String)SPUtils.get(context, "SP_DID", "0");
                if (did != null && !TextUtils.isEmpty(did)) {
                    map.put("did", did);
                }
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 删除用户
     * @param emailaddress 邮箱
     * @param username 名称
     * @param push_user_id 推送id
     * @param listener 监听
     */
    public static void deleteUser(final String emailaddress, final String username,
                                  final String push_user_id,
                                  final OnDeleteUserListener listener) {
        L.e(TAG, "deleteUser");
        String url = "https://api.scale-service.example:8180/register/weightuser/deleteInfo/";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.e(TAG, "response: " + response);
                // Follows the same rule as deleteSingleData: success or none means deleted, and
                // any other body or a Volley error reports false.
                if (TextUtils.equals(response, "success")
                        || TextUtils.equals(response, "none")) {
                    listener.onDeleteState(true);
                } else {
                    listener.onDeleteState(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "删除失败 error = " + error);
                listener.onDeleteState(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", username);
                map.put("emailaddress", emailaddress);
                map.put("push_user_id", push_user_id);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 发送重置密码验证码
     * @param emailaddress 邮箱
     * @param listener 请求的回调接口
     */
    public static void getRestPwdVerifyCode(final String emailaddress, final OnRequestListener listener) {
        // The parameters are built up front and handed to JSONObjectRequest, instead of being
        // supplied through an overridden getParams.
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", emailaddress);
        String url = "https://api.scale-service.example:8180/register/api/v2/user/sendEmailByForgetPassword";
        JSONObjectRequest request = new JSONObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "getRestPwdVerifyCode: response " + response.toString());
                        try {
                            // The server's numeric code goes to the caller unchanged for it to
                            // interpret. A reply without code, or whose code cannot be read as an
                            // int (getInt throws JSONException), is reported through
                            // onRequestError.
                            if (response.has("code")) {
                                listener.onRequestSuccess(response.getInt("code"));
                            } else {
                                listener.onRequestError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onRequestError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures also go to onRequestError, so the caller cannot tell them
                // apart from a malformed reply.
                listener.onRequestError();
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 重置密码
     * @param emailaddress 邮箱
     * @param code 验证码
     * @param password 密码
     * @param listener 请求的回调接口
     */
    public static void restPwd(final String emailaddress, final String code,
                               final String password, final OnRequestListener listener) {
        // Sends the email, the verification code and the new password; the reply is handled
        // exactly as in getRestPwdVerifyCode.
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", emailaddress);
        params.put("code", code);
        params.put("password", password);
        String url = "https://api.scale-service.example:8180/register/api/v2/user/resetPassword";
        JSONObjectRequest request = new JSONObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "restPwd: response " + response.toString());
                        try {
                            if (response.has("code")) {
                                listener.onRequestSuccess(response.getInt("code"));
                            } else {
                                listener.onRequestError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onRequestError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onRequestError();
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 活跃网络接口
     * @param context Context
     * @param email 邮箱
     * @param did 设备id
     */
    public static void active(final Context context, final String email, final String did) {
        // Without a context no package name can be read, so nothing is sent.
        if (context == null) {
            return;
        }
        String url = "https://api.scale-service.example:8180/register/api/v2/user/active";
        // Read once at call time, so getParams does not need the context.
        final String packageName = context.getPackageName();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        L.i(TAG, "活跃接口:" + response);
                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored; nothing is reported back for this request.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emailaddress", email);
                params.put("packageName", packageName);
                // did is added only when non-empty, while email is sent as given.
                if (!TextUtils.isEmpty(did)) {
                    params.put("did", did);
                }
                L.i(TAG, "active params " + params);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

}
