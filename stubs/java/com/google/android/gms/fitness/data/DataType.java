// Stand-in for Google Fit's data type (play-services-fitness, not served).
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType("weight");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }
}
