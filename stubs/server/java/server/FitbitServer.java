// Stand-in for the Fitbit Web API calls that utils/fitbit/FitbitUtils makes: the OAuth 2 authorisation-code flow (authorize, token, introspect, revoke) and the body weight and fat logs, over HTTPS on port 443 for www.fitbit.com and api.fitbit.com (stubs/hosts), with the key that the build makes (target/server.p12, also the test JVM's trust store).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user at the authorisation page always consents: a GET of the authorisation URL answers with
 * the redirect to the app, carrying a new code. Each code gives one token; a token logs weights
 * until it expires ({@link #expireTokens()}) or is revoked. Tests start it with {@link #start()}.
 */
public class FitbitServer implements AutoCloseable {

    public static final int PORT = 443;
    private static final long EXPIRES_IN = 28800;
    private static final String RUNNING = "iweight.fitbit";
    private static FitbitServer server;

    private static class Token {
        final String client;
        long expires;
        boolean revoked;

        Token(String client, long expires) {
            this.client = client;
            this.expires = expires;
        }
    }

    private final HttpsServer https;
    private final SecureRandom random = new SecureRandom();
    /** code -> {client id, redirect uri} */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    private long lastLogId;
    private int handled;

    /**
     * Starts the server once per JVM (each Robolectric sandbox loads its own copy of this class, so
     * it is kept JVM-wide) and forgets every code, token and log.
     */
    public static synchronized FitbitServer start() throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (running != server || server == null) {
            if (running instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) running).close();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            server = new FitbitServer();
            System.getProperties().put(RUNNING, server);
        }
        server.reset();
        return server;
    }

    private FitbitServer() throws IOException {
        https = BackendServer.https(InetAddress.getLoopbackAddress(), PORT, this::handle);
    }

    @Override
    public void close() {
        https.stop(0);
    }

    public synchronized void reset() {
        handled = 0;
        codes.clear();
        tokens.clear();
        logs.clear();
    }

    /** Every token issued so far has expired. */
    public synchronized void expireTokens() {
        for (Token token : tokens.values()) {
            token.expires = 0;
        }
    }

    /** How many requests have been answered since the reset. */
    public synchronized int handled() {
        return handled;
    }

    /** The logs kept of one kind ("weight" or "fat"): the parameters of each, oldest first. */
    public synchronized List<Map<String, String>> logs(String kind) {
        List<Map<String, String>> list = logs.get(kind);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        BackendServer.parseForm(exchange.getRequestURI().getRawQuery(), params);
        BackendServer.parseForm(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        String body;
        synchronized (this) {
            try {
                Object reply = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), params,
                        auth == null ? "" : auth);
                if (reply instanceof Object[]) {
                    status = (Integer) ((Object[]) reply)[0];
                    reply = ((Object[]) reply)[1];
                }
                if (status == 302) {
                    exchange.getResponseHeaders().set("Location", reply.toString());
                    reply = "";
                }
                body = reply.toString();
            } catch (JSONException | RuntimeException e) {
                status = 400;
                body = "";
            }
            handled++;
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A reply with status 200, or {status, reply}; a 302's reply is its Location. */
    private Object route(String request, Map<String, String> p, String auth)
            throws JSONException, IOException {
        switch (request) {
            case "GET /oauth2/authorize":
                if (!"code".equals(p.get("response_type")) || BackendServer.isEmpty(p.get("client_id")) || BackendServer.isEmpty(p.get("redirect_uri"))) {
                    return error(400, "invalid_request");
                }
                String code = newSecret();
                codes.put(code, new String[]{p.get("client_id"), p.get("redirect_uri")});
                String redirect = p.get("redirect_uri");
                return new Object[]{302, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                        + (p.containsKey("state") ? "&state=" + URLEncoder.encode(p.get("state"), "UTF-8") : "")};
            case "POST /oauth2/token":
                String client = client(auth);
                if (client == null) {
                    return error(401, "invalid_client");
                }
                String[] issued = codes.remove(String.valueOf(p.get("code")));
                if (!"authorization_code".equals(p.get("grant_type")) || issued == null
                        || !issued[0].equals(client) || !issued[1].equals(p.get("redirect_uri"))) {
                    return error(400, "invalid_grant");
                }
                String access = newSecret();
                tokens.put(access, new Token(client, System.currentTimeMillis() + EXPIRES_IN * 1000));
                return new JSONObject().put("access_token", access).put("expires_in", EXPIRES_IN)
                        .put("refresh_token", newSecret()).put("scope", "weight").put("token_type", "Bearer")
                        .put("user_id", "USER01");
            case "POST /oauth2/revoke":
                client = client(auth);
                if (client == null) {
                    return error(401, "invalid_client");
                }
                Token revoked = tokens.get(String.valueOf(p.get("token")));
                if (revoked != null && revoked.client.equals(client)) {
                    revoked.revoked = true;
                }
                return "";
            case "POST /1.1/oauth2/introspect":
                Object refused = refusal(auth);
                if (refused != null) {
                    return refused;
                }
                Token token = tokens.get(String.valueOf(p.get("token")));
                boolean active = token != null && !token.revoked && token.expires > System.currentTimeMillis();
                JSONObject state = new JSONObject().put("active", active);
                return active ? state.put("client_id", token.client).put("exp", token.expires).put("scope", "{WEIGHT=READ_WRITE}")
                        : state;
            case "POST /1/user/-/body/log/weight.json":
                return log(auth, "weight", p);
            case "POST /1/user/-/body/log/fat.json":
                return log(auth, "fat", p);
            default:
                return error(404, "not_found");
        }
    }

    private Object log(String auth, String kind, Map<String, String> p) throws JSONException {
        Object refused = refusal(auth);
        if (refused != null) {
            return refused;
        }
        if (!String.valueOf(p.get("date")).matches("\\d{4}-\\d\\d-\\d\\d") || !(Double.parseDouble(p.get(kind)) > 0)) {
            return error(400, "validation");
        }
        Map<String, String> entry = new HashMap<>(p);
        entry.put("logId", String.valueOf(++lastLogId));
        List<Map<String, String>> list = logs.get(kind);
        if (list == null) {
            logs.put(kind, list = new ArrayList<>());
        }
        list.add(entry);
        return new Object[]{201, new JSONObject().put(kind + "Log", new JSONObject(entry))};
    }

    /** The 401 of a bearer token that is unknown, revoked or expired; null for a valid one. */
    private Object refusal(String auth) throws JSONException {
        Token token = auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (token == null || token.revoked) {
            return error(401, "invalid_token");
        }
        return token.expires > System.currentTimeMillis() ? null : error(401, "expired_token");
    }

    /** The client id of a Basic authorisation (id:secret), or null. */
    private static String client(String auth) {
        if (!auth.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon > 0 && colon < pair.length() - 1 ? pair.substring(0, colon) : null;
    }

    private static Object[] error(int status, String type) throws JSONException {
        return new Object[]{status, new JSONObject().put("success", false).put("errors",
                new org.json.JSONArray().put(new JSONObject().put("errorType", type)))};
    }

    private String newSecret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
