package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdUtils;

/**
 * The action button of an ad (download, open, ...). It shows the ad's button word, keeps where the
 * last touch was (on screen and in the view) and whether it slid ({@code clickState} 1) or was a tap
 * (0), and hands its clicks to {@link #onClick(View)}, which the ad views override to report them to
 * the {@code clickListener}. With scroll clicks on, a slide over the button is a click too. While the
 * e-commerce refresh is on, the button pulses until it is clicked.
 */
public class AdBaseView extends TextView implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected int clickState;
    protected AdWidgetClickListener clickListener;

    private float downX;
    private float downY;
    private boolean scrollClickEnabled = true;
    private boolean refreshECommercial;

    public AdBaseView(Context context) {
        this(context, null, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void init() {
        applyDefaultStyle();
    }

    public void initView() {
        init();
    }

    public void setupLayout() {
        init();
    }

    /** White centred text on a round blue button. */
    public void applyDefaultStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#3E7DFF"));
        background.setCornerRadius(dp(22));
        setBackground(background);
    }

    public void setLandscapeStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    public void setPortraitStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /** Shows the ad's button word. */
    public void setText(AdModel adModel) {
        if (adModel != null) {
            setText(AdUtils.getButtonText(getContext(), adModel));
        }
    }

    /** Binds the ad; style 1 is the default look. */
    public void setAdData(AdModel adModel, int style) {
        if (style == 1) {
            applyDefaultStyle();
        }
        setText(adModel);
    }

    /** Back to no text and no touch. */
    public void reset() {
        setText("");
        clickState = 0;
        setRefreshECommercial(false);
    }

    public void setScrollClcikEnable(boolean enabled) {
        this.scrollClickEnabled = enabled;
    }

    public void setRefreshECommercial(boolean refresh) {
        this.refreshECommercial = refresh;
        if (refresh) {
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.06f, 1f, 1.06f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(600);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            startAnimation(pulse);
        } else {
            clearAnimation();
        }
    }

    /** Notes a click in the given state: the refresh pulse stops. */
    public void recordClick(int state) {
        clickState = state;
        if (refreshECommercial) {
            setRefreshECommercial(false);
        }
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                clickState = 0;
                record(event);
                break;
            case MotionEvent.ACTION_UP:
                record(event);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    clickState = 1;
                    if (scrollClickEnabled) {
                        // a slide over the button is a click too
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        performClick();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void record(MotionEvent event) {
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        localX = (int) event.getX();
        localY = (int) event.getY();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
    }
}
