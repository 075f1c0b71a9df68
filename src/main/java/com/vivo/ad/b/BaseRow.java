package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/**
 * Base of a row of a list: it builds its view once ({@link #d()}) and binds the item it is given to it
 * ({@link #a()}).
 */
public abstract class BaseRow<T> {
    protected Context c;
    private T item;
    private View view;

    public BaseRow(Context context) {
        this.c = context;
    }

    /** The item bound to the row. */
    public T c() {
        return item;
    }

    /** Binds {@code data} to the row and returns its view; a row with no view (no context) binds nothing. */
    public View b(T data) {
        item = data;
        if (view == null) {
            view = d();
        }
        if (view != null) {
            a();
        }
        return view;
    }

    public abstract void a();

    public abstract View d();
}
