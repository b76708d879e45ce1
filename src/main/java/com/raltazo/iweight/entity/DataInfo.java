/*
 * An immutable record: the constructor takes all twenty values in one fixed order and only getters
 * follow. The body figures from bfr to adc are kept as floats exactly as passed, and username and
 * tablename tie the record to its owner and its history table.
 */
package com.raltazo.iweight.entity;

/**
 * A not yet uploaded record of a history table, with the user and table it belongs to. getData()
 * returns the record's date.
 */
public class DataInfo {

    private int id;
    private String data;
    private String time;
    private int weekName;
    private int weekSerial;
    private float weight;
    private float bmi;
    private String username;
    private String tablename;
    /**
     * height is an int while weight and the other figures are floats, so any fractional height is
     * already dropped before it arrives here.
     */
    private int height;
    private float bfr;
    private float sfr;
    private float uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private float bodyage;
    private float pp;
    private float adc;

    /**
     * From bfr to adc, ten floats follow one another, so arguments passed in the wrong order still
     * compile. Callers must match the parameter order exactly, for example bfr before sfr.
     */
    public DataInfo(int id, String data, String time, int weekName, int weekSerial, float weight, float bmi,
                    String username, String tablename, int height, float bfr, float sfr,
                    float uvi, float rom, float bmr, float bm, float vwc, float bodyage,
                    float pp, float adc) {
        this.id = id;
        this.data = data;
        this.time = time;
        this.weekName = weekName;
        this.weekSerial = weekSerial;
        this.weight = weight;
        this.bmi = bmi;
        this.username = username;
        this.tablename = tablename;
        this.height = height;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyage = bodyage;
        this.pp = pp;
        this.adc = adc;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public int getWeekName() {
        return weekName;
    }

    public int getWeekSerial() {
        return weekSerial;
    }

    public float getWeight() {
        return weight;
    }

    public float getBmi() {
        return bmi;
    }

    public String getUsername() {
        return username;
    }

    public String getTablename() {
        return tablename;
    }

    public int getHeight() {
        return height;
    }

    public float getBfr() {
        return bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public float getUvi() {
        return uvi;
    }

    public float getRom() {
        return rom;
    }

    public float getBmr() {
        return bmr;
    }

    public float getBm() {
        return bm;
    }

    public float getVwc() {
        return vwc;
    }

    public float getBodyage() {
        return bodyage;
    }

    public float getPp() {
        return pp;
    }

    public float getAdc() {
        return adc;
    }
}
