/*
 * Runs a page that shows one of two dialogs, chosen by a type value in its params, and converts
 * each user choice into an AuthManager result. AgreementDialog can open a link in the browser or
 * be declined. ConfirmPayDialog asks the SDK controller for pay info, starts payV2 with it and
 * reports success or the returned code. Each dialog's cancel ends the page through the cancel
 * listener set in onShow. Failure paths call failVerification with fixed codes: 101 for a declined
 * agreement, 102 for a dismiss condition in the params, 105 for missing pay info, 106 for a
 * refused payment and 107 for an unknown type.
 */
package com.vivo.sdkplugin.dialog;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BasePage {
    /**
     * The dialog created by the latest onShow; onDismiss uses it to re-arm the repeat-click guard.
     */
    private BaseDialog dialog;

    /**
     * Wraps the single value in a one-element array because reportEvent takes a String array.
     */
    public static void reportStat(Context context, String str, String str2) {
        ReportHelper.reportEvent(context, str, new String[]{str2});
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public void onDismiss() {
        super.onDismiss();
        LOG.d(StringDecryptor.decrypt2(new byte[0], 2), StringDecryptor.decrypt2(new byte[0], 119));
        // Re-arming clicked lets the agreement button work again if this dialog is shown later.
        BaseDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            baseDialog.resetClicked();
        }
        // Only when this param equals the expected value does dismissal also end the page and
        // report failure code 102.
        if (TextUtils.equals(this.params.get(StringDecryptor.decrypt2(new byte[0], 170)), StringDecoderB.decode(new byte[0], 2))) {
            dismiss();
            AuthManager.getInstance().failVerification(102);
        }
    }

    /**
     * Agreement prompt: the right button opens a page in the browser, and the left button or back
     * reports decline code 101.
     */
    public static class AgreementDialog extends BaseDialog {
        public AgreementDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecoderB.decode(new byte[0], 44));
            setContentText(StringDecoderB.decode(new byte[0], 21));
            setRightButtonText(StringDecryptor.decrypt2(new byte[0], 63)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore repeated clicks until the flag is reset
                    if (!AgreementDialog.this.clicked) {
                        AgreementDialog.this.clicked = true;
                        PayDialog.reportStat(AgreementDialog.this.getContext(), StringDecryptor.decrypt2(new byte[0], 132), StringDecryptor.decrypt2(new byte[0], 134));
                        // Casting the host context assumes the dialog was built with an Activity,
                        // as onShow does with this.activity.
                        Helpers.openByBrowser((Activity) AgreementDialog.this.getHostContext(), StringDecoderB.decode(new byte[0], 144));
                    }
                }
            });
            setLeftButtonText(StringDecoderB.decode(new byte[0], 219)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportStat(AgreementDialog.this.getContext(), StringDecoderB.decode(new byte[0], 161), StringDecryptor.decrypt2(new byte[0], 163));
                    // Failure is reported before cancel, so code 101 is recorded before the cancel
                    // listener dismisses the page.
                    AuthManager.getInstance().failVerification(101);
                    AgreementDialog.this.cancel();
                }
            });
            LOG.d(StringDecryptor.decrypt2(new byte[0], 186), StringDecoderB.decode(new byte[0], 176));
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            // super cancels this cancelable dialog, which fires the page's cancel listener; the
            // report and code 101 follow.
            super.onBackPressed();
            PayDialog.reportStat(getContext(), StringDecryptor.decrypt2(new byte[0], 122), StringDecoderB.decode(new byte[0], 23));
            AuthManager.getInstance().failVerification(101);
        }
    }

    /**
     * Payment confirmation: the right button runs the pay flow, and the left button or back
     * reports refusal code 106.
     */
    public static class ConfirmPayDialog extends BaseDialog {
        public ConfirmPayDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecryptor.decrypt2(new byte[0], 214));
            setContentText(StringDecryptor.decrypt2(new byte[0], 102));
            setRightButtonText(StringDecoderB.decode(new byte[0], 75)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportStat(ConfirmPayDialog.this.getContext(), StringDecoderB.decode(new byte[0], 59), StringDecoderB.decode(new byte[0], 155));
                    // dismiss rather than cancel, so the cancel listener does not end the page
                    // while the pay request is still running.
                    ConfirmPayDialog.this.dismiss();
                    PayRequest payRequest = new PayRequest();
                    // The request carries the parameters AuthManager currently holds; the package
                    // name is passed as the third argument to sendPayCommand.
                    payRequest.setParams(AuthManager.getInstance().getParams());
                    SdkController.getInstance().sendPayCommand(payRequest, new PayCallback() {
                        @Override // com.vivo.sdkplugin.callback.PayCallback
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // No pay info means the flow cannot continue: report 105, then cancel
                            // so the page is dismissed.
                            if (vivoPayInfo == null) {
                                AuthManager.getInstance().failVerification(105);
                                ConfirmPayDialog.this.cancel();
                                return;
                            }
                            Activity activity = (Activity) ConfirmPayDialog.this.getHostContext();
                            LOG.d(StringDecoderB.decode(new byte[0], 87), StringDecryptor.decrypt2(new byte[0], 226));
                            SdkManager.getInstance().getProxyClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override // com.vivo.unionsdk.open.VivoPayCallback
                                public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                    // Result 0 counts as success; any other value is forwarded
                                    // unchanged as the failure code, e.g. 6 becomes
                                    // failVerification(6).
                                    if (i == 0) {
                                        AuthManager.getInstance().succeed();
                                    } else {
                                        AuthManager.getInstance().failVerification(i);
                                    }
                                    // Cancel runs for success and failure alike, and through the
                                    // cancel listener it always ends the page after the result.
                                    ConfirmPayDialog.this.cancel();
                                }
                            });
                        }
                    }, ConfirmPayDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecryptor.decrypt2(new byte[0], 246)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportStat(ConfirmPayDialog.this.getContext(), StringDecoderB.decode(new byte[0], 104), StringDecoderB.decode(new byte[0], 51));
                    // Unlike AgreementDialog's decline, this cancels before reporting 106.
                    ConfirmPayDialog.this.cancel();
                    AuthManager.getInstance().failVerification(106);
                }
            });
            LOG.d(StringDecryptor.decrypt2(new byte[0], 114), StringDecryptor.decrypt2(new byte[0], 2));
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            super.onBackPressed();
            PayDialog.reportStat(getContext(), StringDecryptor.decrypt2(new byte[0], 115), StringDecryptor.decrypt2(new byte[0], 155));
            AuthManager.getInstance().failVerification(106);
        }
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public void onShow() {
        super.onShow();
        // Missing type: String.valueOf turns null into "null", which matches neither branch and
        // falls through to 107.
        String str = this.params.get(StringDecryptor.decrypt2(new byte[0], 74));
        LOG.d(StringDecryptor.decrypt2(new byte[0], 255), StringDecryptor.decrypt2(new byte[0], 37) + str);
        String type = String.valueOf(str);
        int choice = -1;
        int hashCode = type.hashCode();
        // Comparing hash codes first is a fast pre-filter; equals still decides, so a hash match
        // with a different string still leaves choice at -1.
        if (hashCode != 49) {
            if (hashCode == 50 && type.equals(StringDecoderB.decode(new byte[0], 111))) {
                choice = 1;
            }
        } else if (type.equals(StringDecryptor.decrypt2(new byte[0], 16))) {
            choice = 0;
        }
        if (choice == 0) {
            ReportHelper.reportEvent(this.activity, StringDecoderB.decode(new byte[0], 98), new String[0]);
            this.dialog = new AgreementDialog(this.activity);
        } else if (choice != 1) {
            // Unknown type: no dialog is created in this branch, and the page closes with failure
            // code 107.
            dismiss();
            AuthManager.getInstance().failVerification(107);
        } else {
            ReportHelper.reportEvent(this.activity, StringDecryptor.decrypt2(new byte[0], 70), new String[0]);
            this.dialog = new ConfirmPayDialog(this.activity);
        }
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            // Every path that cancels the dialog (decline, back, pay result, missing pay info)
            // therefore also ends this page; a plain dismiss does not.
            currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    PayDialog.this.dismiss();
                }
            });
            this.dialog.show();
        }
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public boolean handleBackPressed() {
        LOG.d(StringDecryptor.decrypt2(new byte[0], 127), StringDecryptor.decrypt2(new byte[0], 196));
        // Unlike ErrorNoticeDialog, back handling is left to the base page after logging.
        return super.handleBackPressed();
    }

    public PayDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override // com.vivo.unionsdk.ui.BasePage
    public int getDialogType() {
        return 1;
    }
}
