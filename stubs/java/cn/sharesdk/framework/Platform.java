// Stand-in for the third-party sign-in SDK (ShareSDK): no sign-in service is reached.
package cn.sharesdk.framework;

import java.io.IOException;
import java.util.HashMap;

/**
 * A sign-in platform (Facebook, Twitter, ... by name). authorize() reports to the listener as a
 * sign-in service that cannot be reached does (onError with an IOException), unless a test or a run
 * has set the account every platform answers with ({@link #setAccount}): then onComplete with it.
 * The listener is called on the thread that calls authorize().
 */
public class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private static HashMap<String, Object> account;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    /** Sets the account that the platforms sign in with (null: none, sign-in fails). */
    public static void setAccount(String userId, String userName, String userIcon) {
        if (userId == null) {
            account = null;
            return;
        }
        account = new HashMap<>();
        account.put("userId", userId);
        account.put("userName", userName);
        account.put("userIcon", userIcon);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener == null) {
            return;
        }
        if (account == null) {
            listener.onError(this, ACTION_AUTHORIZING, new IOException(name + ": the sign-in service cannot be reached"));
            return;
        }
        db.getData().putAll(account);
        listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>(account));
    }
}
