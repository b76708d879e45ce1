package com.raltazo.iweight.entity;

/**
 * One point of the weight curve: the weight in kg and its date ('YYYY/MM/DD') and time.
 */
public class HistoryCurveData {

    private float weight;
    private String date;
    private String time;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
