/*
 * A mutable bean with no constructor. It starts with null strings, zero type and rssi, false flags
 * and no specificData, and callers fill it through setters.
 */
package com.raltazo.iweight.entity;

/**
 * A scale: bound to the account (device_info table) or seen in a scan.
 */
public class CustomDeviceData {

    private String address;
    private String name;
    private String customName;
    private int deviceType;
    private String emailAddress;
    private boolean added;
    private boolean bright;
    private int rssi;
    private boolean connect;
    /**
     * The byte array is stored and returned as the same object, not a copy, so changing it later
     * changes this scale's data.
     */
    private byte[] specificData;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setBright(boolean bright) {
        this.bright = bright;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public byte[] getSpecificData() {
        return specificData;
    }

    public void setSpecificData(byte[] specificData) {
        this.specificData = specificData;
    }
}
