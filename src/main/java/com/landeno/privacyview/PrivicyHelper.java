/*
 * Shows a privacy-consent dialog at most once per app version. check() compares the stored version
 * code and consent flag with the current version code. When consent was already given for this
 * version it calls the confirm listener at once; otherwise it shows the dialog. The dialog text
 * marks two key phrases in blue at 18dp and makes them tappable links to the agreement and the
 * policy. Confirming saves the current version and the flag. Listeners must be set before check(),
 * because check() may call the confirm listener immediately.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.task.PrivacyPolicyManager;

public class PrivicyHelper {

    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";

    /**
     * These statics are shared by every instance; currentVersionCode is set only in check(), so
     * calling showPrivacy without check() and then confirming saves 0.
     */
    private static long versionCode;
    private static long currentVersionCode;
    private static boolean isCheckPrivacy;

    private Context act;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public void check() {
        currentVersionCode = AppUtil.getAppVersionCode(act);
        // On first run nothing is stored, so the defaults 0L and false send the flow to
        // showPrivacy.
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        // Example: consent given at version 5 and the app updated to 6 gives 5 != 6, so the dialog
        // is shown again.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else {
            showPrivacy();
        }
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public PrivicyHelper(Context context) {
        act = context;
    }

    /**
     * 隐私政策弹窗
     */
    public void showPrivacy() {
        showPrivacy(true);
    }

    /**
     * 隐私政策弹窗
     */
    public void showPrivacy(boolean cancelable) {
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView mTvTitle = dialog.findViewById(
                ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView mBtnCancel = dialog.findViewById(
                ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView mBtnConfirm = dialog.findViewById(
                ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        // When cancelable, the back key closes the dialog without running either listener.
        dialog.setCancelable(cancelable);
        dialog.show();
        String str = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        String str1 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        String str2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));
        // Both key strings must occur inside privacy_tips; indexOf returns -1 otherwise, and
        // setSpan rejects a negative start.
        int index1 = str.indexOf(str1);
        int index2 = str.indexOf(str2);
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))),
                index1,
                index1 + str1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))),
                index2,
                index2 + str2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a density-independent size in dp rather than pixels.
        ss.setSpan(new AbsoluteSizeSpan(18, true),
                index1,
                index1 + str1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true),
                index2,
                index2 + str2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyPolicyManager.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the blue ForegroundColorSpan and drops the default link
                // underline.
                ds.setUnderlineText(false);
            }
        }, index1, index1 + str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyPolicyManager.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the tap background.
        mTvTitle.setHighlightColor(Color.TRANSPARENT);
        mTvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTitle.setText(ss);

        WindowManager m = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Example: on a 1080×1920 display the width is 864 and y is -288, which lifts the dialog
        // above centre.
        p.width = (int) (d.getWidth() * 0.8);
        p.y = -(int) (d.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the cancel callback runs.
                dialog.dismiss();
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm callback runs first, so the version and consent flag are saved only
                // after it returns.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                // Saving the current version code makes later check() calls skip the dialog until
                // the version changes.
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
    }


    public interface OnSweetClickListener {
        void onClick();
    }
}
