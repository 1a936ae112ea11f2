// Stand-in for MPAndroidChart's PieEntry: one slice's value, with a label or an attached object.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private String label;
    private Object data;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }
}
