/*
 * Shows a consent dialog once per app version and remembers acceptance in shared preferences.
 * check compares the stored version code and accepted flag with the running app's version code; if
 * the flag is unset or the versions differ it shows the dialog, otherwise it calls the confirm
 * listener at once. Confirming runs the listener, dismisses the dialog and stores the current
 * version and the flag; cancelling only runs its listener, so the next check shows the dialog
 * again. Set the confirm listener before calling check, which reads it immediately.
 */
package com.galdavik.views;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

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
import com.galdavik.utils.DeviceScreenUtils;
import com.galdavik.utils.ResourceUtils;
import com.galdavik.utils.SharedPrefUtils;

import app.core3.NativeLog;

public class PrivicyHelper
{
    /**
     * Preference keys; renaming them makes existing installs lose their stored consent.
     */
    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";
    /**
     * Static, so shared by every instance; check writes it and the confirm handler stores it, so
     * check should run before showPrivacy for the real version to be saved.
     */
    private static long currentVersionCode;
    private static long versionCode;
    private static boolean isCheckPrivacy;
    private Context act;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;
    public interface OnSweetClickListener
    {
        void onClick();
    }

    public PrivicyHelper(Context act)
    {
        this.act = act;
    }

    public void check()
    {
        currentVersionCode = DeviceScreenUtils.getAppVersionCode(act);
        // On first run the defaults 0L and false apply, so the dialog is always shown.
        versionCode = (long) SharedPrefUtils.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SharedPrefUtils.get(act, SP_PRIVACY, false);

        // Example: stored version 3 and accepted, app now at 4, so the dialog shows again; stored
        // 4 and accepted with the app at 4, so the confirm listener runs without a dialog.
        if (!isCheckPrivacy || versionCode != currentVersionCode)
        {
            showPrivacy();
        }
        else
        {
            if(mConfirmClickListener != null)
            {
                mConfirmClickListener.onClick();
            }
        }
    }

    /**
     * Logs, then delegates to the overload.
     */
    public void showPrivacy()
    {
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 150),StringDecoderB.decode(new byte[]{}, 103));
        showPrivacy(true);
    }

    /**
     * Builds the dialog, finds its content, cancel and confirm views by id name, shows it, then
     * fills the content text and sizes the window.
     */
    public void showPrivacy(boolean resetPrivacy){
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 128),StringDecoderB.decode(new byte[]{}, 90));
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView tv_content = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecoderB.decode(new byte[]{}, 231)));
        TextView tv_cancel = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecoderB.decode(new byte[]{}, 186)));
        TextView tv_confirm = dialog.findViewById(ResourceUtils.getId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 91)));
        dialog.show();
        String privacyHint = act.getResources().getString(ResourceUtils.getStringId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 79)));
        String agreement = act.getResources().getString(ResourceUtils.getStringId(act.getApplicationContext(), StringDecoderB.decode(new byte[]{}, 134)));
        String policy = act.getResources().getString(ResourceUtils.getStringId(act.getApplicationContext(), StringDecoderB.decode(new byte[]{}, 7)));
        // Both link texts must occur in the hint; only their first occurrence is styled and made
        // clickable.
        int agreementStart = privacyHint.indexOf(agreement);
        int policyStart = privacyHint.indexOf(policy);
        SpannableString ss = new SpannableString(privacyHint);
        // Each link range gets a colour, an 18 dip size (true means dip units) and a clickable
        // span over the same offsets.
        ss.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtils.getColorId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 87)))), agreementStart, agreementStart + agreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtils.getColorId(act.getApplicationContext(), StringDecryptor.decrypt2(new byte[]{}, 61)))), policyStart, policyStart + policy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18,true), agreementStart, agreementStart+agreement.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18,true), policyStart, policyStart+policy.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Opens the user agreement; overriding updateDrawState without calling super stops
        // ClickableSpan applying its link colour and underline, so the colour set above shows and
        // there is no underline.
        ss.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                PrivacyPolicyManager.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + agreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Same as the agreement span, but opens the privacy policy.
        ss.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                PrivacyPolicyManager.getInstance().openPrivacyPolicy();
            }
            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(false);
            }
        }, policyStart, policyStart + policy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_content.setHighlightColor(Color.TRANSPARENT);//设置透明颜色
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());//不刷新这个链接会没有点击效果
        tv_content.setText(ss);
        WindowManager wm = (WindowManager) act.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 15));
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取dialog的窗口对象的参数
        // Example: on a 1080x1920 display the width is 864 px and y is -288, which lifts the
        // dialog above its default position.
        p.width = (int) (display.getWidth() * 0.8);
        p.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);

        tv_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener runs before the dialog is dismissed and before consent is stored,
                // and it is read at click time, so it can be set after showPrivacy returns.
                if(mConfirmClickListener != null)
                {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                SharedPrefUtils.put(act, SP_VERSION_CODE, currentVersionCode);
                SharedPrefUtils.put(act, SP_PRIVACY, true);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling stores nothing, so consent stays unrecorded.
                if(mCancelClickListener != null)
                {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Setters return this so calls can be chained.
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener mCancelClickListener)
    {
        this.mCancelClickListener = mCancelClickListener;
        return this;

    }
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener mConfirmClickListener)
    {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }
}
