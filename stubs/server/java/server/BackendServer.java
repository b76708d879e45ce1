// Stand-in for the app's own backend and its maker's library server: every /register/... call of the code, and the files (log uploads) of its storage host, in memory; the app's own hosts over HTTPS.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One port serves every host name of the code (stubs/hosts maps them to this machine). The API
 * paths are the same on every host and are dispatched on the path alone; other paths are files,
 * kept per host name.
 */
public class BackendServer implements AutoCloseable {

    public static final int PORT = 8180;

    /** A user as both user-list parsers read it (MatchTools.parseUsersJsonData, DataUtils.getUserList). */
    private static final String USER_DEFAULTS = "{sex:0,role:0,userRoleChange:'',remark:'',birthday:'',photo:'',"
            + "height:0,weight:0,target:0,weightUnit:0,tmpUnit:0,updated_time:''}";
    private static final List<String> RECORD_NUMBERS = Arrays.asList("weight", "bmi", "height", "bfr", "sfr",
            "uvi", "rom", "bmr", "bm", "vwc", "bodyage", "pp", "adc");
    private static final List<String> RECORD_INTS = Arrays.asList("height", "uvi", "bodyage", "adc");

    private static class Account {
        final long id;
        String password;
        boolean logWanted;
        final Map<String, JSONObject> users = new LinkedHashMap<>();
        final List<JSONObject> records = new ArrayList<>();
        final Map<String, JSONObject> devices = new LinkedHashMap<>();

        Account(long id, String password) {
            this.id = id;
            this.password = password;
        }
    }

    private final HttpServer http;
    private final HttpServer http80;
    private final HttpServer https;
    private final HttpServer https443;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> mailedCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Account> logUploads = new HashMap<>();
    private long lastAccountId;
    private long lastToken;

    public BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        // The pushed messages' URLs (StringConstant) have no port
        http80 = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        http80.createContext("/", this::handle);
        http80.start();
        // The app's own API hosts and legal.example are this machine's second loopback address
        // (stubs/hosts), where the code reaches them over HTTPS
        InetAddress secure = InetAddress.getByAddress(new byte[]{127, 0, 0, 2});
        https = https(secure, PORT, this::handle);
        https443 = https(secure, 443, this::handle);
        PushedMessages.put(files);
        LegalPages.put(files);
    }

    @Override
    public void close() {
        http.stop(0);
        http80.stop(0);
        https.stop(0);
        https443.stop(0);
    }

    /** Forgets every account, request and file. */
    public synchronized void reset() {
        accounts.clear();
        mailedCodes.clear();
        requests.clear();
        files.clear();
        PushedMessages.put(files);
        LegalPages.put(files);
        logUploads.clear();
    }

    /** The password-reset code last mailed to this address (there is no mail here), or null. */
    public synchronized String mailedCode(String email) {
        return mailedCodes.get(email);
    }

    /** The parameters of every request that reached this path, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** Support asks this account for its log: the next log check answers "upload". */
    public synchronized void requestLog(String email) {
        accounts.get(email).logWanted = true;
    }

    /** A file uploaded to host + path, e.g. "res.scale-vendor.example/AppLogs/...", or null. */
    public synchronized byte[] file(String hostAndPath) {
        return files.get(hostAndPath);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Object reply;
        synchronized (this) {
            List<Map<String, String>> list = requests.get(path);
            if (list == null) {
                requests.put(path, list = new ArrayList<>());
            }
            list.add(params);
            try {
                reply = route(exchange.getRequestMethod(), host, path, params, body);
            } catch (JSONException | RuntimeException e) {
                reply = 400;
            }
        }
        int status = reply instanceof Integer ? (Integer) reply : 200;
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : reply instanceof Integer ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof String ? "text/plain; charset=UTF-8"
                : reply instanceof byte[] ? (path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream")
                : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * A String is a text reply, a JSONObject or JSONArray a JSON reply, an Integer an empty reply
     * with that status, a byte[] a file.
     */
    private Object route(String method, String host, String path, Map<String, String> p, byte[] body)
            throws JSONException {
        String email = p.containsKey("emailaddress") ? p.get("emailaddress") : p.get("emailAddress");
        Account account = email == null ? null : accounts.get(email);
        switch (path) {
            // Accounts (ConnectServer, VolleyConnectServer)
            case "/register/userinfo/register":
                if (isEmpty(email) || isEmpty(p.get("passWord"))) {
                    return 400;
                }
                if (account != null) {
                    return "0";
                }
                accounts.put(email, new Account(++lastAccountId, p.get("passWord")));
                return "1";
            case "/register/userinfo/thirdLogin":
                if (isEmpty(email)) {
                    return 400;
                }
                if (account == null) {
                    accounts.put(email, new Account(++lastAccountId, null));
                }
                return "success";
            case "/register/userinfo/login":
                if (account == null) {
                    return "notreg";
                }
                return account.password != null && account.password.equals(p.get("password")) ? "success" : "failed";
            case "/register/userinfo/modify":
                return mailCode(email) ? "success" : "notreg";
            case "/register/api/v2/user/sendEmailByForgetPassword":
                return code(mailCode(email) ? 200 : 404);
            case "/register/api/v2/user/resetPassword":
                if (account == null) {
                    return code(404);
                }
                if (isEmpty(p.get("code")) || !p.get("code").equals(mailedCodes.get(email)) || isEmpty(p.get("password"))) {
                    return code(400);
                }
                mailedCodes.remove(email);
                account.password = p.get("password");
                return code(200);
            case "/register/weightbind/queryBind":
                return account == null ? "notreg" : "success";
            // Users and measurements
            case "/register/weightuser/getWeiUserList":
                return account == null ? (Object) 404 : syncUsers(account, p.get("list"));
            case "/register/weightuser/deleteInfo/":
                if (account == null) {
                    return "notreg";
                }
                String name = p.get("username");
                if (account.users.remove(name) == null) {
                    return "none";
                }
                for (Iterator<JSONObject> it = account.records.iterator(); it.hasNext(); ) {
                    if (it.next().getString("username").equals(name)) {
                        it.remove();
                    }
                }
                return "success";
            case "/register/weightdata/insertList":
                return account == null ? (Object) 404 : insertRecords(account, new JSONArray(p.get("list")));
            case "/register/weightdata/selectDatas":
                if (account == null) {
                    return 404;
                }
                Set<String> held = new HashSet<>(Arrays.asList(String.valueOf(p.get("time")).split(",")));
                JSONArray records = new JSONArray();
                for (JSONObject r : account.records) {
                    if (r.getString("username").equals(p.get("username")) && !held.contains(r.getString("createdtime"))) {
                        records.put(r);
                    }
                }
                return records;
            case "/register/weightdata/deleteSingleData":
                if (account == null) {
                    return 404;
                }
                JSONObject record = findRecord(account, p.get("username"), p.get("date"), p.get("time"));
                return record != null && account.records.remove(record) ? "success" : "none";
            // Devices (utils/DeviceHttpUtils)
            case "/register/device/bind":
                if (account == null) {
                    return code(404);
                }
                if (isEmpty(p.get("macAddress"))) {
                    return code(400);
                }
                account.devices.put(p.get("macAddress"), new JSONObject().put("mac_address", p.get("macAddress"))
                        .put("model", Integer.parseInt(p.get("model"))).put("bt_name", String.valueOf(p.get("btName")))
                        .put("type", Integer.parseInt(p.get("type"))).put("remark_name", String.valueOf(p.get("remarkName")))
                        .put("email_address", email));
                return code(200);
            case "/register/device/bindList":
                return account == null ? code(404) : code(200).put("data", new JSONArray(account.devices.values()));
            case "/register/device/unBind":
                if (account == null) {
                    return code(404);
                }
                account.devices.remove(p.get("macAddress"));
                return code(200);
            // Reports that the server only records (see requests)
            case "/register/api/v2/user/active":
            case "/register/api/v2/user/addUserCompanyRelation":
                return code(account == null ? 404 : 200);
            case "/register/weightuser/pushBTInfo":
                return "success";
            case "/register/api/v2/user/feedback":
            case "/register/api/fittrack/uploadBluetoothAndGetEncrypt":
            case "/register/api/v2/device/checkBle":
                return code(200);
            // The maker's library (stubs/java/com/elinkthings)
            case "/register/api/v2/user/getEmailIdByAccount":
                account = accounts.get(p.get("account"));
                return account == null ? code(404) : code(200).put("emailId", String.valueOf(account.id));
            case "/register/api/v2/user/checkIfLogProvider":
                account = accounts.get(p.get("account"));
                if (account == null) {
                    return code(404).put("data", "0");
                }
                if (account.logWanted) {
                    URI target = URI.create(p.get("serverPath"));
                    logUploads.put(target.getHost() + target.getPath(), account);
                }
                return code(200).put("data", account.logWanted ? "1" : "0");
            default:
                // Files of any host: the log uploads land here, and the pushed messages
                // (PushedMessages) and legal pages (LegalPages) are read from here.
                if ("PUT".equals(method)) {
                    files.put(host + path, body);
                    Account uploader = logUploads.remove(host + path);
                    if (uploader != null) {
                        uploader.logWanted = false;
                    }
                    return code(200);
                }
                byte[] file = files.get(host + path);
                return file == null ? (Object) 404 : file;
        }
    }

    /**
     * Keeps the newer of each user (by updated_time) and answers the users the device lacks or
     * holds in an older form.
     */
    private JSONArray syncUsers(Account account, String list) throws JSONException {
        JSONArray uploaded = new JSONArray(list);
        Set<String> current = new HashSet<>();
        for (int i = 0; i < uploaded.length(); i++) {
            JSONObject user = uploaded.getJSONObject(i);
            String name = user.getString("username");
            JSONObject kept = account.users.get(name);
            if (kept != null && user.optString("updated_time").compareTo(kept.getString("updated_time")) < 0) {
                continue;
            }
            JSONObject merged = new JSONObject(USER_DEFAULTS);
            copy(kept, merged);
            copy(user, merged);
            merged.remove("emailaddress");
            account.users.put(name, merged);
            current.add(name);
        }
        JSONArray answer = new JSONArray();
        for (JSONObject user : account.users.values()) {
            if (!current.contains(user.getString("username"))) {
                answer.put(user);
            }
        }
        return answer;
    }

    /** Stores the records under a new batch token (their createdtime), which is the answer. */
    private String insertRecords(Account account, JSONArray uploaded) throws JSONException {
        lastToken = Math.max(System.currentTimeMillis(), lastToken + 1);
        for (int i = 0; i < uploaded.length(); i++) {
            JSONObject in = uploaded.getJSONObject(i);
            JSONObject record = new JSONObject().put("username", in.getString("username"))
                    .put("date", in.getString("date")).put("time", in.getString("time"))
                    .put("weekName", in.optInt("weekName")).put("weekSerial", in.optInt("weekSerial"))
                    .put("createdtime", String.valueOf(lastToken));
            for (String key : RECORD_NUMBERS) {
                double value = in.optDouble(key, 0);
                record.put(key, RECORD_INTS.contains(key) ? (Object) (int) value : (Object) value);
            }
            account.records.remove(findRecord(account, in.getString("username"), in.getString("date"), in.getString("time")));
            account.records.add(record);
        }
        return String.valueOf(lastToken);
    }

    private JSONObject findRecord(Account account, String name, String date, String time) throws JSONException {
        for (JSONObject r : account.records) {
            if (r.getString("username").equals(name) && r.getString("date").equals(date) && r.getString("time").equals(time)) {
                return r;
            }
        }
        return null;
    }

    /** Makes, keeps and "mails" a six-digit reset code; false for an address with no account. */
    private boolean mailCode(String email) {
        if (email == null || !accounts.containsKey(email)) {
            return false;
        }
        mailedCodes.put(email, String.format("%06d", random.nextInt(1000000)));
        return true;
    }

    private static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from != null) {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A started HTTPS server with the key that the build makes (target/server.p12, also the test JVM's trust store). */
    static HttpsServer https(InetAddress address, int port, HttpHandler handler) throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", handler);
            server.start();
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
