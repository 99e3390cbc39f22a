// Stand-in for MPAndroidChart (not served by a registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A vertical axis; the chart has one on the left and one on the right. */
public class YAxis extends AxisBase {
}
