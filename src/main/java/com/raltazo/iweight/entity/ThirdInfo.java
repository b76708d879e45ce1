package com.raltazo.iweight.entity;

/**
 * A third-party sign-in platform shown as an icon.
 */
public class ThirdInfo {

    private int resId;

    public int getResId() {
        return resId;
    }
}
