// Stand-in for MPAndroidChart's chart legend.
package com.github.mikephil.charting.c;

public final class Legend extends ComponentBase {
}
