/*
 * Provides a page that, once shown, opens a blocking notice whose only exit is a button that ends
 * the current process. onShow passes the host activity and one message value from the page params
 * into ProcessKillDialog. The page consumes back presses, and the notice ignores them, so neither
 * back nor touch-outside closes it. getDialogType returns a fixed 1.
 */
package com.vivo.sdkplugin.dialog;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ErrorNoticeDialog extends BasePage {
    @Override // com.vivo.unionsdk.ui.BasePage
    public void onDismiss() {
        super.onDismiss();
        // Only logs after the base dismissal; no other cleanup happens here.
        LOG.d(StringDecoderB.decode(new byte[0], 205), StringDecryptor.decrypt2(new byte[0], 28));
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public void onReset() {
        super.onReset();
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public void onShow() {
        super.onShow();
        // The params value may be missing or empty; ProcessKillDialog then substitutes its default
        // message.
        new ProcessKillDialog(this.activity, this.params.get(StringDecryptor.decrypt2(new byte[0], 59))).show();
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public boolean handleBackPressed() {
        LOG.d(StringDecryptor.decrypt2(new byte[0], 165), StringDecryptor.decrypt2(new byte[0], 26));
        return true;
    }

    public ErrorNoticeDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public int getDialogType() {
        return 1;
    }

    /**
     * Notice dialog whose right button is its only way out.
     */
    public static class ProcessKillDialog extends BaseDialog {
        public String message;

        /**
         * Left empty on purpose so back neither cancels nor dismisses the notice.
         */
        @Override // android.app.Dialog
        public void onBackPressed() {
        }

        /**
         * message is assigned before setupViews because the super constructor has already run
         * initView, when this field was still null.
         */
        public ProcessKillDialog(Context context, String str) {
            super(context);
            this.message = str;
            setupViews();
        }

        /**
         * Same as the base initView except that it asks for the DEFAULT style.
         */
        @Override // com.vivo.sdkplugin.dialog.BaseDialog
        public void initView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogView dialogView = new DialogView(this.context, DialogView.DialogStyle.DEFAULT);
            setContentView(dialogView, dialogView.getDefaultLayoutParams());
            this.dialogView = dialogView;
        }

        public void setupViews() {
            setTitleText(StringDecoderB.decode(new byte[0], 132));
            // Covers both null and "" from the params.
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecoderB.decode(new byte[0], 192);
            }
            setContentText(this.message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16dp becomes 32px at display density
                // 2.0; only left padding is set.
                contentView.setPadding((int) TypedValue.applyDimension(1, 16.0f, this.context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(StringDecoderB.decode(new byte[0], 98)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is never dismissed first; ending the process removes it.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }
}
