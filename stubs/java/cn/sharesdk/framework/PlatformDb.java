// Stand-in for the third-party sign-in SDK (ShareSDK): the account a platform signed in with.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, Object> data = new HashMap<>();

    HashMap<String, Object> getData() {
        return data;
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }

    public String getUserId() {
        return (String) data.get("userId");
    }

    public String getUserName() {
        return (String) data.get("userName");
    }

    public String getUserIcon() {
        return (String) data.get("userIcon");
    }
}
