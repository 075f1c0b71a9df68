package com.libExtention;

import com.ex.app.vivo.R;

/**
 * Layouts of the agreement screen and its dialogs.
 */
public class Layouts {
    public static final int agreementActivity = R.layout.agreement_prompt_activity;
    public static final int cancelDialog = R.layout.agreement_cancel_dialog;
    public static final int ageLimitDialog = R.layout.agreement_age_limit_dialog;
}
