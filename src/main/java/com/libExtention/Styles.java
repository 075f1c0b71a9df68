package com.libExtention;

import com.ex.app.vivo.R;

/**
 * Styles of the agreement screen's dialogs.
 */
public class Styles {
    public static final int cancelDialog = R.style.AgreementCancelDialog;
    public static final int ageLimitDialog = R.style.AgreementAgeLimitDialog;
}
