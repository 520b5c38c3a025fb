package com.melnovex.ezybill.androidapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The dashboard's loading indicator: a spinner that remembers whether it was started.
 */
public class RotateLoading extends ProgressBar {
    private boolean started;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Only records the state. Visibility and animation are left to the ProgressBar.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStart() {
        return started;
    }
}
