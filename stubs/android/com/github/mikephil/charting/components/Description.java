// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A text drawn in the chart's bottom-right corner; nothing is drawn when it is empty. */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) { this.text = text != null ? text : ""; }

    public String getText() { return text; }
}
