/*
 * Builds its whole layout in code, with no XML. The card is a vertical column of a centred title,
 * a content text and an equal-width two-button row on a white rounded background. Callers fill in
 * the texts and click handlers through the view getters. getDefaultLayoutParams gives the width a
 * dialog window should use.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the SDK's dialogs: a title, a content text and a row of two buttons on a rounded white card.
 */
public class DialogView extends LinearLayout {
    public enum DialogStyle {
        DEFAULT
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogView(Context context) {
        this(context, DialogStyle.DEFAULT);
    }

    public DialogView(Context context, DialogStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(20);
        // The card is padded 20dp on the top and sides and 12dp at the bottom, so the buttons sit
        // closer to the bottom edge.
        setPadding(padding, padding, padding, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The 12dp corner radius is drawn by the GradientDrawable background, so the card's own
        // bounds stay rectangular.
        background.setCornerRadius(dp(12));
        setBackground(background);

        // The title is 18sp black and centred across the full width.
        titleTextView = text(context, 18, Color.BLACK);
        titleTextView.setGravity(Gravity.CENTER);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = text(context, 15, Color.DKGRAY);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The content is 15sp dark grey, with a 12dp gap under the title and 16dp above the
        // buttons.
        contentParams.topMargin = dp(12);
        contentParams.bottomMargin = dp(16);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.DKGRAY);
        // The left button is dark grey and the right one has its own accent colour, so the two
        // actions look different.
        rightButton = button(context, Color.rgb(0x41, 0x5f, 0xff));
        // A width of 0 with weight 1 for each button splits the row in half whatever the text
        // lengths, and each button is 44dp tall.
        buttons.addView(leftButton, new LayoutParams(0, dp(44), 1));
        buttons.addView(rightButton, new LayoutParams(0, dp(44), 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // The width is five sixths of the screen width in pixels, using integer maths: 1080 px
        // gives 1080 * 5 / 6 = 900.
        return new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels * 5 / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(Context context, int color) {
        TextView view = text(context, 16, color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * The float from applyDimension is cast down: at a density of 2.625, 12dp is 31.5 and becomes
     * 31px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
