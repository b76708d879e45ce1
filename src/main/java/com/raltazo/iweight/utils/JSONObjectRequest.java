/*
 * Volley calls getParams when it builds the body of a request such as a POST. When the answer
 * arrives it calls parseNetworkResponse on a worker thread, then deliverResponse on the main
 * thread with the parsed object. A parse failure goes to the error listener instead.
 */
package com.raltazo.iweight.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request that posts its params as a form and parses the answer as a JSONObject.
 */
public class JSONObjectRequest extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public JSONObjectRequest(int method, String url, Map<String, String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returned as given; Volley form-encodes the map as the body, and a null or empty map
        // sends no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache headers are passed on so that Volley can cache the answer.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // Covers an unknown charset and a body that is not a JSON object, such as a JSON array
            // or an HTML error page.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The listener must not be null; Volley only gets here after a successful parse.
        listener.onResponse(response);
    }
}
