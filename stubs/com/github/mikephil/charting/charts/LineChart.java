/*
 * Only the two-argument constructor is here; MPAndroidChart's LineChart also has Context-only and
 * three-argument ones.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's LineChart (no registry here serves it): a plain view, as nothing in the app draws
 * on it.
 */
public class LineChart extends View {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
