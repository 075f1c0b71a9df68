/*
 * Builds the expand hint of a reward ad: a small white TextView with the ad's button text, placed
 * in a RelativeLayout root at a fixed top-left margin or below and left-aligned with an anchor.
 * The overload that takes the expand listener builds the view, reusing a given one; the anchor
 * overload then repositions it. A touch listener remembers where the finger went down, and the
 * click passes that point with action 505 to the expand listener.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardViewListener;

/**
 * The expand hint of a reward ad: a line with the ad's button word under the ad's info, whose click
 * (action 505) goes to the reward screen's expand listener.
 */
public class ExpandHintUtils {
    public static final int ACTION_EXPAND_CLICK = 505;

    /** The hint under the anchor view (the ad's info block) in the root layout. */
    public static TextView addHintView(Context context, ViewGroup anchor, RelativeLayout root, AdModel adModel,
            TextView hintView, RewardViewListener listener) {
        // Only a RewardClickExpandListener can receive the click; any other listener becomes null,
        // so the hint shows but its clicks do nothing.
        TextView hint = addHintView(context, root, adModel, hintView,
                listener instanceof RewardClickExpandListener ? (RewardClickExpandListener) listener : null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hint.getLayoutParams();
        // An anchor without an id cannot be the target of a relative rule, so the hint keeps its
        // fixed top-left margins.
        if (anchor.getId() != View.NO_ID) {
            params.addRule(RelativeLayout.BELOW, anchor.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, anchor.getId());
        }
        hint.setLayoutParams(params);
        return hint;
    }

    /** The hint at the root layout's top left; a hint already shown is moved, not doubled. */
    public static TextView addHintView(Context context, RelativeLayout root, AdModel adModel, TextView hintView,
            final RewardClickExpandListener listener) {
        final TextView hint = hintView != null ? hintView : new TextView(context);
        // Detaching first lets a reused hint be added again, since addView throws for a view that
        // already has a parent.
        if (hint.getParent() instanceof ViewGroup) {
            ((ViewGroup) hint.getParent()).removeView(hint);
        }
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        hint.setTextColor(Color.WHITE);
        hint.setText(AdUtils.getButtonText(context, adModel));
        // Shared by the two listeners: the touch listener writes the down point and the click
        // listener reads it.
        final int[] down = new int[2];
        hint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    down[0] = (int) event.getX();
                    down[1] = (int) event.getY();
                }
                // Returning false leaves the event to the view, so the click still fires.
                return false;
            }
        });
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The down point is relative to the hint view and cut to whole pixels.
                    AdClickInfo info = new AdClickInfo().setDownX(down[0]).setDownY(down[1])
                            .setClickSource(ClickSource.CLICK).setClickArea(1);
                    listener.onRetainExpandClick(info, ACTION_EXPAND_CLICK);
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At density 3, the 23 dp and 4 dp margins are 69 px and 12 px.
        params.leftMargin = DensityUtils.dip2px(context, 23);
        params.topMargin = DensityUtils.dip2px(context, 4);
        root.addView(hint, params);
        return hint;
    }
}
