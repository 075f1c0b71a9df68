package com.vivo.mobilead.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Makes a part of an ad card clickable: a click on it, with where the touch went, is reported and handed
 * to the listener as a widget click. Binding again moves the click from the part bound before.
 */
public class ViewClickBinder {

    /** The part a click is bound to. */
    public static class Binding {
        final View view;

        Binding(View view) {
            this.view = view;
        }
    }

    public static Binding bind(Context context, ViewGroup view, AdModel adModel, Binding previous, final AdWidgetClickListener listener) {
        if (previous != null && previous.view != view) {
            previous.view.setOnClickListener(null);
            previous.view.setOnTouchListener(null);
        }
        final int[] touch = new int[4];
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touch[0] = (int) event.getRawX();
                    touch[1] = (int) event.getRawY();
                    touch[2] = (int) event.getX();
                    touch[3] = (int) event.getY();
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickInfo info = AdClickInfo.create(touch[0], touch[1], touch[2], touch[3], true, ClickSource.WIDGET).withView(v);
                ClickReporter.report(v, info);
                if (listener != null) {
                    listener.onWidgetClick(v, info);
                }
            }
        });
        return new Binding(view);
    }
}
