/*
 * A read-only value: the constructor sets all four fields once and only getters follow, so a
 * changed scale needs a new instance.
 */
package com.raltazo.iweight.entity;

/**
 * The Bluetooth details of a scale that VolleyConnectServer.postBleData uploads.
 */
public class BleInfo {

    private String address;
    private String version;
    private String name;
    private int isCheck;

    public BleInfo(String address, String version, String name, int isCheck) {
        this.address = address;
        this.version = version;
        this.name = name;
        this.isCheck = isCheck;
    }

    public String getAddress() {
        return address;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public int getIsCheck() {
        return isCheck;
    }
}
