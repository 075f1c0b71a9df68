package com.vivo.mobilead.model.click;

/**
 * Where a click on an ad came from; sent with the click report. The one enum for every place the
 * code names a click source ({@code Constants.ClickSource} and {@code ClickTypes.ClickSource} hand out these values).
 */
public enum ClickSource {
    /** A click on the ad's own view. */
    DEFAULT,
    /** A click on the card background. */
    BACKGROUND,
    /** A click on a widget of the ad (icon, button, panel). */
    WIDGET,
    /** A click on the action button. */
    BUTTON,
    /** A plain tap on a template element. */
    CLICK,
    /** A slide or shake gesture. */
    GESTURE
}
