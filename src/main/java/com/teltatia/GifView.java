package com.teltatia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.support.util.t1mnq7s;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;

    public long movieStart;

    public int duration;

    public Paint paint;

    public float movieHeight;

    public float movieWidth;

    public float scaleX;

    public float scaleY;

    public int loopCount;

    public boolean paused;

    static {
        t1mnq7s.classes2Init0(710);
    }

    public GifView(Context context) {
        super(context);
    }

    @Override
    native public void onLayout(boolean changed, int left, int top, int right, int bottom);

    @Override
    native public void onMeasure(int width, int height);

    @Override
    native public void onDraw(Canvas canvas);
}
