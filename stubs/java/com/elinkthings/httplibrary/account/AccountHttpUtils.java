// Stand-in for the maker's library (com.elinkthings.httplibrary): account-id lookup and log-upload check against the replacement server.
package com.elinkthings.httplibrary.account;

import com.elinkthings.httplibrary.HttpRequest;
import com.elinkthings.httplibrary.account.bean.AccountIdHttpBean;
import com.elinkthings.httplibrary.account.bean.CheckIfLogProviderBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each call runs on its own thread; the listener hears on that thread. A reply the server gave
 * goes to onSuccess whatever its code; no reply goes to onFailed(null).
 */
public class AccountHttpUtils {

    public interface OnAccountIdListener {
        void onSuccess(AccountIdHttpBean bean);

        void onFailed(AccountIdHttpBean bean);
    }

    public interface OnCheckIfLogProviderListener {
        void onSuccess(CheckIfLogProviderBean bean);

        void onFailed(CheckIfLogProviderBean bean);
    }

    public void getAccountId(final String account, final OnAccountIdListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("account", account);
                AccountIdHttpBean bean;
                try {
                    JSONObject reply = new JSONObject(HttpRequest.post(HttpRequest.SERVER + "api/v2/user/getEmailIdByAccount", params));
                    bean = new AccountIdHttpBean(reply.getInt("code"), reply.optString("emailId", null));
                } catch (Exception e) {
                    listener.onFailed(null);
                    return;
                }
                listener.onSuccess(bean);
            }
        }.start();
    }

    public void postCheckIfLogProvider(final String account, final String accountId, final String serverPath,
                                       final String packageName, final OnCheckIfLogProviderListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("account", account);
                params.put("accountId", accountId);
                params.put("serverPath", serverPath);
                params.put("packageName", packageName);
                CheckIfLogProviderBean bean;
                try {
                    JSONObject reply = new JSONObject(HttpRequest.post(HttpRequest.SERVER + "api/v2/user/checkIfLogProvider", params));
                    bean = new CheckIfLogProviderBean(reply.getString("code"), reply.optString("data", "0"));
                } catch (Exception e) {
                    listener.onFailed(null);
                    return;
                }
                listener.onSuccess(bean);
            }
        }.start();
    }
}
