// Stand-in for MPAndroidChart's Description: the chart's description text and whether it is
// shown (the stand-in chart never draws it).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
