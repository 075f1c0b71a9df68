package com.libExtention;

import com.ex.app.vivo.R;

/**
 * Texts of the agreement screen and its dialogs. The agreement and cancel texts hold their links at
 * the offsets the screen marks.
 */
public class Strings {
    public static final int agreementContent = R.string.agreement_content;
    public static final int agreementContentWithChild = R.string.agreement_content_with_child;
    public static final int cancelContent = R.string.agreement_cancel_content;
    public static final int cancelContentWithChild = R.string.agreement_cancel_content_with_child;
    public static final int cancelDialogAgree = R.string.agreement_cancel_agree;
    public static final int cancelDialogRefuse = R.string.agreement_cancel_refuse;
    public static final int cameraDataTitle = R.string.agreement_camera_title;
    public static final int cameraDataDesc = R.string.agreement_camera_desc;
    public static final int appDataTitle = R.string.agreement_app_title;
    public static final int appDataDesc = R.string.agreement_app_desc;
    public static final int audioDataTitle = R.string.agreement_audio_title;
    public static final int audioDataDesc = R.string.agreement_audio_desc;
}
