/*
 * Fixed device ids for the scale's ordinary, pregnancy and two-user modes, and the user limit of
 * two-user mode.
 */
package com.raltazo.iweight.config;

public class BleConfig {

    /**
     * 普通模式DID
     */
    public static final int ORDINARY_MODE_DID = 262;

    /**
     * 孕期模式DID
     */
    public static final int PREGNANCY_MODE_DID = 267;


    /**
     * 双人模式did
     */
    public static final int TWO_USERS_DID = 313;


    /**
     * 双人模式最多用户数量 2
     */
    public static final int TWO_USERS_DID_MAX_USER = 2;
}
