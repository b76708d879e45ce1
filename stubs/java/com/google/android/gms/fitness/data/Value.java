// Stand-in for Google Fit's data value (play-services-fitness, not served).
package com.google.android.gms.fitness.data;

public final class Value {
    private float value;

    Value() {
    }

    public void setFloat(float value) {
        this.value = value;
    }
}
