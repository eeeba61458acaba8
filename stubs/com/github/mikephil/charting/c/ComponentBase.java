// Stand-in for MPAndroidChart's chart component base: keeps whether the component is shown.
package com.github.mikephil.charting.c;

public class ComponentBase {

    private boolean enabled = true;

    /** Shows or hides the component. */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
