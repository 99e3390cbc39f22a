// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** The row of series names with a colour mark each, drawn under the chart. */
public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, LINE }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private float xEntrySpace = 6f;

    public void setForm(LegendForm form) { this.form = form; }

    public LegendForm getForm() { return form; }

    /** Size of the colour mark in dp. */
    public void setFormSize(float size) { formSize = size; }

    public float getFormSize() { return formSize; }

    /** Space between the mark and its text, in dp. */
    public void setFormToTextSpace(float space) { formToTextSpace = space; }

    public float getFormToTextSpace() { return formToTextSpace; }

    /** Space between two entries, in dp. */
    public void setXEntrySpace(float space) { xEntrySpace = space; }

    public float getXEntrySpace() { return xEntrySpace; }
}
