/*
 * Shows a centered agreement prompt that the user can leave only through its buttons, with links
 * to the user agreement, the privacy policy and, when an account id exists, a child policy.
 * onCreate fills the layout, the data-use rows and the age tip, and tags the close, positive and
 * negative buttons 1, 2 and 3 so that one onClick can route them. Accepting and rejecting both go
 * through AgreementManager and its optional listener and then finish the activity. Depending on
 * getAgreementFlag, a reject can first open a confirm dialog that hides the prompt until the user
 * picks again. After an accept, if the age-limit config is on, an age dialog is posted 1.5 seconds
 * later on AdSdkCore's top activity.
 */
package com.ralmevio;

import ad.sdk2.AdSdkCore;
import ad.sdk2.EventTracker;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import app.data.PolicyDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.libExtention.AgreementManager;
import com.libExtention.Drawables;
import com.libExtention.Ids;
import com.libExtention.Layouts;
import com.libExtention.Strings;
import com.libExtention.Styles;

import app.sdk.SdkConfig;

import ui.dialog.CenterDialog;

import app.util.MainThreadExecutor;
import app.core3.SystemInfo;
import app.core3.NativeLog;

import com.vivo.mobilead.util.DensityUtils;

public class AgreementPromptActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds before the age dialog appears. The dialog is shown on AdSdkCore's top
     * activity because this activity has already called finish by then.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    /**
     * Content of the main prompt. It is set to INVISIBLE while the cancel dialog is showing and
     * made VISIBLE again when that dialog sends the user back to the prompt.
     */
    private View rootView = null;

    private ImageView ageAppropriateTips;

    /**
     * Holds PolicyDialog.getFlagType() from onCreate. Values 1 to 3 pick the age tip image, and
     * the value is passed to getLinkUrl when the tip is tapped. It is unrelated to the values
     * returned by getAgreementFlag.
     */
    int flag = 0;

    //产品标识
    int companyIndex = 0;

    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;

    private final String TAG = StringDecoderB.decode(new byte[]{}, 107);

    /**
     * The confirm button's listener cancels the dialog through this field, so the field is
     * assigned before the dialog is shown.
     */
    private Dialog mLimitDialog;
    /**
     * The three listeners in showCancelDialog cancel the dialog through this field. It is assigned
     * from createMyDialog's return value before show, so every click finds the current dialog.
     */
    private Dialog cancelDialog;

    /**
     * 关闭弹窗
     */
    private void closeDialog() {
        // Rejects in a fixed order: record the reject, notify the listener if one is set, then
        // finish. The listener can be null, so it is checked on each use.
        AgreementManager.getInstance(this).reject();
        if (AgreementManager.getInstance(this).listener != null) {
            AgreementManager.getInstance(this).listener.onReject();
        }
        finish();
    }

    /**
     * 创建协议弹窗
     */
    private Dialog createMyDialog(Context context, String title, String agreeText, String refuseText, View.OnClickListener agreeListener, View.OnClickListener refuseListener, View.OnClickListener closeClickListener) {
        // The dialog is 330 wide and as tall as its content. Its message always comes from
        // createSpannableString(1), whatever text the caller passes.
        Dialog dialog = new CenterDialog(context, 330, ViewGroup.LayoutParams.WRAP_CONTENT, Layouts.cancelDialog, Styles.cancelDialog);
        dialog.setContentView(Layouts.cancelDialog);
        TextView tvMsg = dialog.findViewById(Ids.cancelDialogMessage);
        Button agreeBtn = dialog.findViewById(Ids.cancelDialogAgree);
        Button refuseBtn = dialog.findViewById(Ids.cancelDialogRefuse);
        AppCompatImageView close = dialog.findViewById(Ids.cancelDialogClose);
        // Without LinkMovementMethod, the ClickableSpans in the message would never receive taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        agreeBtn.setText(agreeText);
        refuseBtn.setText(refuseText);
        // A null listener leaves that control without a click handler.
        if (agreeListener != null) {
            agreeBtn.setOnClickListener(agreeListener);
        }
        if (refuseListener != null) {
            refuseBtn.setOnClickListener(refuseListener);
        }
        if (closeClickListener != null) {
            close.setOnClickListener(closeClickListener);
        }
        return dialog;
    }

    /**
     * 获取内容，并做编辑
     */
    private SpannableStringBuilder createSpannableString(int tag) {
        // Link ranges are fixed character offsets into the string resource. Tag 1 uses the cancel
        // text, with links at [2,6), [7,11) and, with a child account, [12,18). Any other tag uses
        // the agreement text, with links at [7,13), [14,20) and [21,29); for example, index3 21
        // plus length 8 gives an end of 29. The offsets must match the resource text, or setSpan
        // throws IndexOutOfBoundsException when an end passes the text length.
        String childId = PolicyDialog.getInstance().getAccountId();
        String content = TextUtils.isEmpty(childId) ? getResources().getString(Strings.agreementContent) : getResources().getString(Strings.agreementContentWithChild);
        int index1;
        int index1Length;
        int index2;
        int index3;
        int index3Length;
        if (tag == 1) {
            content = TextUtils.isEmpty(childId) ? getResources().getString(Strings.cancelContent) : getResources().getString(Strings.cancelContentWithChild);
            index1 = 2;
            index1Length = 4;
            index2 = 7;
            index3 = 12;
            index3Length = 6;
        } else {
            index1 = 7;
            index1Length = 6;
            index2 = 14;
            index3 = 21;
            index3Length = 8;
        }

        // the first two links share the same length
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(content);
        // With no account id, only two ranges are colored and linked. With one, a third range for
        // the child policy is added.
        if (TextUtils.isEmpty(childId)) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 234))), index1, index1 + index1Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 24))), index2, index2 + index1Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 9))), index1, index1 + index1Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoderB.decode(new byte[]{}, 52))), index2, index2 + index1Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 20))), index3, index3 + index3Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first link opens the user agreement through SdkConfig, using companyIndex as it
        // stands at click time. updateDrawState replaces the span's default color and removes its
        // underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventTracker.track(StringDecoderB.decode(new byte[]{}, 178));
                SdkConfig.getInstance().openUserAgreement(AgreementPromptActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 202)));
                ds.setUnderlineText(false);
            }
        };

        // Clickable spans are set with flags 0, while the color spans above use
        // SPAN_EXCLUSIVE_INCLUSIVE on the same ranges.
        spannable.setSpan(clickableSpan1, index1, index1 + index1Length, 0);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy first and then calls EventTracker.track, the reverse of
                // the first link's order.
                SdkConfig.getInstance().openPrivacyPolicy(AgreementPromptActivity.this, companyIndex);
                EventTracker.track(StringDecryptor.decrypt2(new byte[]{}, 95));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 40)));
                ds.setUnderlineText(false);
            }
        };

        spannable.setSpan(clickableSpan2, index2, index2 + index1Length, 0);

        // The third link is added only when an account id exists, which matches the child variant
        // of the text chosen above.
        if (!TextUtils.isEmpty(childId)) {
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SdkConfig.getInstance().openChildPolicy(AgreementPromptActivity.this, companyIndex);
                    EventTracker.track(StringDecryptor.decrypt2(new byte[]{}, 80));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 173)));
                    ds.setUnderlineText(false);
                }
            };

            spannable.setSpan(clickableSpan3, index3, index3 + index3Length, 0);
        }

        return spannable;
    }

    /**
     * 确认是否开启18岁提示
     */
    private boolean enableEighteenAgeLimit() {
        // Returns true only when the config value, lowercased, equals the string from
        // StringDecoderB.decode. A missing or empty value gives false.
        String config = PolicyDialog.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 112));
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        return config.toLowerCase().equals(StringDecoderB.decode(new byte[]{}, 213));
    }

    /**
     * 显示18岁年龄引导弹窗
     */
    private void showAgeDialog(Context context) {
        // The context comes from getTopActivity() after a delay and may be null; in that case
        // nothing is shown.
        if (context == null) {
            return;
        }
        mLimitDialog = new Dialog(context, Styles.ageLimitDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(Layouts.ageLimitDialog, null);
        TextView agreeBtn = dialogLayout.findViewById(Ids.ageDialogConfirm);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(dialogLayout);
        // Neither the back key nor an outside touch closes this dialog; only its confirm button
        // cancels it.
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mLimitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Converts a width of 300 dp to pixels for the window; the height follows the content.
        lp.width = DensityUtils.dip2px(context, 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        mLimitDialog.show();
    }

    /**
     * 展示拒绝弹框
     */
    private void showCancelDialog(final int flags) {

        // flags is the getAgreementFlag value, and it decides whether refusing here is final.
        EventTracker.track(StringDecryptor.decrypt2(new byte[]{}, 82));
        // The agree action follows the same accept path as the positive button in onClick. It
        // cancels this dialog first and then finishes the activity.
        cancelDialog = createMyDialog(AgreementPromptActivity.this, "", getString(Strings.cancelDialogAgree), getString(Strings.cancelDialogRefuse), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.track(StringDecoderB.decode(new byte[]{}, 108));
                cancelDialog.cancel();

                AgreementManager.getInstance(AgreementPromptActivity.this).accept();
                if (AgreementManager.getInstance(AgreementPromptActivity.this).listener != null) {
                    AgreementManager.getInstance(AgreementPromptActivity.this).listener.onAccept();
                }
                if (enableEighteenAgeLimit()) {
                    // 做18岁年龄的处理。
                    MainThreadExecutor.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(AdSdkCore.getInstance().getTopActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }
                AgreementPromptActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.track(StringDecoderB.decode(new byte[]{}, 48));
                // For flags 3 or 6 a refusal is final: closeDialog rejects and finishes. Callers
                // only pass 2, 3, 5 or 6, so flags 2 and 5 instead return the user to the prompt.
                if (flags == 3 || flags == 6) {
                    cancelDialog.cancel();
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            // The close icon always returns to the prompt and never rejects.
            @Override
            public void onClick(View view) {
                EventTracker.track(StringDecryptor.decrypt2(new byte[]{}, 150));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });

        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The prompt is hidden after the dialog is shown. Only the refuse action for flags 2 or 5
        // and the close icon make it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The buttons carry Integer tags set in onCreate, which the cast unboxes. The age tip has
        // no tag, so it falls to the else branch.
        if (view.getTag() != null) {
            switch ((int) view.getTag()) {
                // Close button. For agreement flags 2, 3, 5 and 6 it asks for confirmation first;
                // for other values it rejects at once. For example, a state of -1 maps to 6, so
                // the confirm dialog opens and its refuse action rejects.
                case 1:
                    EventTracker.track(StringDecoderB.decode(new byte[]{}, 70));
                    final int flag1 = getAgreementFlag();
                    if (flag1 == 2 || flag1 == 3 || flag1 == 5 || flag1 == 6) {
                        showCancelDialog(flag1);
                    } else {
                        closeDialog();
                    }
                    break;
                // Positive button: accept, notify the listener, schedule the age dialog if
                // enabled, then finish.
                case 2:
                    EventTracker.track(StringDecoderB.decode(new byte[]{}, 211));
                    AgreementManager.getInstance(this).accept();
                    if (AgreementManager.getInstance(this).listener != null) {
                        AgreementManager.getInstance(this).listener.onAccept();
                    }
                    if (enableEighteenAgeLimit()) {
                        // 做18岁年龄的处理。
                        MainThreadExecutor.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(AdSdkCore.getInstance().getTopActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
                // Negative button. Only flags 5 and 6 ask for confirmation. The button is visible
                // only for 4, 5 and 6, so flag 4 rejects at once.
                case 3:
                    EventTracker.track(StringDecryptor.decrypt2(new byte[]{}, 18));
                    final int flag = getAgreementFlag();
                    if (flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else {
            // Tapping the age tip opens the URL from getLinkUrl for the current flag; an empty URL
            // does nothing.
            if (view.getId() == Ids.ageAppropriateTips) {
                String url = PolicyDialog.getInstance().getLinkUrl(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    PolicyDialog.getInstance().openLink(this, url);
                }
            }
        }
    }

    /**
     * Returning false means touches that reach the activity itself are not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸界面是不做反应
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Android 8.x (API 26 up to, but not including, 28), when the target SDK is 28 or
        // higher, no orientation is requested and the case is only logged. In every other case the
        // orientation from PolicyDialog is applied.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 21), StringDecoderB.decode(new byte[]{}, 41));
        } else {
            setRequestedOrientation(PolicyDialog.getInstance().getOrientation());
        }
        // attach(this) runs before super.onCreate and before the views exist.
        PolicyDialog.getInstance().attach(this);
        super.onCreate(savedInstanceState);
        setContentView(Layouts.agreementActivity);
        rootView = findViewById(Ids.rootView);
        // The window fills the screen width, wraps its content in height and is centered.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView appData = findViewById(Ids.appData);
        TextView cameraData = findViewById(Ids.cameraData);
        TextView audioData = findViewById(Ids.audioData);
        // All three data rows start hidden. Each tag that contains a matching substring shows its
        // row, and one tag can show several rows. With null or empty tags, only the camera row is
        // shown.
        appData.setVisibility(View.GONE);
        cameraData.setVisibility(View.GONE);
        audioData.setVisibility(View.GONE);
        String[] tags = PolicyDialog.getInstance().getTags();
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < PolicyDialog.getInstance().getTags().length; i++) {
                String tag = PolicyDialog.getInstance().getTags()[i];
                if (tag.contains(StringDecryptor.decrypt2(new byte[]{}, 2))) {
                    cameraData.setVisibility(View.VISIBLE);
                    cameraData.setText(getResources().getString(Strings.cameraDataTitle) + getResources().getString(Strings.cameraDataDesc));
                }
                if (tag.contains(StringDecryptor.decrypt2(new byte[]{}, 34))) {
                    appData.setVisibility(View.VISIBLE);
                    appData.setText(getResources().getString(Strings.appDataTitle) + getResources().getString(Strings.appDataDesc));
                }
                if (tag.contains(StringDecryptor.decrypt2(new byte[]{}, 197))) {
                    audioData.setVisibility(View.VISIBLE);
                    audioData.setText(getResources().getString(Strings.audioDataTitle) + getResources().getString(Strings.audioDataDesc));
                }
            }
        } else {
            cameraData.setVisibility(View.VISIBLE);
            cameraData.setText(getResources().getString(Strings.cameraDataTitle) + getResources().getString(Strings.cameraDataDesc));
        }

        // companyIndex is read from the intent, defaulting to 0. The link spans read it when
        // clicked, not when they are built.
        companyIndex = getIntent().getIntExtra(StringDecryptor.decrypt2(new byte[]{}, 18), 0);

        TextView contentText = findViewById(Ids.contentText);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(Ids.closeBtn);
        // These tags must match the cases in onClick: close is 1, negative is 3 and positive is 2.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(Ids.negativeBtn);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(Ids.positiveBtn);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(Ids.ageAppropriateTips);
        NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 149), StringDecoderB.decode(new byte[]{}, 245) + PolicyDialog.getInstance().getFlagType());
        // Flag types 1 to 3 each show a different age tip drawable; any other value hides the tip.
        flag = PolicyDialog.getInstance().getFlagType();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(Drawables.ageTipsOne));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(Drawables.ageTipsTwo));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(Drawables.ageTipsThree));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The negative button shows only for agreement flags 4, 5 and 6, so flags 2 and 3 can
        // reach the confirm dialog only through the close button.
        final int flags = getAgreementFlag();
        if (flags == 4 || flags == 5 || flags == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        SystemInfo.init(this);

        EventTracker.track(StringDecoderB.decode(new byte[]{}, 17));
    }

    private int getAgreementFlag() {
        // A state of -1 is treated as 6, so both the close and the negative button go through the
        // confirm dialog, whose refuse action is final.
        int flag = SdkConfig.getInstance().getAgreementState();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the prompt from being dismissed without one of its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
