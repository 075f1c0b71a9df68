package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/**
 * Base of a row of a list: it builds its view once ({@link #createView()}) and binds the item it is given to it
 * ({@link #bindItem()}).
 */
public abstract class BaseRow<T> {
    protected Context context;
    private T item;
    private View view;

    public BaseRow(Context context) {
        this.context = context;
    }

    /** The item bound to the row. */
    public T getItem() {
        return item;
    }

    /** Binds {@code data} to the row and returns its view; a row with no view (no context) binds nothing. */
    public View bind(T data) {
        item = data;
        if (view == null) {
            view = createView();
        }
        if (view != null) {
            bindItem();
        }
        return view;
    }

    public abstract void bindItem();

    public abstract View createView();
}
