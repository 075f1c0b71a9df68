/*
 * Builds an HTML-capable title/message dialog with two text buttons on top of a DialogView, for
 * subclasses to fill in. The constructor fixes the order: it blocks touch-outside cancel, calls
 * initView to create and attach the DialogView, and calls bindViews to cache its title, content
 * and button views. It then clears one named view's background. Subclasses may override initView
 * and must set their own fields and texts only after super(context) returns. The public clicked
 * flag is shared with subclasses as a repeat-click guard.
 */
package com.vivo.sdkplugin.dialog;

import app.ads.crypto.StringDecoderB;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    private TextView contentView;
    public Context context;
    /**
     * Set by subclasses when a one-shot button fires and cleared only by resetClicked, so a second
     * tap is ignored until the owner resets it.
     */
    public boolean clicked = false;
    public DialogView dialogView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    /**
     * initView runs inside this constructor, before any subclass field initializers or constructor
     * body, so an override must not read subclass state.
     */
    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initView();
        bindViews();
        transparentBackground();
    }

    /**
     * Depends on initView having assigned dialogView; if an override leaves it null, every cached
     * view stays null.
     */
    private void bindViews() {
        DialogView view = this.dialogView;
        if (view != null) {
            this.titleView = view.getTitleTextView();
            this.contentView = this.dialogView.getContentView();
            this.leftButton = this.dialogView.getLeftButton();
            this.rightButton = this.dialogView.getRightButton();
        }
    }

    // Clears the background of a view looked up by its resource name; failures are ignored.
    private void transparentBackground() {
        try {
            findViewById(getContext().getResources().getIdentifier(StringDecoderB.decode(new byte[0], 106), null, null)).setBackgroundColor(0);
        } catch (Exception unused) {
        }
    }

    /**
     * Null-guarded: nothing happens if no content view was bound; the string is parsed as HTML, so
     * tags are rendered rather than shown.
     */
    public void setContentText(String str) {
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setText(Html.fromHtml(str));
        }
    }

    /**
     * Unlike the text setters, this requires bindViews to have found a left button; the returned
     * view lets callers chain setOnClickListener.
     */
    public TextView setLeftButtonText(String str) {
        this.leftButton.setText(str);
        return this.leftButton;
    }

    /**
     * A ColorDrawable of 0 is fully transparent ARGB, so only the DialogView's own drawing is
     * visible around the content.
     */
    public void initView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogView view = new DialogView(this.context);
        setContentView(view, view.getDefaultLayoutParams());
        this.dialogView = view;
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getHostContext() {
        return this.context;
    }

    public void setTitleText(String str) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(Html.fromHtml(str));
        }
    }

    /**
     * Same contract as setLeftButtonText: the right button must be bound, and the view is returned
     * for listener chaining.
     */
    public TextView setRightButtonText(String str) {
        this.rightButton.setText(str);
        return this.rightButton;
    }

    /**
     * Re-arms the clicked guard; PayDialog calls it when its page is dismissed.
     */
    public void resetClicked() {
        this.clicked = false;
    }
}
