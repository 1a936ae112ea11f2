// Stand-in for MPAndroidChart's Legend: whether the chart's legend is shown (the stand-in chart
// never draws it).
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
