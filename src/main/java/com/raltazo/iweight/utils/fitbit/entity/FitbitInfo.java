package com.raltazo.iweight.utils.fitbit.entity;

/**
 * The Fitbit authorisation that is saved: its access token and the app user whose weights go to
 * Fitbit.
 */
public class FitbitInfo {

    private String userName;
    private String access_token;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
