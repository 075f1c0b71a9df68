package com.ui;

import android.content.Context;
import android.view.View;

/**
 * The animated status mark a countdown template ad view shows.
 */
public class AnimatedStatusView extends View {
    public AnimatedStatusView(Context context) {
        super(context);
    }
}
