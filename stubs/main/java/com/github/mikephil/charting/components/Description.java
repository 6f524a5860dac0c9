// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components): the chart's description; here only whether
// it is shown, which is all the callers set.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
