package com.raltazo.iweight.impl;

/**
 * Result of a register or login request; resultType is a VolleyConnectServer.ResultType.
 */
public interface OnRegisterAndLoginListener {
    void onRegister(String email, String password, int resultType);

    void onLogin(String email, String password, int resultType);
}
