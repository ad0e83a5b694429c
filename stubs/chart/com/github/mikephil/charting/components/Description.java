// Stand-in for MPAndroidChart's Description (see PieChart): the stand-in chart draws no description,
// so turning it off changes nothing.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * This stub ignores the flag, whereas the library's Description draws its text only while
     * enabled.
     */
    public void setEnabled(boolean enabled) {
    }
}
