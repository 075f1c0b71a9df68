/*
 * Builds its layout in code, then waits for one of four ends: a button, the ad row or the
 * countdown reaching zero. Each end closes the dialog and reports through dispatch, which builds
 * the click data from the tapped button. show() starts the once-a-second tick only when
 * countdownSeconds is positive and markWatched() was not called. The dismiss handler cancels that
 * tick whichever way the dialog closed. countdownSeconds and startTime are protected and have no
 * setter here, so they keep their zero defaults, and the dialog has no countdown, unless a
 * subclass sets them.
 */
package com.vivo.mobilead.unified.base.view.retain;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.view.dialog.button.InteractButton;
import com.vivo.mobilead.unified.base.view.retain.callback.RetainActionListener;
import com.vivo.mobilead.unified.base.view.retain.model.RetainClickData;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The dialog that asks a user who closes a reward ad early to stay: a title, the ad where a form shows
 * it (a click on it is action 503), and two buttons: the first (action 501, "continue" here) and the second
 * (502, "leave"). With countdown seconds set, the first button counts down from the start time and the
 * dialog gives action 504 when the time is up.
 */
public class RetainDialog<T> {
    public static final int ACTION_FIRST = 501;
    public static final int ACTION_SECOND = 502;
    public static final int ACTION_AD_CLICK = 503;
    public static final int ACTION_TIME_UP = 504;

    protected final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final InteractButton adView;
    private final InteractButton firstButton;
    private final int firstLabel;
    private RetainActionListener actionListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private T adData;
    private int scene;
    private boolean watched;
    protected int countdownSeconds;
    protected long startTime;

    /**
     * Reposts itself on titleView every 1000 ms while the dialog shows. Each pass recomputes the
     * seconds left from the clock rather than counting ticks, so a late tick does not slow the
     * countdown. At zero or less it closes the dialog and reports 504 with null data.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!dialog.isShowing()) {
                return;
            }
            long left = remainingSeconds();
            if (left <= 0) {
                dialog.dismiss();
                dispatch(ACTION_TIME_UP, null);
            } else {
                firstButton.setText(context.getString(R.string.unified2_countdown_label, context.getString(firstLabel), left));
                // This pending post is what the dismiss handler removes, so the tick stops once
                // the dialog is gone.
                titleView.postDelayed(this, 1000);
            }
        }
    };

    public RetainDialog(Context context) {
        this(context, R.string.unified2_retain_continue, R.string.unified2_retain_exit);
    }

    /** A dialog whose two buttons bear these words. */
    protected RetainDialog(Context context, int firstLabel, int secondLabel) {
        this.context = context;
        this.firstLabel = firstLabel;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        root.addView(titleView);
        adView = new InteractButton(context);
        adView.setTextColor(Color.DKGRAY);
        adView.setPadding(0, pad, 0, pad);
        // Hidden until showAd(), so forms that leave the ad out show only the title and buttons.
        adView.setVisibility(View.GONE);
        root.addView(adView);
        // Only the first button is kept, because the countdown rewrites its text each second.
        firstButton = addButton(root, firstLabel, ACTION_FIRST);
        addButton(root, secondLabel, ACTION_SECOND);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dispatch(ACTION_AD_CLICK, adView);
            }
        });
        dialog.setContentView(root);
        // Back and outside touches do not close it, so only the buttons, the ad row or the
        // countdown end the dialog.
        dialog.setCancelable(false);
        // Forwards to whatever listener is set at show time, so setShowListener may be called
        // after construction.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (showListener != null) {
                    showListener.onShow(d);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Cancels the countdown on every close path: a button, the ad row, the countdown
                // itself or an outside dismiss().
                titleView.removeCallbacks(tick);
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            }
        });
    }

    private InteractButton addButton(LinearLayout root, int text, final int action) {
        final InteractButton button = new InteractButton(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dip2px(context, 10);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dispatch(action, button);
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Hands the action on with the data of the button that made it (none for the countdown). */
    protected void dispatch(int action, InteractButton button) {
        if (actionListener == null) {
            return;
        }
        // No button means no touch data, so the countdown's 504 carries null. For a button click,
        // clickArea is 1 only on the ad row and 0 on either button.
        RetainClickData data = button == null ? null : new RetainClickData(button.getDownX(), button.getDownY(),
                button.getClickX(), button.getClickY(), button.getRawX(), button.getRawY(),
                action == ACTION_AD_CLICK ? 1 : 0, scene, action == ACTION_TIME_UP ? 1 : 0);
        // Every action is reported with ClickSource.CLICK, the countdown's included.
        actionListener.onAction(action, data, ClickSource.CLICK);
    }

    private long remainingSeconds() {
        // A startTime of zero or less counts from now, so the full countdownSeconds remain.
        long start = startTime > 0 ? startTime : System.currentTimeMillis();
        // Integer division drops partial seconds: with 5 seconds set and 2999 ms elapsed, 5 − 2 =
        // 3 remain.
        return countdownSeconds - (System.currentTimeMillis() - start) / 1000;
    }

    /** Shows the ad's title as a clickable row. */
    protected void showAd() {
        adView.setVisibility(View.VISIBLE);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setAdData(T adData) {
        this.adData = adData;
        // The ad row's text is set only for AdModel data; other data leaves the row without text.
        if (adData instanceof AdModel) {
            adView.setText(AdUtils.getTitle((AdModel) adData));
        }
    }

    public void setActionListener(RetainActionListener listener) {
        this.actionListener = listener;
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The reward is earned already: no countdown is shown. */
    public void markWatched() {
        // Read only by show(), so it must be set before show() to stop the countdown.
        watched = true;
    }

    public void show() {
        dialog.show();
        // Clears any pending tick first, so calling show() twice does not run two countdowns at
        // once.
        titleView.removeCallbacks(tick);
        if (countdownSeconds > 0 && !watched) {
            // Runs the first tick at once, so the label shows the seconds left as soon as the
            // dialog appears.
            tick.run();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
