package com.vivo.mobilead.model;

/** Grouped constants of the ad model. */
public class Constants {

    /** Click sources, as values of the one {@link com.vivo.mobilead.model.click.ClickSource} enum. */
    public static final class ClickSource {
        public static final com.vivo.mobilead.model.click.ClickSource BUTTON = com.vivo.mobilead.model.click.ClickSource.BUTTON;
    }

    /** Report types, as values of the {@link com.vivo.mobilead.model.report.AdReportType} enum. */
    public static final class AdReportType {
        public static final com.vivo.mobilead.model.report.AdReportType CLICK = com.vivo.mobilead.model.report.AdReportType.CLICK;
    }
}
