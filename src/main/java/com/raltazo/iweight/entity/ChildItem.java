/*
 * The constructor fixes the seven display values, and of those only selected can change later. The
 * chart data (number, subsection arrays, colours, divider labels, describe, hint, textArr) starts
 * as zero or null and is filled through setters. showInfo starts true while showInteger starts
 * false.
 */
package com.raltazo.iweight.entity;

/**
 * One figure of a measurement as the home cards and the record grid show it: an icon and title
 * resource, the formatted value and unit, and the band (state, -1 for none) with its colours.
 */
public class ChildItem {

    private int id;
    private int icon;
    private int title;
    private String value;
    private String unit;
    private int state;
    private boolean selected;
    /**
     * number stays 0 until setNumber is called, since the constructor takes only the formatted
     * value string.
     */
    private float number;
    /**
     * The arrays are kept and returned as the same objects passed in, so a caller that edits one
     * after setting it changes this item too.
     */
    private int[] subsectionColor;
    /**
     * Starts true, unlike the other booleans, so info shows unless a caller turns it off.
     */
    private boolean showInfo = true;
    private String hint;
    private boolean showInteger;
    private String describe;
    private String[] textArr;
    /**
     * Holds whatever array is given; its length is not checked against subsectionColor or
     * dividerLabelArr here.
     */
    private float[] subsectionArr;
    private String[] dividerLabelArr;

    public ChildItem(int id, int icon, int title, String value, String unit, int state, boolean selected) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.state = state;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public int[] getSubsectionColor() {
        return subsectionColor;
    }

    public void setSubsectionColor(int[] subsectionColor) {
        this.subsectionColor = subsectionColor;
    }

    public boolean isShowInfo() {
        return showInfo;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isShowInteger() {
        return showInteger;
    }

    public void setShowInteger(boolean showInteger) {
        this.showInteger = showInteger;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String[] getTextArr() {
        return textArr;
    }

    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
    }

    public float[] getSubsectionArr() {
        return subsectionArr;
    }

    public void setSubsectionArr(float[] subsectionArr) {
        this.subsectionArr = subsectionArr;
    }

    public String[] getDividerLabelArr() {
        return dividerLabelArr;
    }

    public void setDividerLabelArr(String[] dividerLabelArr) {
        this.dividerLabelArr = dividerLabelArr;
    }
}
