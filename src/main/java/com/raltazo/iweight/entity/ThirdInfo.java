package com.raltazo.iweight.entity;

/**
 * A third-party sign-in platform shown as an icon.
 */
public class ThirdInfo {

    private String name;
    private int resId;

    public ThirdInfo(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
