package com.raltazo.iweight.utils.fitbit;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fitbit Web API: the OAuth 2 authorisation-code flow (the browser returns to REDIRECT_URI, which
 * MainActivity receives in onNewIntent), the token's state, its revoke, and the body weight and fat
 * logs of each saved measurement. The authorisation is kept in the app's settings as a FitbitInfo.
 */
public class FitbitUtils {

    private static final String TAG = "FitbitUtils";

    /**
     * The app's registration with Fitbit: placeholders, to be replaced with the app's own.
     */
    private static final String CLIENT_ID = "FITBIT_CLIENT_ID";
    private static final String CLIENT_SECRET = "FITBIT_CLIENT_SECRET";
    public static final String REDIRECT_URI = "iweight://fitbit";

    private static final String AUTH_URL = "https://www.fitbit.com/oauth2/authorize";
    private static final String API_URL = "https://api.fitbit.com";
    private static final String SP_FITBIT_INFO = "FITBIT_INFO";

    /**
     * The page where the user lets the app log weights; Fitbit then opens REDIRECT_URI with a code.
     */
    public static String getAuthUrl() {
        return Uri.parse(AUTH_URL).buildUpon()
                  .appendQueryParameter("response_type", "code")
                  .appendQueryParameter("client_id", CLIENT_ID)
                  .appendQueryParameter("redirect_uri", REDIRECT_URI)
                  .appendQueryParameter("scope", "weight")
                  .build().toString();
    }

    /**
     * Exchanges the code of the redirect for a token: onGetToken. A refused code is only logged.
     */
    public static void getToken(String code, final FitbitListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", CLIENT_ID);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", REDIRECT_URI);
        params.put("code", code);
        post("/oauth2/token", basic(), params, response -> {
            try {
                listener.onGetToken(new FitbitToken(new JSONObject(response)));
            } catch (JSONException e) {
                L.e(TAG, "token: " + e);
            }
        });
    }

    /**
     * Asks Fitbit whether the saved token is still valid: onTokenExpired when it is not. A failed
     * request (no network) leaves it as it is.
     */
    public static void retrieveTokenState(FitbitInfo info, final FitbitListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", info.getAccess_token());
        post("/1.1/oauth2/introspect", bearer(info), params, response -> {
            try {
                if (!new JSONObject(response).optBoolean("active")) {
                    listener.onTokenExpired();
                }
            } catch (JSONException e) {
                L.e(TAG, "introspect: " + e);
            }
        }, error -> {
            if (isUnauthorized(error)) {
                listener.onTokenExpired();
            }
        });
    }

    public static void revokeToken(String accessToken, final FitbitListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", accessToken);
        post("/oauth2/revoke", basic(), params, response -> listener.onRevokeToken(true),
                error -> listener.onRevokeToken(false));
    }

    /**
     * Logs a measurement: the weight in kg, and the body fat in % when there is one.
     */
    public static void logData(float weight, float fat, FitbitInfo info) {
        Date now = new Date();
        Map<String, String> params = new HashMap<>();
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        params.put("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
        Map<String, String> fatParams = new HashMap<>(params);
        params.put("weight", String.valueOf(weight));
        post("/1/user/-/body/log/weight.json", bearer(info), params, response -> L.i(TAG, response));
        if (fat > 0) {
            fatParams.put("fat", String.valueOf(fat));
            post("/1/user/-/body/log/fat.json", bearer(info), fatParams, response -> L.i(TAG, response));
        }
    }

    public static FitbitInfo token2Info(FitbitToken token, String userName) {
        FitbitInfo info = new FitbitInfo();
        info.setAccess_token(token.getAccess_token());
        info.setUserName(userName);
        return info;
    }

    /**
     * True when Fitbit is NOT authorised: no saved info, or no token in it.
     */
    public static boolean isToken(FitbitInfo info) {
        return info == null || TextUtils.isEmpty(info.getAccess_token());
    }

    public static FitbitInfo getFitbitInfo() {
        String saved = (String) SPUtils.get(MyApplication.getInstance(), SP_FITBIT_INFO, "");
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            FitbitInfo info = new FitbitInfo();
            info.setUserName(json.optString("userName", null));
            info.setAccess_token(json.optString("access_token", null));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveFitbitInfo(FitbitInfo info) {
        try {
            JSONObject json = new JSONObject().put("userName", info.getUserName())
                                              .put("access_token", info.getAccess_token());
            SPUtils.put(MyApplication.getInstance(), SP_FITBIT_INFO, json.toString());
        } catch (JSONException e) {
            L.e(TAG, "save: " + e);
        }
    }

    public static void clearFitbitToken() {
        SPUtils.put(MyApplication.getInstance(), SP_FITBIT_INFO, "");
    }

    private static String basic() {
        return "Basic " + Base64.encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(), Base64.NO_WRAP);
    }

    private static String bearer(FitbitInfo info) {
        return "Bearer " + info.getAccess_token();
    }

    private static boolean isUnauthorized(VolleyError error) {
        return error.networkResponse != null && error.networkResponse.statusCode == 401;
    }

    private static void post(String path, String authorization, Map<String, String> params,
                             Response.Listener<String> listener) {
        post(path, authorization, params, listener, error -> L.e(TAG, path + ": " + error));
    }

    private static void post(String path, final String authorization, final Map<String, String> params,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, API_URL + path, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authorization);
                return headers;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
