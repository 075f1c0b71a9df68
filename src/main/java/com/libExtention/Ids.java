/*
 * Gives the agreement screen's view ids named constants: one for each view that the screen and its
 * cancel and age dialogs look up.
 */
package com.libExtention;

import com.ex.app.vivo.R;

/**
 * View ids of the agreement screen and its dialogs.
 */
public class Ids {
    /**
     * R.id values are fixed when the app is built, so renaming an id in a layout means changing
     * the matching R.id name here too.
     */
    public static final int rootView = R.id.agreement_root;
    public static final int contentText = R.id.agreement_content;
    public static final int appData = R.id.agreement_app_data;
    public static final int cameraData = R.id.agreement_camera_data;
    public static final int audioData = R.id.agreement_audio_data;
    public static final int closeBtn = R.id.agreement_close;
    public static final int negativeBtn = R.id.agreement_negative;
    public static final int positiveBtn = R.id.agreement_positive;
    public static final int ageAppropriateTips = R.id.agreement_age_tips;
    public static final int cancelDialogMessage = R.id.agreement_cancel_message;
    public static final int cancelDialogAgree = R.id.agreement_cancel_agree;
    public static final int cancelDialogRefuse = R.id.agreement_cancel_refuse;
    public static final int cancelDialogClose = R.id.agreement_cancel_close;
    public static final int ageDialogConfirm = R.id.agreement_age_confirm;
}
