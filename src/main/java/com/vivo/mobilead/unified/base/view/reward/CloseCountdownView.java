/*
 * A horizontal bar for reward ad screens that shows a countdown text, a thin divider and a close
 * label side by side. Every constructor funnels into initViews, which builds the three children
 * and leaves the divider and close label hidden. Callers then drive what is shown through
 * updateCountdown, updateCountdownValue, hideCountdown, showCloseAndDivider, showAll and setClose.
 * The update methods reveal the divider once the close label is visible next to the tip. Close
 * clicks go through a fixed inner listener that reads closeListener at click time, so
 * setCloseListener can be called before or after the label appears.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import app.util.IdGenerator;

public class CloseCountdownView extends LinearLayout {

    private TextView tipText;  // 左侧提示文案
    private View divider;      // 分割线
    private TextView closeView;    // 关闭按钮
    /**
     * Read at click time by the inner listener on closeView; while it is null, clicks on the close
     * label do nothing.
     */
    private OnClickListener closeListener;  // 关闭点击事件监听

    /**
     * Constructs a new instance of View.
     *
     * @param context to create the view
     */
    public CloseCountdownView(Context context) {
        // Passes null attrs so every construction path ends in the three-argument constructor,
        // where initViews runs exactly once.
        this(context, null);
    }

    /**
     * Constructs a new instance of View.
     *
     * @param context to create the view
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public CloseCountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new instance of View.
     *
     * @param context      to create the view
     * @param attrs        the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public CloseCountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so the LinearLayout can take children; the public methods assume
        // tipText, divider and closeView exist from here on.
        initViews(context);
    }

    /**
     * 初始化 UI 组件，设置布局和样式
     *
     * @param context 上下文环境
     */
    private void initViews(Context context) {
        // 设置水平布局
        setOrientation(LinearLayout.HORIZONTAL);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a color
        // format it recognises.
        setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 64)));
        setGravity(Gravity.CENTER_VERTICAL);                     // 垂直居中

        // 倒计时文案
        tipText = new TextView(context);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tipText.setTextColor(Color.WHITE);
        tipText.setIncludeFontPadding(false);    // 去掉字体默认间距

        // 分割线（默认隐藏）
        divider = new View(context);
        // The divider is 1dp wide and 12dp tall with 8dp margins on both sides, so showing it adds
        // 1 + 8 + 8 = 17dp between tip and close.
        LayoutParams dividerParams = new LayoutParams(
                DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 12)
        );
        dividerParams.leftMargin = DensityUtils.dip2px(context, 8);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 8);
        divider.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 167)));
        // Hidden so the bar never starts with a lone separator before any countdown text or close
        // label is shown.
        divider.setVisibility(View.GONE);

        // 关闭按钮（默认隐藏）
        closeView = new TextView(context);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeView.setTextColor(Color.WHITE);
        // A wrapper instead of closeListener itself, so a later setCloseListener takes effect
        // without touching closeView.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        closeView.setId(IdGenerator.nextId());
        closeView.setText(StringDecoderB.decode(new byte[]{}, 67));
        closeView.setIncludeFontPadding(false);
        // Stays hidden until an update, show or setClose call reveals it.
        closeView.setVisibility(View.GONE);

        // 将三个视图添加到容器中
        addView(tipText);
        addView(divider, dividerParams);
        addView(closeView);
    }

    /**
     * 设置文字颜色（统一设置为指定颜色）
     *
     * @param color 待设置的颜色字符串
     */
    public void setTextColor(String color) {
        // One parsed value is applied to both texts and the divider background so all three match.
        int c = ColorUtil.parseColor(color);
        tipText.setTextColor(c);
        closeView.setTextColor(c);
        divider.setBackgroundColor(c);
    }

    /**
     * 设置三个文本区域的颜色（左侧文字、分割线、右侧文字）
     *
     * @param leftColor  左侧文字颜色字符串
     * @param divColor   分割线颜色字符串
     * @param rightColor 右侧文字颜色字符串
     */
    public void setColors(String leftColor, String divColor, String rightColor) {
        int leftColorValue = ColorUtil.parseColor(leftColor);
        int dividerColorValue = ColorUtil.parseColor(divColor);
        int rightColorValue = ColorUtil.parseColor(rightColor);
        tipText.setTextColor(leftColorValue);
        divider.setBackgroundColor(dividerColorValue);
        closeView.setTextColor(rightColorValue);
    }

    /**
     * 使用默认模板更新左侧倒计时文案
     *
     * @param textLayoutTimeDuration 总倒计时时长
     * @param countdownTimePosition  当前播放时间
     */
    public void updateCountdownWithDefaultFormat(int textLayoutTimeDuration, int countdownTimePosition) {
        // The template goes to String.format with the remaining count as its only argument.
        updateCountdown(textLayoutTimeDuration, countdownTimePosition, StringDecoderB.decode(new byte[]{}, 146));
    }

    /**
     * 更新左侧倒计时文案（完整设置）
     *
     * @param textLayoutTimeDuration 总倒计时时长
     * @param countdownTimePosition  当前播放时间
     * @param countDownStr          倒计时模板字符串
     */
    public void updateCountdown(int textLayoutTimeDuration, int countdownTimePosition, String countDownStr) {
        // Negative inputs are ignored entirely, leaving text and visibilities as they were.
        if (textLayoutTimeDuration < 0 || countdownTimePosition < 0) {
            return;
        }

        // Remaining = duration - position: 30 and 12 give 18, which is formatted into the
        // template; 30 and 31 give -1, which switches the bar to close-only through hideCountdown.
        int countdownInt = textLayoutTimeDuration - countdownTimePosition;
        if (countdownInt < 0) {
            hideCountdown();
        } else {
            // setTipText also makes tipText and the whole bar visible.
            setTipText(String.format(countDownStr, countdownInt));

            // The divider is added only if close is already showing, so this method never puts a
            // separator next to the tip alone.
            if (closeView.getVisibility() == View.VISIBLE && divider.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 以纯数字显示剩余时间，并显示关闭按钮
     *
     * @param textLayoutTimeDuration 总倒计时时长
     * @param countdownTimePosition  当前播放时间
     */
    public void updateCountdownValue(int textLayoutTimeDuration, int countdownTimePosition) {
        if (textLayoutTimeDuration < 0 || countdownTimePosition < 0) {
            return;
        }

        // The difference is shown as a plain number: 10 and 4 show "6".
        int countdownInt = textLayoutTimeDuration - countdownTimePosition;

        setTipText(String.valueOf(countdownInt));
        // Close is forced visible first, so the check below always passes and the divider appears
        // if it was not already shown.
        closeView.setVisibility(VISIBLE);

        if (closeView.getVisibility() == View.VISIBLE && divider.getVisibility() != View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置关闭按钮是否可点击
     *
     * @param enable 是否启用点击
     */
    public void setCloseEnable(boolean enable) {
        // Changes only clickability, not visibility; setClose re-enables clicking when it switches
        // close to VISIBLE.
        closeView.setClickable(enable);
    }

    /**
     * 显示指定文案
     *
     * @param text 待显示的文本
     */
    public void setTipText(String text) {
        // Null text is ignored and shows nothing; an empty string is still set and makes the bar
        // visible.
        if (text == null) return;
        if (tipText != null) {
            if (tipText.getVisibility() != View.VISIBLE) {
                tipText.setVisibility(View.VISIBLE);
            }
            tipText.setText(text);
        }
        // Also shows the whole bar, since a caller may have hidden the container itself.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示关闭按钮；左侧文案可见时同时显示分割线
     */
    public void showCloseAndDivider() {
        if (closeView != null && closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
        // The divider is added only when the tip is visible, so a close-only bar keeps no
        // separator.
        if (tipText != null && tipText.getVisibility() == View.VISIBLE) {
            if (divider != null && divider.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示所有元素（左侧文案、分割线、右侧关闭）
     */
    public void showAll() {
        if (tipText != null && tipText.getVisibility() != View.VISIBLE) {
            tipText.setVisibility(View.VISIBLE);
        }
        if (divider != null && divider.getVisibility() != View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
        if (closeView != null && closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏左侧文案与分割线、仅显示右侧关闭按钮
     */
    public void hideCountdown() {
        // GONE rather than INVISIBLE, so the hidden tip and divider take no space and the close
        // label moves to the start of the bar.
        if (tipText != null && tipText.getVisibility() != View.GONE) {
            tipText.setVisibility(View.GONE);
        }
        if (divider != null && divider.getVisibility() != View.GONE) {
            divider.setVisibility(View.GONE);
        }
        if (closeView != null && closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置关闭按钮是否可见
     *
     * @param visibility 可见性标志（如 View.VISIBLE / GONE）
     */
    public void setClose(int visibility) {
        // Acts only when visibility actually changes, so the clickable and enabled reset happens
        // only on the switch to VISIBLE, not if close was already visible after
        // setCloseEnable(false).
        if (closeView != null && closeView.getVisibility() != visibility) {
            closeView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                closeView.setClickable(true);
                closeView.setEnabled(true);
            }
        }
    }

    /**
     * 设置关闭按钮点击监听器
     *
     * @param closeListener 点击回调
     */
    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 判断关闭按钮是否可见
     *
     * @return 是否可见
     */
    public boolean isCloseVisible() {
        return closeView != null && closeView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置关闭按钮文案、是否可点击（"1"）与文字颜色
     */
    public void setCloseInfo(String text, String clickable, String txtColor) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(text)) {
            closeView.setText(text);
        }
        // Any value other than "1", including null, makes the close label non-clickable.
        closeView.setClickable("1".equals(clickable));
        if (!TextUtils.isEmpty(txtColor)) {
            closeView.setTextColor(ColorUtil.parseColor(txtColor));
        }
    }

}
