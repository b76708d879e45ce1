package com.raltazo.iweight.entity;

/**
 * The Bluetooth details of a scale that VolleyConnectServer.postBleData uploads.
 */
public class BleInfo {

    private String address;
    private String version;
    private String name;
    private int isCheck;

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
