// Stand-in for the maker's library bean (com.elinkthings.httplibrary): the server's answer to an account-id lookup.
package com.elinkthings.httplibrary.account.bean;

public class AccountIdHttpBean {

    private final int code;
    private final String emailId;

    public AccountIdHttpBean(int code, String emailId) {
        this.code = code;
        this.emailId = emailId;
    }

    public int getCode() {
        return code;
    }

    public String getEmailId() {
        return emailId;
    }
}
