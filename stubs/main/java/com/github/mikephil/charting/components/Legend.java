// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.components): the chart's legend, a mark and label per
// data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE,
        SQUARE
    }

    private LegendForm form = LegendForm.SQUARE;

    /** NONE draws no legend. */
    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
