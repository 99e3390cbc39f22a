// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** What every chart component has: an on/off switch and a text size in dp. */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    /** Text size in dp. */
    public void setTextSize(float size) { textSize = size; }

    public float getTextSize() { return textSize; }
}
