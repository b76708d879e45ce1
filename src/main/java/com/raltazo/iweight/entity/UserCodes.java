package com.raltazo.iweight.entity;

import aicare.net.cn.iweightlibrary.entity.FatData;

/**
 * One record of a history table: its row id, its sync flag and its figures.
 */
public class UserCodes {

    private int id;
    private String syncFlag;
    private FatData fatData;

    public UserCodes() {
    }

    public UserCodes(int id, String syncFlag, FatData fatData) {
        this.id = id;
        this.syncFlag = syncFlag;
        this.fatData = fatData;
    }

    public String getSyncFlag() {
        return syncFlag;
    }

    public FatData getFatData() {
        return fatData;
    }

    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }
}
