package com.telmenix;

import android.content.Context;
import android.support.util.t1mnq7s;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MeasuredScrollView extends ScrollView {

    private Context context;

    static {
        t1mnq7s.classes2Init0(182);
    }

    public MeasuredScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public MeasuredScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public MeasuredScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    native public void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

}
