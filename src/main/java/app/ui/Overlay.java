package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view shown over the content, moved and sized by the animations run on it.
 */
public class Overlay {
    private final View contentView;

    public Overlay(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /** Moves the view so that its left and top edges are at (x, y) in its parent. */
    public void scrollTo(float x, float y) {
        contentView.setX(x);
        contentView.setY(y);
    }

    /** Sizes the view to width by height pixels. */
    public void setSize(float width, float height) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams((int) width, (int) height);
        } else {
            params.width = (int) width;
            params.height = (int) height;
        }
        contentView.setLayoutParams(params);
    }
}
