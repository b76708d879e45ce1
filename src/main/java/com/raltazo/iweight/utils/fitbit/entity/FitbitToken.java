/*
 * Wraps the JSON body of a token response into final fields. Only the access token has a getter,
 * and toString prints all six values. The object is built once from the response and never
 * changed.
 */
package com.raltazo.iweight.utils.fitbit.entity;

import org.json.JSONObject;

/**
 * The answer of Fitbit's token endpoint to an authorisation code.
 */
public class FitbitToken {

    /**
     * The field names keep the spelling of the JSON keys they are read from.
     */
    private final String access_token;
    private final long expires_in;
    private final String refresh_token;
    private final String scope;
    private final String token_type;
    private final String user_id;

    /**
     * The opt getters return a default instead of throwing when a key is missing, so a partial or
     * error response still builds an object rather than failing here.
     */
    public FitbitToken(JSONObject json) {
        access_token = json.optString("access_token");
        expires_in = json.optLong("expires_in");
        refresh_token = json.optString("refresh_token");
        scope = json.optString("scope");
        token_type = json.optString("token_type");
        user_id = json.optString("user_id");
    }

    public String getAccess_token() {
        return access_token;
    }

    @Override
    public String toString() {
        return "FitbitToken{access_token='" + access_token + "', expires_in=" + expires_in
                + ", refresh_token='" + refresh_token + "', scope='" + scope + "', token_type='"
                + token_type + "', user_id='" + user_id + "'}";
    }
}
