// Stand-in for the maker's library bean (com.elinkthings.httplibrary): the server's answer whether the app's log is to be uploaded.
package com.elinkthings.httplibrary.account.bean;

public class CheckIfLogProviderBean {

    private final String code;
    private final String data;

    public CheckIfLogProviderBean(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    /** "1": upload the log. */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CheckIfLogProviderBean{code=" + code + ", data=" + data + "}";
    }
}
