// Stand-in for MPAndroidChart's PieDataSet: the entries of a pie chart, its label and the colours
// its slices take in turn. Values are never drawn, so setDrawValues keeps nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDrawValues(boolean enabled) {
    }
}
