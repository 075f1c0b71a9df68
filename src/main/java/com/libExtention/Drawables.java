/*
 * Resource ids of the three age-tip drawables, held as constants for the agreement screen's code.
 */
package com.libExtention;

import com.ex.app.vivo.R;

/**
 * Age-rating badges of the agreement screen.
 */
public class Drawables {
    public static final int ageTipsOne = R.drawable.agreement_age_tips_one;
    public static final int ageTipsTwo = R.drawable.agreement_age_tips_two;
    public static final int ageTipsThree = R.drawable.agreement_age_tips_three;
}
